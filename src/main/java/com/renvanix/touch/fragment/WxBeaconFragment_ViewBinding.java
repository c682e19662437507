/*
 * Connects the view fields of WxBeaconFragment to the views of an inflated layout, and releases
 * them again. The constructor looks up each id in the given root view and stores the result in the
 * matching field. Unbind nulls the same fields and can run only once per binding.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import wni.RenvanixTouch.jp.R;

public class WxBeaconFragment_ViewBinding implements Unbinder {
  private WxBeaconFragment target;

  public WxBeaconFragment_ViewBinding(WxBeaconFragment target, View source) {
    this.target = target;

    // A missing view or one of the wrong type makes this lookup throw, and the quoted field name
    // is used in the error text.
    target.mYearTextView = Utils.findRequiredViewAsType(source, R.id.wxbeacon_received_year, "field 'mYearTextView'", TextView.class);
    target.mMonthTextView = Utils.findRequiredViewAsType(source, R.id.wxbeacon_received_month, "field 'mMonthTextView'", TextView.class);
    target.mDayTextView = Utils.findRequiredViewAsType(source, R.id.wxbeacon_received_day, "field 'mDayTextView'", TextView.class);
    target.mHourTextView = Utils.findRequiredViewAsType(source, R.id.wxbeacon_received_hours, "field 'mHourTextView'", TextView.class);
    target.mMinuteTextView = Utils.findRequiredViewAsType(source, R.id.wxbeacon_received_minutes, "field 'mMinuteTextView'", TextView.class);
    target.mSecondTextView = Utils.findRequiredViewAsType(source, R.id.wxbeacon_received_seconds, "field 'mSecondTextView'", TextView.class);
    target.mTemperatureTextView = Utils.findRequiredViewAsType(source, R.id.wxbeacon_temperature_value, "field 'mTemperatureTextView'", TextView.class);
    target.mHumidityTextView = Utils.findRequiredViewAsType(source, R.id.wxbeacon_humidity_value, "field 'mHumidityTextView'", TextView.class);
    target.mPressureTextView = Utils.findRequiredViewAsType(source, R.id.wxbeacon_pressure_value, "field 'mPressureTextView'", TextView.class);
    // The settings entry is only needed as a plain View, so it is looked up without a type check.
    target.mWxBeaconSetting = Utils.findRequiredView(source, R.id.wxbeacon_setting, "field 'mWxBeaconSetting'");
  }

  @Override
  public void unbind() {
    WxBeaconFragment target = this.target;
    // A second unbind fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's display methods check hasViewBound before touching these fields.
    target.mYearTextView = null;
    target.mMonthTextView = null;
    target.mDayTextView = null;
    target.mHourTextView = null;
    target.mMinuteTextView = null;
    target.mSecondTextView = null;
    target.mTemperatureTextView = null;
    target.mHumidityTextView = null;
    target.mPressureTextView = null;
    target.mWxBeaconSetting = null;
  }
}
