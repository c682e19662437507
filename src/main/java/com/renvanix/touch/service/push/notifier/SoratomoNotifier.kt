/*
 * Handles そらとも messages on REPORT_SORATOMO. A message is shown only for users with a saved profile
 * who have turned on receiveSoratomoNotice and whose notice window includes the hour the message
 * was sent. Unlike SoraMissionNotifier, the profile gates run before the base checks.
 */
package com.renvanix.touch.service.push.notifier

import androidx.core.app.NotificationCompat

import com.renvanix.android.app.GlobalContext
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.push.NotificationChannel
import com.renvanix.touch.model.push.WniPushMessage
import com.renvanix.util.Dates

/**
 * そらともを通知する通知処理。
 */
internal class SoratomoNotifier(
        globalContext: GlobalContext,
) : Notifier(globalContext) {
    override fun getChannel(message: WniPushMessage): NotificationChannel {
        return NotificationChannel.REPORT_SORATOMO
    }

    override fun canNotify(message: WniPushMessage): Boolean {
        // A missing profile stops the notification before any other check runs.
        val profile = preferences().get(PreferenceKey.MY_PROFILE, null) ?: return false

        if (!profile.receiveSoratomoNotice) {
            return false // そらとも通知が OFF
        }

        // sent is divided by 1000 before conversion, so 3,600,000 becomes 3,600 epoch seconds, and
        // the hour of that time is tested.
        val hour = Dates.fromUtcEpoch(message.sent / 1000).hour
        if (!isInNoticeTime(profile, hour)) {
            return false // 通知可能時間帯でない
        }
        // Reached only after every profile-based gate has passed.
        return super.canNotify(message)
    }

    override fun onCreateNotification(message: WniPushMessage, builder: NotificationCompat.Builder) {
        super.onCreateNotification(message, builder)
    }
}
