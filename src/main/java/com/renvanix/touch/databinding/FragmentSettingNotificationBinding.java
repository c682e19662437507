/*
 * Binds the fragment_setting_notification layout to twelve typed references: ten
 * SettingTextPreference rows and two RoundedLayout containers under a ScrollView root. inflate
 * creates the tree and passes its root to bind. bind checks each id in a fixed order and builds
 * the object only when none is absent. Otherwise it raises a NullPointerException carrying the
 * resource name of the first id it could not find. The fields are final, so the object stays tied
 * to the tree it was built from.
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
import com.renvanix.touch.view.RoundedLayout;

/**
 * Built only through bind; the private constructor keeps callers from assembling an instance out
 * of views that were never checked against the layout.
 */
public final class FragmentSettingNotificationBinding implements ViewBinding {
  /**
   * The same view bind received, kept so getRoot can return it with its concrete type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SettingTextPreference notificationStyle;

  /**
   * One of two RoundedLayout fields; each sits next to a preference field and lets code reach the
   * enclosing group as well as the row itself.
   */
  @NonNull
  public final RoundedLayout notificationStyleLayout;

  @NonNull
  public final SettingTextPreference otherAlarmSetting;

  @NonNull
  public final RoundedLayout proAlarmLayout;

  @NonNull
  public final SettingTextPreference proAlarmSetting;

  @NonNull
  public final SettingTextPreference quakeLocation;

  @NonNull
  public final SettingTextPreference quakeTsunamiVolcano;

  @NonNull
  public final SettingTextPreference rain;

  @NonNull
  public final SettingTextPreference weatherAlarmHistory;

  @NonNull
  public final SettingTextPreference weatherAlarmMemberOnly;

  @NonNull
  public final SettingTextPreference weatherPaper;

  @NonNull
  public final SettingTextPreference weatherReport;

  /**
   * Assigns the arguments in declaration order and nothing more; non-null arguments are guaranteed
   * by bind, which is the only caller.
   */
  private FragmentSettingNotificationBinding(@NonNull ScrollView rootView,
      @NonNull SettingTextPreference notificationStyle,
      @NonNull RoundedLayout notificationStyleLayout,
      @NonNull SettingTextPreference otherAlarmSetting, @NonNull RoundedLayout proAlarmLayout,
      @NonNull SettingTextPreference proAlarmSetting, @NonNull SettingTextPreference quakeLocation,
      @NonNull SettingTextPreference quakeTsunamiVolcano, @NonNull SettingTextPreference rain,
      @NonNull SettingTextPreference weatherAlarmHistory,
      @NonNull SettingTextPreference weatherAlarmMemberOnly,
      @NonNull SettingTextPreference weatherPaper, @NonNull SettingTextPreference weatherReport) {
    this.rootView = rootView;
    this.notificationStyle = notificationStyle;
    this.notificationStyleLayout = notificationStyleLayout;
    this.otherAlarmSetting = otherAlarmSetting;
    this.proAlarmLayout = proAlarmLayout;
    this.proAlarmSetting = proAlarmSetting;
    this.quakeLocation = quakeLocation;
    this.quakeTsunamiVolcano = quakeTsunamiVolcano;
    this.rain = rain;
    this.weatherAlarmHistory = weatherAlarmHistory;
    this.weatherAlarmMemberOnly = weatherAlarmMemberOnly;
    this.weatherPaper = weatherPaper;
    this.weatherReport = weatherReport;
  }

  /**
   * Returns the stored root, typed as ScrollView to narrow the View that ViewBinding declares.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the inflated root carries no
   * parent-derived layout params.
   */
  @NonNull
  public static FragmentSettingNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so bind receives the layout root even when a parent is given;
    // attaching is done on the next lines instead of by the inflater.
    View root = inflater.inflate(R.layout.fragment_setting_notification, parent, false);
    // Needs a non-null parent when true; with a null parent this addView call throws before any
    // binding takes place.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingNotificationBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it still names the view that was
    // missing.
    int id;
    // Leaving this block early by break skips the constructor call and falls through to the
    // exception below, so the return happens only if every check passes.
    missingId: {
      // Lookups run in this fixed order; for example, if only rain is absent, the seven earlier
      // checks pass and id is R.id.rain when the break happens.
      id = R.id.notification_style;
      // A view found under this id but of another class fails with ClassCastException at this
      // assignment, not with the missing-view error.
      SettingTextPreference notificationStyle = ViewBindings.findChildViewById(rootView, id);
      if (notificationStyle == null) {
        break missingId;
      }

      id = R.id.notification_style_layout;
      RoundedLayout notificationStyleLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationStyleLayout == null) {
        break missingId;
      }

      id = R.id.other_alarm_setting;
      SettingTextPreference otherAlarmSetting = ViewBindings.findChildViewById(rootView, id);
      if (otherAlarmSetting == null) {
        break missingId;
      }

      id = R.id.pro_alarm_layout;
      RoundedLayout proAlarmLayout = ViewBindings.findChildViewById(rootView, id);
      if (proAlarmLayout == null) {
        break missingId;
      }

      id = R.id.pro_alarm_setting;
      SettingTextPreference proAlarmSetting = ViewBindings.findChildViewById(rootView, id);
      if (proAlarmSetting == null) {
        break missingId;
      }

      id = R.id.quake_location;
      SettingTextPreference quakeLocation = ViewBindings.findChildViewById(rootView, id);
      if (quakeLocation == null) {
        break missingId;
      }

      id = R.id.quake_tsunami_volcano;
      SettingTextPreference quakeTsunamiVolcano = ViewBindings.findChildViewById(rootView, id);
      if (quakeTsunamiVolcano == null) {
        break missingId;
      }

      id = R.id.rain;
      SettingTextPreference rain = ViewBindings.findChildViewById(rootView, id);
      if (rain == null) {
        break missingId;
      }

      id = R.id.weather_alarm_history;
      SettingTextPreference weatherAlarmHistory = ViewBindings.findChildViewById(rootView, id);
      if (weatherAlarmHistory == null) {
        break missingId;
      }

      id = R.id.weather_alarm_member_only;
      SettingTextPreference weatherAlarmMemberOnly = ViewBindings.findChildViewById(rootView, id);
      if (weatherAlarmMemberOnly == null) {
        break missingId;
      }

      id = R.id.weather_paper;
      SettingTextPreference weatherPaper = ViewBindings.findChildViewById(rootView, id);
      if (weatherPaper == null) {
        break missingId;
      }

      id = R.id.weather_report;
      SettingTextPreference weatherReport = ViewBindings.findChildViewById(rootView, id);
      if (weatherReport == null) {
        break missingId;
      }

      // Reached only after all twelve views were found; the cast assumes the layout's root element
      // is a ScrollView.
      return new FragmentSettingNotificationBinding((ScrollView) rootView, notificationStyle,
          notificationStyleLayout, otherAlarmSetting, proAlarmLayout, proAlarmSetting,
          quakeLocation, quakeTsunamiVolcano, rain, weatherAlarmHistory, weatherAlarmMemberOnly,
          weatherPaper, weatherReport);
    }
    // getResourceName turns the failing id into its full resource name, so the message says which
    // layout id is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
