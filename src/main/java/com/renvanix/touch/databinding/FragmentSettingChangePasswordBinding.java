/*
 * Binds the change-password settings layout, holding its twelve child views beside the
 * LinearLayout root. inflate parses fragment_setting_change_password and hands the root to bind,
 * which looks the views up one at a time in field order. The first lookup that comes back null
 * ends the search and is reported by resource name through a NullPointerException, so a caller
 * either gets every field filled or no binding at all. getRoot returns the root that was passed to
 * bind.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.renvanix.touch.R;

public final class FragmentSettingChangePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView changePasswordDescription;

  @NonNull
  public final TextView forgotPassButton;

  @NonNull
  public final LinearLayout formLayout;

  @NonNull
  public final TextInputEditText inputNowPasswordEdit;

  @NonNull
  public final TextInputLayout inputNowPasswordLayout;

  @NonNull
  public final TextInputEditText inputPasswordEdit;

  @NonNull
  public final TextInputLayout inputPasswordLayout;

  @NonNull
  public final TextInputEditText inputPasswordRetypeEdit;

  @NonNull
  public final TextInputLayout inputPasswordRetypeLayout;

  @NonNull
  public final ImageView progressImage;

  @NonNull
  public final LinearLayout sendingProgress;

  @NonNull
  public final MaterialButton submitButton;

  /**
   * Private, so bind is the only way to make a binding; the arguments arrive in the order bind
   * finds them.
   */
  private FragmentSettingChangePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull TextView changePasswordDescription, @NonNull TextView forgotPassButton,
      @NonNull LinearLayout formLayout, @NonNull TextInputEditText inputNowPasswordEdit,
      @NonNull TextInputLayout inputNowPasswordLayout,
      @NonNull TextInputEditText inputPasswordEdit, @NonNull TextInputLayout inputPasswordLayout,
      @NonNull TextInputEditText inputPasswordRetypeEdit,
      @NonNull TextInputLayout inputPasswordRetypeLayout, @NonNull ImageView progressImage,
      @NonNull LinearLayout sendingProgress, @NonNull MaterialButton submitButton) {
    this.rootView = rootView;
    this.changePasswordDescription = changePasswordDescription;
    this.forgotPassButton = forgotPassButton;
    this.formLayout = formLayout;
    this.inputNowPasswordEdit = inputNowPasswordEdit;
    this.inputNowPasswordLayout = inputNowPasswordLayout;
    this.inputPasswordEdit = inputPasswordEdit;
    this.inputPasswordLayout = inputPasswordLayout;
    this.inputPasswordRetypeEdit = inputPasswordRetypeEdit;
    this.inputPasswordRetypeLayout = inputPasswordRetypeLayout;
    this.progressImage = progressImage;
    this.sendingProgress = sendingProgress;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Returns a detached root; same as inflate with a null parent and attachToParent false.
   */
  @NonNull
  public static FragmentSettingChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation and attachment are two separate steps here. When attachToParent is true, parent
    // must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_setting_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingChangePasswordBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view to report it.
    int id;
    missingId: {
      // id is set before each lookup so that, on a break, it still holds the id that failed. The
      // order of these blocks decides which missing view is reported when several are absent.
      id = R.id.change_password_description;
      // findChildViewById searches rootView's descendants and returns null when none has the id.
      // The result takes this variable's type, so a view of another class with the same id throws
      // ClassCastException instead.
      TextView changePasswordDescription = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordDescription == null) {
        break missingId;
      }

      id = R.id.forgot_pass_button;
      TextView forgotPassButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassButton == null) {
        break missingId;
      }

      id = R.id.form_layout;
      LinearLayout formLayout = ViewBindings.findChildViewById(rootView, id);
      if (formLayout == null) {
        break missingId;
      }

      // Each text input is found as two views, the edit field and its TextInputLayout, and both
      // are required.
      id = R.id.input_now_password_edit;
      TextInputEditText inputNowPasswordEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputNowPasswordEdit == null) {
        break missingId;
      }

      id = R.id.input_now_password_layout;
      TextInputLayout inputNowPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputNowPasswordLayout == null) {
        break missingId;
      }

      id = R.id.input_password_edit;
      TextInputEditText inputPasswordEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputPasswordEdit == null) {
        break missingId;
      }

      id = R.id.input_password_layout;
      TextInputLayout inputPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputPasswordLayout == null) {
        break missingId;
      }

      id = R.id.input_password_retype_edit;
      TextInputEditText inputPasswordRetypeEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputPasswordRetypeEdit == null) {
        break missingId;
      }

      id = R.id.input_password_retype_layout;
      TextInputLayout inputPasswordRetypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputPasswordRetypeLayout == null) {
        break missingId;
      }

      id = R.id.progress_image;
      ImageView progressImage = ViewBindings.findChildViewById(rootView, id);
      if (progressImage == null) {
        break missingId;
      }

      id = R.id.sending_progress;
      LinearLayout sendingProgress = ViewBindings.findChildViewById(rootView, id);
      if (sendingProgress == null) {
        break missingId;
      }

      // submit_button is the last lookup, so it is reported only when every earlier view was
      // found.
      id = R.id.submit_button;
      MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; any other root type makes this cast throw.
      return new FragmentSettingChangePasswordBinding((LinearLayout) rootView,
          changePasswordDescription, forgotPassButton, formLayout, inputNowPasswordEdit,
          inputNowPasswordLayout, inputPasswordEdit, inputPasswordLayout, inputPasswordRetypeEdit,
          inputPasswordRetypeLayout, progressImage, sendingProgress, submitButton);
    }
    // getResourceName gives "package:type/entry", e.g. "com.renvanix.touch:id/submit_button",
    // so the message names the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    // Labels and variables live in separate namespaces, so this String can reuse the label's name
    // missingId.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
