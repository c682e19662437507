/*
 * Binds the settings layout for changing the renvanix ID, pairing a LinearLayout root with its
 * mail input, code input, progress and text views. inflate parses
 * fragment_setting_change_renvanix_id and passes the root to bind, which looks up each child in a
 * fixed sequence and stops at the first absent one. That id is then turned into its resource name
 * and thrown in a NullPointerException. getRoot hands back the root given to bind, and the public
 * fields let callers reach each view directly.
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
 * Holds the fifteen views of fragment_setting_change_renvanix_id. Every field is filled by
 * bind, which throws rather than return a partial binding.
 */
public final class FragmentSettingChangeRenvanixIdBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as LinearLayout to match the cast in
   * bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView changeRenvanixIdDescription;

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
  public final LinearLayout inputMailEditLayout;

  @NonNull
  public final TextInputLayout inputMailLayout;

  @NonNull
  public final ImageView progressImage;

  @NonNull
  public final TextView reGetCodeButton;

  @NonNull
  public final TextView registrationRenvanixIdDescriptionBottom;

  @NonNull
  public final LinearLayout sendingProgress;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final TextView renvanixIdText;

  @NonNull
  public final TextView renvanixIdTextTitle;

  /**
   * Only bind calls this, after every lookup has succeeded, so no argument is null.
   */
  private FragmentSettingChangeRenvanixIdBinding(@NonNull LinearLayout rootView,
      @NonNull TextView changeRenvanixIdDescription, @NonNull LinearLayout codeLayout,
      @NonNull LinearLayout formLayout, @NonNull TextInputEditText inputCodeEdit,
      @NonNull TextInputLayout inputCodeLayout, @NonNull TextInputEditText inputMailEdit,
      @NonNull LinearLayout inputMailEditLayout, @NonNull TextInputLayout inputMailLayout,
      @NonNull ImageView progressImage, @NonNull TextView reGetCodeButton,
      @NonNull TextView registrationRenvanixIdDescriptionBottom,
      @NonNull LinearLayout sendingProgress, @NonNull MaterialButton submitButton,
      @NonNull TextView renvanixIdText, @NonNull TextView renvanixIdTextTitle) {
    this.rootView = rootView;
    this.changeRenvanixIdDescription = changeRenvanixIdDescription;
    this.codeLayout = codeLayout;
    this.formLayout = formLayout;
    this.inputCodeEdit = inputCodeEdit;
    this.inputCodeLayout = inputCodeLayout;
    this.inputMailEdit = inputMailEdit;
    this.inputMailEditLayout = inputMailEditLayout;
    this.inputMailLayout = inputMailLayout;
    this.progressImage = progressImage;
    this.reGetCodeButton = reGetCodeButton;
    this.registrationRenvanixIdDescriptionBottom = registrationRenvanixIdDescriptionBottom;
    this.sendingProgress = sendingProgress;
    this.submitButton = submitButton;
    this.renvanixIdText = renvanixIdText;
    this.renvanixIdTextTitle = renvanixIdTextTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingChangeRenvanixIdBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience form that inflates without a parent, so the root's layout attributes get no
    // parent-derived params and the view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingChangeRenvanixIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent, the inflater reads the root's layout attributes against that parent but still
    // leaves the view detached. The explicit addView below does the attaching, and it needs parent
    // to be non-null.
    View root = inflater.inflate(R.layout.fragment_setting_change_renvanix_id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingChangeRenvanixIdBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view to report it.
    int id;
    missingId: {
      // Setting id ahead of every findChildViewById means a break always leaves id naming the view
      // that was not found. Reordering these blocks changes which id is reported first.
      id = R.id.change_renvanix_id_description;
      // The lookup goes through rootView's descendants and yields null when none has the id. The
      // generic result is cast to TextView here, so a different view class with this id fails with
      // ClassCastException.
      TextView changeRenvanixIdDescription = ViewBindings.findChildViewById(rootView, id);
      if (changeRenvanixIdDescription == null) {
        break missingId;
      }

      // codeLayout and inputMailEditLayout are plain LinearLayout containers, found like any other
      // child and just as required.
      id = R.id.code_layout;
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

      // input_mail_edit_layout and input_mail_layout are distinct ids: the first must be a
      // LinearLayout, the second a TextInputLayout.
      id = R.id.input_mail_edit_layout;
      LinearLayout inputMailEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputMailEditLayout == null) {
        break missingId;
      }

      id = R.id.input_mail_layout;
      TextInputLayout inputMailLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputMailLayout == null) {
        break missingId;
      }

      id = R.id.progress_image;
      ImageView progressImage = ViewBindings.findChildViewById(rootView, id);
      if (progressImage == null) {
        break missingId;
      }

      // re_get_code_button is bound as a TextView, so any TextView subclass with this id passes
      // the check.
      id = R.id.re_get_code_button;
      TextView reGetCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (reGetCodeButton == null) {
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

      // The two renvanix ID text views are checked last, after submit_button, matching their
      // position at the end of the field list and the constructor.
      id = R.id.renvanix_id_text;
      TextView renvanixIdText = ViewBindings.findChildViewById(rootView, id);
      if (renvanixIdText == null) {
        break missingId;
      }

      id = R.id.renvanix_id_text_title;
      TextView renvanixIdTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (renvanixIdTextTitle == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order. The root cast requires a
      // LinearLayout.
      return new FragmentSettingChangeRenvanixIdBinding((LinearLayout) rootView,
          changeRenvanixIdDescription, codeLayout, formLayout, inputCodeEdit, inputCodeLayout,
          inputMailEdit, inputMailEditLayout, inputMailLayout, progressImage, reGetCodeButton,
          registrationRenvanixIdDescriptionBottom, sendingProgress, submitButton,
          renvanixIdText, renvanixIdTextTitle);
    }
    // Message example: "Missing required view with ID: com.renvanix.touch:id/input_code_edit".
    // getResourceName itself throws Resources.NotFoundException if the id is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException so a missing view fails the binding at once, instead of
    // leaving a null field for later code.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
