/*
 * Binds the fragment_weather_report layout, rooted at a FrameLayout, to nine typed final fields: a
 * Maps SDK MapView, a reload button, a report button and the controls of a map-category dropdown.
 * Both inflate overloads hand their inflated root to bind, which looks up each ID in order and
 * constructs the binding only once all are found. The first absent ID is reported in a thrown
 * exception. The binding holds references only and never calls into the views.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renvanix.android.view.CircularButton;
import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;

public final class FragmentWeatherReportBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout controlPanel;

  @NonNull
  public final FloatingActionButton fabReload;

  /**
   * Only looked up here; as the Maps SDK requires, the host must still forward lifecycle events
   * such as onCreate and onResume to this MapView.
   */
  @NonNull
  public final MapView map;

  @NonNull
  public final WebImageView mapCategoryCurrentImage;

  @NonNull
  public final TextView mapCategoryCurrentName;

  @NonNull
  public final FrameLayout mapCategoryDropdown;

  /**
   * mapCategoryDropdown, mapCategoryDropdownList and mapCategoryDropdownListItems are each looked
   * up from the root, not from one another, so the binding does not depend on how they nest.
   */
  @NonNull
  public final LinearLayout mapCategoryDropdownList;

  @NonNull
  public final ListView mapCategoryDropdownListItems;

  @NonNull
  public final CircularButton reportButton;

  /**
   * Private; bind is the only caller. It passes the root plus nine views in field order, each
   * stored unchanged.
   */
  private FragmentWeatherReportBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout controlPanel, @NonNull FloatingActionButton fabReload,
      @NonNull MapView map, @NonNull WebImageView mapCategoryCurrentImage,
      @NonNull TextView mapCategoryCurrentName, @NonNull FrameLayout mapCategoryDropdown,
      @NonNull LinearLayout mapCategoryDropdownList,
      @NonNull ListView mapCategoryDropdownListItems, @NonNull CircularButton reportButton) {
    this.rootView = rootView;
    this.controlPanel = controlPanel;
    this.fabReload = fabReload;
    this.map = map;
    this.mapCategoryCurrentImage = mapCategoryCurrentImage;
    this.mapCategoryCurrentName = mapCategoryCurrentName;
    this.mapCategoryDropdown = mapCategoryDropdown;
    this.mapCategoryDropdownList = mapCategoryDropdownList;
    this.mapCategoryDropdownListItems = mapCategoryDropdownListItems;
    this.reportButton = reportButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWeatherReportBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without container LayoutParams and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeatherReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind needs. parent,
    // when given, supplies LayoutParams, and a true attachToParent needs it non-null.
    View root = inflater.inflate(R.layout.fragment_weather_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeatherReportBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the error can name the first missing view.
    int id;
    missingId: {
      id = R.id.control_panel;
      RelativeLayout controlPanel = ViewBindings.findChildViewById(rootView, id);
      if (controlPanel == null) {
        break missingId;
      }

      id = R.id.fab_reload;
      FloatingActionButton fabReload = ViewBindings.findChildViewById(rootView, id);
      if (fabReload == null) {
        break missingId;
      }

      id = R.id.map;
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.map_category_current_image;
      WebImageView mapCategoryCurrentImage = ViewBindings.findChildViewById(rootView, id);
      if (mapCategoryCurrentImage == null) {
        break missingId;
      }

      id = R.id.map_category_current_name;
      TextView mapCategoryCurrentName = ViewBindings.findChildViewById(rootView, id);
      if (mapCategoryCurrentName == null) {
        break missingId;
      }

      id = R.id.map_category_dropdown;
      FrameLayout mapCategoryDropdown = ViewBindings.findChildViewById(rootView, id);
      if (mapCategoryDropdown == null) {
        break missingId;
      }

      id = R.id.map_category_dropdown_list;
      LinearLayout mapCategoryDropdownList = ViewBindings.findChildViewById(rootView, id);
      if (mapCategoryDropdownList == null) {
        break missingId;
      }

      id = R.id.map_category_dropdown_list_items;
      ListView mapCategoryDropdownListItems = ViewBindings.findChildViewById(rootView, id);
      if (mapCategoryDropdownListItems == null) {
        break missingId;
      }

      id = R.id.report_button;
      CircularButton reportButton = ViewBindings.findChildViewById(rootView, id);
      if (reportButton == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast requires a FrameLayout root.
      return new FragmentWeatherReportBinding((FrameLayout) rootView, controlPanel, fabReload, map,
          mapCategoryCurrentImage, mapCategoryCurrentName, mapCategoryDropdown,
          mapCategoryDropdownList, mapCategoryDropdownListItems, reportButton);
    }
    // Reached only via break, with id set to the first missing ID in lookup order, e.g.
    // report_button when it alone is absent; getResourceName expands it to package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
