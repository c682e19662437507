/*
 * Binds the single onoff_switch SwitchPreference into a QuakeTsunamiAlarmSettingFragment's
 * onOffSwitch field and nulls it again on unbind.
 */
package com.renvanix.touch.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.android.view.SwitchPreference;

import wni.RenvanixTouch.jp.R;

public final class QuakeTsunamiAlarmSettingFragment_ViewBinding implements Unbinder {
  private QuakeTsunamiAlarmSettingFragment target;

  public QuakeTsunamiAlarmSettingFragment_ViewBinding(QuakeTsunamiAlarmSettingFragment target,
      View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not a SwitchPreference.
    target.onOffSwitch = Utils.findRequiredViewAsType(source, R.id.onoff_switch, "field 'onOffSwitch'", SwitchPreference.class);
  }

  @Override
  public void unbind() {
    QuakeTsunamiAlarmSettingFragment target = this.target;
    // The first unbind nulls target, so any later call throws instead of clearing the field twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.onOffSwitch = null;
  }
}
