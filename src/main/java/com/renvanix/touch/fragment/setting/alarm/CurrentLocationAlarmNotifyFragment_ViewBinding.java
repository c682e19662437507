/*
 * Binds the single openLocationPermission button of a CurrentLocationAlarmNotifyFragment from its
 * source view and releases it on unbind.
 */
package com.renvanix.touch.fragment.setting.alarm;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import wni.RenvanixTouch.jp.R;

/**
 * {@link CurrentLocationAlarmNotifyFragment} のバインディングクラス
 */
public final class CurrentLocationAlarmNotifyFragment_ViewBinding implements Unbinder {

    private CurrentLocationAlarmNotifyFragment target;

    public CurrentLocationAlarmNotifyFragment_ViewBinding(CurrentLocationAlarmNotifyFragment target, View source) {
        this.target = target;
        target.openLocationPermission = Utils.findRequiredViewAsType(source, R.id.openLocationPermission, "field 'openLocationPermission'", Button.class);
    }

    @Override
    public void unbind() {
        CurrentLocationAlarmNotifyFragment target = this.target;
        // The first unbind sets target to null, so a second call throws here; each binding can be
        // cleared exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.openLocationPermission = null;
    }

}
