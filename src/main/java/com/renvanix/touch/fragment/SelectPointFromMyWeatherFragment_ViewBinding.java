/*
 * Binds four views into a SelectPointFromMyWeatherFragment. Two are LocationSettingButtons, for
 * currentLocationButton and japanAllButton, and two are LinearLayouts, myWeatherView and areaView.
 * All four are looked up when the binding is constructed and nulled together by the single allowed
 * unbind.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.view.LocationSettingButton;

import wni.RenvanixTouch.jp.R;

public final class SelectPointFromMyWeatherFragment_ViewBinding implements Unbinder {
  private SelectPointFromMyWeatherFragment target;

  public SelectPointFromMyWeatherFragment_ViewBinding(SelectPointFromMyWeatherFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout lacking
    // any of these four ids fails at construction.
    target.currentLocationButton = Utils.findRequiredViewAsType(source, R.id.currentLocationButton, "field 'currentLocationButton'", LocationSettingButton.class);
    target.myWeatherView = Utils.findRequiredViewAsType(source, R.id.myWeatherView, "field 'myWeatherView'", LinearLayout.class);
    target.areaView = Utils.findRequiredViewAsType(source, R.id.areaView, "field 'areaView'", LinearLayout.class);
    target.japanAllButton = Utils.findRequiredViewAsType(source, R.id.japanAllButton, "field 'japanAllButton'", LocationSettingButton.class);
  }

  @Override
  public void unbind() {
    SelectPointFromMyWeatherFragment target = this.target;
    // Null here means unbind already ran, and the call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentLocationButton = null;
    target.myWeatherView = null;
    target.areaView = null;
    target.japanAllButton = null;
  }
}
