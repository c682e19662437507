/*
 * Binds a box layout rooted in a LinearLayout to nine required descendants of differing types,
 * including a PremiumBannerView, a RelativeLayout, a LinearLayout, an AppCompatTextView and
 * several TextViews. inflate creates the tree from view_tab_menu_free_box and passes it to bind.
 * bind searches for each descendant in declaration order and builds the holder only when all nine
 * are found. Any absent view aborts binding with a NullPointerException carrying that view's
 * resource name, so no partly filled instance can exist.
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

public final class ViewTabMenuFreeBoxBinding implements ViewBinding {
  /**
   * Returned by getRoot; each of the nine public fields refers to a view found below it.
   */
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

  /**
   * Declared as AppCompatTextView rather than TextView, so the element with id
   * test_case_direct_title must be that type or a subclass. Otherwise the assignment of the
   * generic lookup result fails with ClassCastException.
   */
  @NonNull
  public final AppCompatTextView testCaseDirectTitle;

  @NonNull
  public final TextView textViewLogin;

  @NonNull
  public final TextView usualProLink;

  /**
   * Private; reached only through bind, after every argument has been checked for null.
   */
  private ViewTabMenuFreeBoxBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout abTest,
      @NonNull PremiumBannerView premiumBanner, @NonNull RelativeLayout testCaseDirect,
      @NonNull LinearLayout testCaseDirectButtonOk, @NonNull TextView testCaseDirectDescription,
      @NonNull TextView testCaseDirectPro, @NonNull AppCompatTextView testCaseDirectTitle,
      @NonNull TextView textViewLogin, @NonNull TextView usualProLink) {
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
  public static ViewTabMenuFreeBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTabMenuFreeBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it is used only to compute layout params. Attaching happens
    // separately through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_tab_menu_free_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTabMenuFreeBoxBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup. Because lookups run in field order, the message names
    // the earliest absent view when several are missing; ab_test missing together with
    // usual_pro_link reports ab_test.
    int id;
    missingId: {
      id = R.id.ab_test;
      FrameLayout abTest = ViewBindings.findChildViewById(rootView, id);
      if (abTest == null) {
        break missingId;
      }

      id = R.id.premium_banner;
      PremiumBannerView premiumBanner = ViewBindings.findChildViewById(rootView, id);
      if (premiumBanner == null) {
        break missingId;
      }

      id = R.id.test_case_direct;
      RelativeLayout testCaseDirect = ViewBindings.findChildViewById(rootView, id);
      if (testCaseDirect == null) {
        break missingId;
      }

      id = R.id.test_case_direct_button_ok;
      LinearLayout testCaseDirectButtonOk = ViewBindings.findChildViewById(rootView, id);
      if (testCaseDirectButtonOk == null) {
        break missingId;
      }

      id = R.id.test_case_direct_description;
      TextView testCaseDirectDescription = ViewBindings.findChildViewById(rootView, id);
      if (testCaseDirectDescription == null) {
        break missingId;
      }

      id = R.id.test_case_direct_pro;
      TextView testCaseDirectPro = ViewBindings.findChildViewById(rootView, id);
      if (testCaseDirectPro == null) {
        break missingId;
      }

      id = R.id.test_case_direct_title;
      AppCompatTextView testCaseDirectTitle = ViewBindings.findChildViewById(rootView, id);
      if (testCaseDirectTitle == null) {
        break missingId;
      }

      id = R.id.text_view_login;
      TextView textViewLogin = ViewBindings.findChildViewById(rootView, id);
      if (textViewLogin == null) {
        break missingId;
      }

      id = R.id.usual_pro_link;
      TextView usualProLink = ViewBindings.findChildViewById(rootView, id);
      if (usualProLink == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the root cast also requires the bound view to
      // be a LinearLayout.
      return new ViewTabMenuFreeBoxBinding((LinearLayout) rootView, abTest, premiumBanner,
          testCaseDirect, testCaseDirectButtonOk, testCaseDirectDescription, testCaseDirectPro,
          testCaseDirectTitle, textViewLogin, usualProLink);
    }
    // getResourceName turns the numeric id into its full resource name, so the message identifies
    // the missing view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
