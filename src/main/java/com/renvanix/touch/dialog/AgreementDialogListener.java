/*
 * Declares five no-argument click callbacks that a listener implements to receive the user's
 * choices from an agreement dialog.
 */
package com.renvanix.touch.dialog;

public interface AgreementDialogListener {
  void onClickTermsOfUse();
  void onClickPrivacyPolicy();
  void onClickAgree();
  void onClickCancel();
  void onClickOutTraffic();
}
