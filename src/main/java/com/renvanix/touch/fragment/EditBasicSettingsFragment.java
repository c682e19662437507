/*
 * Shows one basic-settings screen, chosen by a SettingType argument, and saves the user's choices.
 * onViewCreated shows only that screen's section and fills its checkbox groups, switches and
 * spinners from preferences or the stored profile, and onPause writes the chosen values back by
 * checked index. The weather-report notification screen fetches the mission list, adds a switch
 * for each mission whose status loads, and on back press sends profile and mission changes to the
 * server, saving the profile only if every reply succeeds. Turning on status-bar weather or a
 * mission shows an agreement dialog, which can launch PermissionActivity. A refused permission or
 * a cancelled dialog turns those choices back off.
 */
package com.renvanix.touch.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatDelegate;

import butterknife.BindView;

import com.renvanix.android.io.preference.Preferences;
import com.renvanix.android.util.Bundles;
import com.renvanix.touch.PermissionActivity;
import com.renvanix.touch.PermissionRequestType;
import com.renvanix.touch.api.ProfileApi;
import com.renvanix.touch.api.UpdatePositionApi;
import com.renvanix.touch.base.FragmentBase;
import com.renvanix.touch.dialog.AlertDialogFragment;
import com.renvanix.touch.io.firebase.analytics.Analytics;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.Auth;
import com.renvanix.touch.model.AwsUpdateLocationResult;
import com.renvanix.touch.model.AwsUploadSoraMissionConfigRequest;
import com.renvanix.touch.model.settings.DispMode;
import com.renvanix.touch.model.settings.FortuneSettingType;
import com.renvanix.touch.model.settings.InlinePlaybackCondition;
import com.renvanix.touch.model.settings.PinpointTabContent;
import com.renvanix.touch.model.settings.SettingType;
import com.renvanix.touch.model.settings.SoraMissionNotification;
import com.renvanix.touch.model.settings.StatusBarWeatherMode;
import com.renvanix.touch.model.settings.WindDirectionType;
import com.renvanix.touch.model.user.ProfSubmitData;
import com.renvanix.touch.model.user.WxMyProfileData;
import com.renvanix.touch.util.ReproUtil;
import com.renvanix.touch.util.SmartAlarmUtil;
import com.renvanix.touch.view.CheckboxGroup;
import com.renvanix.touch.view.SettingButton;
import com.renvanix.touch.view.SwitchButton;
import com.renvanix.touch.work.SmartAlarmWorker;
import com.renvanix.util.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wni.RenvanixTouch.jp.R;

/**
 * Acts as the checked-change listener for every switch set up through initSwitchButton, and as the
 * click listener for the agreement dialogs opened by showDialog.
 */
public class EditBasicSettingsFragment extends FragmentBase
        implements CompoundButton.OnCheckedChangeListener, AlertDialogFragment.OnDialogClickListener {
    /**
     * Read from the "key_type" argument in onViewCreated. It picks the visible section, the setup
     * branch and the branch onPause saves. When it is null, onViewCreated returns before any
     * setup.
     */
    private SettingType mSettingType;

    /**
     * Each checkbox group is filled in a fixed order in onViewCreated and read back in onPause by
     * checked index, so an option's index is its position in the add calls and the two places must
     * agree.
     */
    @BindView(R.id.checkbox_display_mode)
    CheckboxGroup mCheckboxDisplayMode;
    @BindView(R.id.checkbox_wind_display_mode)
    CheckboxGroup mCheckboxWindDisplayMode;
    @BindView(R.id.checkbox_pinpoint_tab_content)
    CheckboxGroup mCheckboxPinpointTabContent;
    @BindView(R.id.checkbox_show_past_weather)
    CheckboxGroup mCheckboxShowPastWeather;
    @BindView(R.id.checkbox_statusbar_weather)
    CheckboxGroup mCheckboxStatusbarWeather;
    @BindView(R.id.checkbox_inline_playback)
    CheckboxGroup mCheckboxInlinePlayback;
    @BindView(R.id.checkbox_show_weather_fortune)
    CheckboxGroup mCheckboxShowWeatherFortune;
    @BindView(R.id.checkbox_dark_mode)
    CheckboxGroup mCheckboxDarkMode;
    /**
     * The section containers below are shown or hidden in onViewCreated. For any given setting
     * type, at most one section is visible.
     */
    @BindView(R.id.show_weather_fortune)
    View mShowWeatherFortune;
    @BindView(R.id.status_bar)
    View mStatusBar;
    @BindView(R.id.receive_time)
    View mReceiveTime;
    @BindView(R.id.push_type)
    View mPushType;
    @BindView(R.id.dark_mode)
    View mDarkMode;
    @BindView(R.id.statusbar_weather_layout)
    View mStatusBarLayout;
    @BindView(R.id.wxreport_notification_layout)
    View mWxReportNotificationLayout;
    @BindView(R.id.display_mode_layout)
    View mDisplayModeLayout;
    @BindView(R.id.inline_playback_layout)
    View mInlinePlaybackLayout;
    @BindView(R.id.wind_display_mode_layout)
    View mWindDisplayModeLayout;
    @BindView(R.id.pinpoint_tab_content_layout)
    View mPinpointTabContentLayout;
    @BindView(R.id.takeover)
    View mTakeOver;
    @BindView(R.id.show_past_weather)
    View mShowPastWeather;
    /**
     * On API 26 and above this button opens the system notification settings for the app. Below
     * that it is hidden.
     */
    @BindView(R.id.organize_push_style)
    SettingButton mPushStyle;
    /**
     * Starts empty and gains one switch per mission once that mission's status has loaded.
     */
    @BindView(R.id.aws_sora_mission_area)
    LinearLayout mAwsSoraMissionArea;
    @BindView(R.id.spinner_start_time)
    Spinner mSpinnerStartTime;
    @BindView(R.id.spinner_end_time)
    Spinner mSpinnerEndTime;
    @BindView(R.id.switch_takeover)
    SwitchButton mSwitchTakeover;
    @BindView(R.id.switch_soratomo)
    SwitchButton mSwitchSoratomo;
    @BindView(R.id.switch_sora_mission)
    SwitchButton mSwitchSoraMission;
    /**
     * Holds one switch per mission, each carrying its mission in its bundle under
     * "key_aws_mission". onBackPressed, onPause, onDialogClick and onActivityResult all walk this
     * list.
     */
    private List<SwitchButton> mSoraMissionSwitchList = new ArrayList<>();
    /**
     * Each mission's on/off state when it was loaded. onBackPressed compares against it so a
     * request is sent only for missions whose switch has changed.
     */
    private Map<SoraMissionNotification.SoraMission, Boolean> mOriginalSoraMissionSettings = new HashMap<>();
    @BindView(R.id.switch_push_badge)
    SwitchButton mSwitchPushBadge;
    /**
     * Sound and vibration are stored only in local preferences, not in the profile sent to the
     * server.
     */
    @BindView(R.id.switch_push_sound)
    SwitchButton mSwitchPushSound;
    @BindView(R.id.switch_push_vibration)
    SwitchButton mSwitchPushVibration;

    /**
     * 天気占い表示設定の変更フラグ
     */
    private boolean isShowWeatherFortuneSettingChanged = false;

    /**
     * バックグラウンド位置情報の許諾フラグ
     */
    private boolean mIsAgreedBackgroundLocation = false;

    /**
     * 権限取得リクエスト中フラグ
     */
    private boolean mIsRequestingPermission = false;

    /**
     * The fragment must be created through newInstance, because onViewCreated reads the setting
     * type from the arguments bundle and the arguments must be present.
     */
    public EditBasicSettingsFragment() {
        super(R.string.title_setting_basic,
                R.layout.fragment_edit_basic_settings, 0, LayoutType.NO_BOTTOM_NAV);

        setUseGoUp(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The key must match the one written in newInstance.
        mSettingType = (SettingType) getArguments().getSerializable("key_type");

        // Without a type, no values are loaded or bound, and every section keeps the visibility
        // the layout gives it.
        if (mSettingType == null) {
            return;
        }

        // Each line compares against a different constant, so no more than one section becomes
        // visible.
        mDisplayModeLayout.setVisibility(mSettingType == SettingType.DISPLAY_MODE ? View.VISIBLE : View.GONE);
        mTakeOver.setVisibility(mSettingType == SettingType.TAKEOVER ? View.VISIBLE : View.GONE);
        mWindDisplayModeLayout.setVisibility(mSettingType == SettingType.WIND ? View.VISIBLE : View.GONE);
        mPinpointTabContentLayout.setVisibility(mSettingType == SettingType.PINPOINT_TAB ? View.VISIBLE : View.GONE);
        mShowPastWeather.setVisibility(mSettingType == SettingType.SHOW_PAST_WEATHER ? View.VISIBLE : View.GONE);
        mStatusBarLayout.setVisibility(mSettingType == SettingType.STATUSBAR_WEATHER ? View.VISIBLE : View.GONE);
        mWxReportNotificationLayout.setVisibility(mSettingType == SettingType.WEATHER_REPORT_NOTIFICATION ? View.VISIBLE : View.GONE);
        mInlinePlaybackLayout.setVisibility(mSettingType == SettingType.INLINE_PLAYBACK ? View.VISIBLE : View.GONE);
        mShowWeatherFortune.setVisibility(mSettingType == SettingType.SHOW_WEATHER_FORTUNE ? View.VISIBLE : View.GONE);
        mDarkMode.setVisibility(mSettingType == SettingType.DARK_MODE ? View.VISIBLE : View.GONE);

        switch (mSettingType) {
            case DISPLAY_MODE:
                // FULL is the default. "Simple" is index 0 and "full" is index 1, which onPause
                // maps back to SIMPLE and FULL.
                DispMode dispMode = preferences().get(PreferenceKey.DISP_MODE, DispMode.FULL);
                mCheckboxDisplayMode.add(R.string.display_mode_simple, dispMode.isSimple(), null);
                mCheckboxDisplayMode.add(R.string.display_mode_full, dispMode.isFull(), null);
                break;
            case TAKEOVER:
                // Defaults to off. Opening this screen also logs an analytics event and a tracking
                // event each time the view is created.
                initSwitchButton(mSwitchTakeover,
                        R.string.takeover_area, preferences().get(PreferenceKey.TAKEOVER_AREA_INFO, Boolean.FALSE));
                Analytics.logChangeAreaTakeover();
                track("areahandover_setting");
                break;
            case WIND:
                // "Arrow" is index 0 and "text" is index 1, matching the mapping in onPause.
                WindDirectionType windDirectionType = preferences().get(PreferenceKey.WIND_DIR_TYPE, WindDirectionType.ARROW);
                mCheckboxWindDisplayMode.add(R.string.wind_display_mode_arrow, windDirectionType.isArrow(), null);
                mCheckboxWindDisplayMode.add(R.string.wind_display_mode_text, windDirectionType.isText(), null);
                break;
            case PINPOINT_TAB:
                // Two-day weather is index 0 and three-hour weather is index 1.
                PinpointTabContent pinpointTabContent = preferences().get(PreferenceKey.PINPOINT_TAB_CONTENT, PinpointTabContent.TWO_DAYS);
                mCheckboxPinpointTabContent.add(R.string.two_days_weather, pinpointTabContent == PinpointTabContent.TWO_DAYS, null);
                mCheckboxPinpointTabContent.add(R.string.three_hour_weather, pinpointTabContent == PinpointTabContent.THREE_HOUR, null);
                break;
            case SHOW_PAST_WEATHER:
                // Defaults to shown. "Display" is index 0, which onPause stores as TRUE.
                boolean isShowPastWeather = preferences().get(PreferenceKey.SHOW_PAST_WEATHER, Boolean.TRUE);
                mCheckboxShowPastWeather.add(R.string.display, isShowPastWeather, null);
                mCheckboxShowPastWeather.add(R.string.not_display, !isShowPastWeather, null);
                break;
            case STATUSBAR_WEATHER:
                // The extra status-bar view is made visible only on this screen.
                mStatusBar.setVisibility(View.VISIBLE);
                initCheckboxStatusbarWeather();
                break;
            case WEATHER_REPORT_NOTIFICATION:
                // A stored profile marks a member. Without one, the push type, receive time and
                // badge controls are hidden and only the local sound and vibration switches
                // remain.
                WxMyProfileData data = preferences().get(PreferenceKey.MY_PROFILE, null);
                // The content mask is shown while the mission list loads. While the mask is up,
                // onBackPressed consumes back presses.
                if (data != null) {
                    // WX会員である場合
                    showContentMask(0);
                    // AWSソラミッションの通知設定を取得
                    action().onApi(UpdatePositionApi.class).getSoramissionNotification()
                            .subscribe(soramissionNotification -> {
                                // For each mission in the list, a separate request fetches that
                                // mission's current status. Each answer builds and registers its
                                // own switch in the callback.
                                for (SoraMissionNotification.SoraMission mission : soramissionNotification.getMissions()) {
                                    SoraMissionNotification.get(EditBasicSettingsFragment.this,
                                            mission, (result, e) -> {
                                                // A failed lookup creates no switch. That mission is
                                                // then never compared, submitted or rolled back.
                                                if (result == null || e != null) {
                                                    Logger.e(EditBasicSettingsFragment.this, "AWSソラミッション設定の取得に失敗しました[%s]",
                                                            mission.getName(), e);
                                                    return null;
                                                }

                                                // Inflated without a parent. It is attached to
                                                // mAwsSoraMissionArea further down.
                                                SwitchButton soraMissionSwitch = (SwitchButton) LayoutInflater.from(context()).inflate(R.layout.switch_button, null);
                                                soraMissionSwitch.setLabel(mission.getName());
                                                // The mission travels in the switch's bundle so
                                                // later handlers can tell which mission a switch
                                                // belongs to. The same bundle is handed to the
                                                // dialog.
                                                Bundle bundle = Bundles.of("key_aws_mission", mission);
                                                soraMissionSwitch.setBundle(bundle);
                                                // Only turning a switch on asks for agreement.
                                                // Request code 3 carries the bundle so that a cancel
                                                // can find and uncheck this exact switch.
                                                soraMissionSwitch.initSwitch(result.getStatus().isOn(), (checkedView, isChecked) -> {
                                                    if (isChecked) {
                                                        showDialog(3, bundle);
                                                    }
                                                });
                                                // A tap on the row flips the switch, the same way
                                                // initSwitchButton wires the fixed switches.
                                                action().onClick(soraMissionSwitch).subscribe(event -> {
                                                    if (event.view instanceof SwitchButton) {
                                                        ((SwitchButton) event.view).reverse();
                                                    }
                                                });

                                                // Attaching the view is posted to the UI thread and
                                                // skipped if the container field is null.
                                                runOnUiThread(() -> {
                                                    if (mAwsSoraMissionArea != null) {
                                                        mAwsSoraMissionArea.addView(soraMissionSwitch);
                                                    }
                                                });
                                                // Registering the switch and its starting state is
                                                // what makes this mission eligible for submission in
                                                // onBackPressed.
                                                mSoraMissionSwitchList.add(soraMissionSwitch);
                                                mOriginalSoraMissionSettings.put(mission, result.getStatus().isOn());
                                                return null;
                                            });
                                }
                                // The mask is removed once the loop over the missions has
                                // finished.
                                hideContentMask();
                            }, throwable -> {
                                // If the list itself fails, no mission switches are added and the
                                // mask is removed so the screen stays usable.
                                Logger.e(EditBasicSettingsFragment.this, "AWSソラミッションの取得に失敗しました", throwable);
                                hideContentMask();
                            });

                    // Both switches use this fragment as their checked listener, so turning on the
                    // sora mission switch triggers agreement dialog 2 in onCheckedChanged.
                    initSwitchButton(mSwitchSoratomo,
                            R.string.setting_push_soratomo, data.getReceiveSoratomoNotice());
                    initSwitchButton(mSwitchSoraMission,
                            R.string.setting_push_soramission, data.getReceiveSoramissionNotice());

                    initSwitchButton(mSwitchPushBadge, R.string.setting_push_show_badges, data.getShowMenuRedbadge());
                    // The stored notice times are positions in the Hours string array.
                    // onBackPressed writes the selected positions back.
                    initSpinner(mSpinnerStartTime, data.getNoticeStartTime());
                    initSpinner(mSpinnerEndTime, data.getNoticeEndTime());
                } else {
                    mPushType.setVisibility(View.GONE);
                    mReceiveTime.setVisibility(View.GONE);
                    mSwitchPushBadge.setVisibility(View.GONE);
                }

                mPushStyle.setText(R.string.organize_push_style, null);
                // Both switches default to on when nothing is stored.
                initSwitchButton(mSwitchPushSound,
                        R.string.setting_push_sound, preferences().get(PreferenceKey.PUSH_SOUND, Boolean.TRUE));
                initSwitchButton(mSwitchPushVibration,
                        R.string.setting_push_vibration, preferences().get(PreferenceKey.PUSH_VIBRATION, Boolean.TRUE));

                // On API 26 and above, sound and vibration are hidden and the push style button
                // opens the system settings instead. onPause still saves the hidden switches'
                // initial states.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    action().onClick(mPushStyle).subscribe(event -> {
                        try {
                            // Any exception from starting the settings screen is swallowed, so the
                            // tap simply does nothing.
                            startActivity(new Intent()
                                    .setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                    .putExtra(Settings.EXTRA_APP_PACKAGE, "wni.RenvanixTouch.jp"));
                        } catch (Exception e) {
                            // 何もしない
                        }
                    });
                    mSwitchPushSound.setVisibility(View.GONE);
                    mSwitchPushVibration.setVisibility(View.GONE);
                } else {
                    mPushStyle.setVisibility(View.GONE);
                }
                break;
            case INLINE_PLAYBACK:
                // The options are added in the order ON_ALWAYS, ON_WIFI_ONLY, OFF. onPause
                // converts the checked index back with InlinePlaybackCondition.of, so this order
                // must match what of expects.
                InlinePlaybackCondition condition =
                        preferences().get(PreferenceKey.INLINE_PLAYBACK_CONDITION, InlinePlaybackCondition.getDefaultValue());
                mCheckboxInlinePlayback.add(R.string.inline_playback_on_always,
                        condition == InlinePlaybackCondition.ON_ALWAYS);
                mCheckboxInlinePlayback.add(R.string.inline_playback_on_wifi_only,
                        condition == InlinePlaybackCondition.ON_WIFI_ONLY);
                mCheckboxInlinePlayback.add(R.string.inline_playback_off,
                        condition == InlinePlaybackCondition.OFF);
                break;
            case SHOW_WEATHER_FORTUNE:
                // Any change of selection sets the change flag. onPause uses that flag for the
                // done marker and the removal analytics.
                boolean isShowWeatherFortune = preferences().get(PreferenceKey.SHOW_WEATHER_FORTUNE, Boolean.TRUE);
                mCheckboxShowWeatherFortune.add(R.string.display, isShowWeatherFortune);
                mCheckboxShowWeatherFortune.add(R.string.not_display, !isShowWeatherFortune);
                mCheckboxShowWeatherFortune.setOnCheckedChangeListener(index -> {
                    isShowWeatherFortuneSettingChanged = true;
                });
                break;
            case DARK_MODE:
                // The checked option comes from the currently applied default night mode.
                int uiModeStatus = AppCompatDelegate.getDefaultNightMode();
                Logger.d(this, "uiModeStatus: " + uiModeStatus);
                // Android10以降のみシステム設定に従う選択肢を表示
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // On Q and above there are three options: system at index 0, off at 1 and on
                    // at 2. Below Q there are two: off at 0 and on at 1. System is checked for any
                    // mode other than YES or NO, such as FOLLOW_SYSTEM.
                    mCheckboxDarkMode.add(R.string.dark_mode_system, (uiModeStatus != AppCompatDelegate.MODE_NIGHT_YES && uiModeStatus != AppCompatDelegate.MODE_NIGHT_NO));
                }
                mCheckboxDarkMode.add(R.string.dark_mode_always_off, uiModeStatus == AppCompatDelegate.MODE_NIGHT_NO);
                mCheckboxDarkMode.add(R.string.dark_mode_always_on, uiModeStatus == AppCompatDelegate.MODE_NIGHT_YES);
        }
    }

    /**
     * Returns true when the back press is consumed. On the notification screen with a profile,
     * this method pops the back stack itself after the requests finish.
     */
    @Override
    public boolean onBackPressed() {
        // While loading or submitting is in progress, back presses are swallowed so the operation
        // is not interrupted.
        if (isContentMaskShown()) {
            return true;
        } else {
            if (mSettingType != SettingType.WEATHER_REPORT_NOTIFICATION) {
                return super.onBackPressed();
            }

            final List<Observable<?>> requests = new ArrayList<>();
            // Without a stored profile, nothing is submitted, including mission switches, and back
            // behaves normally.
            WxMyProfileData origData = preferences().get(PreferenceKey.MY_PROFILE, null);

            if (origData == null) {
                return super.onBackPressed();
            }

            // The submission is built on a clone, so origData stays available for the diff and the
            // stored profile changes only after success.
            WxMyProfileData submitData = origData.clone();

            submitData.setReceiveSoramissionNotice(mSwitchSoraMission.isChecked());
            submitData.setReceiveSoratomoNotice(mSwitchSoratomo.isChecked());

            submitData.setShowMenuRedbadge(mSwitchPushBadge.isChecked());

            // Stores spinner positions, which are indexes into the Hours array.
            submitData.setNoticeStartTime(mSpinnerStartTime.getSelectedItemPosition());
            submitData.setNoticeEndTime(mSpinnerEndTime.getSelectedItemPosition());

            // A profile request is added only when differ reports a difference, so untouched
            // profiles cause no network call.
            if (origData.differ(submitData, true)) {
                // WXプロフィール更新のリクエストを追加
                Map<String, String> param = submitData.createQueryMap(requireContext());
                // Logs the query parameters one per line.
                Logger.i(this, param.toString().replace(",", "\n"));
                requests.add(action().onApi(ProfileApi.class)
                        .submitProfile(param).toObservable());

            }

            // A request is queued for each mission whose switch differs from its loaded state and
            // whose built request reports itself valid. The request URL comes from the mission.
            for (SwitchButton soraMissionSwitch : mSoraMissionSwitchList) {
                SoraMissionNotification.SoraMission mission =
                        (SoraMissionNotification.SoraMission) soraMissionSwitch.getBundle().get("key_aws_mission");
                if (mission != null && mOriginalSoraMissionSettings != null
                        && mOriginalSoraMissionSettings.get(mission) != soraMissionSwitch.isChecked()) {
                    // AWSソラミッション設定更新のリクエストを追加
                    AwsUploadSoraMissionConfigRequest request = new AwsUploadSoraMissionConfigRequest(
                            context(), EditBasicSettingsFragment.this, soraMissionSwitch.isChecked(), mission.getSetKey());
                    if (request.isValid()) {
                        requests.add(action().onApi(UpdatePositionApi.class)
                                .updateConfigSoraMission(mission.getSetUrl().toString(),
                                        request.createRequestBody(gson())).toObservable());
                    }
                }
            }

            // When neither the profile nor any mission changed, back proceeds immediately without
            // any network call.
            if (requests.isEmpty()) {
                // WXプロフィール/AWS sora mission update request のどちらも差分なし/要求事項をみたさない場合は送信なしで戻る
                Logger.i(this, "差分なしのため送信しない");
                return super.onBackPressed();
            }

            Logger.i(this, "送信開始");
            // The mask stays up until the result or error handler removes it.
            showContentMask(0);
            // Up to 8 requests run at once. reduce starts at TRUE and ANDs in each reply's
            // success, so one emitted value arrives after all complete. For example, a valid
            // ProfSubmitData and one AwsUpdateLocationResult that is not Auth.OK give TRUE && true
            // && false = false. Any request error goes to the error handler instead.
            action().watch(Observable
                    .merge(requests, 8)
                    .reduce(Boolean.TRUE, (result, obj) -> {
                        if (obj instanceof AwsUpdateLocationResult) {
                            Logger.i(EditBasicSettingsFragment.this, "AwsUpdateLocationResult = " + obj.toString());
                            return result && ((AwsUpdateLocationResult) obj).getResult() == Auth.OK;
                        } else if (obj instanceof ProfSubmitData) {
                            Logger.i(EditBasicSettingsFragment.this, "ProfSubmitData = " + obj.toString());
                            return result && ((ProfSubmitData) obj).isValid();
                        }
                        // Reply types other than these two leave the running result unchanged.
                        return result;
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        hideContentMask();

                        // On failure, the fragment still closes but the stored profile is not
                        // updated. The mission flags saved in onPause still reflect the switches.
                        if (!result) {
                            Logger.e(EditBasicSettingsFragment.this, "設定失敗");
                            toast(R.string.message_setting_error);
                            getFragmentManager().popBackStack();
                        } else {
                            // WXプロフィールを保存
                            Logger.i(EditBasicSettingsFragment.this, "設定完了");
                            // Only now is the new profile persisted. Every checked mission is then
                            // reported, whether or not it changed.
                            preferences().set(PreferenceKey.MY_PROFILE, submitData);
                            // AWS sora mission の通知設定状況をreproに送信する
                            for (SwitchButton soraMissionSwitch : mSoraMissionSwitchList) {
                                SoraMissionNotification.SoraMission mission =
                                        (SoraMissionNotification.SoraMission) soraMissionSwitch.getBundle().get("key_aws_mission");
                                // スイッチが ON のものを送信していく
                                if (soraMissionSwitch.isChecked() && mission != null) {
                                    ReproUtil.trackSoraMissionSetting(mission.getReproEventKey());
                                }
                            }
                            getFragmentManager().popBackStack();
                        }
                    }, throwable -> {
                        // A thrown error is treated like a failed reply: a toast, then the
                        // fragment closes without saving the profile.
                        Logger.e(EditBasicSettingsFragment.this, "設定失敗", throwable);
                        toast(R.string.message_setting_error);
                        getFragmentManager().popBackStack();
                    }));
        }
        // Consumed, so the caller does not also navigate back.
        return true;
    }

    /**
     * Both spinners use the Hours array. The index must be a valid position in it, because it is
     * applied directly with setSelection.
     */
    private void initSpinner(Spinner spinner, int index) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(),
                R.layout.spinner_item,
                getResources().getStringArray(R.array.Hours));
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(index);
    }

    /**
     * ステータスバー天気: OFF/シンプル/詳細 ラベル初期化処理
     */
    private void initCheckboxStatusbarWeather() {
        // Defaults to OFF when nothing is stored.
        StatusBarWeatherMode statusBarWeatherMode = preferences().get(PreferenceKey.STATUSBAR_WEATHER_MODE, StatusBarWeatherMode.OFF);

        // 既に有効な場合は許諾済みとみなす
        if (statusBarWeatherMode.isEnabled()) {
            // An already enabled mode counts as agreed, so re-selecting an enabled mode does not
            // ask again.
            mIsAgreedBackgroundLocation = true;
        }
        // Options follow the enum's declaration order. onPause and the listener convert back with
        // StatusBarWeatherMode.of(index), so declaration order defines the indices.
        for (StatusBarWeatherMode modeOption : StatusBarWeatherMode.values()) {
            mCheckboxStatusbarWeather.add(modeOption.getStringResId(), modeOption == statusBarWeatherMode);
        }
        // 未許諾で有効なモードが選択されたら同意ダイアログを出す
        mCheckboxStatusbarWeather.setOnCheckedChangeListener(index -> {
            // Choosing an enabled mode before agreement opens dialog 1. Choosing a mode that is
            // not enabled never prompts.
            StatusBarWeatherMode selectedMode = StatusBarWeatherMode.of(index);
            if (!mIsAgreedBackgroundLocation && selectedMode.isEnabled()) {
                showDialog(1, null);
            }
        });
    }

    /**
     * Resolves the label resource and delegates to the String overload.
     */
    private void initSwitchButton(SwitchButton button, int labelId, boolean isChecked) {
        initSwitchButton(button, getString(labelId), isChecked);
    }

    /**
     * Every switch set up here gets this fragment as its checked listener, but onCheckedChanged
     * acts only for mSwitchSoraMission. A tap on the row flips the switch through reverse.
     */
    private void initSwitchButton(SwitchButton button, String label, boolean isChecked) {
        button.setLabel(label);
        button.initSwitch(isChecked, this);
        action().onClick(button).subscribe(event -> {
            if (event.view instanceof SwitchButton) {
                ((SwitchButton) event.view).reverse();
            }
        });
    }

    /**
     * Runs on every start. It asks base-class helpers to prompt about notification settings, but
     * only on the two notification-related screens.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mSettingType == SettingType.WEATHER_REPORT_NOTIFICATION) {
            showPromptPushNotificationDialog();
        } else if (mSettingType == SettingType.STATUSBAR_WEATHER) {
            showPromptNotificationDialog(R.string.notification_disabled_dialog_title,
                    R.string.status_weather_notif_disabled_dialog_message);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replaces the title passed to the constructor with the one for the current setting type.
        setTitle(getString(mSettingType.getTitleId()));
    }

    @Override
    public void onPause() {
        // onPause saves each screen's values.
        super.onPause();
        // While PermissionActivity covers the fragment, saving is skipped so pending choices are
        // not stored before the permission result arrives. onActivityResult clears the flag.
        if (mIsRequestingPermission) {
            return;
        }

        switch (mSettingType) {
            case DISPLAY_MODE:
                // Index 0 maps to SIMPLE and any other index to FULL.
                preferences().set(PreferenceKey.DISP_MODE,
                        mCheckboxDisplayMode.getCheckedIndex() == 0 ? DispMode.SIMPLE : DispMode.FULL);
                break;
            case TAKEOVER:
                preferences().set(PreferenceKey.TAKEOVER_AREA_INFO, mSwitchTakeover.isChecked());
                break;
            case WIND:
                preferences().set(PreferenceKey.WIND_DIR_TYPE,
                        mCheckboxWindDisplayMode.getCheckedIndex() == 0 ? WindDirectionType.ARROW : WindDirectionType.TEXT);
                break;
            case PINPOINT_TAB:
                preferences().set(PreferenceKey.PINPOINT_TAB_CONTENT,
                        mCheckboxPinpointTabContent.getCheckedIndex() == 0 ? PinpointTabContent.TWO_DAYS : PinpointTabContent.THREE_HOUR);
                break;
            case SHOW_PAST_WEATHER:
                preferences().set(PreferenceKey.SHOW_PAST_WEATHER,
                        mCheckboxShowPastWeather.getCheckedIndex() == 0 ? Boolean.TRUE : Boolean.FALSE);
                break;
            case STATUSBAR_WEATHER:
                // Acts only when the mode actually changed. It stores the mode, calls
                // SmartAlarmUtil.startOrStop, and cancels the shown notification when the new mode
                // is not enabled.
                Preferences prefs = preferences();
                StatusBarWeatherMode oldStatusbarWeatherMode =
                        prefs.get(PreferenceKey.STATUSBAR_WEATHER_MODE, StatusBarWeatherMode.OFF);
                StatusBarWeatherMode newStatusBarWeatherMode =
                        StatusBarWeatherMode.of(mCheckboxStatusbarWeather.getCheckedIndex());
                if (oldStatusbarWeatherMode != newStatusBarWeatherMode) {
                    preferences().set(PreferenceKey.STATUSBAR_WEATHER_MODE, newStatusBarWeatherMode);
                    SmartAlarmUtil.startOrStop(requireContext(), this, true);
                    // OFFに切り替わった場合は通知を消す
                    if (!newStatusBarWeatherMode.isEnabled()) {
                        SmartAlarmWorker.cancelNotification(requireContext());
                    }
                }
                break;
            case WEATHER_REPORT_NOTIFICATION:
                // Saved even when the switches are hidden on API 26 and above.
                preferences().set(PreferenceKey.PUSH_SOUND, mSwitchPushSound.isChecked());
                preferences().set(PreferenceKey.PUSH_VIBRATION, mSwitchPushVibration.isChecked());

                // ON/OFF判定のためpreferenceに保存
                preferences().set(PreferenceKey.MISSION, mSwitchSoraMission.isChecked());
                // AWSソラミッション設定どれかONがあればONとみなす
                boolean showAwsMission = false;
                for (SwitchButton soraMissionSwitch : mSoraMissionSwitchList) {
                    if (soraMissionSwitch.isChecked()) {
                        showAwsMission = true;
                        break;
                    }
                }
                preferences().set(PreferenceKey.AWS_MISSION, showAwsMission);
                SmartAlarmUtil.startOrStop(requireContext(), this, true);
                break;
            case INLINE_PLAYBACK:
                // Converts the checked index with the same ordering used when the options were
                // added.
                preferences().set(PreferenceKey.INLINE_PLAYBACK_CONDITION,
                        InlinePlaybackCondition.of(mCheckboxInlinePlayback.getCheckedIndex()));
                break;
            case SHOW_WEATHER_FORTUNE:
                // 設定を保存
                preferences().set(PreferenceKey.SHOW_WEATHER_FORTUNE,
                        mCheckboxShowWeatherFortune.getCheckedIndex() == 0 ? Boolean.TRUE : Boolean.FALSE);
                // This records whether the choice has ever been touched, so an untouched visit
                // keeps the stored value.
                preferences().set(PreferenceKey.IS_WEATHER_FORTUNE_SETTING_DONE, isShowWeatherFortuneSettingChanged
                        || preferences().get(PreferenceKey.IS_WEATHER_FORTUNE_SETTING_DONE, Boolean.FALSE));
                // The removal event is logged only when the user changed the choice and left it on
                // "not display".
                if (isShowWeatherFortuneSettingChanged && mCheckboxShowWeatherFortune.getCheckedIndex() != 0) {
                    Analytics.logWeatherFortuneRemove("setting");
                }

                // 非表示の場合はカード非表示として保存
                if (mCheckboxShowWeatherFortune.getCheckedIndex() != 0) {
                    preferences().set(PreferenceKey.WEATHER_FORTUNE_SETTING_TYPE, FortuneSettingType.CARD_HIDE);
                }
                break;
            case DARK_MODE:
                // The index is mapped per SDK level. For example, index 1 means always on below Q
                // but always off on Q and above.
                int darkMode = mCheckboxDarkMode.getCheckedIndex();
                // This initial value is overwritten in both branches below.
                int uiModeStatus = AppCompatDelegate.MODE_NIGHT_YES;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    // Android9以前はSYSTEMの選択肢がないため 0: OFF, それ以外: ON
                    if (darkMode == 0) {
                        uiModeStatus = AppCompatDelegate.MODE_NIGHT_NO;
                    } else {
                        uiModeStatus = AppCompatDelegate.MODE_NIGHT_YES;
                    }
                } else {
                    switch (darkMode) {
                        case 1:
                            uiModeStatus = AppCompatDelegate.MODE_NIGHT_NO;
                            break;
                        case 2:
                            uiModeStatus = AppCompatDelegate.MODE_NIGHT_YES;
                            break;
                        default:
                            uiModeStatus = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
                            break;
                    }
                }
                // The chosen mode is stored, then applied immediately as the app's default night
                // mode.
                preferences().set(PreferenceKey.DARK_MODE_SETTING, uiModeStatus);
                AppCompatDelegate.setDefaultNightMode(uiModeStatus);
                break;
        }
    }

    /**
     * Stores the type under "key_type", the key onViewCreated reads.
     */
    public static EditBasicSettingsFragment newInstance(SettingType type) {
        EditBasicSettingsFragment fragment = new EditBasicSettingsFragment();

        Bundle args = new Bundle();
        args.putSerializable("key_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * バックグラウンド位置情報取得の案内ダイアログを表示する
     *
     * @param requestCode リクエストコード; 1: ステータスバー天気, 2:ソラミッション, 3:AWSソラミッション
     * @param bundle      パラメータ用バンドル
     */
    private void showDialog(int requestCode, Bundle bundle) {
        // If background location is already granted, no dialog is shown and no rollback occurs.
        if (PermissionRequestType.isBackgroundLocationPermissionEnabled(requireContext())) {
            return;
        }
        int messageResId;
        // Codes 2 and 3 share a message. Any other code returns without showing a dialog.
        switch (requestCode) {
            case 1:
                messageResId = R.string.autogps_agreement_dialog_statusbar;
                break;
            case 2:
            case 3:
                messageResId = R.string.autogps_agreement_dialog_soramission;
                break;
            default:
                return;
        }
        // The bundle is attached only when given. Code 3 needs it so onDialogClick can identify
        // which mission switch to roll back.
        if (bundle != null) {
            new AlertDialogFragment.Builder(this)
                    .requestCode(requestCode)
                    .title(R.string.notice)
                    .message(messageResId)
                    .positive(R.string.configure)
                    .negative(R.string.cancel)
                    .params(bundle)
                    .show();
        } else {
            new AlertDialogFragment.Builder(this)
                    .requestCode(requestCode)
                    .title(R.string.notice)
                    .message(messageResId)
                    .positive(R.string.configure)
                    .negative(R.string.cancel)
                    .show();
        }
    }

    /**
     * POSITIVE records agreement (only for code 1) and starts the permission request if it is
     * still missing. Any other event type undoes the choice that opened the dialog.
     */
    @Override
    public void onDialogClick(int requestCode, AlertDialogFragment.EventType eventType, Bundle params) {
        if (eventType == AlertDialogFragment.EventType.POSITIVE) {
            if (requestCode == 1) {
                // Marks status-bar weather as agreed so later enabled selections do not prompt
                // again. Codes 2 and 3 do not set this flag.
                mIsAgreedBackgroundLocation = true;
            }
            if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
                // 許諾状態を判定して、それに応じた処理を行う
                if (PermissionRequestType.isBackgroundLocationPermissionEnabled(requireContext())) {
                    Logger.d(this, "位置情報権限取得済み");
                } else {
                    // permission取得へ
                    Logger.d(this, "位置情報権限取得開始");
                    // Set before launching so onPause skips saving while PermissionActivity is in
                    // front. onActivityResult answers request code 21001.
                    mIsRequestingPermission = true;
                    PermissionActivity.requestPermissions(this, PermissionRequestType.getRequestBackgroundLocationPermissionType(requireContext()), 21001);
                }
            }
        } else {
            // 許諾されなかった場合は設定を元に戻す
            switch (requestCode) {
                // Status-bar weather returns to OFF by its enum index.
                case 1:
                    // ステータスバー天気
                    mCheckboxStatusbarWeather.setCheckedIndex(StatusBarWeatherMode.OFF.getIndex());
                    break;
                // Unchecking this switch does not reopen the dialog, because onCheckedChanged
                // ignores unchecks.
                case 2:
                    // ソラミッション
                    mSwitchSoraMission.setChecked(false);
                    break;
                // Unchecks the switch whose bundle mission is the one passed in the dialog params.
                case 3:
                    // AWSソラミッション
                    for (SwitchButton soraMissionSwitch : mSoraMissionSwitchList) {
                        SoraMissionNotification.SoraMission mission =
                                (SoraMissionNotification.SoraMission) soraMissionSwitch.getBundle().get("key_aws_mission");
                        if (params.getParcelable("key_aws_mission") == mission) {
                            soraMissionSwitch.setChecked(false);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the background-location request handled above is processed.
        if (requestCode == 21001) {
            // バックグラウンド位置情報取得完了
            mIsRequestingPermission = false;
            if (PermissionRequestType.isBackgroundLocationPermissionEnabled(requireContext())) {
                Logger.d(this, "Permission取得成功");
            } else {
                // Permission取得失敗
                Logger.d(this, "Permission取得失敗");
                // On refusal, every location-dependent choice is reset: status-bar weather to OFF,
                // the sora mission switch and all mission switches off, and agreement cleared so a
                // later enabled selection prompts again.
                mCheckboxStatusbarWeather.setCheckedIndex(StatusBarWeatherMode.OFF.getIndex());
                mSwitchSoraMission.setChecked(false);
                mIsAgreedBackgroundLocation = false;
                for (SwitchButton soraMissionSwitch : mSoraMissionSwitchList) {
                    soraMissionSwitch.setChecked(false);
                }
            }
        }
    }

    /**
     * Shared by every switch set up through initSwitchButton.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // ソラミッションがONになったら同意ダイアログを出す
        if (!isChecked) {
            return;
        }
        // Only the sora mission switch prompts. Other switches that share this listener, such as
        // takeover or badge, are ignored.
        if (mSwitchSoraMission.equals(buttonView)) {
            showDialog(2, null);
        }
    }
}
