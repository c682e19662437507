/*
 * Binds the dialog_google_billing layout to typed fields, one of which, buttonTermsOfUse, is a
 * nested SettingButtonBinding rather than a view. inflate parses the layout detached and delegates
 * to bind. bind finds each id below the root in field order, builds the nested binding in between,
 * and throws NullPointerException naming the first missing id.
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

import com.google.android.material.button.MaterialButton;
import com.renvanix.touch.R;

public final class DialogGoogleBillingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonCancel;

  @NonNull
  public final SettingButtonBinding buttonTermsOfUse;

  @NonNull
  public final LinearLayout familyPack;

  @NonNull
  public final LinearLayout normalCourse;

  @NonNull
  public final TextView notice;

  private DialogGoogleBillingBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonCancel, @NonNull SettingButtonBinding buttonTermsOfUse,
      @NonNull LinearLayout familyPack, @NonNull LinearLayout normalCourse,
      @NonNull TextView notice) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonTermsOfUse = buttonTermsOfUse;
    this.familyPack = familyPack;
    this.normalCourse = normalCourse;
    this.notice = notice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGoogleBillingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGoogleBillingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the layout's root params be resolved against that
    // parent without adding the view yet.
    View root = inflater.inflate(R.layout.dialog_google_billing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGoogleBillingBinding bind(@NonNull View rootView) {
    // Look up each required view; break out with the id of the first one missing.
    int id;
    missingId: {
      // Order decides the error: if button_cancel and notice are both absent, only button_cancel
      // is named, because the first failed lookup breaks out.
      MaterialButton buttonCancel = ViewBindings.findChildViewById(rootView, R.id.button_cancel);
      if (buttonCancel == null) {
        id = R.id.button_cancel;
        break missingId;
      }

      SettingButtonBinding buttonTermsOfUse;
      // The found view is handed to SettingButtonBinding.bind, whose own work runs before
      // family_pack is even looked up; any exception it throws passes straight through.
      View buttonTermsOfUse_ = ViewBindings.findChildViewById(rootView, R.id.button_terms_of_use);
      if (buttonTermsOfUse_ == null) {
        id = R.id.button_terms_of_use;
        break missingId;
      }
      buttonTermsOfUse = SettingButtonBinding.bind(buttonTermsOfUse_);

      LinearLayout familyPack = ViewBindings.findChildViewById(rootView, R.id.family_pack);
      if (familyPack == null) {
        id = R.id.family_pack;
        break missingId;
      }

      LinearLayout normalCourse = ViewBindings.findChildViewById(rootView, R.id.normal_course);
      if (normalCourse == null) {
        id = R.id.normal_course;
        break missingId;
      }

      TextView notice = ViewBindings.findChildViewById(rootView, R.id.notice);
      if (notice == null) {
        id = R.id.notice;
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed; otherwise ClassCastException is
      // thrown after every child lookup has already passed.
      return new DialogGoogleBillingBinding((LinearLayout) rootView, buttonCancel, buttonTermsOfUse,
          familyPack, normalCourse, notice);
    }
    // Resolving the id to its resource name keeps the message readable instead of showing a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
