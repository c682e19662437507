/*
 * Fills LicenseDialog's mMessage TextView from the given view when constructed, and clears it
 * again in unbind under ButterKnife's Unbinder contract.
 */
package com.renvanix.touch.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import wni.RenvanixTouch.jp.R;

public class LicenseDialog_ViewBinding implements Unbinder {
  private LicenseDialog target;

  @UiThread
  public LicenseDialog_ViewBinding(LicenseDialog target, View view) {
    this.target = target;

    target.mMessage = Utils.findRequiredViewAsType(view, R.id.license_dialog_message, "field 'mMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LicenseDialog target = this.target;
    // A second unbind call fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessage = null;
  }
}
