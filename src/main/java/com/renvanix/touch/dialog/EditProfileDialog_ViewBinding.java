/*
 * Butter Knife binder for EditProfileDialog: the constructor fills the dialog's five view fields
 * from source, and unbind sets them back to null. Utils.findRequiredView and
 * findRequiredViewAsType throw an IllegalStateException naming the field when a view is missing,
 * and the typed form also fails when the view has another type.
 */
package com.renvanix.touch.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.R;
import com.renvanix.touch.view.BirthdayPicker;
import com.renvanix.touch.view.CheckboxGroup;

public class EditProfileDialog_ViewBinding implements Unbinder {
  private EditProfileDialog target;

  public EditProfileDialog_ViewBinding(EditProfileDialog target, View source) {
    this.target = target;

    target.mCheckboxGroup1 = Utils.findRequiredViewAsType(source, R.id.checkbox1, "field 'mCheckboxGroup1'", CheckboxGroup.class);
    target.mCheckboxGroup2 = Utils.findRequiredViewAsType(source, R.id.checkbox2, "field 'mCheckboxGroup2'", CheckboxGroup.class);
    // mSettingBirthday is looked up as a plain View, so any view type with this id is accepted.
    target.mSettingBirthday = Utils.findRequiredView(source, R.id.setting_birthday, "field 'mSettingBirthday'");
    target.mBirthdayPicker = Utils.findRequiredViewAsType(source, R.id.birthday_picker, "field 'mBirthdayPicker'", BirthdayPicker.class);
    target.mButtonOk = Utils.findRequiredViewAsType(source, R.id.button_ok, "field 'mButtonOk'", Button.class);
  }

  @Override
  public void unbind() {
    EditProfileDialog target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckboxGroup1 = null;
    target.mCheckboxGroup2 = null;
    target.mSettingBirthday = null;
    target.mBirthdayPicker = null;
    target.mButtonOk = null;
  }
}
