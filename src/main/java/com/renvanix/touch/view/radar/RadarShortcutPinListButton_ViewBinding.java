/*
 * Binds the pin image, name text and the settings and remove icons of a
 * RadarShortcutPinListButton, and clears all four in unbind.
 */
package com.renvanix.touch.view.radar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import wni.RenvanixTouch.jp.R;

public final class RadarShortcutPinListButton_ViewBinding implements Unbinder {
  private RadarShortcutPinListButton target;

  public RadarShortcutPinListButton_ViewBinding(RadarShortcutPinListButton target, View source) {
    this.target = target;

    target.imagePin = Utils.findRequiredViewAsType(source, R.id.imagePin, "field 'imagePin'", ImageView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.textName, "field 'textName'", TextView.class);
    // Both action buttons are bound as ImageView, so their layout entries must be ImageView or a
    // subclass for these lookups to succeed.
    target.buttonSettings = Utils.findRequiredViewAsType(source, R.id.buttonSettings, "field 'buttonSettings'", ImageView.class);
    target.buttonRemove = Utils.findRequiredViewAsType(source, R.id.buttonRemove, "field 'buttonRemove'", ImageView.class);
  }

  @Override
  public void unbind() {
    RadarShortcutPinListButton target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes any repeat call throw.
    this.target = null;

    target.imagePin = null;
    target.textName = null;
    target.buttonSettings = null;
    target.buttonRemove = null;
  }
}
