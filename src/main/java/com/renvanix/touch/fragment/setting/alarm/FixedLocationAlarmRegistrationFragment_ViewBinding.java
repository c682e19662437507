/*
 * Binds the buttonContainer view of a FixedLocationAlarmRegistrationFragment from its layout and
 * clears it again on unbind, so the fragment keeps no view reference after unbinding.
 */
package com.renvanix.touch.fragment.setting.alarm;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.R;

public final class FixedLocationAlarmRegistrationFragment_ViewBinding implements Unbinder {
  private FixedLocationAlarmRegistrationFragment target;

  public FixedLocationAlarmRegistrationFragment_ViewBinding(FixedLocationAlarmRegistrationFragment target, View source) {
    this.target = target;

    target.buttonContainer = Utils.findRequiredViewAsType(source, R.id.buttonContainer, "field 'buttonContainer'", LinearLayoutCompat.class);
  }

  @Override
  public void unbind() {
    FixedLocationAlarmRegistrationFragment target = this.target;
    // A second unbind finds target already null and fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonContainer = null;
  }
}
