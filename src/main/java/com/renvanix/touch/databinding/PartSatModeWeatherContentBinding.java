/*
 * Binds the views of the part_sat_mode_weather_content layout to typed fields so callers skip
 * repeated lookups. Either inflate overload builds the view tree and hands its root to bind. bind
 * looks up each required child by resource ID in a fixed order and calls the private constructor
 * only after every lookup has succeeded. The resulting object does not change: the root and all
 * child references are final and set once. A layout missing any listed ID makes bind throw instead
 * of returning a partial binding, so callers can use every field without null checks.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.renvanix.touch.R;
import com.renvanix.touch.view.ScrollSwipeRefreshLayout;
import com.renvanix.touch.view.pinpoint.DailyWeatherView;
import com.renvanix.touch.view.pinpoint.DetailedDayWeatherView;
import com.renvanix.touch.view.pinpoint.HourlyWeatherView;
import com.renvanix.touch.view.pinpoint.MinuteWeatherView;
import com.renvanix.touch.view.pinpoint.WeatherTabView;

/**
 * Holds one FrameLayout root plus twenty-four child views. Instances are built only through bind,
 * so each field refers to a view that was present under the root when bind ran.
 */
public final class PartSatModeWeatherContentBinding implements ViewBinding {
  /**
   * Kept private and read only through getRoot, which is how the ViewBinding contract lets callers
   * attach or show the whole tree.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView alert;

  @NonNull
  public final DailyWeatherView dailyWeather;

  @NonNull
  public final DetailedDayWeatherView detailedWeather;

  /**
   * forecastCard, noDataCard and observationCard are all CardView, so only the IDs used in bind
   * tell them apart. Swapping those IDs in the layout would still compile and would bind the wrong
   * card to each field.
   */
  @NonNull
  public final CardView forecastCard;

  @NonNull
  public final Button getLocationButton;

  @NonNull
  public final HourlyWeatherView hourlyWeather;

  @NonNull
  public final TextView humidity;

  @NonNull
  public final TextView initialLoadingMessage;

  @NonNull
  public final CircularProgressIndicator initialLoadingProgress;

  @NonNull
  public final TextView locationDetail;

  @NonNull
  public final TextView locationName;

  /**
   * The view under main_content must be a ScrollSwipeRefreshLayout or a subclass of it.
   * findChildViewById returns an unchecked generic type, so any other class fails with
   * ClassCastException at the assignment in bind.
   */
  @NonNull
  public final ScrollSwipeRefreshLayout mainContent;

  @NonNull
  public final MinuteWeatherView minuteWeather;

  @NonNull
  public final CardView noDataCard;

  @NonNull
  public final RelativeLayout noLocationContent;

  @NonNull
  public final TextView noLocationMessage;

  @NonNull
  public final CardView observationCard;

  @NonNull
  public final TextView precipitation;

  @NonNull
  public final TextView telop;

  @NonNull
  public final TextView temperature;

  @NonNull
  public final TextView time;

  @NonNull
  public final WeatherTabView weatherChangeTab;

  @NonNull
  public final FlexboxLayout webContents;

  @NonNull
  public final TextView wind;

  /**
   * Private, so bind is the only path to an instance and has already checked every argument for
   * null. The constructor only stores references and does no lookup or validation itself.
   */
  private PartSatModeWeatherContentBinding(@NonNull FrameLayout rootView, @NonNull ImageView alert,
      @NonNull DailyWeatherView dailyWeather, @NonNull DetailedDayWeatherView detailedWeather,
      @NonNull CardView forecastCard, @NonNull Button getLocationButton,
      @NonNull HourlyWeatherView hourlyWeather, @NonNull TextView humidity,
      @NonNull TextView initialLoadingMessage,
      @NonNull CircularProgressIndicator initialLoadingProgress, @NonNull TextView locationDetail,
      @NonNull TextView locationName, @NonNull ScrollSwipeRefreshLayout mainContent,
      @NonNull MinuteWeatherView minuteWeather, @NonNull CardView noDataCard,
      @NonNull RelativeLayout noLocationContent, @NonNull TextView noLocationMessage,
      @NonNull CardView observationCard, @NonNull TextView precipitation, @NonNull TextView telop,
      @NonNull TextView temperature, @NonNull TextView time,
      @NonNull WeatherTabView weatherChangeTab, @NonNull FlexboxLayout webContents,
      @NonNull TextView wind) {
    this.rootView = rootView;
    this.alert = alert;
    this.dailyWeather = dailyWeather;
    this.detailedWeather = detailedWeather;
    this.forecastCard = forecastCard;
    this.getLocationButton = getLocationButton;
    this.hourlyWeather = hourlyWeather;
    this.humidity = humidity;
    this.initialLoadingMessage = initialLoadingMessage;
    this.initialLoadingProgress = initialLoadingProgress;
    this.locationDetail = locationDetail;
    this.locationName = locationName;
    this.mainContent = mainContent;
    this.minuteWeather = minuteWeather;
    this.noDataCard = noDataCard;
    this.noLocationContent = noLocationContent;
    this.noLocationMessage = noLocationMessage;
    this.observationCard = observationCard;
    this.precipitation = precipitation;
    this.telop = telop;
    this.temperature = temperature;
    this.time = time;
    this.weatherChangeTab = weatherChangeTab;
    this.webContents = webContents;
    this.wind = wind;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same root instance on every call, with no re-inflation.
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes get no parent-derived layout
   * params.
   */
  @NonNull
  public static PartSatModeWeatherContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartSatModeWeatherContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachment, so the inflater returns the layout's own root rather
    // than the parent, and bind receives the FrameLayout in both cases. A non-null parent still
    // supplies the root's layout params.
    View root = inflater.inflate(R.layout.part_sat_mode_weather_content, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartSatModeWeatherContentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed. The error message below then names that ID.
    int id;
    // Each lookup leaves this block on the first null, which skips the remaining lookups and the
    // constructor. For example, if alert and daily_weather resolve but detailed_weather does not,
    // id equals R.id.detailed_weather when control reaches the throw.
    missingId: {
      id = R.id.alert;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself. Its generic result is cast to the declared type at this assignment.
      ImageView alert = ViewBindings.findChildViewById(rootView, id);
      if (alert == null) {
        break missingId;
      }

      id = R.id.daily_weather;
      DailyWeatherView dailyWeather = ViewBindings.findChildViewById(rootView, id);
      if (dailyWeather == null) {
        break missingId;
      }

      id = R.id.detailed_weather;
      DetailedDayWeatherView detailedWeather = ViewBindings.findChildViewById(rootView, id);
      if (detailedWeather == null) {
        break missingId;
      }

      id = R.id.forecast_card;
      CardView forecastCard = ViewBindings.findChildViewById(rootView, id);
      if (forecastCard == null) {
        break missingId;
      }

      id = R.id.get_location_button;
      Button getLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (getLocationButton == null) {
        break missingId;
      }

      id = R.id.hourly_weather;
      HourlyWeatherView hourlyWeather = ViewBindings.findChildViewById(rootView, id);
      if (hourlyWeather == null) {
        break missingId;
      }

      id = R.id.humidity;
      TextView humidity = ViewBindings.findChildViewById(rootView, id);
      if (humidity == null) {
        break missingId;
      }

      id = R.id.initial_loading_message;
      TextView initialLoadingMessage = ViewBindings.findChildViewById(rootView, id);
      if (initialLoadingMessage == null) {
        break missingId;
      }

      id = R.id.initial_loading_progress;
      CircularProgressIndicator initialLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (initialLoadingProgress == null) {
        break missingId;
      }

      id = R.id.location_detail;
      TextView locationDetail = ViewBindings.findChildViewById(rootView, id);
      if (locationDetail == null) {
        break missingId;
      }

      id = R.id.location_name;
      TextView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      id = R.id.main_content;
      ScrollSwipeRefreshLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.minute_weather;
      MinuteWeatherView minuteWeather = ViewBindings.findChildViewById(rootView, id);
      if (minuteWeather == null) {
        break missingId;
      }

      id = R.id.no_data_card;
      CardView noDataCard = ViewBindings.findChildViewById(rootView, id);
      if (noDataCard == null) {
        break missingId;
      }

      id = R.id.no_location_content;
      RelativeLayout noLocationContent = ViewBindings.findChildViewById(rootView, id);
      if (noLocationContent == null) {
        break missingId;
      }

      id = R.id.no_location_message;
      TextView noLocationMessage = ViewBindings.findChildViewById(rootView, id);
      if (noLocationMessage == null) {
        break missingId;
      }

      id = R.id.observation_card;
      CardView observationCard = ViewBindings.findChildViewById(rootView, id);
      if (observationCard == null) {
        break missingId;
      }

      id = R.id.precipitation;
      TextView precipitation = ViewBindings.findChildViewById(rootView, id);
      if (precipitation == null) {
        break missingId;
      }

      id = R.id.telop;
      TextView telop = ViewBindings.findChildViewById(rootView, id);
      if (telop == null) {
        break missingId;
      }

      id = R.id.temperature;
      TextView temperature = ViewBindings.findChildViewById(rootView, id);
      if (temperature == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.weather_change_tab;
      WeatherTabView weatherChangeTab = ViewBindings.findChildViewById(rootView, id);
      if (weatherChangeTab == null) {
        break missingId;
      }

      id = R.id.web_contents;
      FlexboxLayout webContents = ViewBindings.findChildViewById(rootView, id);
      if (webContents == null) {
        break missingId;
      }

      id = R.id.wind;
      TextView wind = ViewBindings.findChildViewById(rootView, id);
      if (wind == null) {
        break missingId;
      }

      // Assumes the layout's top element is a FrameLayout. Binding a root of another class throws
      // ClassCastException here, even though all child lookups have passed.
      return new PartSatModeWeatherContentBinding((FrameLayout) rootView, alert, dailyWeather,
          detailedWeather, forecastCard, getLocationButton, hourlyWeather, humidity,
          initialLoadingMessage, initialLoadingProgress, locationDetail, locationName, mainContent,
          minuteWeather, noDataCard, noLocationContent, noLocationMessage, observationCard,
          precipitation, telop, temperature, time, weatherChangeTab, webContents, wind);
    }
    // The resource name is resolved only on failure, so the normal path does no extra lookup. The
    // name comes back in package:id/entry form, for example ending in id/wind when only the last
    // lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so every caller of bind or inflate gets either a complete
    // binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
