/*
 * Binds the eight SettingButton fields of a ReporterInfoAndAlarmLayout to views found under the
 * given source, and releases them on unbind. Every lookup is required and typed, so a missing id
 * or a view that is not a SettingButton throws during construction.
 */
package com.renvanix.touch.view.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.view.SettingButton;

import wni.RenvanixTouch.jp.R;

public class ReporterInfoAndAlarmLayout_ViewBinding implements Unbinder {
  private ReporterInfoAndAlarmLayout target;

  public ReporterInfoAndAlarmLayout_ViewBinding(ReporterInfoAndAlarmLayout target, View source) {
    this.target = target;

    // The ids here match the @BindView annotations on the layout's fields, so a renamed id must
    // change in both places.
    target.mEditProfile = Utils.findRequiredViewAsType(source, R.id.edit_profile, "field 'mEditProfile'", SettingButton.class);
    target.mInlinePlayback = Utils.findRequiredViewAsType(source, R.id.inline_playback, "field 'mInlinePlayback'", SettingButton.class);
    target.mWeatherAlarmSetting = Utils.findRequiredViewAsType(source, R.id.weather_alarm_settings, "field 'mWeatherAlarmSetting'", SettingButton.class);
    target.mOtenkiNewsSetting = Utils.findRequiredViewAsType(source, R.id.otenki_news_setting, "field 'mOtenkiNewsSetting'", SettingButton.class);
    target.mQuakeTsunamiSetting = Utils.findRequiredViewAsType(source, R.id.quake_tsunami_alarm_setting, "field 'mQuakeTsunamiSetting'", SettingButton.class);
    target.mRainAlarmSetting = Utils.findRequiredViewAsType(source, R.id.rain_alarm_setting, "field 'mRainAlarmSetting'", SettingButton.class);
    target.mWeatherReportNotificationSetting = Utils.findRequiredViewAsType(source, R.id.weather_report_notification, "field 'mWeatherReportNotificationSetting'", SettingButton.class);
    target.mOtherAlarmSetting = Utils.findRequiredViewAsType(source, R.id.other_alarm_setting, "field 'mOtherAlarmSetting'", SettingButton.class);
  }

  @Override
  public void unbind() {
    ReporterInfoAndAlarmLayout target = this.target;
    // The target reference is cleared before the fields, so a repeated unbind throws this
    // exception rather than nulling the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditProfile = null;
    target.mInlinePlayback = null;
    target.mWeatherAlarmSetting = null;
    target.mOtenkiNewsSetting = null;
    target.mQuakeTsunamiSetting = null;
    target.mRainAlarmSetting = null;
    target.mWeatherReportNotificationSetting = null;
    target.mOtherAlarmSetting = null;
  }
}
