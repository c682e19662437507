/*
 * Binds the pin settings form of a RadarShortcutSettingOptionsView: an options area, cancel and OK
 * buttons, a name field and a pin selector. The constructor fills these five fields from source
 * and unbind nulls them, once only.
 */
package com.renvanix.touch.view.radar;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.android.view.EditText;

import wni.RenvanixTouch.jp.R;

public final class RadarShortcutSettingOptionsView_ViewBinding implements Unbinder {
  private RadarShortcutSettingOptionsView target;

  public RadarShortcutSettingOptionsView_ViewBinding(RadarShortcutSettingOptionsView target,
      View source) {
    this.target = target;

    // pinOptions is looked up untyped, so only its presence is checked.
    target.pinOptions = Utils.findRequiredView(source, R.id.pinOptions, "field 'pinOptions'");
    target.buttonCancel = Utils.findRequiredViewAsType(source, R.id.buttonCancel, "field 'buttonCancel'", Button.class);
    target.buttonOk = Utils.findRequiredViewAsType(source, R.id.buttonOk, "field 'buttonOk'", Button.class);
    // The name field must be the EditText class from com.renvanix.android.view, not the platform
    // widget, or this lookup throws.
    target.editPinName = Utils.findRequiredViewAsType(source, R.id.editPinName, "field 'editPinName'", EditText.class);
    target.pinSelector = Utils.findRequiredViewAsType(source, R.id.pinSelector, "field 'pinSelector'", RadarPinSelector.class);
  }

  @Override
  public void unbind() {
    RadarShortcutSettingOptionsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pinOptions = null;
    target.buttonCancel = null;
    target.buttonOk = null;
    target.editPinName = null;
    target.pinSelector = null;
  }
}
