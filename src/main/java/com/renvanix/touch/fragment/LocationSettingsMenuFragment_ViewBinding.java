/*
 * Binds a skip button and the search-by-area layout into the location settings menu fragment, on
 * top of what the shared location-setting base binding does. Unbind clears both fields and then
 * releases the base.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.renvanix.touch.base.LocationSettingMenuFragmentBase_ViewBinding;

import wni.RenvanixTouch.jp.R;

public class LocationSettingsMenuFragment_ViewBinding extends LocationSettingMenuFragmentBase_ViewBinding {
  private LocationSettingsMenuFragment target;

  public LocationSettingsMenuFragment_ViewBinding(LocationSettingsMenuFragment target, View source) {
    super(target, source);

    this.target = target;

    // The skip button must be a Button under button_skip, or creating the binding throws.
    target.mButtonSkip = Utils.findRequiredViewAsType(source, R.id.button_skip, "field 'mButtonSkip'", Button.class);
    target.mSearchByArea = Utils.findRequiredViewAsType(source, R.id.search_by_area, "field 'mSearchByArea'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LocationSettingsMenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonSkip = null;
    target.mSearchByArea = null;

    // The base binding is released last, after this subclass's own fields are cleared.
    super.unbind();
  }
}
