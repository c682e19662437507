/*
 * Binds RadarModeSwitchView's mode-switch container, out-of-range button view and its container by
 * id, then clears all three on a single allowed unbind.
 */
package com.renvanix.touch.view.radar;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.R;

public final class RadarModeSwitchView_ViewBinding implements Unbinder {
  private RadarModeSwitchView target;

  public RadarModeSwitchView_ViewBinding(RadarModeSwitchView target) {
    this(target, target);
  }

  public RadarModeSwitchView_ViewBinding(RadarModeSwitchView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not a LinearLayoutCompat.
    target.modeSwitchContainer = Utils.findRequiredViewAsType(source, R.id.modeSwitchContainer, "field 'modeSwitchContainer'", LinearLayoutCompat.class);
    // This one is kept as a plain View, so any view type with the id is accepted.
    target.outOfRangeButtons = Utils.findRequiredView(source, R.id.outOfRangeButtons, "field 'outOfRangeButtons'");
    target.outOfRangeButtonsContainer = Utils.findRequiredViewAsType(source, R.id.outOfRangeButtonsContainer, "field 'outOfRangeButtonsContainer'", LinearLayoutCompat.class);
  }

  @Override
  public void unbind() {
    RadarModeSwitchView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes a repeated call fail above.
    this.target = null;

    target.modeSwitchContainer = null;
    target.outOfRangeButtons = null;
    target.outOfRangeButtonsContainer = null;
  }
}
