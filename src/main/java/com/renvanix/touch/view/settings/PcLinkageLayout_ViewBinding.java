/*
 * Binds PcLinkageLayout's one SettingButton by id and nulls it on unbind; a second unbind throws
 * IllegalStateException because the target reference is already cleared.
 */
package com.renvanix.touch.view.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.view.SettingButton;

import wni.RenvanixTouch.jp.R;

public class PcLinkageLayout_ViewBinding implements Unbinder {
  private PcLinkageLayout target;

  public PcLinkageLayout_ViewBinding(PcLinkageLayout target, View source) {
    this.target = target;

    target.mButtonPcLinkage = Utils.findRequiredViewAsType(source, R.id.button_pc_linkage, "field 'mButtonPcLinkage'", SettingButton.class);
  }

  @Override
  public void unbind() {
    PcLinkageLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonPcLinkage = null;
  }
}
