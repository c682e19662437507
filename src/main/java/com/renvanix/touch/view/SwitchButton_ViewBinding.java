/*
 * Injects SwitchButton's toggle by looking up its id under the source view and casting it to
 * SwitchCompat, and clears it on unbind. With the one-argument constructor the button itself is
 * the source; a missing or differently typed view makes construction throw, and a second unbind
 * throws as well.
 */
package com.renvanix.touch.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.R;

public class SwitchButton_ViewBinding implements Unbinder {
  private SwitchButton target;

  @UiThread
  public SwitchButton_ViewBinding(SwitchButton target) {
    this(target, target);
  }

  @UiThread
  public SwitchButton_ViewBinding(SwitchButton target, View source) {
    this.target = target;

    target.mToggle = Utils.findRequiredViewAsType(source, R.id.toggle, "field 'mToggle'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SwitchButton target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToggle = null;
  }
}
