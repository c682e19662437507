/*
 * Binds the search-by-area layout into the location-setting fragment on top of the views the base
 * binding handles. Unbinding releases that view first and then lets the base clear its own.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.renvanix.touch.base.LocationSettingMenuFragmentBase_ViewBinding;

import wni.RenvanixTouch.jp.R;

public final class FixedLocationAlarmLocationSettingFragment_ViewBinding extends LocationSettingMenuFragmentBase_ViewBinding {
  private FixedLocationAlarmLocationSettingFragment target;

  public FixedLocationAlarmLocationSettingFragment_ViewBinding(FixedLocationAlarmLocationSettingFragment target, View source) {
    super(target, source);

    this.target = target;

    // If no view has this id, or the view is not a LinearLayout, the call throws an
    // IllegalStateException that names the field.
    target.mSearchByArea = Utils.findRequiredViewAsType(source, R.id.search_by_area, "field 'mSearchByArea'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FixedLocationAlarmLocationSettingFragment target = this.target;
    // Calling unbind a second time fails here because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchByArea = null;

    // The base unbind runs last so that the subclass reference is cleared before the base releases
    // its bindings.
    super.unbind();
  }
}
