package com.renvanix.touch.io.preference;

import com.renvanix.android.io.preference.PreferenceNameBase;

/**
 * アプリで使用する {@link android.content.SharedPreferences} の名前
 */
public enum PreferenceName implements PreferenceNameBase {
    /** アプリの設定 */
    APP_SETTINGS("app_settings"),
    /** ユーザー情報 (ログアウト時に消去する) */
    USER("user"),
    /** 一度だけ行う処理などのフラグ */
    FLAG("flag"),
    /** 消えても困らないキャッシュ */
    CACHE("cache"),
    /** センサーの情報 */
    SENSOR("sensor"),
    ;

    private final String mName;

    PreferenceName(final String name) {
        mName = name;
    }

    @Override
    public String getName() {
        return mName;
    }
}
