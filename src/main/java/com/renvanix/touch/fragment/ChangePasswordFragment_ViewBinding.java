/*
 * Binds the three TextInputLayouts, the show-password CheckBox and the change Button into
 * ChangePasswordFragment's fields, and nulls them on unbind. Each lookup requires the id to be
 * present and of the stated class, so a layout change that drops or retypes one of them fails when
 * the binding is built.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.renvanix.touch.R;

public class ChangePasswordFragment_ViewBinding implements Unbinder {

  private ChangePasswordFragment target;

  public ChangePasswordFragment_ViewBinding(ChangePasswordFragment target,
                                            View source) {
    this.target = target;

    target.mInputCurrentPw = Utils.findRequiredViewAsType(source, R.id.input_current_pw, "field 'mInputCurrentPw'", TextInputLayout.class);
    target.mInputNewPw1 = Utils.findRequiredViewAsType(source, R.id.input_new_pw1, "field 'mInputNewPw1'", TextInputLayout.class);
    target.mInputNewPw2 = Utils.findRequiredViewAsType(source, R.id.input_new_pw2, "field 'mInputNewPw2'", TextInputLayout.class);
    target.mCheckboxShowPw = Utils.findRequiredViewAsType(source, R.id.checkbox_show_pw, "field 'mCheckboxShowPw'", CheckBox.class);
    target.mButtonChange = Utils.findRequiredViewAsType(source, R.id.button_change, "field 'mButtonChange'", Button.class);
  }

  @Override
  public void unbind() {
    ChangePasswordFragment target = this.target;
    // A second unbind finds target already cleared and throws rather than nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputCurrentPw = null;
    target.mInputNewPw1 = null;
    target.mInputNewPw2 = null;
    target.mCheckboxShowPw = null;
    target.mButtonChange = null;
  }
}
