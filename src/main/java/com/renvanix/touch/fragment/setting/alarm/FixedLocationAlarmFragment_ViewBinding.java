/*
 * Binds three views of a FixedLocationAlarmFragment's layout to its fields and clears them on
 * unbind(), which throws if called twice.
 */
package com.renvanix.touch.fragment.setting.alarm;

import android.view.View;
import android.widget.TableLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.android.view.TextPreference;

import wni.RenvanixTouch.jp.R;

public final class FixedLocationAlarmFragment_ViewBinding implements Unbinder {
  private FixedLocationAlarmFragment target;

  public FixedLocationAlarmFragment_ViewBinding(FixedLocationAlarmFragment target, View source) {
    this.target = target;

    // A plain View lookup with no type check. The other two are cast to TextPreference and
    // TableLayout, and each lookup throws an IllegalStateException if its id is missing.
    target.addNewAlarm = Utils.findRequiredView(source, R.id.addNewAlarm, "field 'addNewAlarm'");
    target.addFixedLocationAlarm = Utils.findRequiredViewAsType(source, R.id.addFixedLocationAlarm, "field 'addFixedLocationAlarm'", TextPreference.class);
    target.alarmTable = Utils.findRequiredViewAsType(source, R.id.alarmTable, "field 'alarmTable'", TableLayout.class);
  }

  @Override
  public void unbind() {
    // The local copy keeps access to the fields after this.target is nulled.
    FixedLocationAlarmFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addNewAlarm = null;
    target.addFixedLocationAlarm = null;
    target.alarmTable = null;
  }
}
