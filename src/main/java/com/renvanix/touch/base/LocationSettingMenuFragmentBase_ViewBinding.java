/*
 * Butter Knife binding that fills a fragment's keyword text field and location-search button from
 * a view tree and nulls both on unbind. The constructor does the lookups, and unbind may run only
 * once.
 */
package com.renvanix.touch.base;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.view.LocationSettingButton;

import wni.RenvanixTouch.jp.R;

public class LocationSettingMenuFragmentBase_ViewBinding implements Unbinder {
  private LocationSettingMenuFragmentBase target;

  public LocationSettingMenuFragmentBase_ViewBinding(LocationSettingMenuFragmentBase target,
      View source) {
    this.target = target;

    // Fails if the id is missing or the view has another type, and the error message names the
    // field.
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.location_keyword, "field 'mEditText'", EditText.class);
    target.mButtonSearchByLocation = Utils.findRequiredViewAsType(source, R.id.search_by_location, "field 'mButtonSearchByLocation'", LocationSettingButton.class);
  }

  @Override
  public void unbind() {
    LocationSettingMenuFragmentBase target = this.target;
    // A second unbind throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mButtonSearchByLocation = null;
  }
}
