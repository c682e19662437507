/*
 * Wires the map fragment's map view and swipe-refresh layout from an inflated view, then clears
 * both fields on unbind.
 */
package com.renvanix.touch.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.R;
import com.renvanix.touch.view.ScrollSwipeRefreshLayout;
import com.renvanix.touch.view.WniMapView;

public class WniMapFragmentBase_ViewBinding implements Unbinder {
  private WniMapFragmentBase target;

  public WniMapFragmentBase_ViewBinding(WniMapFragmentBase target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws, so the layout must
    // hold both views.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.wni_map_view, "field 'mMapView'", WniMapView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'", ScrollSwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    WniMapFragmentBase target = this.target;
    // The first unbind clears target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.mSwipeRefreshLayout = null;
  }
}
