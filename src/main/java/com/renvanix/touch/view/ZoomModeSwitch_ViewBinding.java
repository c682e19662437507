/*
 * Copies a ZoomModeSwitch's label and icon views out of a source view into its fields, then nulls
 * them on unbind, which may run only once.
 */
package com.renvanix.touch.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.android.view.WebImageView;

import wni.RenvanixTouch.jp.R;

public class ZoomModeSwitch_ViewBinding implements Unbinder {
  private ZoomModeSwitch target;

  public ZoomModeSwitch_ViewBinding(ZoomModeSwitch target, View source) {
    this.target = target;

    // Fails at once if the view is missing or has another type.
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabel'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, butterknife.R.id.icon, "field 'mIcon'", WebImageView.class);
  }

  @Override
  public void unbind() {
    ZoomModeSwitch target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabel = null;
    target.mIcon = null;
  }
}
