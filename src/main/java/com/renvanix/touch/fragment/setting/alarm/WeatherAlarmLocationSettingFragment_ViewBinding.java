/*
 * Binds the locationListView of a WeatherAlarmLocationSettingFragment from its layout and clears
 * it on unbind, which throws if the binding was already cleared.
 */
package com.renvanix.touch.fragment.setting.alarm;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.R;

public final class WeatherAlarmLocationSettingFragment_ViewBinding implements Unbinder {
  private WeatherAlarmLocationSettingFragment target;

  public WeatherAlarmLocationSettingFragment_ViewBinding(WeatherAlarmLocationSettingFragment target, View source) {
    this.target = target;

    // LocationListView has no import, so it comes from this package; the view with this id must be
    // of that class, or the lookup throws.
    target.locationListView = Utils.findRequiredViewAsType(source, R.id.locationListView, "field 'locationListView'", LocationListView.class);
  }

  @Override
  public void unbind() {
    WeatherAlarmLocationSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locationListView = null;
  }
}
