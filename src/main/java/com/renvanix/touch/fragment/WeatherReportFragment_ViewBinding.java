/*
 * Finds each view the weather report fragment uses in an inflated layout, stores it in that
 * fragment's fields, and clears those fields again on unbind. Butter Knife's required lookups
 * throw when an id is missing or the view has the wrong type, so a binding either fills every
 * field or fails. The target reference doubles as a flag: unbind nulls it first, so each binding
 * can be unbound only once.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;

public class WeatherReportFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means this binding has already been
   * released.
   */
  private WeatherReportFragment target;

  public WeatherReportFragment_ViewBinding(WeatherReportFragment target, View source) {
    this.target = target;

    // Each lookup passes a field description that Butter Knife uses in its error message if the id
    // is absent or the view has another type.
    target.categoryListView = Utils.findRequiredViewAsType(source, R.id.map_category_dropdown_list_items, "field 'categoryListView'", ListView.class);
    target.listViewrootLayout = Utils.findRequiredViewAsType(source, R.id.map_category_dropdown_list, "field 'listViewrootLayout'", LinearLayout.class);
    target.currentCategoryImageView = Utils.findRequiredViewAsType(source, R.id.map_category_current_image, "field 'currentCategoryImageView'", WebImageView.class);
    target.currentCategoryTextView = Utils.findRequiredViewAsType(source, R.id.map_category_current_name, "field 'currentCategoryTextView'", TextView.class);
    target.categoryDropdownButton = Utils.findRequiredViewAsType(source, R.id.map_category_dropdown, "field 'categoryDropdownButton'", FrameLayout.class);
    target.reportButton = Utils.findRequiredViewAsType(source, R.id.report_button, "field 'reportButton'", Button.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.fabReload = Utils.findRequiredViewAsType(source, R.id.fab_reload, "field 'fabReload'", FloatingActionButton.class);
    // Bound as a plain View with no cast, so any view type with this id is accepted.
    target.controlPanel = Utils.findRequiredView(source, R.id.control_panel, "field 'controlPanel'");
  }

  @Override
  public void unbind() {
    WeatherReportFragment target = this.target;
    // A second unbind fails fast here instead of silently nulling fields that a later binding may
    // have filled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryListView = null;
    target.listViewrootLayout = null;
    target.currentCategoryImageView = null;
    target.currentCategoryTextView = null;
    target.categoryDropdownButton = null;
    target.reportButton = null;
    target.mMapView = null;
    target.fabReload = null;
    target.controlPanel = null;
  }
}
