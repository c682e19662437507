/*
 * Binds the registration password settings layout to typed fields. These cover an email input, a
 * code input with a re-get text, password and retype inputs, two descriptions, a sending progress
 * row with an image, a submit button and an id row, along with their containing layouts. Each text
 * input has two fields, a TextInputEditText and a TextInputLayout, so either can be reached
 * without a lookup. inflate creates the tree and hands it to bind, which resolves all nineteen
 * views before building the binding. Any view that is not found stops bind with a
 * NullPointerException naming its resource.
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

public final class FragmentSettingRegistrationPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText codeInput;

  @NonNull
  public final TextInputLayout codeInputLayout;

  @NonNull
  public final LinearLayout codeLayout;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView descriptionBottom;

  @NonNull
  public final LinearLayout formLayout;

  @NonNull
  public final TextInputEditText inputMailEdit;

  @NonNull
  public final TextInputLayout inputMailLayout;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  @NonNull
  public final LinearLayout passwordLayout;

  @NonNull
  public final TextInputEditText passwordRetypeInput;

  @NonNull
  public final TextInputLayout passwordRetypeInputLayout;

  @NonNull
  public final ImageView progressImage;

  /**
   * Typed as TextView, so a caller gets TextView methods without a cast. Any subclass, Button
   * included, satisfies the lookup in bind.
   */
  @NonNull
  public final TextView reGetCodeButton;

  @NonNull
  public final LinearLayout sendingProgress;

  /**
   * Declared as MaterialButton, so the layout must put a MaterialButton or a subclass under
   * submit_button, or bind throws ClassCastException.
   */
  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final LinearLayout renvanixIdLayout;

  @NonNull
  public final TextView renvanixIdText;

  /**
   * Private, so bind is the only way to get an instance. Every binding therefore holds nineteen
   * views that bind has already checked as non-null.
   */
  private FragmentSettingRegistrationPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText codeInput, @NonNull TextInputLayout codeInputLayout,
      @NonNull LinearLayout codeLayout, @NonNull TextView description,
      @NonNull TextView descriptionBottom, @NonNull LinearLayout formLayout,
      @NonNull TextInputEditText inputMailEdit, @NonNull TextInputLayout inputMailLayout,
      @NonNull TextInputEditText passwordInput, @NonNull TextInputLayout passwordInputLayout,
      @NonNull LinearLayout passwordLayout, @NonNull TextInputEditText passwordRetypeInput,
      @NonNull TextInputLayout passwordRetypeInputLayout, @NonNull ImageView progressImage,
      @NonNull TextView reGetCodeButton, @NonNull LinearLayout sendingProgress,
      @NonNull MaterialButton submitButton, @NonNull LinearLayout renvanixIdLayout,
      @NonNull TextView renvanixIdText) {
    this.rootView = rootView;
    this.codeInput = codeInput;
    this.codeInputLayout = codeInputLayout;
    this.codeLayout = codeLayout;
    this.description = description;
    this.descriptionBottom = descriptionBottom;
    this.formLayout = formLayout;
    this.inputMailEdit = inputMailEdit;
    this.inputMailLayout = inputMailLayout;
    this.passwordInput = passwordInput;
    this.passwordInputLayout = passwordInputLayout;
    this.passwordLayout = passwordLayout;
    this.passwordRetypeInput = passwordRetypeInput;
    this.passwordRetypeInputLayout = passwordRetypeInputLayout;
    this.progressImage = progressImage;
    this.reGetCodeButton = reGetCodeButton;
    this.sendingProgress = sendingProgress;
    this.submitButton = submitButton;
    this.renvanixIdLayout = renvanixIdLayout;
    this.renvanixIdText = renvanixIdText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingRegistrationPasswordBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching. The root then has no layout params from a
    // container until some caller adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingRegistrationPasswordBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns this layout's root rather than the parent.
    // bind casts that root to LinearLayout.
    View root = inflater.inflate(R.layout.fragment_setting_registration_password, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and parent must then be non-null or addView
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingRegistrationPasswordBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // The lookup order decides which id is reported when several are absent. For example, if both
    // password_input and submit_button are missing, id holds R.id.password_input at the break and
    // the lookups after it never run.
    missingId: {
      id = R.id.code_input;
      // The generic return is cast to TextInputEditText on assignment. A view of an unrelated
      // class under this id throws ClassCastException here instead of reaching the missing-view
      // message.
      TextInputEditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.code_input_layout;
      TextInputLayout codeInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (codeInputLayout == null) {
        break missingId;
      }

      id = R.id.code_layout;
      LinearLayout codeLayout = ViewBindings.findChildViewById(rootView, id);
      if (codeLayout == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_bottom;
      TextView descriptionBottom = ViewBindings.findChildViewById(rootView, id);
      if (descriptionBottom == null) {
        break missingId;
      }

      id = R.id.form_layout;
      LinearLayout formLayout = ViewBindings.findChildViewById(rootView, id);
      if (formLayout == null) {
        break missingId;
      }

      id = R.id.input_mail_edit;
      TextInputEditText inputMailEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputMailEdit == null) {
        break missingId;
      }

      id = R.id.input_mail_layout;
      TextInputLayout inputMailLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputMailLayout == null) {
        break missingId;
      }

      id = R.id.password_input;
      TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.password_input_layout;
      TextInputLayout passwordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputLayout == null) {
        break missingId;
      }

      id = R.id.password_layout;
      LinearLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.password_retype_input;
      TextInputEditText passwordRetypeInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordRetypeInput == null) {
        break missingId;
      }

      id = R.id.password_retype_input_layout;
      TextInputLayout passwordRetypeInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordRetypeInputLayout == null) {
        break missingId;
      }

      id = R.id.progress_image;
      ImageView progressImage = ViewBindings.findChildViewById(rootView, id);
      if (progressImage == null) {
        break missingId;
      }

      id = R.id.re_get_code_button;
      TextView reGetCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (reGetCodeButton == null) {
        break missingId;
      }

      id = R.id.sending_progress;
      LinearLayout sendingProgress = ViewBindings.findChildViewById(rootView, id);
      if (sendingProgress == null) {
        break missingId;
      }

      id = R.id.submit_button;
      MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.renvanix_id_layout;
      LinearLayout renvanixIdLayout = ViewBindings.findChildViewById(rootView, id);
      if (renvanixIdLayout == null) {
        break missingId;
      }

      id = R.id.renvanix_id_text;
      TextView renvanixIdText = ViewBindings.findChildViewById(rootView, id);
      if (renvanixIdText == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeed. The argument order must match the
      // constructor's parameter list, because many neighbouring parameters share a type and a swap
      // would still compile.
      return new FragmentSettingRegistrationPasswordBinding((LinearLayout) rootView, codeInput,
          codeInputLayout, codeLayout, description, descriptionBottom, formLayout, inputMailEdit,
          inputMailLayout, passwordInput, passwordInputLayout, passwordLayout, passwordRetypeInput,
          passwordRetypeInputLayout, progressImage, reGetCodeButton, sendingProgress, submitButton,
          renvanixIdLayout, renvanixIdText);
    }
    // getResourceName returns the package:type/entry name, for example one ending in
    // id/renvanix_id_text when the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
