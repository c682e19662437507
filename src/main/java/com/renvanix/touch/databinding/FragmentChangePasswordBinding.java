/*
 * Binds the fragment_change_password layout, whose root is a LinearLayout, to a MaterialButton, a
 * CheckBox and three TextInputLayouts (inputCurrentPw, inputNewPw1, inputNewPw2). inflate creates
 * the view tree and passes it to bind, which can also be called on an existing tree. bind looks up
 * each of the five children by id in turn and builds the binding only if all are present. The
 * first absent id ends the lookup with a NullPointerException naming it.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.renvanix.touch.R;

public final class FragmentChangePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonChange;

  @NonNull
  public final CheckBox checkboxShowPw;

  /**
   * Typed as TextInputLayout, so the view with id input_current_pw must be a TextInputLayout or a
   * subclass. Otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextInputLayout inputCurrentPw;

  @NonNull
  public final TextInputLayout inputNewPw1;

  @NonNull
  public final TextInputLayout inputNewPw2;

  /**
   * Private. Only bind creates instances, after every view has been checked against null.
   */
  private FragmentChangePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonChange, @NonNull CheckBox checkboxShowPw,
      @NonNull TextInputLayout inputCurrentPw, @NonNull TextInputLayout inputNewPw1,
      @NonNull TextInputLayout inputNewPw2) {
    this.rootView = rootView;
    this.buttonChange = buttonChange;
    this.checkboxShowPw = checkboxShowPw;
    this.inputCurrentPw = inputCurrentPw;
    this.inputNewPw1 = inputNewPw1;
    this.inputNewPw2 = inputNewPw2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the returned root has no container until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the result is always the layout root, never parent. If
    // attachToParent is true, the root is added to parent next, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangePasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.button_change;
      MaterialButton buttonChange = ViewBindings.findChildViewById(rootView, id);
      if (buttonChange == null) {
        break missingId;
      }

      id = R.id.checkbox_show_pw;
      CheckBox checkboxShowPw = ViewBindings.findChildViewById(rootView, id);
      if (checkboxShowPw == null) {
        break missingId;
      }

      id = R.id.input_current_pw;
      TextInputLayout inputCurrentPw = ViewBindings.findChildViewById(rootView, id);
      if (inputCurrentPw == null) {
        break missingId;
      }

      // inputNewPw1 and inputNewPw2 are separate ids checked one after the other. If only
      // input_new_pw2 is missing, the message names input_new_pw2, after the first four lookups
      // succeeded.
      id = R.id.input_new_pw1;
      TextInputLayout inputNewPw1 = ViewBindings.findChildViewById(rootView, id);
      if (inputNewPw1 == null) {
        break missingId;
      }

      id = R.id.input_new_pw2;
      TextInputLayout inputNewPw2 = ViewBindings.findChildViewById(rootView, id);
      if (inputNewPw2 == null) {
        break missingId;
      }

      // Casting requires the layout root to be a LinearLayout; otherwise ClassCastException is
      // thrown here.
      return new FragmentChangePasswordBinding((LinearLayout) rootView, buttonChange,
          checkboxShowPw, inputCurrentPw, inputNewPw1, inputNewPw2);
    }
    // id still holds the value of the last lookup attempted, which is the one that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
