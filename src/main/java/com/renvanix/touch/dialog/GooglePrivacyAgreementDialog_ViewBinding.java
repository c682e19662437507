/*
 * Binds the privacy dialog's four buttons (terms of use, privacy policy, agree and cancel) from
 * the source view to the dialog's fields, and sets them back to null on unbind. Each button is
 * fetched as a plain View with no class check.
 */
package com.renvanix.touch.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import wni.RenvanixTouch.jp.R;

public class GooglePrivacyAgreementDialog_ViewBinding implements Unbinder {
  private GooglePrivacyAgreementDialog target;

  public GooglePrivacyAgreementDialog_ViewBinding(GooglePrivacyAgreementDialog target,
      View source) {
    this.target = target;

    // findRequiredView throws if the id is missing, naming the field in the message.
    target.mButtonTermsOfUse = Utils.findRequiredView(source, R.id.button_terms_of_use, "field 'mButtonTermsOfUse'");
    target.mButtonPrivacyPolicy = Utils.findRequiredView(source, R.id.button_privacy_policy, "field 'mButtonPrivacyPolicy'");
    target.mButtonAgree = Utils.findRequiredView(source, R.id.button_agree, "field 'mButtonAgree'");
    target.mButtonCancel = Utils.findRequiredView(source, R.id.button_cancel, "field 'mButtonCancel'");
  }

  @Override
  public void unbind() {
    GooglePrivacyAgreementDialog target = this.target;
    // unbind works only once; the nulled target makes later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonTermsOfUse = null;
    target.mButtonPrivacyPolicy = null;
    target.mButtonAgree = null;
    target.mButtonCancel = null;
  }
}
