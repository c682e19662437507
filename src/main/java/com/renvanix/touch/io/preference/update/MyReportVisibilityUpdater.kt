/*
 * Migrates an old boolean visibility setting stored under "my_report_visibility" in APP_SETTINGS
 * into the newer MyReportVisibility value. When the old key exists, true becomes ALL and false
 * becomes OFF under MY_REPORT_VISIBILITY2. The old key is then removed, so later runs find nothing
 * to convert and leave the new setting unchanged.
 */
package com.renvanix.touch.io.preference.update

import com.renvanix.android.io.preference.PreferenceKeyBase
import com.renvanix.android.io.preference.Preferences
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.io.preference.PreferenceName
import com.renvanix.touch.model.profile.MyReportVisibility

/**
 * 旧設定(my_report_visibility)の真偽値を [PreferenceKey.MY_REPORT_VISIBILITY2] へ移行する Updater。
 */
class MyReportVisibilityUpdater : Updater {
    private val myReportVisibility: DeprecatedPreferenceKey<Boolean> =
        DeprecatedPreferenceKey(
            PreferenceName.APP_SETTINGS,
            PreferenceKeyBase.Type.BOOLEAN,
            "my_report_visibility"
        )

    override fun update(preferences: Preferences) {
        // 旧設定(ON/OFF)を新設定(ALL/OFF)へ変換し、旧設定は削除する
        if (preferences.contains(myReportVisibility)) {
            if (preferences[myReportVisibility, true]) {
                preferences[PreferenceKey.MY_REPORT_VISIBILITY2] = MyReportVisibility.ALL
            } else {
                preferences[PreferenceKey.MY_REPORT_VISIBILITY2] = MyReportVisibility.OFF
            }
            preferences.remove(myReportVisibility)
        }
    }
}
