/*
 * Connects the background-receive switch of WxBeaconSettingFragment to its view in the inflated
 * layout, and clears the field on unbind. Unbind may run only once. The constructor's lookup
 * throws when the view is missing or is not a Switch.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import wni.RenvanixTouch.jp.R;

public class WxBeaconSettingFragment_ViewBinding implements Unbinder {
  private WxBeaconSettingFragment target;

  public WxBeaconSettingFragment_ViewBinding(WxBeaconSettingFragment target, View source) {
    this.target = target;

    target.mBackgroundReceiveSwitch = Utils.findRequiredViewAsType(source, R.id.wxbeacon_receive_background, "field 'mBackgroundReceiveSwitch'", Switch.class);
  }

  @Override
  public void unbind() {
    WxBeaconSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackgroundReceiveSwitch = null;
  }
}
