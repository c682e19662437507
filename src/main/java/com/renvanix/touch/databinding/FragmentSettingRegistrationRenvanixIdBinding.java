/*
 * Gives typed access to the views of one inflated layout so callers skip repeated lookups and
 * casts. Both inflate methods build the view tree and pass it to bind. bind finds each required
 * child by resource id and builds an instance only when all of them are found. The private
 * constructor then just stores them. bind also works on a tree inflated elsewhere, provided its
 * root is a LinearLayout. An instance holds no other state, and its final fields never change
 * after construction.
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

/**
 * Holds typed references to the views of the fragment_setting_registration_renvanix_id layout,
 * whose root is a LinearLayout. Every field is non-null once an instance exists, because bind()
 * throws before construction if any listed view is missing.
 */
public final class FragmentSettingRegistrationRenvanixIdBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a LinearLayout rather than the
   * plain View the ViewBinding interface declares, so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout codeLayout;

  @NonNull
  public final LinearLayout formLayout;

  @NonNull
  public final TextInputEditText inputCodeEdit;

  @NonNull
  public final TextInputLayout inputCodeLayout;

  @NonNull
  public final TextInputEditText inputMailEdit;

  @NonNull
  public final TextInputLayout inputMailLayout;

  @NonNull
  public final TextView inputMailTitle;

  @NonNull
  public final TextInputEditText inputPasswordEdit;

  @NonNull
  public final TextInputLayout inputPasswordLayout;

  @NonNull
  public final TextInputEditText inputPasswordRetypeEdit;

  @NonNull
  public final TextInputLayout inputPasswordRetypeLayout;

  @NonNull
  public final LinearLayout passwordLayout;

  @NonNull
  public final ImageView progressImage;

  @NonNull
  public final TextView reGetCodeButton;

  @NonNull
  public final TextView registrationRenvanixIdDescription;

  @NonNull
  public final TextView registrationRenvanixIdDescriptionBottom;

  @NonNull
  public final LinearLayout sendingProgress;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final TextView renvanixIdText;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded. The arguments
   * therefore arrive non-null and in the same order as the fields.
   */
  private FragmentSettingRegistrationRenvanixIdBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout codeLayout, @NonNull LinearLayout formLayout,
      @NonNull TextInputEditText inputCodeEdit, @NonNull TextInputLayout inputCodeLayout,
      @NonNull TextInputEditText inputMailEdit, @NonNull TextInputLayout inputMailLayout,
      @NonNull TextView inputMailTitle, @NonNull TextInputEditText inputPasswordEdit,
      @NonNull TextInputLayout inputPasswordLayout,
      @NonNull TextInputEditText inputPasswordRetypeEdit,
      @NonNull TextInputLayout inputPasswordRetypeLayout, @NonNull LinearLayout passwordLayout,
      @NonNull ImageView progressImage, @NonNull TextView reGetCodeButton,
      @NonNull TextView registrationRenvanixIdDescription,
      @NonNull TextView registrationRenvanixIdDescriptionBottom,
      @NonNull LinearLayout sendingProgress, @NonNull MaterialButton submitButton,
      @NonNull TextView renvanixIdText) {
    this.rootView = rootView;
    this.codeLayout = codeLayout;
    this.formLayout = formLayout;
    this.inputCodeEdit = inputCodeEdit;
    this.inputCodeLayout = inputCodeLayout;
    this.inputMailEdit = inputMailEdit;
    this.inputMailLayout = inputMailLayout;
    this.inputMailTitle = inputMailTitle;
    this.inputPasswordEdit = inputPasswordEdit;
    this.inputPasswordLayout = inputPasswordLayout;
    this.inputPasswordRetypeEdit = inputPasswordRetypeEdit;
    this.inputPasswordRetypeLayout = inputPasswordRetypeLayout;
    this.passwordLayout = passwordLayout;
    this.progressImage = progressImage;
    this.reGetCodeButton = reGetCodeButton;
    this.registrationRenvanixIdDescription = registrationRenvanixIdDescription;
    this.registrationRenvanixIdDescriptionBottom = registrationRenvanixIdDescriptionBottom;
    this.sendingProgress = sendingProgress;
    this.submitButton = submitButton;
    this.renvanixIdText = renvanixIdText;
  }

  /**
   * Returns the very view that was handed to bind, so it is the root of the inflated layout and
   * not any parent it was attached to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflater has no container from which to generate layout params for
   * the root, and nothing is attached.
   */
  @NonNull
  public static FragmentSettingRegistrationRenvanixIdBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingRegistrationRenvanixIdBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params for the root.
    // attachToRoot stays false so that the call returns the inflated root instead of the parent.
    // Attaching, if requested, is done separately on the next lines.
    View root = inflater.inflate(R.layout.fragment_setting_registration_renvanix_id, parent,
        false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must be non-null or this call
      // throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child in the fixed order below, and the first missing one ends the
   * search. If several views are absent, only the earliest in this order is reported. The root
   * view itself is never searched for and is only cast at construction.
   */
  @NonNull
  public static FragmentSettingRegistrationRenvanixIdBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break leaves this labeled block with id still holding the lookup that failed and skips the
    // return. The code after the block is therefore reached only on a missing view.
    missingId: {
      id = R.id.code_layout;
      // findChildViewById searches below rootView and returns null when no descendant has the id.
      // If a view has the right id but a different class, the assignment throws ClassCastException
      // instead of reaching the null check.
      LinearLayout codeLayout = ViewBindings.findChildViewById(rootView, id);
      if (codeLayout == null) {
        break missingId;
      }

      id = R.id.form_layout;
      LinearLayout formLayout = ViewBindings.findChildViewById(rootView, id);
      if (formLayout == null) {
        break missingId;
      }

      id = R.id.input_code_edit;
      TextInputEditText inputCodeEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputCodeEdit == null) {
        break missingId;
      }

      id = R.id.input_code_layout;
      TextInputLayout inputCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputCodeLayout == null) {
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

      id = R.id.input_mail_title;
      TextView inputMailTitle = ViewBindings.findChildViewById(rootView, id);
      if (inputMailTitle == null) {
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

      id = R.id.password_layout;
      LinearLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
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

      id = R.id.registration_renvanix_id_description;
      TextView registrationRenvanixIdDescription = ViewBindings.findChildViewById(rootView, id);
      if (registrationRenvanixIdDescription == null) {
        break missingId;
      }

      id = R.id.registration_renvanix_id_description_bottom;
      TextView registrationRenvanixIdDescriptionBottom = ViewBindings.findChildViewById(rootView, id);
      if (registrationRenvanixIdDescriptionBottom == null) {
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

      id = R.id.renvanix_id_text;
      TextView renvanixIdText = ViewBindings.findChildViewById(rootView, id);
      if (renvanixIdText == null) {
        break missingId;
      }

      // Runs only after all nineteen children were found. The cast throws ClassCastException if
      // the layout's root is not a LinearLayout.
      return new FragmentSettingRegistrationRenvanixIdBinding((LinearLayout) rootView, codeLayout,
          formLayout, inputCodeEdit, inputCodeLayout, inputMailEdit, inputMailLayout, inputMailTitle,
          inputPasswordEdit, inputPasswordLayout, inputPasswordRetypeEdit,
          inputPasswordRetypeLayout, passwordLayout, progressImage, reGetCodeButton,
          registrationRenvanixIdDescription, registrationRenvanixIdDescriptionBottom,
          sendingProgress, submitButton, renvanixIdText);
    }
    // getResourceName turns the numeric id into its package:type/entry name. For example, a
    // missing submit button is reported with an entry ending in id/submit_button rather than a
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partial binding, so no caller ever receives an instance with a
    // null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
