/*
 * Binds the two view fields of a ToastView from a source view hierarchy at construction and clears
 * them on unbind.
 */
package com.renvanix.touch.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import wni.RenvanixTouch.jp.R;

public class ToastView_ViewBinding implements Unbinder {
  private ToastView target;

  public ToastView_ViewBinding(ToastView target, View source) {
    this.target = target;

    target.mToast = Utils.findRequiredViewAsType(source, R.id.toast, "field 'mToast'", LinearLayout.class);
    target.mText = Utils.findRequiredViewAsType(source, io.repro.android.R.id.text, "field 'mText'", TextView.class);
  }

  @Override
  public void unbind() {
    ToastView target = this.target;
    // A second unbind call fails here because the first call nulls the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToast = null;
    target.mText = null;
  }
}
