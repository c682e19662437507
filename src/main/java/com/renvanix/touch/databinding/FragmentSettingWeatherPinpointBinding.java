/*
 * Gives typed access to four preference rows of the fragment_setting_weather_pinpoint layout,
 * rooted in a ScrollView. The inflate overloads inflate the layout detached, add it to the parent
 * only when asked, and pass the root to bind. bind checks the IDs in field order and either builds
 * the binding or throws, naming the first missing one.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.SettingTextPreference;
import com.renvanix.touch.R;

public final class FragmentSettingWeatherPinpointBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SettingTextPreference pinpointWindMode;

  /**
   * 運勢の表示／非表示
   */
  @NonNull
  public final SettingTextPreference showFortune;

  /**
   * 過去の天気の表示／非表示
   */
  @NonNull
  public final SettingTextPreference showPastWeather;

  /**
   * 第3タブに表示する内容
   */
  @NonNull
  public final SettingTextPreference thirdTab;

  /**
   * Only bind calls this, after all four lookups have succeeded.
   */
  private FragmentSettingWeatherPinpointBinding(@NonNull ScrollView rootView,
      @NonNull SettingTextPreference pinpointWindMode, @NonNull SettingTextPreference showFortune,
      @NonNull SettingTextPreference showPastWeather, @NonNull SettingTextPreference thirdTab) {
    this.rootView = rootView;
    this.pinpointWindMode = pinpointWindMode;
    this.showFortune = showFortune;
    this.showPastWeather = showPastWeather;
    this.thirdTab = thirdTab;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingWeatherPinpointBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingWeatherPinpointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here and attaching is done by hand below, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_setting_weather_pinpoint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingWeatherPinpointBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id left at the ID that was not found. If pinpoint_wind_mode
    // and show_fortune are present but show_past_weather is missing, third_tab is never checked
    // and the message names show_past_weather.
    missingId: {
      id = R.id.pinpoint_wind_mode;
      SettingTextPreference pinpointWindMode = ViewBindings.findChildViewById(rootView, id);
      if (pinpointWindMode == null) {
        break missingId;
      }

      id = R.id.show_fortune;
      SettingTextPreference showFortune = ViewBindings.findChildViewById(rootView, id);
      if (showFortune == null) {
        break missingId;
      }

      id = R.id.show_past_weather;
      SettingTextPreference showPastWeather = ViewBindings.findChildViewById(rootView, id);
      if (showPastWeather == null) {
        break missingId;
      }

      id = R.id.third_tab;
      SettingTextPreference thirdTab = ViewBindings.findChildViewById(rootView, id);
      if (thirdTab == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a ScrollView.
      return new FragmentSettingWeatherPinpointBinding((ScrollView) rootView, pinpointWindMode,
          showFortune, showPastWeather, thirdTab);
    }
    // getResourceName gives the ID's name in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
