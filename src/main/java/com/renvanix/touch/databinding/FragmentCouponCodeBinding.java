/*
 * Binds the fragment_coupon_code layout, rooted in a LinearLayout, to typed fields for a
 * MaterialButton, an EditText and a TextInputLayout. inflate creates the view tree and hands it to
 * bind. bind finds each child by ID in a fixed order and only then calls the private constructor,
 * so every public field is set once and is never null.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.renvanix.touch.R;

public final class FragmentCouponCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonRegistration;

  @NonNull
  public final EditText editCouponCode;

  @NonNull
  public final TextInputLayout inputCouponCode;

  private FragmentCouponCodeBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonRegistration, @NonNull EditText editCouponCode,
      @NonNull TextInputLayout inputCouponCode) {
    this.rootView = rootView;
    this.buttonRegistration = buttonRegistration;
    this.editCouponCode = editCouponCode;
    this.inputCouponCode = inputCouponCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCouponCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCouponCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView below rather than by the inflater; when it is true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.fragment_coupon_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCouponCodeBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before its lookup, so a break leaves id set to the first view that
    // could not be found. For example, if both the button and the EditText are missing, only
    // button_registration is reported.
    missingId: {
      id = R.id.button_registration;
      MaterialButton buttonRegistration = ViewBindings.findChildViewById(rootView, id);
      if (buttonRegistration == null) {
        break missingId;
      }

      id = R.id.edit_coupon_code;
      EditText editCouponCode = ViewBindings.findChildViewById(rootView, id);
      if (editCouponCode == null) {
        break missingId;
      }

      id = R.id.input_coupon_code;
      TextInputLayout inputCouponCode = ViewBindings.findChildViewById(rootView, id);
      if (inputCouponCode == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a LinearLayout; it runs only after all three
      // children were found.
      return new FragmentCouponCodeBinding((LinearLayout) rootView, buttonRegistration,
          editCouponCode, inputCouponCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
