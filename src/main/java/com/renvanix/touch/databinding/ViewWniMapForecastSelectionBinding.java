/*
 * Binds the view_wni_map_forecast_selection layout: a LinearLayout root with five TextViews looked
 * up by ID in bind. inflate and bind share one path, so every binding returned has all five views
 * set, and a missing one ends the call with a NullPointerException carrying its resource name.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class ViewWniMapForecastSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateToday;

  @NonNull
  public final TextView dateTomorrow;

  @NonNull
  public final TextView itemTemperature;

  @NonNull
  public final TextView itemWeather;

  @NonNull
  public final TextView itemWind;

  /**
   * Only bind creates instances, after checking every view for null.
   */
  private ViewWniMapForecastSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dateToday, @NonNull TextView dateTomorrow,
      @NonNull TextView itemTemperature, @NonNull TextView itemWeather,
      @NonNull TextView itemWind) {
    this.rootView = rootView;
    this.dateToday = dateToday;
    this.dateTomorrow = dateTomorrow;
    this.itemTemperature = itemTemperature;
    this.itemWeather = itemWeather;
    this.itemWind = itemWind;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWniMapForecastSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with neither parent nor attaching, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWniMapForecastSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false yields parent-suited layout params and
    // still returns this layout's root for bind.
    View root = inflater.inflate(R.layout.view_wni_map_forecast_selection, parent, false);
    // parent must be non-null whenever this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWniMapForecastSelectionBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The order of these lookups sets which ID is reported: date_today is checked first,
      // item_wind last.
      id = R.id.date_today;
      TextView dateToday = ViewBindings.findChildViewById(rootView, id);
      if (dateToday == null) {
        break missingId;
      }

      id = R.id.date_tomorrow;
      TextView dateTomorrow = ViewBindings.findChildViewById(rootView, id);
      if (dateTomorrow == null) {
        break missingId;
      }

      id = R.id.item_temperature;
      TextView itemTemperature = ViewBindings.findChildViewById(rootView, id);
      if (itemTemperature == null) {
        break missingId;
      }

      id = R.id.item_weather;
      TextView itemWeather = ViewBindings.findChildViewById(rootView, id);
      if (itemWeather == null) {
        break missingId;
      }

      id = R.id.item_wind;
      TextView itemWind = ViewBindings.findChildViewById(rootView, id);
      if (itemWind == null) {
        break missingId;
      }

      // A root other than a LinearLayout makes this cast throw ClassCastException.
      return new ViewWniMapForecastSelectionBinding((LinearLayout) rootView, dateToday, dateTomorrow,
          itemTemperature, itemWeather, itemWind);
    }
    // id holds the failed lookup's ID; for example with date_tomorrow absent it is
    // R.id.date_tomorrow, and its name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
