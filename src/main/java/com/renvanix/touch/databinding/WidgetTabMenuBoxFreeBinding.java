/*
 * Binds the widget_tab_menu_box_free layout, a LinearLayout root holding nine required child
 * views, to typed public fields. The inflate overloads inflate the layout, optionally add it to a
 * parent, and pass the root to bind. bind looks up each child by ID in a fixed order and builds
 * the binding only if every lookup succeeds. When a lookup fails, bind stops and throws with the
 * resource name of that first missing ID, so a layout edit that drops or renames an ID fails at
 * bind time rather than later at a field access.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.view.PremiumBannerView;

/**
 * FREE会員ボックス
 */
public final class WidgetTabMenuBoxFreeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout abTest;

  @NonNull
  public final PremiumBannerView premiumBanner;

  @NonNull
  public final RelativeLayout testCaseDirect;

  @NonNull
  public final LinearLayout testCaseDirectButtonOk;

  @NonNull
  public final TextView testCaseDirectDescription;

  @NonNull
  public final TextView testCaseDirectPro;

  @NonNull
  public final AppCompatTextView testCaseDirectTitle;

  @NonNull
  public final TextView textViewLogin;

  @NonNull
  public final TextView usualProLink;

  private WidgetTabMenuBoxFreeBinding(@NonNull final LinearLayout rootView,
      @NonNull final FrameLayout abTest, @NonNull final PremiumBannerView premiumBanner,
      @NonNull final RelativeLayout testCaseDirect,
      @NonNull final LinearLayout testCaseDirectButtonOk,
      @NonNull final TextView testCaseDirectDescription,
      @NonNull final TextView testCaseDirectPro,
      @NonNull final AppCompatTextView testCaseDirectTitle,
      @NonNull final TextView textViewLogin, @NonNull final TextView usualProLink) {
    this.rootView = rootView;
    this.abTest = abTest;
    this.premiumBanner = premiumBanner;
    this.testCaseDirect = testCaseDirect;
    this.testCaseDirectButtonOk = testCaseDirectButtonOk;
    this.testCaseDirectDescription = testCaseDirectDescription;
    this.testCaseDirectPro = testCaseDirectPro;
    this.testCaseDirectTitle = testCaseDirectTitle;
    this.textViewLogin = textViewLogin;
    this.usualProLink = usualProLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTabMenuBoxFreeBinding inflate(@NonNull final LayoutInflater inflater) {
    // A null parent means no layout params are taken from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTabMenuBoxFreeBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    // Attaching is left to the check below, because inflating with attach set to true would return
    // parent instead of the LinearLayout root, and bind would then search and cast the wrong view.
    final View root = inflater.inflate(R.layout.widget_tab_menu_box_free, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTabMenuBoxFreeBinding bind(@NonNull final View rootView) {
    // Holds the ID being looked up; because it is set before each lookup, it names the failing
    // view when control falls out of the labelled block.
    int id;
    missingId:
    {
      id = R.id.ab_test;
      // findChildViewById returns null when no view with this ID is found under rootView, and that
      // null sends control to the error path after the block.
      final FrameLayout abTest = ViewBindings.findChildViewById(rootView, R.id.ab_test);
      if (abTest != null) {
        id = R.id.premium_banner;
        final PremiumBannerView premiumBanner = ViewBindings.findChildViewById(rootView,
            R.id.premium_banner);
        if (premiumBanner != null) {
          id = R.id.test_case_direct;
          final RelativeLayout testCaseDirect = ViewBindings.findChildViewById(rootView,
              R.id.test_case_direct);
          if (testCaseDirect != null) {
            id = R.id.test_case_direct_button_ok;
            final LinearLayout testCaseDirectButtonOk = ViewBindings.findChildViewById(rootView,
                R.id.test_case_direct_button_ok);
            if (testCaseDirectButtonOk != null) {
              id = R.id.test_case_direct_description;
              final TextView testCaseDirectDescription = ViewBindings.findChildViewById(rootView,
                  R.id.test_case_direct_description);
              if (testCaseDirectDescription != null) {
                id = R.id.test_case_direct_pro;
                final TextView testCaseDirectPro = ViewBindings.findChildViewById(rootView,
                    R.id.test_case_direct_pro);
                if (testCaseDirectPro != null) {
                  id = R.id.test_case_direct_title;
                  final AppCompatTextView testCaseDirectTitle = ViewBindings
                      .findChildViewById(rootView, R.id.test_case_direct_title);
                  if (testCaseDirectTitle != null) {
                    id = R.id.text_view_login;
                    final TextView textViewLogin = ViewBindings.findChildViewById(rootView,
                        R.id.text_view_login);
                    if (textViewLogin != null) {
                      id = R.id.usual_pro_link;
                      final TextView usualProLink = ViewBindings.findChildViewById(rootView,
                          R.id.usual_pro_link);
                      if (usualProLink != null) {
                        // Reached only after all nine lookups returned non-null, so every @NonNull
                        // field is filled; the cast requires the root to be a LinearLayout.
                        return new WidgetTabMenuBoxFreeBinding((LinearLayout) rootView, abTest,
                            premiumBanner, testCaseDirect, testCaseDirectButtonOk,
                            testCaseDirectDescription, testCaseDirectPro, testCaseDirectTitle,
                            textViewLogin, usualProLink);
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // For example, if ab_test is found but premium_banner is not, id still holds
    // R.id.premium_banner, so the message names that view and the remaining seven IDs are never
    // checked.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
