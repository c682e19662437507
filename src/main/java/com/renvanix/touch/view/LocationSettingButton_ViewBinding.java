/*
 * ButterKnife binding that looks up the delete button in the source view and assigns it to the
 * target's mButtonDelete, failing if the view is missing; unbind nulls the field and throws if
 * called a second time.
 */
package com.renvanix.touch.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.R;

public class LocationSettingButton_ViewBinding implements Unbinder {
  private LocationSettingButton target;

  public LocationSettingButton_ViewBinding(LocationSettingButton target) {
    this(target, target);
  }

  public LocationSettingButton_ViewBinding(LocationSettingButton target, View source) {
    this.target = target;

    target.mButtonDelete = Utils.findRequiredView(source, R.id.button_delete, "field 'mButtonDelete'");
  }

  @Override
  public void unbind() {
    LocationSettingButton target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonDelete = null;
  }
}
