/*
 * Binds the text input dialog's edit field, send button and close button to views under a source
 * view, using required typed lookups that throw if any is missing. unbind nulls the target and the
 * three fields, and may be called only once.
 */
package com.renvanix.touch.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

import wni.RenvanixTouch.jp.R;

public class TextInputDialogFragment_ViewBinding implements Unbinder {
  private TextInputDialogFragment target;

  public TextInputDialogFragment_ViewBinding(TextInputDialogFragment target, View source) {
    this.target = target;

    target.mInputEditText = Utils.findRequiredViewAsType(source, R.id.edit_answer, "field 'mInputEditText'", TextInputEditText.class);
    target.mSendButton = Utils.findRequiredViewAsType(source, R.id.button_send, "field 'mSendButton'", Button.class);
    target.mCloseButton = Utils.findRequiredViewAsType(source, R.id.button_close, "field 'mCloseButton'", Button.class);
  }

  @Override
  public void unbind() {
    TextInputDialogFragment target = this.target;
    // A repeated unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputEditText = null;
    target.mSendButton = null;
    target.mCloseButton = null;
  }
}
