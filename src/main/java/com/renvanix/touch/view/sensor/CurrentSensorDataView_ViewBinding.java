/*
 * Wires the nine value TextViews of a CurrentSensorDataView (last observed, temperature, humidity,
 * illuminance, UV index, pressure, noise, discomfort index and WBGT) from the source view into the
 * target's fields. unbind nulls all nine and drops this binding's reference to the target. After
 * that, any use of those fields throws NullPointerException.
 */
package com.renvanix.touch.view.sensor;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import wni.RenvanixTouch.jp.R;

public final class CurrentSensorDataView_ViewBinding implements Unbinder {
    private CurrentSensorDataView target;

    /**
     * source must contain all nine ids. If one lookup throws, the fields assigned before it keep
     * their views and the rest stay unset.
     */
    public CurrentSensorDataView_ViewBinding(CurrentSensorDataView target, View source) {
        this.target = target;

        target.mLastObservedTextView = Utils.findRequiredViewAsType(source, R.id.last_observed_value, "field 'mLastObservedTextView'", TextView.class);
        target.mTemperatureTextView = Utils.findRequiredViewAsType(source, R.id.temperature_value, "field 'mTemperatureTextView'", TextView.class);
        target.mHumidityTextView = Utils.findRequiredViewAsType(source, R.id.humidity_value, "field 'mHumidityTextView'", TextView.class);
        target.mIlluminanceTextView = Utils.findRequiredViewAsType(source, R.id.illuminance_value, "field 'mIlluminanceTextView'", TextView.class);
        target.mUvIndexTextView = Utils.findRequiredViewAsType(source, R.id.uv_index_value, "field 'mUvIndexTextView'", TextView.class);
        target.mPressureTextView = Utils.findRequiredViewAsType(source, R.id.pressure_value, "field 'mPressureTextView'", TextView.class);
        target.mNoiseTextView = Utils.findRequiredViewAsType(source, R.id.noise_value, "field 'mNoiseTextView'", TextView.class);
        target.mDiscomfortIndexTextView = Utils.findRequiredViewAsType(source, R.id.discomfort_index_value, "field 'mDiscomfortIndexTextView'", TextView.class);
        target.mWbgtTextView = Utils.findRequiredViewAsType(source, R.id.wbgt_value, "field 'mWbgtTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        CurrentSensorDataView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing this.target before the fields makes the guard above trip on any later call.
        this.target = null;

        // Nulling each field stops the target from holding its child views after unbind.
        target.mLastObservedTextView = null;
        target.mTemperatureTextView = null;
        target.mHumidityTextView = null;
        target.mIlluminanceTextView = null;
        target.mUvIndexTextView = null;
        target.mPressureTextView = null;
        target.mNoiseTextView = null;
        target.mDiscomfortIndexTextView = null;
        target.mWbgtTextView = null;
    }
}
