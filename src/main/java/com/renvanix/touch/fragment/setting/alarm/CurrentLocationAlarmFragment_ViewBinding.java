/*
 * Wires the views of a CurrentLocationAlarmFragment layout into the fragment's fields and clears
 * them again. The constructor looks up each view by its id in the given source view and assigns it
 * to the fragment. unbind later nulls the same fields, so the two member lists must stay in step
 * whenever a field is added or removed.
 */
package com.renvanix.touch.fragment.setting.alarm;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.renvanix.android.view.SwitchPreference;

import wni.RenvanixTouch.jp.R;

/**
 * {@link CurrentLocationAlarmFragment} のバインディングクラス
 */
public final class CurrentLocationAlarmFragment_ViewBinding implements Unbinder {

    private CurrentLocationAlarmFragment target;

    public CurrentLocationAlarmFragment_ViewBinding(CurrentLocationAlarmFragment target, View source) {
        this.target = target;
        // Each required lookup throws IllegalStateException naming the field when the id is
        // missing from source or the view is not of the requested class, so a layout lacking these
        // ids fails here rather than later.
        target.receiveSwitch = Utils.findRequiredViewAsType(source, R.id.receiveSwitch, "field 'receiveSwitch'", SwitchPreference.class);
        target.updateTime = Utils.findRequiredViewAsType(source, R.id.updateTime, "field 'updateTime'", TextView.class);
        target.currentLocation = Utils.findRequiredViewAsType(source, R.id.currentLocation, "field 'currentLocation'", TextView.class);
        target.updateCurrentLocation = Utils.findRequiredViewAsType(source, R.id.updateCurrentLocation, "field 'updateCurrentLocation'", MaterialButton.class);
        target.currentLocationAlarmNotify = Utils.findRequiredViewAsType(source, R.id.currentLocationAlarmNotify, "field 'currentLocationAlarmNotify'", TextView.class);
        // alarmTableTitle is fetched as a plain View, so no class check is made for it.
        target.alarmTableTitle = Utils.findRequiredView(source, R.id.alarmTableTitle, "field 'alarmTableTitle'");
        target.alarmTable = Utils.findRequiredViewAsType(source, R.id.alarmTable, "field 'alarmTable'", TableLayout.class);
    }

    @Override
    public void unbind() {
        CurrentLocationAlarmFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.receiveSwitch = null;
        target.updateTime = null;
        target.currentLocation = null;
        target.updateCurrentLocation = null;
        target.currentLocationAlarmNotify = null;
        target.alarmTableTitle = null;
        target.alarmTable = null;
    }

}
