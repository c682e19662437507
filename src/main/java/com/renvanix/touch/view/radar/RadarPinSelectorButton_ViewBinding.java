/*
 * Binds the single pin image of a RadarPinSelectorButton from its layout and clears it in unbind,
 * which throws if run twice.
 */
package com.renvanix.touch.view.radar;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import wni.RenvanixTouch.jp.R;

public final class RadarPinSelectorButton_ViewBinding implements Unbinder {
  private RadarPinSelectorButton target;

  public RadarPinSelectorButton_ViewBinding(RadarPinSelectorButton target, View source) {
    this.target = target;

    // Throws if imagePin is missing under source or is not an ImageView.
    target.imagePin = Utils.findRequiredViewAsType(source, R.id.imagePin, "field 'imagePin'", ImageView.class);
  }

  @Override
  public void unbind() {
    RadarPinSelectorButton target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imagePin = null;
  }
}
