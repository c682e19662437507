/*
 * Binds the widget_tab_menu_box_version layout, a LinearLayout root holding five required
 * TextViews, to public fields. Both inflate overloads end in bind, which searches the root for
 * each ID in turn and returns a binding only when all five are present; otherwise it throws a
 * NullPointerException naming the first ID found missing.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

/**
 * バージョン情報ボックス
 */
public final class WidgetTabMenuBoxVersionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewOssLicense;

  @NonNull
  public final TextView textViewOutTraffic;

  @NonNull
  public final TextView textViewPrivacyPolicy;

  @NonNull
  public final TextView textViewTermsOfUse;

  @NonNull
  public final TextView textViewVersion;

  private WidgetTabMenuBoxVersionBinding(@NonNull final LinearLayout rootView,
      @NonNull final TextView textViewOssLicense, @NonNull final TextView textViewOutTraffic,
      @NonNull final TextView textViewPrivacyPolicy,
      @NonNull final TextView textViewTermsOfUse,
      @NonNull final TextView textViewVersion) {
    this.rootView = rootView;
    this.textViewOssLicense = textViewOssLicense;
    this.textViewOutTraffic = textViewOutTraffic;
    this.textViewPrivacyPolicy = textViewPrivacyPolicy;
    this.textViewTermsOfUse = textViewTermsOfUse;
    this.textViewVersion = textViewVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTabMenuBoxVersionBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTabMenuBoxVersionBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    // The inflater is not asked to attach, since it would then return parent and bind would search
    // and cast the wrong view; addView below does the attaching.
    final View root = inflater.inflate(R.layout.widget_tab_menu_box_version, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTabMenuBoxVersionBinding bind(@NonNull final View rootView) {
    int id;
    // Control leaves this labelled block only when a lookup returns null; success returns from
    // inside it, so the code after the block is only the failure path.
    missingId:
    {
      id = R.id.text_view_oss_license;
      final TextView textViewOssLicense = ViewBindings.findChildViewById(rootView,
          R.id.text_view_oss_license);
      if (textViewOssLicense != null) {
        id = R.id.text_view_out_traffic;
        final TextView textViewOutTraffic = ViewBindings.findChildViewById(rootView,
            R.id.text_view_out_traffic);
        if (textViewOutTraffic != null) {
          id = R.id.text_view_privacy_policy;
          final TextView textViewPrivacyPolicy = ViewBindings
              .findChildViewById(rootView, R.id.text_view_privacy_policy);
          if (textViewPrivacyPolicy != null) {
            id = R.id.text_view_terms_of_use;
            final TextView textViewTermsOfUse = ViewBindings.findChildViewById(rootView,
                R.id.text_view_terms_of_use);
            if (textViewTermsOfUse != null) {
              id = R.id.text_view_version;
              final TextView textViewVersion = ViewBindings.findChildViewById(rootView,
                  R.id.text_view_version);
              if (textViewVersion != null) {
                // All five views are non-null here, which keeps the @NonNull contract of the
                // fields; the cast throws ClassCastException if the root is not a LinearLayout.
                return new WidgetTabMenuBoxVersionBinding((LinearLayout) rootView, textViewOssLicense,
                    textViewOutTraffic, textViewPrivacyPolicy, textViewTermsOfUse, textViewVersion);
              }
            }
          }
        }
      }
    }
    // getResourceName turns the numeric id into a name of the form package:type/entry, for example
    // one ending in text_view_terms_of_use if that view was the first one absent.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
