/*
 * Binds the current-location and specified-point buttons of a RadarWidgetConfigureTopFragment and
 * clears them on unbind.
 */
package com.renvanix.touch.fragment.widget;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import wni.RenvanixTouch.jp.R;

/**
 * {@link RadarWidgetConfigureTopFragment} のバインディングクラス
 */
public final class RadarWidgetConfigureTopFragment_ViewBinding implements Unbinder {

    private RadarWidgetConfigureTopFragment target;

    public RadarWidgetConfigureTopFragment_ViewBinding(RadarWidgetConfigureTopFragment target, View source) {
        this.target = target;
        // Unlike the forecast widget binding, these lookups are required, so the layout must hold
        // both ids as Button views or construction throws IllegalStateException.
        target.buttonCurrentLocation = Utils.findRequiredViewAsType(source, R.id.button_current_location, "field 'buttonCurrentLocation'", Button.class);
        target.buttonSpecifiedPoint = Utils.findRequiredViewAsType(source, R.id.button_specified_point, "field 'buttonSpecifiedPoint'", Button.class);
    }

    @Override
    public void unbind() {
        RadarWidgetConfigureTopFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Both fields are nulled so that the fragment holds no views after unbind.
        target.buttonCurrentLocation = null;
        target.buttonSpecifiedPoint = null;
    }

}
