/*
 * Finds the sensor value, status and link views of WxBeacon2Fragment in its inflated layout and
 * stores them in the fragment's fields; unbind sets them back to null. The required lookups throw
 * on a missing id or a wrong type, so binding fills every field or none. The fragment relies on
 * that nulling: setWxBeacon2Status checks mBeaconStatusText for null so that late service
 * callbacks skip the released view.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.R;

public class WxBeacon2Fragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks this binding as released.
   */
  private WxBeacon2Fragment target;

  public WxBeacon2Fragment_ViewBinding(WxBeacon2Fragment target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mLastObservedTextView = Utils.findRequiredViewAsType(source, R.id.last_observed_value, "field 'mLastObservedTextView'", TextView.class);
    target.mTemperatureTextView = Utils.findRequiredViewAsType(source, R.id.temperature_value, "field 'mTemperatureTextView'", TextView.class);
    target.mHumidityTextView = Utils.findRequiredViewAsType(source, R.id.humidity_value, "field 'mHumidityTextView'", TextView.class);
    target.mIlluminanceTextView = Utils.findRequiredViewAsType(source, R.id.illuminance_value, "field 'mIlluminanceTextView'", TextView.class);
    target.mUvIndexTextView = Utils.findRequiredViewAsType(source, R.id.uv_index_value, "field 'mUvIndexTextView'", TextView.class);
    target.mPressureTextView = Utils.findRequiredViewAsType(source, R.id.pressure_value, "field 'mPressureTextView'", TextView.class);
    target.mNoiseTextView = Utils.findRequiredViewAsType(source, R.id.noise_value, "field 'mNoiseTextView'", TextView.class);
    target.mDiscomfortIndexTextView = Utils.findRequiredViewAsType(source, R.id.discomfort_index_value, "field 'mDiscomfortIndexTextView'", TextView.class);
    target.mWbgtTextView = Utils.findRequiredViewAsType(source, R.id.wbgt_value, "field 'mWbgtTextView'", TextView.class);
    // The settings and about entries are bound as plain Views because the fragment only attaches
    // click handling to them.
    target.mWxBeacon2Setting = Utils.findRequiredView(source, R.id.wxbeacon2_setting, "field 'mWxBeacon2Setting'");
    target.mWxBeacon2About = Utils.findRequiredView(source, R.id.about_wxbeacon2, "field 'mWxBeacon2About'");
    target.mBeaconStatusText = Utils.findRequiredViewAsType(source, R.id.beacon_status_text, "field 'mBeaconStatusText'", TextView.class);
  }

  @Override
  public void unbind() {
    WxBeacon2Fragment target = this.target;
    // A second unbind throws rather than clearing fields that a newer binding may own.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, any fragment code that reaches a view without a null check fails,
    // so it must run only while bound.
    target.mSwipeRefreshLayout = null;
    target.mLastObservedTextView = null;
    target.mTemperatureTextView = null;
    target.mHumidityTextView = null;
    target.mIlluminanceTextView = null;
    target.mUvIndexTextView = null;
    target.mPressureTextView = null;
    target.mNoiseTextView = null;
    target.mDiscomfortIndexTextView = null;
    target.mWbgtTextView = null;
    target.mWxBeacon2Setting = null;
    target.mWxBeacon2About = null;
    target.mBeaconStatusText = null;
  }
}
