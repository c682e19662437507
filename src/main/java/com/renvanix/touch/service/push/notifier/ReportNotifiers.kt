/*
 * Holds helpers for report notifiers. One checks whether an hour falls in the user's notice
 * window, including windows that wrap past midnight. The other applies per-user sound and
 * vibration preferences to a notification builder according to the device ringer mode.
 */
package com.renvanix.touch.service.push.notifier

import android.content.Context
import android.media.AudioManager

import androidx.core.app.NotificationCompat

import com.renvanix.android.io.preference.Preferences
import com.renvanix.android.util.getResourceUri
import com.renvanix.touch.R
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.push.NotificationResources
import com.renvanix.touch.model.user.WxMyProfileData
import com.renvanix.touch.util.Devices

/**
 * Compares hour directly with the profile's start and end values, with both ends inclusive. For
 * example, with start 22 and end 6 the wrapping branch is used: 23 matches because 22 <= 23, 3
 * matches because 3 <= 6, and 12 matches neither.
 */
internal fun isInNoticeTime(profile: WxMyProfileData, hour: Int): Boolean {
    // When start equals end, only that single hour matches.
    return if (profile.noticeStartTime <= profile.noticeEndTime) {
        profile.noticeStartTime <= hour && hour <= profile.noticeEndTime
    } else {
        // 22:00-0:10 のような指定の場合、開始時刻から24時まででマッチするか、0時から終了時刻までのどちらかにマッチ
        profile.noticeStartTime <= hour || hour <= profile.noticeEndTime
    }
}

/**
 * ユーザーごとの通知設定を反映する。
 */
private fun applyLegacyPreferences(
    builder: NotificationCompat.Builder,
    context: Context,
    preferences: Preferences,
) {
    val mode = Devices.getRingerMode(context)
    val sound = preferences.get(PreferenceKey.PUSH_SOUND, true)
    val vibration = preferences.get(PreferenceKey.PUSH_VIBRATION, true)

    // Sound defaults to true when unset. When it is false and the ringer is in normal mode, the
    // silent raw resource is set so the notification makes no sound.
    if (sound == false) {
        when (mode) {
            // マナーモードまたはサイレントモードの場合は、何もしない
            AudioManager.RINGER_MODE_SILENT,
            AudioManager.RINGER_MODE_VIBRATE -> {
            }
            // それ以外の場合は、鳴らないように無音を指定する
            else -> builder.setSound(getResourceUri(context, R.raw.silent))
        }
    }

    // Builds the notification only to read the vibration pattern the builder currently holds; the
    // builder itself stays in use for the changes below.
    val pattern = builder.build().vibrate

    // ライブラリ側のシステム設定参照を上書き
    if (vibration) {
        // With vibration on, the normal pattern is added only when none is set and the ringer is
        // not silent, so an existing pattern is kept.
        if (pattern.isEmpty()) {
            if (mode != AudioManager.RINGER_MODE_SILENT) {
                builder.setVibrate(NotificationResources.VIBRATE_NORMAL)
            }
        }
    } else {
        // With vibration off, an existing pattern is replaced with VIBRATE_DISABLED; an empty one
        // is left as it is.
        if (pattern.isNotEmpty()) {
            builder.setVibrate(NotificationResources.VIBRATE_DISABLED)
        }
    }
}
