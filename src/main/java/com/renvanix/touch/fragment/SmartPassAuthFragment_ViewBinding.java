/*
 * Binds the buttonAuth Button and the link_smartpass_eos TextView into a SmartPassAuthFragment's
 * fields, looking both up at construction, and nulls both on unbind.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import wni.RenvanixTouch.jp.R;

public final class SmartPassAuthFragment_ViewBinding implements Unbinder {
  private SmartPassAuthFragment target;

  public SmartPassAuthFragment_ViewBinding(SmartPassAuthFragment target, View source) {
    this.target = target;

    target.buttonAuth = Utils.findRequiredViewAsType(source, R.id.buttonAuth, "field 'buttonAuth'", Button.class);
    target.linkSmartPassEos = Utils.findRequiredViewAsType(source, R.id.link_smartpass_eos, "field 'linkSmartPassEos'", TextView.class);
  }

  @Override
  public void unbind() {
    SmartPassAuthFragment target = this.target;
    // Only one unbind is allowed: the first nulls target, and a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonAuth = null;
    target.linkSmartPassEos = null;
  }
}
