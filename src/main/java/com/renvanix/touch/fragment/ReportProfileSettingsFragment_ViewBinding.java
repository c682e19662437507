/*
 * Binds fifteen views of a profile settings layout into a ReportProfileSettingsFragment. These are
 * two WebImageViews with their two tap targets, two TextInputLayouts, five SettingButtons, a send
 * Button, and a crop group made of a container, a CropImageView and a Button. The constructor
 * fills the fields in one pass against the given root, so they are usable only once it returns.
 * Unbind nulls the same fifteen fields and may run only once.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.view.SettingButton;
import com.renvanix.touch.view.crop.CropImageView;

import wni.RenvanixTouch.jp.R;

public final class ReportProfileSettingsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind; its null state is the only guard against a
   * repeated unbind.
   */
  private ReportProfileSettingsFragment target;

  public ReportProfileSettingsFragment_ViewBinding(ReportProfileSettingsFragment target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes the lookup throw, and the quoted field name
    // appears in that error message.
    target.imageCover = Utils.findRequiredViewAsType(source, R.id.imageCover, "field 'imageCover'", WebImageView.class);
    target.imageThumbnail = Utils.findRequiredViewAsType(source, R.id.imageThumbnail, "field 'imageThumbnail'", WebImageView.class);
    // findRequiredView checks only that the id exists and returns a plain View, with no type
    // check, unlike the surrounding typed lookups.
    target.buttonImageCover = Utils.findRequiredView(source, R.id.buttonImageCover, "field 'buttonImageCover'");
    target.buttonImageThumbnail = Utils.findRequiredView(source, R.id.buttonImageThumbnail, "field 'buttonImageThumbnail'");
    target.textInputReporterName = Utils.findRequiredViewAsType(source, R.id.textInputReporterName, "field 'textInputReporterName'", TextInputLayout.class);
    target.textInputSelfIntroduction = Utils.findRequiredViewAsType(source, R.id.textInputSelfIntroduction, "field 'textInputSelfIntroduction'", TextInputLayout.class);
    target.buttonBirthday = Utils.findRequiredViewAsType(source, R.id.buttonBirthday, "field 'buttonBirthday'", SettingButton.class);
    target.buttonGender = Utils.findRequiredViewAsType(source, R.id.buttonGender, "field 'buttonGender'", SettingButton.class);
    target.buttonPublishMap = Utils.findRequiredViewAsType(source, R.id.buttonPublishMap, "field 'buttonPublishMap'", SettingButton.class);
    target.buttonPublishRange = Utils.findRequiredViewAsType(source, R.id.buttonPublishRange, "field 'buttonPublishRange'", SettingButton.class);
    target.buttonRenvanixLive = Utils.findRequiredViewAsType(source, R.id.buttonRenvanixLive, "field 'buttonRenvanixLive'", SettingButton.class);
    target.buttonSend = Utils.findRequiredViewAsType(source, R.id.buttonSend, "field 'buttonSend'", Button.class);
    // The crop container is likewise taken as an untyped View, next to the typed CropImageView and
    // Button.
    target.cropLayout = Utils.findRequiredView(source, R.id.cropLayout, "field 'cropLayout'");
    target.cropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'cropImageView'", CropImageView.class);
    target.buttonCrop = Utils.findRequiredViewAsType(source, R.id.buttonCrop, "field 'buttonCrop'", Button.class);
  }

  @Override
  public void unbind() {
    ReportProfileSettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling in the same order as binding leaves the fragment holding no views from the bound
    // layout.
    target.imageCover = null;
    target.imageThumbnail = null;
    target.buttonImageCover = null;
    target.buttonImageThumbnail = null;
    target.textInputReporterName = null;
    target.textInputSelfIntroduction = null;
    target.buttonBirthday = null;
    target.buttonGender = null;
    target.buttonPublishMap = null;
    target.buttonPublishRange = null;
    target.buttonRenvanixLive = null;
    target.buttonSend = null;
    target.cropLayout = null;
    target.cropImageView = null;
    target.buttonCrop = null;
  }
}
