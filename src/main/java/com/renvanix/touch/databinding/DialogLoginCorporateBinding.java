/*
 * Binds the dialog_login_corporate layout, exposing a RadioGroup and a MaterialButton beneath a
 * LinearLayout root. inflate parses the layout detached and then calls bind, which finds
 * account_radio_group and then btn_select, throwing NullPointerException with the resource name of
 * the first that is absent.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.renvanix.touch.R;

public final class DialogLoginCorporateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroup accountRadioGroup;

  @NonNull
  public final MaterialButton btnSelect;

  private DialogLoginCorporateBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup accountRadioGroup, @NonNull MaterialButton btnSelect) {
    this.rootView = rootView;
    this.accountRadioGroup = accountRadioGroup;
    this.btnSelect = btnSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginCorporateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes from XML are not applied and the view is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginCorporateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_login_corporate, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginCorporateBinding bind(@NonNull View rootView) {
    // Look up each required view; break out with the id of the first one missing.
    int id;
    missingId: {
      // The radio group is looked up as a whole; its individual buttons are not bound, so reading
      // them goes through this group.
      RadioGroup accountRadioGroup = ViewBindings.findChildViewById(rootView, R.id.account_radio_group);
      if (accountRadioGroup == null) {
        id = R.id.account_radio_group;
        break missingId;
      }

      MaterialButton btnSelect = ViewBindings.findChildViewById(rootView, R.id.btn_select);
      if (btnSelect == null) {
        id = R.id.btn_select;
        break missingId;
      }

      // The cast requires a LinearLayout root; another view class throws ClassCastException after
      // both lookups succeed.
      return new DialogLoginCorporateBinding((LinearLayout) rootView, accountRadioGroup, btnSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
