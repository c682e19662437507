/*
 * Lists the settings-screen entries, each with the string resource for its title and the view id
 * of its button. Layouts label their buttons from getTitleId, and of maps a clicked view id back
 * to its entry.
 */
package com.renvanix.touch.model.settings;

import wni.RenvanixTouch.jp.R;

/**
 * 設定画面のボタン種別
 * ボタンのタイトル文字列ID、ボタンのvisibilityを設定する際に必要なボタンIDを持っている
 */
public enum SettingType {
    DISPLAY_MODE(R.string.display_mode, R.id.display_mode),
    MY_WEATHER(R.string.myweather_and_toppage, R.id.my_weather),
    TAKEOVER(R.string.takeover_area, R.id.takeover),
    WIND(R.string.wind_mode, R.id.wind_mode),
    PINPOINT_TAB(R.string.pinpoint_weather_tab_content, R.id.pinpoint_tab),
    SHOW_PAST_WEATHER(R.string.past_weather_visibility, R.id.show_past_weather),
    STATUSBAR_WEATHER(R.string.statusbar_weather, R.id.statusbar_weather),
    WEATHER_REPORT_NOTIFICATION(R.string.weather_report_notification, R.id.weather_report_notification),
    INLINE_PLAYBACK(R.string.inline_playback, R.id.inline_playback),
    SHOW_WEATHER_FORTUNE(R.string.setting_show_weather_fortune, R.id.show_weather_fortune),
    DARK_MODE(R.string.dark_mode, R.id.dark_mode);

    private final int titleId;
    private final int buttonId;

    SettingType(int titleId, int buttonId) {
        this.titleId = titleId;
        this.buttonId = buttonId;
    }

    public int getTitleId() {
        return titleId;
    }

    public int getButtonId() {
        return buttonId;
    }

    /**
     * A linear scan over all constants in declaration order; the first one whose button id matches
     * is returned.
     */
    public static SettingType of(int buttonId) {
        for (SettingType type : values()) {
            if (buttonId == type.getButtonId())
                return type;
        }
        // Returns null when no entry matches, for example a click on a view that is not listed
        // here, so callers must check the result.
        return null;
    }
}
