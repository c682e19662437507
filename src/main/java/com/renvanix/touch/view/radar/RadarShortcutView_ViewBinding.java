/*
 * Binds the three sub-views of a RadarShortcutView, the menu, the add-pin position screen and the
 * pin settings screen, and clears them in unbind.
 */
package com.renvanix.touch.view.radar;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import wni.RenvanixTouch.jp.R;

public final class RadarShortcutView_ViewBinding implements Unbinder {
  private RadarShortcutView target;

  public RadarShortcutView_ViewBinding(RadarShortcutView target, View source) {
    this.target = target;

    target.menuView = Utils.findRequiredViewAsType(source, R.id.menuView, "field 'menuView'", RadarShortcutMenuView.class);
    // The field names differ from the ids: addPinView reads settingPositionView and
    // editPinSettingView reads settingOptionView, and the quoted names in errors use the field
    // names.
    target.addPinView = Utils.findRequiredViewAsType(source, R.id.settingPositionView, "field 'addPinView'", RadarShortcutSettingPositionView.class);
    target.editPinSettingView = Utils.findRequiredViewAsType(source, R.id.settingOptionView, "field 'editPinSettingView'", RadarShortcutSettingOptionsView.class);
  }

  @Override
  public void unbind() {
    RadarShortcutView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuView = null;
    target.addPinView = null;
    target.editPinSettingView = null;
  }
}
