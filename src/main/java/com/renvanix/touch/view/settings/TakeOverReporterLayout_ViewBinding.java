/*
 * Binds the three SettingButton fields of a TakeOverReporterLayout to views under source and
 * clears them on unbind. Construction throws if an id is missing or its view is not a
 * SettingButton.
 */
package com.renvanix.touch.view.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.view.SettingButton;

import wni.RenvanixTouch.jp.R;

public class TakeOverReporterLayout_ViewBinding implements Unbinder {
  private TakeOverReporterLayout target;

  public TakeOverReporterLayout_ViewBinding(TakeOverReporterLayout target, View source) {
    this.target = target;

    target.mButtonSetTakeoverId = Utils.findRequiredViewAsType(source, R.id.button_set_takeover_id, "field 'mButtonSetTakeoverId'", SettingButton.class);
    target.mButtonTakeover = Utils.findRequiredViewAsType(source, R.id.button_takeover, "field 'mButtonTakeover'", SettingButton.class);
    target.mButtonResign = Utils.findRequiredViewAsType(source, R.id.button_resign, "field 'mButtonResign'", SettingButton.class);
  }

  @Override
  public void unbind() {
    TakeOverReporterLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind fail at the check above instead of clearing the
    // fields again.
    this.target = null;

    target.mButtonSetTakeoverId = null;
    target.mButtonTakeover = null;
    target.mButtonResign = null;
  }
}
