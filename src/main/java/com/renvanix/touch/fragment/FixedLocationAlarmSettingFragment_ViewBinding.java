/*
 * Connects the alarm settings fragment to its layout: an on/off switch and three tappable
 * preference rows for location setting, alarm history and receiving a sample. There is no parent
 * binding, so this class alone sets and clears the four fields.
 */
package com.renvanix.touch.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.android.view.SwitchPreference;
import com.renvanix.android.view.TextPreference;

import wni.RenvanixTouch.jp.R;

public final class FixedLocationAlarmSettingFragment_ViewBinding implements Unbinder {
  private FixedLocationAlarmSettingFragment target;

  public FixedLocationAlarmSettingFragment_ViewBinding(FixedLocationAlarmSettingFragment target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException, using the quoted field text in the message, if
    // the id is missing from the layout or the view has a different type. This means a layout
    // change that drops one of these ids fails when the binding is created.
    target.onOffSwitch = Utils.findRequiredViewAsType(source, R.id.onoff_switch, "field 'onOffSwitch'", SwitchPreference.class);
    target.locationSettingButton = Utils.findRequiredViewAsType(source, R.id.location_setting_button, "field 'locationSettingButton'", TextPreference.class);
    target.alarmHistoryButton = Utils.findRequiredViewAsType(source, R.id.alarm_history_button, "field 'alarmHistoryButton'", TextPreference.class);
    target.receiveSampleButton = Utils.findRequiredViewAsType(source, R.id.receive_sample_button, "field 'receiveSampleButton'", TextPreference.class);
  }

  @Override
  public void unbind() {
    FixedLocationAlarmSettingFragment target = this.target;
    // The target reference doubles as a guard: once it is null, any further unbind is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.onOffSwitch = null;
    target.locationSettingButton = null;
    target.alarmHistoryButton = null;
    target.receiveSampleButton = null;
  }
}
