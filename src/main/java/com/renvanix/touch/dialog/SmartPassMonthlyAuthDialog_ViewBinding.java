/*
 * Binds three controls of the monthly auth dialog: an auth Button and two AppCompatTextViews for
 * downgrade and not-now. Required typed lookups throw on a missing or wrongly typed view, and
 * unbind clears the target and all three fields once.
 */
package com.renvanix.touch.dialog;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import wni.RenvanixTouch.jp.R;

public final class SmartPassMonthlyAuthDialog_ViewBinding implements Unbinder {
  private SmartPassMonthlyAuthDialog target;

  public SmartPassMonthlyAuthDialog_ViewBinding(SmartPassMonthlyAuthDialog target, View source) {
    this.target = target;

    target.buttonAuthSmartPass = Utils.findRequiredViewAsType(source, R.id.button_auth_smartpass, "field 'buttonAuthSmartPass'", Button.class);
    // The downgrade and not-now entries are text views used as buttons, so the lookup asks for
    // AppCompatTextView.
    target.buttonDowngrade = Utils.findRequiredViewAsType(source, R.id.button_downgrade, "field 'buttonDowngrade'", AppCompatTextView.class);
    target.buttonNotNow = Utils.findRequiredViewAsType(source, R.id.button_not_now, "field 'buttonNotNow'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    SmartPassMonthlyAuthDialog target = this.target;
    // Throws if the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonAuthSmartPass = null;
    target.buttonDowngrade = null;
    target.buttonNotNow = null;
  }
}
