/*
 * Binds the login form's ID field, password field, login button and forgot-password text to the
 * login fragment. Unbind clears all four fields once.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import wni.RenvanixTouch.jp.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    // Both input fields are bound as Material TextInputLayout wrappers. Any typed text is reached
    // through the wrapper, not through a bound EditText.
    target.mInputId = Utils.findRequiredViewAsType(source, R.id.input_id, "field 'mInputId'", TextInputLayout.class);
    target.mInputPw = Utils.findRequiredViewAsType(source, R.id.input_pw, "field 'mInputPw'", TextInputLayout.class);
    target.mButtonLogin = Utils.findRequiredViewAsType(source, R.id.button_login, "field 'mButtonLogin'", Button.class);
    // The forgot-password entry is a TextView, not a Button, so the layout can style it as a link.
    target.mTextForgotPassword = Utils.findRequiredViewAsType(source, R.id.text_forgot_password, "field 'mTextForgotPassword'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The first unbind nulls target, so a second call throws instead of clearing fields twice.
    this.target = null;

    target.mInputId = null;
    target.mInputPw = null;
    target.mButtonLogin = null;
    target.mTextForgotPassword = null;
  }
}
