/*
 * Binds the view_tab_menu_version_box layout: inflate builds it and passes the root to bind, which
 * looks up five TextViews by ID beneath the LinearLayout root and keeps them with it in an
 * immutable object. Any missing TextView makes bind throw a NullPointerException naming that ID,
 * so a binding is never returned with a null field.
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

public final class ViewTabMenuVersionBoxBinding implements ViewBinding {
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

  /**
   * Reached only from bind, after each argument has been found.
   */
  private ViewTabMenuVersionBoxBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewOssLicense, @NonNull TextView textViewOutTraffic,
      @NonNull TextView textViewPrivacyPolicy, @NonNull TextView textViewTermsOfUse,
      @NonNull TextView textViewVersion) {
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
  public static ViewTabMenuVersionBoxBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root is detached and has no
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTabMenuVersionBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so inflate returns the layout's own root
    // for bind; the parent, if any, only shapes the layout params.
    View root = inflater.inflate(R.layout.view_tab_menu_version_box, parent, false);
    // Requires parent to be non-null when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTabMenuVersionBoxBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are absent, text_view_oss_license is
      // reported before the rest.
      id = R.id.text_view_oss_license;
      TextView textViewOssLicense = ViewBindings.findChildViewById(rootView, id);
      if (textViewOssLicense == null) {
        break missingId;
      }

      id = R.id.text_view_out_traffic;
      TextView textViewOutTraffic = ViewBindings.findChildViewById(rootView, id);
      if (textViewOutTraffic == null) {
        break missingId;
      }

      id = R.id.text_view_privacy_policy;
      TextView textViewPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.text_view_terms_of_use;
      TextView textViewTermsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (textViewTermsOfUse == null) {
        break missingId;
      }

      id = R.id.text_view_version;
      TextView textViewVersion = ViewBindings.findChildViewById(rootView, id);
      if (textViewVersion == null) {
        break missingId;
      }

      // ClassCastException results if the root is not a LinearLayout.
      return new ViewTabMenuVersionBoxBinding((LinearLayout) rootView, textViewOssLicense,
          textViewOutTraffic, textViewPrivacyPolicy, textViewTermsOfUse, textViewVersion);
    }
    // Reached only by a break, with id set to the lookup that returned null; for example a missing
    // text_view_version leaves id as R.id.text_view_version.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
