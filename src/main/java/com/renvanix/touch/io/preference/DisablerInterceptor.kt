/*
 * Forces every intercepted Boolean setting to false unless the SMARTPASS_SUPPORT preference reads
 * true, and otherwise passes the stored value through unchanged.
 */
package com.renvanix.touch.io.preference

import com.renvanix.android.io.preference.Preferences
import com.renvanix.android.io.preference.Preferences.Interceptor
import com.renvanix.touch.io.preference.PreferenceKey.SMARTPASS_SUPPORT

/**
 * 各種SmartPass設定のゲッターをインターセプトするクラス。
 */
internal class DisablerInterceptor : Interceptor<Boolean?> {

    override fun intercept(preferences: Preferences, value: Boolean?): Boolean? {
        val support = preferences[SMARTPASS_SUPPORT, true]

        // Only an exact true keeps the value, so a false or null support flag yields false even
        // when value is null.
        return when (support) {
            true -> value
            else -> false
        }
    }
}
