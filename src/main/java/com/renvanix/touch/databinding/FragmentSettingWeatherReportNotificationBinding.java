/*
 * Collects the thirteen child views of the fragment_setting_weather_report_notification layout
 * under a ScrollView root: four LinearLayout containers, two TextViews, two Spinners and five
 * SettingSwitchPreference rows. Either inflate overload inflates the layout detached, attaches it
 * to the parent only on request, and passes the root to bind. bind walks the IDs in a fixed order
 * and throws on the first one not found, so an instance exists only when all thirteen views do.
 * The constructor stores each view once, and nothing reassigns them.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.SettingSwitchPreference;
import com.renvanix.touch.R;

public final class FragmentSettingWeatherReportNotificationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout awsSoraMissionArea;

  @NonNull
  public final TextView currentLocationSettingNotify;

  @NonNull
  public final LinearLayout pushType;

  @NonNull
  public final LinearLayout pushTypeSoraMission;

  @NonNull
  public final LinearLayout receiveTime;

  /**
   * bind looks up spinner_end_time before spinner_start_time, so if both are missing the error
   * names the end spinner.
   */
  @NonNull
  public final Spinner spinnerEndTime;

  @NonNull
  public final Spinner spinnerStartTime;

  @NonNull
  public final SettingSwitchPreference switchPushShowBadges;

  @NonNull
  public final SettingSwitchPreference switchPushSound;

  @NonNull
  public final SettingSwitchPreference switchPushVibration;

  @NonNull
  public final SettingSwitchPreference switchSoraMission;

  @NonNull
  public final SettingSwitchPreference switchSoratomo;

  @NonNull
  public final TextView waveDash;

  /**
   * Arguments must match the order of the call in bind. Several parameters share a type, among
   * them four LinearLayouts and five SettingSwitchPreferences, so swapping two of the same type
   * would still compile but bind the wrong views.
   */
  private FragmentSettingWeatherReportNotificationBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout awsSoraMissionArea,
      @NonNull TextView currentLocationSettingNotify, @NonNull LinearLayout pushType,
      @NonNull LinearLayout pushTypeSoraMission, @NonNull LinearLayout receiveTime,
      @NonNull Spinner spinnerEndTime, @NonNull Spinner spinnerStartTime,
      @NonNull SettingSwitchPreference switchPushShowBadges,
      @NonNull SettingSwitchPreference switchPushSound,
      @NonNull SettingSwitchPreference switchPushVibration,
      @NonNull SettingSwitchPreference switchSoraMission,
      @NonNull SettingSwitchPreference switchSoratomo, @NonNull TextView waveDash) {
    this.rootView = rootView;
    this.awsSoraMissionArea = awsSoraMissionArea;
    this.currentLocationSettingNotify = currentLocationSettingNotify;
    this.pushType = pushType;
    this.pushTypeSoraMission = pushTypeSoraMission;
    this.receiveTime = receiveTime;
    this.spinnerEndTime = spinnerEndTime;
    this.spinnerStartTime = spinnerStartTime;
    this.switchPushShowBadges = switchPushShowBadges;
    this.switchPushSound = switchPushSound;
    this.switchPushVibration = switchPushVibration;
    this.switchSoraMission = switchSoraMission;
    this.switchSoratomo = switchSoratomo;
    this.waveDash = waveDash;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView root passed to bind, not any of the bound children.
    return rootView;
  }

  @NonNull
  public static FragmentSettingWeatherReportNotificationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Detached inflate with a null parent, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingWeatherReportNotificationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached. The attach below is done by hand and needs a non-null parent
    // when attachToParent is true, otherwise addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_setting_weather_report_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingWeatherReportNotificationBinding bind(@NonNull View rootView) {
    int id;
    // Thirteen lookups run in sequence inside this labeled block, and the first null breaks out
    // with id naming that view. For example, if spinner_start_time and wave_dash are both missing,
    // the break at spinner_start_time fires first and wave_dash is never looked up, so only
    // spinner_start_time is reported.
    missingId: {
      id = R.id.aws_sora_mission_area;
      LinearLayout awsSoraMissionArea = ViewBindings.findChildViewById(rootView, id);
      if (awsSoraMissionArea == null) {
        break missingId;
      }

      id = R.id.current_location_setting_notify;
      TextView currentLocationSettingNotify = ViewBindings.findChildViewById(rootView, id);
      if (currentLocationSettingNotify == null) {
        break missingId;
      }

      id = R.id.push_type;
      LinearLayout pushType = ViewBindings.findChildViewById(rootView, id);
      if (pushType == null) {
        break missingId;
      }

      id = R.id.push_type_sora_mission;
      LinearLayout pushTypeSoraMission = ViewBindings.findChildViewById(rootView, id);
      if (pushTypeSoraMission == null) {
        break missingId;
      }

      id = R.id.receive_time;
      LinearLayout receiveTime = ViewBindings.findChildViewById(rootView, id);
      if (receiveTime == null) {
        break missingId;
      }

      id = R.id.spinner_end_time;
      Spinner spinnerEndTime = ViewBindings.findChildViewById(rootView, id);
      if (spinnerEndTime == null) {
        break missingId;
      }

      id = R.id.spinner_start_time;
      Spinner spinnerStartTime = ViewBindings.findChildViewById(rootView, id);
      if (spinnerStartTime == null) {
        break missingId;
      }

      id = R.id.switch_push_show_badges;
      SettingSwitchPreference switchPushShowBadges = ViewBindings.findChildViewById(rootView, id);
      if (switchPushShowBadges == null) {
        break missingId;
      }

      id = R.id.switch_push_sound;
      SettingSwitchPreference switchPushSound = ViewBindings.findChildViewById(rootView, id);
      if (switchPushSound == null) {
        break missingId;
      }

      id = R.id.switch_push_vibration;
      SettingSwitchPreference switchPushVibration = ViewBindings.findChildViewById(rootView, id);
      if (switchPushVibration == null) {
        break missingId;
      }

      id = R.id.switch_sora_mission;
      SettingSwitchPreference switchSoraMission = ViewBindings.findChildViewById(rootView, id);
      if (switchSoraMission == null) {
        break missingId;
      }

      id = R.id.switch_soratomo;
      SettingSwitchPreference switchSoratomo = ViewBindings.findChildViewById(rootView, id);
      if (switchSoratomo == null) {
        break missingId;
      }

      id = R.id.wave_dash;
      TextView waveDash = ViewBindings.findChildViewById(rootView, id);
      if (waveDash == null) {
        break missingId;
      }

      // Reached only after every lookup returned a view; throws ClassCastException if the root
      // given to bind is not a ScrollView.
      return new FragmentSettingWeatherReportNotificationBinding((ScrollView) rootView,
          awsSoraMissionArea, currentLocationSettingNotify, pushType, pushTypeSoraMission,
          receiveTime, spinnerEndTime, spinnerStartTime, switchPushShowBadges, switchPushSound,
          switchPushVibration, switchSoraMission, switchSoratomo, waveDash);
    }
    // Converts the last assigned id, the one that failed, into its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
