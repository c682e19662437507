/*
 * Binds the two location-choice buttons of a ForecastWidgetConfigureTopFragment and clears them on
 * unbind.
 */
package com.renvanix.touch.fragment.widget;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import wni.RenvanixTouch.jp.R;

/**
 * {@link ForecastWidgetConfigureTopFragment} のバインディングクラス
 */
public final class ForecastWidgetConfigureTopFragment_ViewBinding implements Unbinder {

    private ForecastWidgetConfigureTopFragment target;

    public ForecastWidgetConfigureTopFragment_ViewBinding(ForecastWidgetConfigureTopFragment target, View source) {
        this.target = target;
        // Optional lookups leave the field null when the id is absent from source, so the fragment
        // must null-check both buttons; a view of the wrong class still throws.
        target.buttonCurrentLocation = Utils.findOptionalViewAsType(source, R.id.button_current_location, "field 'buttonCurrentLocation'", Button.class);
        target.buttonSpecifiedPoint = Utils.findOptionalViewAsType(source, R.id.button_specified_point, "field 'buttonSpecifiedPoint'", Button.class);
    }

    @Override
    public void unbind() {
        // Unbind works only once; a repeat call sees the null target and throws.
        ForecastWidgetConfigureTopFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.buttonCurrentLocation = null;
        target.buttonSpecifiedPoint = null;
    }

}
