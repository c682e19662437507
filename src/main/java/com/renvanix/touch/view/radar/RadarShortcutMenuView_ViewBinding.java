/*
 * Binds the pin list child of a RadarShortcutMenuView and releases it on unbind, which throws if
 * called a second time.
 */
package com.renvanix.touch.view.radar;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import wni.RenvanixTouch.jp.R;

public final class RadarShortcutMenuView_ViewBinding implements Unbinder {
  private RadarShortcutMenuView target;

  public RadarShortcutMenuView_ViewBinding(RadarShortcutMenuView target, View source) {
    this.target = target;

    // The view under pinListView must be a RadarShortcutPinListView or the lookup throws.
    target.pinListView = Utils.findRequiredViewAsType(source, R.id.pinListView, "field 'pinListView'", RadarShortcutPinListView.class);
  }

  @Override
  public void unbind() {
    RadarShortcutMenuView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pinListView = null;
  }
}
