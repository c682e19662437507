/*
 * Binds the button's OK frame, restore text and body text from a source view into its fields, and
 * nulls them again on unbind.
 */
package com.renvanix.touch.view.radar;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import wni.RenvanixTouch.jp.R;

public final class DirectPurchaseButton_ViewBinding implements Unbinder {
  private DirectPurchaseButton target;

  /**
   * Each lookup throws an IllegalStateException naming the field if the id is absent under source
   * or the view has another type.
   */
  public DirectPurchaseButton_ViewBinding(DirectPurchaseButton target, View source) {
    this.target = target;

    target.buttonOk = Utils.findRequiredViewAsType(source, R.id.direct_purchase_button_ok, "field 'buttonOk'", FrameLayout.class);
    target.textRestore = Utils.findRequiredViewAsType(source, R.id.direct_purchase_text_restore, "field 'textRestore'", TextView.class);
    target.textBody = Utils.findRequiredViewAsType(source, R.id.direct_purchase_text_body, "field 'textBody'", TextView.class);
  }

  @Override
  public void unbind() {
    DirectPurchaseButton target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes a second unbind fail the check above.
    this.target = null;

    target.buttonOk = null;
    target.textRestore = null;
    target.textBody = null;
  }
}
