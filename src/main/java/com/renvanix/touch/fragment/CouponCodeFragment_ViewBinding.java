/*
 * Wires the coupon-code input layout and the registration button into a CouponCodeFragment by id,
 * fails at construction if either is missing or of another class, and nulls both fields on unbind.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.renvanix.touch.R;

public final class CouponCodeFragment_ViewBinding implements Unbinder {
  private CouponCodeFragment target;

  public CouponCodeFragment_ViewBinding(CouponCodeFragment target, View source) {
    this.target = target;

    target.inputCouponCode = Utils.findRequiredViewAsType(source, R.id.input_coupon_code, "field 'inputCouponCode'", TextInputLayout.class);
    target.buttonRegistration = Utils.findRequiredViewAsType(source, R.id.button_registration, "field 'buttonRegistration'", Button.class);
  }

  @Override
  public void unbind() {
    CouponCodeFragment target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputCouponCode = null;
    target.buttonRegistration = null;
  }
}
