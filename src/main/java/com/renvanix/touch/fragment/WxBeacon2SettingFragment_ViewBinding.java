/*
 * Finds the WxBeacon2 settings screen's switch, text and interval views in an inflated layout,
 * stores them in WxBeacon2SettingFragment's fields, and nulls them on unbind. Lookups throw when
 * an id is missing or a view has the wrong type, so a binding succeeds completely or not at all.
 * Each binding can be unbound once, because unbind clears its target first.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.R;

public class WxBeacon2SettingFragment_ViewBinding implements Unbinder {
  private WxBeacon2SettingFragment target;

  public WxBeacon2SettingFragment_ViewBinding(WxBeacon2SettingFragment target, View source) {
    this.target = target;

    target.mButtonWxBeacon2PossessionStatus = Utils.findRequiredViewAsType(source, R.id.button_wxbeacon2_possession_status, "field 'mButtonWxBeacon2PossessionStatus'", TextView.class);
    target.mReceiveWxBeacon2Switch = Utils.findRequiredViewAsType(source, R.id.switch_receive_wxbeacon2, "field 'mReceiveWxBeacon2Switch'", SwitchCompat.class);
    target.mDeviceAddressTextView = Utils.findRequiredViewAsType(source, R.id.text_view_device_address, "field 'mDeviceAddressTextView'", TextView.class);
    target.mSerialNumberTextView = Utils.findRequiredViewAsType(source, R.id.text_view_serial_number, "field 'mSerialNumberTextView'", TextView.class);
    // The interval row is bound as a plain View, so its layout may use any view type for it.
    target.mMeasuringIntervalView = Utils.findRequiredView(source, R.id.view_measuring_interval, "field 'mMeasuringIntervalView'");
    target.mMeasuringIntervalTextView = Utils.findRequiredViewAsType(source, R.id.text_view_measuring_interval_value, "field 'mMeasuringIntervalTextView'", TextView.class);
    target.mButtonAboutWxbeacon2 = Utils.findRequiredViewAsType(source, R.id.button_about_wxbeacon2, "field 'mButtonAboutWxbeacon2'", TextView.class);
  }

  @Override
  public void unbind() {
    WxBeacon2SettingFragment target = this.target;
    // Repeating unbind is reported as an error instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonWxBeacon2PossessionStatus = null;
    target.mReceiveWxBeacon2Switch = null;
    target.mDeviceAddressTextView = null;
    target.mSerialNumberTextView = null;
    target.mMeasuringIntervalView = null;
    target.mMeasuringIntervalTextView = null;
    target.mButtonAboutWxbeacon2 = null;
  }
}
