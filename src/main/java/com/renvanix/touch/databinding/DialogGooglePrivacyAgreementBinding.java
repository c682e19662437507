/*
 * Binds the dialog_google_privacy_agreement layout, exposing eight child views plus the
 * RelativeLayout root as final fields. bind checks the eight ids in a fixed order, and any miss
 * aborts with a NullPointerException naming that id, so a binding exists only when every view was
 * found. inflate never attaches during parsing; it adds the root to parent afterwards when asked.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.renvanix.touch.R;

public final class DialogGooglePrivacyAgreementBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton buttonAgree;

  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonOutTraffic;

  @NonNull
  public final TextView buttonPrivacyPolicy;

  @NonNull
  public final TextView buttonTermsOfUse;

  @NonNull
  public final FrameLayout description;

  @NonNull
  public final LinearLayout terms;

  @NonNull
  public final TextView textTitle;

  private DialogGooglePrivacyAgreementBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton buttonAgree, @NonNull TextView buttonCancel,
      @NonNull TextView buttonOutTraffic, @NonNull TextView buttonPrivacyPolicy,
      @NonNull TextView buttonTermsOfUse, @NonNull FrameLayout description,
      @NonNull LinearLayout terms, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonAgree = buttonAgree;
    this.buttonCancel = buttonCancel;
    this.buttonOutTraffic = buttonOutTraffic;
    this.buttonPrivacyPolicy = buttonPrivacyPolicy;
    this.buttonTermsOfUse = buttonTermsOfUse;
    this.description = description;
    this.terms = terms;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGooglePrivacyAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so layout params on the XML root are ignored and the view is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGooglePrivacyAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_google_privacy_agreement, parent, false);
    // Requesting attachToParent with a null parent throws NullPointerException at this addView
    // call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGooglePrivacyAgreementBinding bind(@NonNull View rootView) {
    // Look up each required view; break out with the id of the first one missing.
    int id;
    missingId: {
      // Ids are checked in this order, so if button_agree and text_title were both missing, only
      // button_agree would appear in the message.
      MaterialButton buttonAgree = ViewBindings.findChildViewById(rootView, R.id.button_agree);
      if (buttonAgree == null) {
        id = R.id.button_agree;
        break missingId;
      }

      // findChildViewById is generic and its result type comes from this local, so a view under
      // button_cancel that is not a TextView fails with ClassCastException at this assignment
      // instead of the missing-id error.
      TextView buttonCancel = ViewBindings.findChildViewById(rootView, R.id.button_cancel);
      if (buttonCancel == null) {
        id = R.id.button_cancel;
        break missingId;
      }

      TextView buttonOutTraffic = ViewBindings.findChildViewById(rootView, R.id.button_out_traffic);
      if (buttonOutTraffic == null) {
        id = R.id.button_out_traffic;
        break missingId;
      }

      TextView buttonPrivacyPolicy = ViewBindings.findChildViewById(rootView, R.id.button_privacy_policy);
      if (buttonPrivacyPolicy == null) {
        id = R.id.button_privacy_policy;
        break missingId;
      }

      TextView buttonTermsOfUse = ViewBindings.findChildViewById(rootView, R.id.button_terms_of_use);
      if (buttonTermsOfUse == null) {
        id = R.id.button_terms_of_use;
        break missingId;
      }

      // description is looked up as a FrameLayout; whatever it holds is not bound here and has to
      // be found through it.
      FrameLayout description = ViewBindings.findChildViewById(rootView, R.id.description);
      if (description == null) {
        id = R.id.description;
        break missingId;
      }

      LinearLayout terms = ViewBindings.findChildViewById(rootView, R.id.terms);
      if (terms == null) {
        id = R.id.terms;
        break missingId;
      }

      TextView textTitle = ViewBindings.findChildViewById(rootView, R.id.text_title);
      if (textTitle == null) {
        id = R.id.text_title;
        break missingId;
      }

      // The RelativeLayout cast runs only after all eight lookups succeed, so a wrong root type
      // surfaces as ClassCastException last.
      return new DialogGooglePrivacyAgreementBinding((RelativeLayout) rootView, buttonAgree,
          buttonCancel, buttonOutTraffic, buttonPrivacyPolicy, buttonTermsOfUse, description, terms,
          textTitle);
    }
    // Reached only by a break, which always sets id first; getResourceName expands it to
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
