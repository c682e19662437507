/*
 * Holds typed references to the fragment_sensor_data layout: a RelativeLayout root with a status
 * text, a no-data panel, a sensor card list, a swipe-refresh container, a current-data view, a
 * separator and a tab view. inflate builds the tree and passes it to bind. bind looks up the seven
 * children in a fixed order and throws naming the first absent id. A returned binding therefore
 * holds all seven children plus the root, each in a final field.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.view.ScrollSwipeRefreshLayout;
import com.renvanix.touch.view.pinpoint.WeatherTabView;
import com.renvanix.touch.view.sensor.CurrentSensorDataView;

public final class FragmentSensorDataBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView beaconStatusText;

  /**
   * No-data panel, itself a RelativeLayout. It is a child found by id and is separate from the
   * private root field.
   */
  @NonNull
  public final RelativeLayout nodata;

  @NonNull
  public final ListView sensorCardList;

  /**
   * The swipe container and the list are separate fields, looked up independently. bind does not
   * check that the list sits inside the swipe view.
   */
  @NonNull
  public final ScrollSwipeRefreshLayout sensorCardListSwipe;

  @NonNull
  public final CurrentSensorDataView sensorCurrentData;

  /**
   * Typed as plain View, so a view of any type with this id passes the lookup.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final WeatherTabView tab;

  private FragmentSensorDataBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView beaconStatusText, @NonNull RelativeLayout nodata,
      @NonNull ListView sensorCardList, @NonNull ScrollSwipeRefreshLayout sensorCardListSwipe,
      @NonNull CurrentSensorDataView sensorCurrentData, @NonNull View separator,
      @NonNull WeatherTabView tab) {
    this.rootView = rootView;
    this.beaconStatusText = beaconStatusText;
    this.nodata = nodata;
    this.sensorCardList = sensorCardList;
    this.sensorCardListSwipe = sensorCardListSwipe;
    this.sensorCurrentData = sensorCurrentData;
    this.separator = separator;
    this.tab = tab;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSensorDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSensorDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the returned view as the layout's RelativeLayout root. parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_sensor_data, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSensorDataBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one ends in the exception below.
    int id;
    missingId: {
      // Lookups run in the order beacon_status_text, nodata, sensor_card_list,
      // sensor_card_list_swipe, sensor_current_data, separator, tab. Example: if separator and tab
      // were both absent, id ends as R.id.separator and the message names it.
      id = R.id.beacon_status_text;
      TextView beaconStatusText = ViewBindings.findChildViewById(rootView, id);
      if (beaconStatusText == null) {
        break missingId;
      }

      id = R.id.nodata;
      RelativeLayout nodata = ViewBindings.findChildViewById(rootView, id);
      if (nodata == null) {
        break missingId;
      }

      id = R.id.sensor_card_list;
      ListView sensorCardList = ViewBindings.findChildViewById(rootView, id);
      if (sensorCardList == null) {
        break missingId;
      }

      id = R.id.sensor_card_list_swipe;
      ScrollSwipeRefreshLayout sensorCardListSwipe = ViewBindings.findChildViewById(rootView, id);
      if (sensorCardListSwipe == null) {
        break missingId;
      }

      id = R.id.sensor_current_data;
      CurrentSensorDataView sensorCurrentData = ViewBindings.findChildViewById(rootView, id);
      if (sensorCurrentData == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tab;
      WeatherTabView tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; otherwise this cast throws ClassCastException even
      // after all seven lookups succeeded.
      return new FragmentSensorDataBinding((RelativeLayout) rootView, beaconStatusText, nodata,
          sensorCardList, sensorCardListSwipe, sensorCurrentData, separator, tab);
    }
    // The message gives the id's full resource name, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
