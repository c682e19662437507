/*
 * Exposes four preference rows of the fragment_setting_weather_pinpoint_wind layout, whose root is
 * a ScrollView. Control runs from either inflate overload into bind, which resolves the IDs one
 * after another. It stops at the first ID that is absent and throws with its name. Fields are
 * final, so a binding keeps the views it was given for its whole life.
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

public final class FragmentSettingWeatherPinpointWindBinding implements ViewBinding {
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
   * Reached only through bind, which has already rejected any missing view.
   */
  private FragmentSettingWeatherPinpointWindBinding(@NonNull ScrollView rootView,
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
  public static FragmentSettingWeatherPinpointWindBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with a null parent, so the root takes no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingWeatherPinpointWindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, and parent is used only for layout params. If
    // attachToParent is true, the root is added below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_setting_weather_pinpoint_wind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingWeatherPinpointWindBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that it still names the failed view when a lookup
    // returns null and the break runs. For example, with only third_tab absent, the first three
    // lookups pass and the message names third_tab.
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

      // All four views are non-null here; a root that is not a ScrollView makes this cast throw
      // ClassCastException.
      return new FragmentSettingWeatherPinpointWindBinding((ScrollView) rootView, pinpointWindMode,
          showFortune, showPastWeather, thirdTab);
    }
    // Resolves the failed ID to its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
