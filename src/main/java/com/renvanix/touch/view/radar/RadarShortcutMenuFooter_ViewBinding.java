/*
 * Binds the icon, label and limit-text views of a RadarShortcutMenuFooter and clears them in
 * unbind, which may run only once.
 */
package com.renvanix.touch.view.radar;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import wni.RenvanixTouch.jp.R;

public final class RadarShortcutMenuFooter_ViewBinding implements Unbinder {
  private RadarShortcutMenuFooter target;

  public RadarShortcutMenuFooter_ViewBinding(RadarShortcutMenuFooter target, View source) {
    this.target = target;

    // These three lookups are untyped, so only presence is checked: any View class under these ids
    // is accepted, and a missing one throws.
    target.imageIcon = Utils.findRequiredView(source, R.id.imageIcon, "field 'imageIcon'");
    target.textLabel = Utils.findRequiredView(source, R.id.textLabel, "field 'textLabel'");
    target.textReachLimit = Utils.findRequiredView(source, R.id.textReachLimit, "field 'textReachLimit'");
  }

  @Override
  public void unbind() {
    RadarShortcutMenuFooter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageIcon = null;
    target.textLabel = null;
    target.textReachLimit = null;
  }
}
