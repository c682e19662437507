/*
 * Gives typed access to the views of the dialog_edit_profile layout, two of which are held as
 * CheckboxGroupBinding objects rather than as views. Each inflate overload ends in bind, which
 * resolves ids under the root one at a time in a fixed order. The first id that resolves to null
 * stops the search and becomes the message of a NullPointerException. Lookups that succeeded
 * before a failure are dropped, so no partly filled binding is ever returned.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.renvanix.touch.R;
import com.renvanix.touch.view.BirthdayPicker;

public final class DialogEditProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BirthdayPicker birthdayPicker;

  @NonNull
  public final MaterialButton buttonOk;

  @NonNull
  public final CheckboxGroupBinding checkbox1;

  @NonNull
  public final CheckboxGroupBinding checkbox2;

  @NonNull
  public final LinearLayout settingBirthday;

  private DialogEditProfileBinding(@NonNull LinearLayout rootView,
      @NonNull BirthdayPicker birthdayPicker, @NonNull MaterialButton buttonOk,
      @NonNull CheckboxGroupBinding checkbox1, @NonNull CheckboxGroupBinding checkbox2,
      @NonNull LinearLayout settingBirthday) {
    this.rootView = rootView;
    this.birthdayPicker = birthdayPicker;
    this.buttonOk = buttonOk;
    this.checkbox1 = checkbox1;
    this.checkbox2 = checkbox2;
    this.settingBirthday = settingBirthday;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent and no attach means layout attributes on the XML root are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_edit_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditProfileBinding bind(@NonNull View rootView) {
    // Look up each required view; break out with the id of the first one missing.
    int id;
    missingId: {
      BirthdayPicker birthdayPicker = ViewBindings.findChildViewById(rootView, R.id.birthday_picker);
      if (birthdayPicker == null) {
        id = R.id.birthday_picker;
        break missingId;
      }

      MaterialButton buttonOk = ViewBindings.findChildViewById(rootView, R.id.button_ok);
      if (buttonOk == null) {
        id = R.id.button_ok;
        break missingId;
      }

      CheckboxGroupBinding checkbox1;
      // Only the container view is looked up here; CheckboxGroupBinding.bind then builds the
      // nested binding from it, and an exception thrown there escapes this method unchanged.
      View checkbox1_ = ViewBindings.findChildViewById(rootView, R.id.checkbox1);
      if (checkbox1_ == null) {
        id = R.id.checkbox1;
        break missingId;
      }
      checkbox1 = CheckboxGroupBinding.bind(checkbox1_);

      // Checks run strictly in sequence, so a missing checkbox2 is reported only if
      // birthday_picker, button_ok and checkbox1 were all found first.
      CheckboxGroupBinding checkbox2;
      View checkbox2_ = ViewBindings.findChildViewById(rootView, R.id.checkbox2);
      if (checkbox2_ == null) {
        id = R.id.checkbox2;
        break missingId;
      }
      checkbox2 = CheckboxGroupBinding.bind(checkbox2_);

      LinearLayout settingBirthday = ViewBindings.findChildViewById(rootView, R.id.setting_birthday);
      if (settingBirthday == null) {
        id = R.id.setting_birthday;
        break missingId;
      }

      // The root must itself be a LinearLayout; binding a view of another class throws
      // ClassCastException instead of the missing-id error.
      return new DialogEditProfileBinding((LinearLayout) rootView, birthdayPicker, buttonOk,
          checkbox1, checkbox2, settingBirthday);
    }
    // Reached only after a break, so id is always assigned; getResourceName gives the id's full
    // name in package:type/entry form, which makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
