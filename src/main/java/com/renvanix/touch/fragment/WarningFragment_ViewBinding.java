/*
 * Binds WarningFragment's legend image and reload button on top of the shared map base binding.
 * unbind sets these two fields to null and then lets the base clear the inherited ones.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renvanix.touch.R;
import com.renvanix.touch.base.WniMapFragmentBase_ViewBinding;

public class WarningFragment_ViewBinding extends WniMapFragmentBase_ViewBinding {
  private WarningFragment target;

  public WarningFragment_ViewBinding(WarningFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mLegendView = Utils.findRequiredViewAsType(source, R.id.warning_legendview, "field 'mLegendView'", ImageView.class);
    target.fabReload = Utils.findRequiredViewAsType(source, R.id.fab_reload, "field 'fabReload'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    WarningFragment target = this.target;
    // A second unbind throws here, before super.unbind can run again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLegendView = null;
    target.fabReload = null;

    super.unbind();
  }
}
