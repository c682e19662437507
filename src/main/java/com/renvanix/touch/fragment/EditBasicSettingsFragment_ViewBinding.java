/*
 * Connects EditBasicSettingsFragment's view fields to its settings layout. The constructor looks
 * up each field's view under source by id and assigns it, and unbind later sets every one of those
 * fields back to null. Rows looked up with findRequiredView get no type check. Checkbox groups,
 * switches, spinners, the push style button and the area layout are cast to their declared types.
 * Every lookup is required, so a missing id or a wrongly typed view stops construction with a
 * ButterKnife error naming the field. unbind may succeed only once per instance.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.view.CheckboxGroup;
import com.renvanix.touch.view.SettingButton;
import com.renvanix.touch.view.SwitchButton;

import wni.RenvanixTouch.jp.R;

public class EditBasicSettingsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It becomes null after unbind, and that null is the only
   * already-unbound marker.
   */
  private EditBasicSettingsFragment target;

  @UiThread
  public EditBasicSettingsFragment_ViewBinding(EditBasicSettingsFragment target, View source) {
    // Stored before the lookups. If a later lookup throws, the fields assigned before it stay set
    // on the fragment.
    this.target = target;

    // findRequiredView only checks that the id exists under source. The quoted string is the
    // description placed in the error if it does not.
    target.mDisplayModeLayout = Utils.findRequiredView(source, R.id.display_mode_layout, "field 'mDisplayModeLayout'");
    // findRequiredViewAsType also casts, so a view with this id that is not a CheckboxGroup fails
    // here instead of at first use.
    target.mCheckboxDisplayMode = Utils.findRequiredViewAsType(source, R.id.checkbox_display_mode, "field 'mCheckboxDisplayMode'", CheckboxGroup.class);
    target.mTakeOver = Utils.findRequiredView(source, R.id.takeover, "field 'mTakeOver'");
    target.mSwitchTakeover = Utils.findRequiredViewAsType(source, R.id.switch_takeover, "field 'mSwitchTakeover'", SwitchButton.class);
    target.mWindDisplayModeLayout = Utils.findRequiredView(source, R.id.wind_display_mode_layout, "field 'mWindDisplayModeLayout'");
    target.mCheckboxWindDisplayMode = Utils.findRequiredViewAsType(source, R.id.checkbox_wind_display_mode, "field 'mCheckboxWindDisplayMode'", CheckboxGroup.class);
    target.mPinpointTabContentLayout = Utils.findRequiredView(source, R.id.pinpoint_tab_content_layout, "field 'mPinpointTabContentLayout'");
    target.mCheckboxPinpointTabContent = Utils.findRequiredViewAsType(source, R.id.checkbox_pinpoint_tab_content, "field 'mCheckboxPinpointTabContent'", CheckboxGroup.class);
    target.mShowPastWeather = Utils.findRequiredView(source, R.id.show_past_weather, "field 'mShowPastWeather'");
    target.mCheckboxShowPastWeather = Utils.findRequiredViewAsType(source, R.id.checkbox_show_past_weather, "field 'mCheckboxShowPastWeather'", CheckboxGroup.class);
    target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
    target.mStatusBarLayout = Utils.findRequiredView(source, R.id.statusbar_weather_layout, "field 'mStatusBarLayout'");
    target.mCheckboxStatusbarWeather = Utils.findRequiredViewAsType(source, R.id.checkbox_statusbar_weather, "field 'mCheckboxStatusbarWeather'", CheckboxGroup.class);
    target.mPushType = Utils.findRequiredView(source, R.id.push_type, "field 'mPushType'");
    target.mWxReportNotificationLayout = Utils.findRequiredView(source, R.id.wxreport_notification_layout, "field 'mWxReportNotificationLayout'");
    target.mSwitchSoraMission = Utils.findRequiredViewAsType(source, R.id.switch_sora_mission, "field 'mSwitchSoraMission'", SwitchButton.class);
    // Cast to LinearLayout, so the layout must declare aws_sora_mission_area as a LinearLayout or
    // a subclass of it.
    target.mAwsSoraMissionArea = Utils.findRequiredViewAsType(source, R.id.aws_sora_mission_area, "field 'mAwsSoraMissionArea'", LinearLayout.class);
    target.mSwitchSoratomo = Utils.findRequiredViewAsType(source, R.id.switch_soratomo, "field 'mSwitchSoratomo'", SwitchButton.class);
    target.mReceiveTime = Utils.findRequiredView(source, R.id.receive_time, "field 'mReceiveTime'");
    // Start and end time are two separate Spinner lookups, and each must be present in the layout.
    target.mSpinnerStartTime = Utils.findRequiredViewAsType(source, R.id.spinner_start_time, "field 'mSpinnerStartTime'", Spinner.class);
    target.mSpinnerEndTime = Utils.findRequiredViewAsType(source, R.id.spinner_end_time, "field 'mSpinnerEndTime'", Spinner.class);
    // The field name mPushStyle differs from its id organize_push_style, and the error text uses
    // the field name. Search by field when this lookup fails.
    target.mPushStyle = Utils.findRequiredViewAsType(source, R.id.organize_push_style, "field 'mPushStyle'", SettingButton.class);
    target.mSwitchPushSound = Utils.findRequiredViewAsType(source, R.id.switch_push_sound, "field 'mSwitchPushSound'", SwitchButton.class);
    target.mSwitchPushVibration = Utils.findRequiredViewAsType(source, R.id.switch_push_vibration, "field 'mSwitchPushVibration'", SwitchButton.class);
    target.mSwitchPushBadge = Utils.findRequiredViewAsType(source, R.id.switch_push_badge, "field 'mSwitchPushBadge'", SwitchButton.class);
    target.mInlinePlaybackLayout = Utils.findRequiredView(source, R.id.inline_playback_layout, "field 'mInlinePlaybackLayout'");
    target.mCheckboxInlinePlayback = Utils.findRequiredViewAsType(source, R.id.checkbox_inline_playback, "field 'mCheckboxInlinePlayback'", CheckboxGroup.class);
    target.mShowWeatherFortune = Utils.findRequiredView(source, R.id.show_weather_fortune, "field 'mShowWeatherFortune'");
    target.mCheckboxShowWeatherFortune = Utils.findRequiredViewAsType(source, R.id.checkbox_show_weather_fortune, "field 'mCheckboxShowWeatherFortune'", CheckboxGroup.class);
    target.mDarkMode = Utils.findRequiredView(source, R.id.dark_mode, "field 'mDarkMode'");
    // This is the last lookup, and unbind below clears the same fields in the same order.
    target.mCheckboxDarkMode = Utils.findRequiredViewAsType(source, R.id.checkbox_dark_mode, "field 'mCheckboxDarkMode'", CheckboxGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the member can be cleared first, which makes any repeated call throw
    // instead of nulling the fields again.
    EditBasicSettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to these views after unbind. Any field
    // added to the constructor needs a matching line here.
    target.mDisplayModeLayout = null;
    target.mCheckboxDisplayMode = null;
    target.mTakeOver = null;
    target.mSwitchTakeover = null;
    target.mWindDisplayModeLayout = null;
    target.mCheckboxWindDisplayMode = null;
    target.mPinpointTabContentLayout = null;
    target.mCheckboxPinpointTabContent = null;
    target.mShowPastWeather = null;
    target.mCheckboxShowPastWeather = null;
    target.mStatusBar = null;
    target.mStatusBarLayout = null;
    target.mCheckboxStatusbarWeather = null;
    target.mPushType = null;
    target.mWxReportNotificationLayout = null;
    target.mSwitchSoraMission = null;
    target.mAwsSoraMissionArea = null;
    target.mSwitchSoratomo = null;
    target.mReceiveTime = null;
    target.mSpinnerStartTime = null;
    target.mSpinnerEndTime = null;
    target.mPushStyle = null;
    target.mSwitchPushSound = null;
    target.mSwitchPushVibration = null;
    target.mSwitchPushBadge = null;
    target.mInlinePlaybackLayout = null;
    target.mCheckboxInlinePlayback = null;
    target.mShowWeatherFortune = null;
    target.mCheckboxShowWeatherFortune = null;
    target.mDarkMode = null;
    target.mCheckboxDarkMode = null;
  }
}
