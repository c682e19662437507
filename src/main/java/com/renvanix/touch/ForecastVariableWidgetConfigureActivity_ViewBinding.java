/*
 * Binds the activity's toolbar field to the R.id.toolbar view found under the source view on
 * construction, and clears that field on unbind.
 */
package com.renvanix.touch;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import wni.RenvanixTouch.jp.R;

public final class ForecastVariableWidgetConfigureActivity_ViewBinding implements Unbinder {
  private ForecastVariableWidgetConfigureActivity target;

  public ForecastVariableWidgetConfigureActivity_ViewBinding(
      ForecastVariableWidgetConfigureActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ForecastVariableWidgetConfigureActivity target = this.target;
    // A second unbind throws, because the first one nulled the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
