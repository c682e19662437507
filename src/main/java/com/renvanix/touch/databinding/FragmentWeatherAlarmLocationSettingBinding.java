/*
 * Wraps the weather-alarm location setting layout, a RelativeLayout root with one LocationListView
 * child. The inflate overloads load the layout and hand its root to bind, which finds the list
 * view by ID and throws with that ID's resource name if it is absent.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.fragment.setting.alarm.LocationListView;

public final class FragmentWeatherAlarmLocationSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LocationListView locationListView;

  private FragmentWeatherAlarmLocationSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull LocationListView locationListView) {
    this.rootView = rootView;
    this.locationListView = locationListView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching.
   */
  @NonNull
  public static FragmentWeatherAlarmLocationSettingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeatherAlarmLocationSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects; a true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_weather_alarm_location_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeatherAlarmLocationSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before the lookup so the code after the block can name the missing resource.
      id = R.id.locationListView;
      LocationListView locationListView = ViewBindings.findChildViewById(rootView, id);
      if (locationListView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new FragmentWeatherAlarmLocationSettingBinding((RelativeLayout) rootView,
          locationListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
