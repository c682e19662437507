package com.renvanix.touch.io.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvanix.android.app.GlobalContext;
import com.renvanix.android.io.preference.Preferences;
import com.renvanix.util.Logger;
import com.renvanix.util.Strings;

/**
 * 旧バージョンのアプリが保存していた設定を現在の形式に変換します。
 *
 * 旧バージョンはログイン情報を "WNLoginInfo" に保存していたので、そこにある認証キーを {@link PreferenceKey#AKEY} に移します。
 * 現在の認証キーが既にある場合は上書きしません。
 */
public class ConvertPreferences {

    /** 旧バージョンのログイン情報の SharedPreferences 名 */
    static final String LEGACY_LOGIN_INFO = "WNLoginInfo";

    /** 旧バージョンの認証キーのキー */
    static final String LEGACY_KEY_AUTHKEY = "prefs_authkey";

    private final GlobalContext mGlobalContext;

    public ConvertPreferences(final GlobalContext globalContext) {
        mGlobalContext = globalContext;
    }

    public void start() {
        final SharedPreferences legacy = mGlobalContext.application().getSharedPreferences(LEGACY_LOGIN_INFO, Context.MODE_PRIVATE);
        final String legacyAkey = legacy.getString(LEGACY_KEY_AUTHKEY, null);
        if (Strings.isEmpty(legacyAkey)) {
            Logger.d(this, "変換する旧バージョンの認証キーはありません");
            return;
        }

        final Preferences preferences = mGlobalContext.preferences();
        if (Strings.isEmpty(preferences.get(PreferenceKey.AKEY, null))) {
            Logger.i(this, "旧バージョンの認証キーを引き継ぎます");
            preferences.set(PreferenceKey.AKEY, legacyAkey);
        }
        legacy.edit().remove(LEGACY_KEY_AUTHKEY).apply();
    }
}
