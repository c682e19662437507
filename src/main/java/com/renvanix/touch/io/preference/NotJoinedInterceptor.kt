/*
 * Replaces the intercepted SmartPassStatus with SmartPassStatus.notJoined() unless the
 * SMARTPASS_SUPPORT preference reads true, and otherwise returns the stored status unchanged, null
 * included.
 */
package com.renvanix.touch.io.preference

import com.renvanix.android.io.preference.Preferences
import com.renvanix.android.io.preference.Preferences.Interceptor
import com.renvanix.touch.io.preference.PreferenceKey.SMARTPASS_SUPPORT
import com.renvanix.touch.model.user.SmartPassStatus

/**
 * SmartPassステータスのゲッターをインターセプトするクラス。
 */
internal class NotJoinedInterceptor : Interceptor<SmartPassStatus?> {

    override fun intercept(preferences: Preferences, status: SmartPassStatus?): SmartPassStatus? {
        val support = preferences[SMARTPASS_SUPPORT, true]

        // Any support result other than an exact true, null included, takes the notJoined branch.
        return when (support) {
            true -> status
            else -> SmartPassStatus.notJoined()
        }
    }
}
