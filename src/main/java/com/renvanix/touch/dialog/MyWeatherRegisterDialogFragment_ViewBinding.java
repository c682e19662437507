/*
 * Binds MyWeatherRegisterDialogFragment's message and note text views. Both use the framework ids
 * android.R.id.message and android.R.id.text1, not app ids. unbind clears them and rejects a
 * second call with IllegalStateException.
 */
package com.renvanix.touch.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyWeatherRegisterDialogFragment_ViewBinding implements Unbinder {
  private MyWeatherRegisterDialogFragment target;

  public MyWeatherRegisterDialogFragment_ViewBinding(MyWeatherRegisterDialogFragment target,
      View source) {
    this.target = target;

    target.mMessageTextView = Utils.findRequiredViewAsType(source, android.R.id.message, "field 'mMessageTextView'", TextView.class);
    target.mNoteTextView = Utils.findRequiredViewAsType(source, android.R.id.text1, "field 'mNoteTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    MyWeatherRegisterDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageTextView = null;
    target.mNoteTextView = null;
  }
}
