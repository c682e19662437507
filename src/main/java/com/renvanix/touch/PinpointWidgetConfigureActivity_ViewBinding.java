/*
 * Binds the activity's toolbar field to the R.id.toolbar view inside the source view on
 * construction, and nulls it again on unbind.
 */
package com.renvanix.touch;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import wni.RenvanixTouch.jp.R;

public final class PinpointWidgetConfigureActivity_ViewBinding implements Unbinder {
  private PinpointWidgetConfigureActivity target;

  public PinpointWidgetConfigureActivity_ViewBinding(PinpointWidgetConfigureActivity target,
      View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType fails at bind time if the layout lacks this id or the
    // view is not a Toolbar.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    PinpointWidgetConfigureActivity target = this.target;
    // Clearing the target first makes a repeated unbind throw instead of silently nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
