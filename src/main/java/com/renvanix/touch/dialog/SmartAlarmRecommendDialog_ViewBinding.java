/*
 * Binds the recommend dialog's OK button and not-now link to views under a source view, both
 * required Buttons, and nulls them in a one-time unbind.
 */
package com.renvanix.touch.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import wni.RenvanixTouch.jp.R;

public final class SmartAlarmRecommendDialog_ViewBinding implements Unbinder {
  private SmartAlarmRecommendDialog target;

  public SmartAlarmRecommendDialog_ViewBinding(SmartAlarmRecommendDialog target, View source) {
    this.target = target;

    target.okButton = Utils.findRequiredViewAsType(source, R.id.button_ok, "field 'okButton'", Button.class);
    target.notNowLink = Utils.findRequiredViewAsType(source, R.id.link_not_now, "field 'notNowLink'", Button.class);
  }

  @Override
  public void unbind() {
    SmartAlarmRecommendDialog target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.okButton = null;
    target.notNowLink = null;
  }
}
