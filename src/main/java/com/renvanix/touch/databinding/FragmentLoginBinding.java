/*
 * Collects typed references to the login layout's views: two TextInputLayout wrappers with their
 * EditText fields, a login button and a forgot-password text. Use inflate to build
 * R.layout.fragment_login, or call bind on an existing root. bind checks six ids in order and
 * throws naming the first missing one, so a returned binding has no null fields.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.renvanix.touch.R;

public final class FragmentLoginBinding implements ViewBinding {
  /**
   * The LinearLayout root; bind casts the view it is given to this type once every lookup has
   * passed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonLogin;

  /**
   * editId and inputId, and likewise editPw and inputPw, are found by separate ids; bind does not
   * check how they are nested.
   */
  @NonNull
  public final EditText editId;

  @NonNull
  public final EditText editPw;

  @NonNull
  public final TextInputLayout inputId;

  @NonNull
  public final TextInputLayout inputPw;

  @NonNull
  public final TextView textForgotPassword;

  /**
   * Private, so the only way to get an instance is through bind.
   */
  private FragmentLoginBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonLogin, @NonNull EditText editId, @NonNull EditText editPw,
      @NonNull TextInputLayout inputId, @NonNull TextInputLayout inputPw,
      @NonNull TextView textForgotPassword) {
    this.rootView = rootView;
    this.buttonLogin = buttonLogin;
    this.editId = editId;
    this.editPw = editPw;
    this.inputId = inputId;
    this.inputPw = inputPw;
    this.textForgotPassword = textForgotPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the call returns the inflated root, not the parent; a true
    // attachToParent then adds it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    int id;
    // Any break skips the return and falls through to the throw, with id still set to the failed
    // lookup.
    missingId: {
      id = R.id.button_login;
      MaterialButton buttonLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.edit_id;
      EditText editId = ViewBindings.findChildViewById(rootView, id);
      if (editId == null) {
        break missingId;
      }

      id = R.id.edit_pw;
      EditText editPw = ViewBindings.findChildViewById(rootView, id);
      if (editPw == null) {
        break missingId;
      }

      id = R.id.input_id;
      TextInputLayout inputId = ViewBindings.findChildViewById(rootView, id);
      if (inputId == null) {
        break missingId;
      }

      id = R.id.input_pw;
      TextInputLayout inputPw = ViewBindings.findChildViewById(rootView, id);
      if (inputPw == null) {
        break missingId;
      }

      id = R.id.text_forgot_password;
      TextView textForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (textForgotPassword == null) {
        break missingId;
      }

      return new FragmentLoginBinding((LinearLayout) rootView, buttonLogin, editId, editPw, inputId,
          inputPw, textForgotPassword);
    }
    // Example: if edit_pw is missing, button_login and edit_id pass, id is R.id.edit_pw, and the
    // NullPointerException message ends with id/edit_pw.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
