/*
 * Gives typed access to the views of the fragment_report_profile_settings layout. inflate builds
 * the tree and passes its root to bind, which finds twenty-one child views by id in a fixed order.
 * Four of them, buttonBirthday, buttonGender, buttonPublishMap and buttonPublishRange, are not
 * stored as views: each is handed to SettingButtonBinding.bind, and the field keeps that nested
 * binding. The rest are stored directly, including the app's CropImageView and WebImageView and
 * Material TextInputLayout fields. Any missing id stops bind with an exception naming it, so an
 * instance never holds a null field.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;
import com.renvanix.touch.view.crop.CropImageView;

public final class FragmentReportProfileSettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout bottomPanel;

  /**
   * Holds a nested binding, not a view; use buttonBirthday.getRoot() to reach the included view
   * itself. The same holds for buttonGender, buttonPublishMap and buttonPublishRange.
   */
  @NonNull
  public final SettingButtonBinding buttonBirthday;

  @NonNull
  public final MaterialButton buttonCrop;

  @NonNull
  public final RelativeLayout buttonEmail;

  @NonNull
  public final TextView buttonEmailText;

  @NonNull
  public final SettingButtonBinding buttonGender;

  @NonNull
  public final FrameLayout buttonImageCover;

  @NonNull
  public final FrameLayout buttonImageThumbnail;

  @NonNull
  public final SettingButtonBinding buttonPublishMap;

  @NonNull
  public final SettingButtonBinding buttonPublishRange;

  @NonNull
  public final MaterialButton buttonSend;

  /**
   * cropImageView and cropLayout come from separate lookups; bind only records both references and
   * sets no state on either.
   */
  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final RelativeLayout cropLayout;

  /**
   * editTextReporterName and textInputReporterName are separate lookups; bind does not verify that
   * the EditText sits inside that TextInputLayout. The same applies to the self-introduction pair.
   */
  @NonNull
  public final EditText editTextReporterName;

  @NonNull
  public final EditText editTextSelfIntroduction;

  /**
   * Typed as the app's WebImageView; a different class under R.id.imageCover makes the typed
   * assignment in bind throw ClassCastException.
   */
  @NonNull
  public final WebImageView imageCover;

  @NonNull
  public final WebImageView imageThumbnail;

  /**
   * For inputPhone and inputRealName only the TextInputLayout is bound. Their text fields have no
   * field here and are reached through TextInputLayout.getEditText, which may return null.
   */
  @NonNull
  public final TextInputLayout inputPhone;

  @NonNull
  public final TextInputLayout inputRealName;

  @NonNull
  public final TextInputLayout textInputReporterName;

  @NonNull
  public final TextInputLayout textInputSelfIntroduction;

  /**
   * Receives the four SettingButtonBinding objects already built by bind, so it does no lookups of
   * its own.
   */
  private FragmentReportProfileSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout bottomPanel, @NonNull SettingButtonBinding buttonBirthday,
      @NonNull MaterialButton buttonCrop, @NonNull RelativeLayout buttonEmail,
      @NonNull TextView buttonEmailText, @NonNull SettingButtonBinding buttonGender,
      @NonNull FrameLayout buttonImageCover, @NonNull FrameLayout buttonImageThumbnail,
      @NonNull SettingButtonBinding buttonPublishMap,
      @NonNull SettingButtonBinding buttonPublishRange, @NonNull MaterialButton buttonSend,
      @NonNull CropImageView cropImageView, @NonNull RelativeLayout cropLayout,
      @NonNull EditText editTextReporterName, @NonNull EditText editTextSelfIntroduction,
      @NonNull WebImageView imageCover, @NonNull WebImageView imageThumbnail,
      @NonNull TextInputLayout inputPhone, @NonNull TextInputLayout inputRealName,
      @NonNull TextInputLayout textInputReporterName,
      @NonNull TextInputLayout textInputSelfIntroduction) {
    this.rootView = rootView;
    this.bottomPanel = bottomPanel;
    this.buttonBirthday = buttonBirthday;
    this.buttonCrop = buttonCrop;
    this.buttonEmail = buttonEmail;
    this.buttonEmailText = buttonEmailText;
    this.buttonGender = buttonGender;
    this.buttonImageCover = buttonImageCover;
    this.buttonImageThumbnail = buttonImageThumbnail;
    this.buttonPublishMap = buttonPublishMap;
    this.buttonPublishRange = buttonPublishRange;
    this.buttonSend = buttonSend;
    this.cropImageView = cropImageView;
    this.cropLayout = cropLayout;
    this.editTextReporterName = editTextReporterName;
    this.editTextSelfIntroduction = editTextSelfIntroduction;
    this.imageCover = imageCover;
    this.imageThumbnail = imageThumbnail;
    this.inputPhone = inputPhone;
    this.inputRealName = inputRealName;
    this.textInputReporterName = textInputReporterName;
    this.textInputSelfIntroduction = textInputSelfIntroduction;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportProfileSettingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportProfileSettingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the layout's root rather than the parent. The parent
    // only supplies layout params, and attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_report_profile_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportProfileSettingsBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so that, after a break, the message can name the missing view.
    int id;
    missingId: {
      id = R.id.bottom_panel;
      FrameLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.buttonBirthday;
      // Looked up as a plain View, so this step only checks that the included layout exists; its
      // type and contents are left to SettingButtonBinding.bind on the next line.
      View buttonBirthday = ViewBindings.findChildViewById(rootView, id);
      if (buttonBirthday == null) {
        break missingId;
      }
      // Runs only after the null check, so a missing include is reported here by its id. Anything
      // thrown inside SettingButtonBinding.bind is not caught and leaves this method without the
      // message built below.
      SettingButtonBinding binding_buttonBirthday = SettingButtonBinding.bind(buttonBirthday);

      id = R.id.buttonCrop;
      MaterialButton buttonCrop = ViewBindings.findChildViewById(rootView, id);
      if (buttonCrop == null) {
        break missingId;
      }

      id = R.id.button_email;
      RelativeLayout buttonEmail = ViewBindings.findChildViewById(rootView, id);
      if (buttonEmail == null) {
        break missingId;
      }

      id = R.id.button_email_text;
      TextView buttonEmailText = ViewBindings.findChildViewById(rootView, id);
      if (buttonEmailText == null) {
        break missingId;
      }

      id = R.id.buttonGender;
      View buttonGender = ViewBindings.findChildViewById(rootView, id);
      if (buttonGender == null) {
        break missingId;
      }
      SettingButtonBinding binding_buttonGender = SettingButtonBinding.bind(buttonGender);

      id = R.id.buttonImageCover;
      FrameLayout buttonImageCover = ViewBindings.findChildViewById(rootView, id);
      if (buttonImageCover == null) {
        break missingId;
      }

      id = R.id.buttonImageThumbnail;
      FrameLayout buttonImageThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (buttonImageThumbnail == null) {
        break missingId;
      }

      id = R.id.buttonPublishMap;
      View buttonPublishMap = ViewBindings.findChildViewById(rootView, id);
      if (buttonPublishMap == null) {
        break missingId;
      }
      SettingButtonBinding binding_buttonPublishMap = SettingButtonBinding.bind(buttonPublishMap);

      id = R.id.buttonPublishRange;
      View buttonPublishRange = ViewBindings.findChildViewById(rootView, id);
      if (buttonPublishRange == null) {
        break missingId;
      }
      SettingButtonBinding binding_buttonPublishRange = SettingButtonBinding.bind(buttonPublishRange);

      id = R.id.buttonSend;
      MaterialButton buttonSend = ViewBindings.findChildViewById(rootView, id);
      if (buttonSend == null) {
        break missingId;
      }

      id = R.id.cropImageView;
      // The assignment to the app's CropImageView type throws ClassCastException if the layout
      // declares another class under this id.
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.cropLayout;
      RelativeLayout cropLayout = ViewBindings.findChildViewById(rootView, id);
      if (cropLayout == null) {
        break missingId;
      }

      id = R.id.editTextReporterName;
      EditText editTextReporterName = ViewBindings.findChildViewById(rootView, id);
      if (editTextReporterName == null) {
        break missingId;
      }

      id = R.id.editTextSelfIntroduction;
      EditText editTextSelfIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (editTextSelfIntroduction == null) {
        break missingId;
      }

      id = R.id.imageCover;
      WebImageView imageCover = ViewBindings.findChildViewById(rootView, id);
      if (imageCover == null) {
        break missingId;
      }

      id = R.id.imageThumbnail;
      WebImageView imageThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imageThumbnail == null) {
        break missingId;
      }

      id = R.id.input_phone;
      TextInputLayout inputPhone = ViewBindings.findChildViewById(rootView, id);
      if (inputPhone == null) {
        break missingId;
      }

      id = R.id.input_real_name;
      TextInputLayout inputRealName = ViewBindings.findChildViewById(rootView, id);
      if (inputRealName == null) {
        break missingId;
      }

      id = R.id.textInputReporterName;
      TextInputLayout textInputReporterName = ViewBindings.findChildViewById(rootView, id);
      if (textInputReporterName == null) {
        break missingId;
      }

      id = R.id.textInputSelfIntroduction;
      TextInputLayout textInputSelfIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (textInputSelfIntroduction == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException. The argument
      // order must match the constructor's parameters: several share a type, so a swap would still
      // compile but fill the wrong fields.
      return new FragmentReportProfileSettingsBinding((RelativeLayout) rootView, bottomPanel,
          binding_buttonBirthday, buttonCrop, buttonEmail, buttonEmailText, binding_buttonGender,
          buttonImageCover, buttonImageThumbnail, binding_buttonPublishMap,
          binding_buttonPublishRange, buttonSend, cropImageView, cropLayout, editTextReporterName,
          editTextSelfIntroduction, imageCover, imageThumbnail, inputPhone, inputRealName,
          textInputReporterName, textInputSelfIntroduction);
    }
    // Example: if buttonGender's include is missing, the five lookups before it succeed,
    // binding_buttonBirthday is built and then discarded, and the message names R.id.buttonGender.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
