/*
 * Fills the settings section that holds the reporter-profile entry, the inline playback entry and
 * the alarm and notification entries. Labels and visibility are chosen from the user's data and
 * the market code. applyRules hides the whole section first and shows it again only when the
 * market code is not 3 and the user has a valid profile. Premium status then decides whether the
 * weather alarm entry appears and whether the news, quake and rain entries use their free-tier
 * labels.
 */
package com.renvanix.touch.view.settings;

import android.content.Context;
import android.util.AttributeSet;

import butterknife.BindView;

import com.renvanix.android.io.preference.Preferences;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.settings.InlinePlaybackCondition;
import com.renvanix.touch.model.user.UserData;
import com.renvanix.touch.view.SettingButton;

import wni.RenvanixTouch.jp.R;

public class ReporterInfoAndAlarmLayout extends SettingsLayoutBase {

    public ReporterInfoAndAlarmLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @BindView(R.id.edit_profile) SettingButton mEditProfile;
    @BindView(R.id.inline_playback) SettingButton mInlinePlayback;
    @BindView(R.id.weather_alarm_settings) SettingButton mWeatherAlarmSetting;
    @BindView(R.id.otenki_news_setting) SettingButton mOtenkiNewsSetting;
    @BindView(R.id.quake_tsunami_alarm_setting) SettingButton mQuakeTsunamiSetting;
    @BindView(R.id.rain_alarm_setting) SettingButton mRainAlarmSetting;
    @BindView(R.id.weather_report_notification) SettingButton mWeatherReportNotificationSetting;
    @BindView(R.id.other_alarm_setting) SettingButton mOtherAlarmSetting;

    @Override
    public void applyRules(UserData userData, Preferences preferences) {

        // The section stays GONE unless the next check passes. For a null user or an invalid
        // profile, the labels below are still set, but the section itself is not shown.
        setVisibility(GONE);
        final byte preferenceMarket = getMarket();
        if ((preferenceMarket != 3) && (userData != null) && (userData.isValidMyProfile())) {
            setVisibility(VISIBLE);
            setLabel(mEditProfile, R.string.weather_reporter_info);
            mEditProfile.setVisibility(VISIBLE);

        } else {
            mEditProfile.setVisibility(GONE);
        }

        setLabel(mInlinePlayback, R.string.inline_playback);
        // preferences is dereferenced here, so callers must pass a non-null instance. A missing
        // stored value falls back to the condition's default, and that condition's label becomes
        // the button's shown value.
        InlinePlaybackCondition inlinePlaybackCondition = preferences.get(PreferenceKey.INLINE_PLAYBACK_CONDITION, InlinePlaybackCondition.getDefaultValue());
        mInlinePlayback.setValue(inlinePlaybackCondition.getLabel());

        // A null userData counts as not premium, so every premium-dependent branch below takes its
        // free or hidden path.
        boolean isPremium = (userData != null) && (userData.isPremium());

        // 天気警報設定
        if (preferenceMarket == 3) {
            // Market 3 hides the weather alarm entry whatever the premium status; otherwise the
            // entry shows only for premium users.
            mWeatherAlarmSetting.setVisibility(GONE);
        } else if (isPremium) {
            setLabel(mWeatherAlarmSetting, R.string.weather_alarm_settings);
            mWeatherAlarmSetting.setVisibility(VISIBLE);
        } else {
            mWeatherAlarmSetting.setVisibility(GONE);
        }

        //お天気ニュース プレミアム会員かどうかでテキスト変更
        int resNewsSetting = R.string.otenki_news_setting;
        if (!isPremium) {
            resNewsSetting = R.string.otenki_news_setting_free;
        }
        setLabel(mOtenkiNewsSetting, resNewsSetting);

        //地震・津波警報設定 プレミアム会員かどうかでテキスト変更
        int resQuakeTsunamiSetting = R.string.quake_tsunami_alarm_setting;
        if (!isPremium) {
            resQuakeTsunamiSetting = R.string.quake_tsunami_alarm_setting_free;
        }
        setLabel(mQuakeTsunamiSetting, resQuakeTsunamiSetting);

        //雨雲アラーム設定 プレミアム会員かどうかでテキスト変更
        int resRainAlarmSetting = R.string.rain_alarm_setting;
        if (!isPremium) {
            resRainAlarmSetting = R.string.rain_alarm_setting_free;
        }
        setLabel(mRainAlarmSetting, resRainAlarmSetting);

        //この他のアラーム設定
        setLabel(mWeatherReportNotificationSetting, R.string.weather_report_notification);
        setLabel(mOtherAlarmSetting, R.string.other_alarm_setting);
    }
}
