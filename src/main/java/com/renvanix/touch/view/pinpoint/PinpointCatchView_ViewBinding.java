/*
 * Looks up the catch text and arrow views by id, checking each one's class, and assigns them to
 * the pinpoint view's fields. Unbinding nulls both fields and can happen once.
 */
package com.renvanix.touch.view.pinpoint;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import wni.RenvanixTouch.jp.R;

public final class PinpointCatchView_ViewBinding implements Unbinder {
  private PinpointCatchView target;

  public PinpointCatchView_ViewBinding(PinpointCatchView target, View source) {
    this.target = target;

    // Throws if either view is missing or has the wrong class.
    target.catchText = Utils.findRequiredViewAsType(source, R.id.catch_text, "field 'catchText'", TextView.class);
    target.catchArrow = Utils.findRequiredViewAsType(source, R.id.catch_arrow, "field 'catchArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    PinpointCatchView target = this.target;
    // The cleared target makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.catchText = null;
    target.catchArrow = null;
  }
}
