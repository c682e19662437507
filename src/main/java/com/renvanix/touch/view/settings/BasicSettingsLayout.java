/*
 * Shows the settings rows that any user can change. Each button gets its title from SettingType
 * and a value text read from Preferences, or, for dark mode, from the app-wide night mode.
 * applyRules only reads state and writes no preference, so in this class the shown values change
 * only when it runs again. The ButterKnife-bound button fields must be set before applyRules runs.
 */
package com.renvanix.touch.view.settings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import butterknife.BindView;

import com.renvanix.android.io.preference.Preferences;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.settings.DispMode;
import com.renvanix.touch.model.settings.PinpointTabContent;
import com.renvanix.touch.model.settings.SettingType;
import com.renvanix.touch.model.settings.StatusBarWeatherMode;
import com.renvanix.touch.model.settings.WindDirectionType;
import com.renvanix.touch.model.user.UserData;
import com.renvanix.touch.view.SettingButton;

import wni.RenvanixTouch.jp.R;

/**
 * ホーム画面から "設定"ボタンを押して表示した設定画面において
 * （キャリアを問わず）動的変更が可能な項目のビュー
 */
public class BasicSettingsLayout extends SettingsLayoutBase {

    @BindView(R.id.display_mode)
    SettingButton mDisplayMode;               // 画面モード設定
    @BindView(R.id.my_weather)
    SettingButton mMyWeather;                 // MYWEATHER／トップページ設定
    @BindView(R.id.takeover)
    SettingButton mTakeover;                  // 居住地引き継ぎ設定
    @BindView(R.id.wind_mode)
    SettingButton mWindMode;                  // 風向き表記設定
    @BindView(R.id.show_past_weather)
    SettingButton mShowPastWeather;           // 過去の天気表示設定
    @BindView(R.id.statusbar_weather)
    SettingButton mNotification;              // ステータスバー天気通知設定
    @BindView(R.id.dark_mode)
    SettingButton mDarkMode;                  // ダークモード設定
    @BindView(R.id.pinpoint_tab)
    SettingButton mPinpointTab;               // ピンポイント天気（タブ）表示内容設定
    @BindView(R.id.show_weather_fortune)
    SettingButton mShowWeatherFortune;        // 設定画面　天気ラッキーフォーチュン表示設定

    public BasicSettingsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyRules(@Nullable final UserData userData, @NonNull final Preferences preferences) {

        // The layout is shown on every call, unlike the Docomo and login layouts, which can hide
        // themselves.
        setVisibility(VISIBLE);

        mDisplayMode.setLabel(SettingType.DISPLAY_MODE.getTitleId());
        // FULL is passed as the default for DISP_MODE, and the row shows the label of whichever
        // DispMode is returned.
        mDisplayMode.setValue(preferences.get(PreferenceKey.DISP_MODE, DispMode.FULL).getLabel());

        // 「MYWEATHER/トップページ設定」項目のビューの表示
        mMyWeather.setLabel(SettingType.MY_WEATHER.getTitleId());

        // 「居住地引き継ぎ設定」項目のビューの表示
        mTakeover.setLabel(SettingType.TAKEOVER.getTitleId());
        // Takeover is passed false as its default, so it reads off, while past weather and fortune
        // below are passed true and read as displayed.
        mTakeover.setValue(preferences.get(PreferenceKey.TAKEOVER_AREA_INFO, false) ? R.string.setting_on : R.string.setting_off);

        // 「風向き表記」項目のビューの表示
        mWindMode.setLabel(SettingType.WIND.getTitleId());
        // Wind direction defaults to ARROW and pinpoint tab content to TWO_DAYS; both rows show
        // the enum's own label.
        mWindMode.setValue(preferences.get(PreferenceKey.WIND_DIR_TYPE, WindDirectionType.ARROW).getLabel());

        // ピンポイント天気（タブ）表示内容設定
        mPinpointTab.setLabel(SettingType.PINPOINT_TAB.getTitleId());
        mPinpointTab.setValue(preferences.get(PreferenceKey.PINPOINT_TAB_CONTENT,
                PinpointTabContent.TWO_DAYS).getLabel());

        // 過去の天気表示
        mShowPastWeather.setLabel(SettingType.SHOW_PAST_WEATHER.getTitleId());
        mShowPastWeather.setValue(preferences.get(PreferenceKey.SHOW_PAST_WEATHER, true) ? R.string.display : R.string.not_display);

        mShowWeatherFortune.setLabel(SettingType.SHOW_WEATHER_FORTUNE.getTitleId());
        mShowWeatherFortune.setValue(preferences.get(PreferenceKey.SHOW_WEATHER_FORTUNE, true) ? R.string.display : R.string.not_display);
        // ダークモードの表示
        mDarkMode.setVisibility(VISIBLE);
        // The dark-mode row is also made visible explicitly just before it is labelled.
        mDarkMode.setLabel(SettingType.DARK_MODE.getTitleId());
        int labelResId;
        // getDefaultNightMode is the process-wide AppCompat setting, not a stored preference. NO
        // maps to always off and YES to always on; every other mode, such as follow-system or
        // auto-battery, falls to the system label.
        switch (AppCompatDelegate.getDefaultNightMode()) {
            case AppCompatDelegate.MODE_NIGHT_NO:
                labelResId = R.string.dark_mode_always_off;
                break;
            case AppCompatDelegate.MODE_NIGHT_YES:
                labelResId = R.string.dark_mode_always_on;
                break;
            default:
                labelResId = R.string.dark_mode_system;
                break;
        }
        mDarkMode.setValue(labelResId);

        // 常時通知（ステータスバー天気通知）項目のビューの表示
        mNotification.setLabel(SettingType.STATUSBAR_WEATHER.getTitleId());
        // OFF is passed as the default, and the row text comes from the mode's own string
        // resource.
        StatusBarWeatherMode mode = preferences.get(PreferenceKey.STATUSBAR_WEATHER_MODE, StatusBarWeatherMode.OFF);
        mNotification.setValue(mode.getStringResId());

    }
}
