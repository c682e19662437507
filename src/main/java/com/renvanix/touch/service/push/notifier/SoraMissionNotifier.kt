/*
 * Handles ソラミッション messages on the REPORT_SORAMISSION channel. It adds a time-of-day gate, based on
 * the saved profile's notice window, on top of the base checks.
 */
package com.renvanix.touch.service.push.notifier

import androidx.core.app.NotificationCompat

import com.renvanix.android.app.GlobalContext
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.push.NotificationChannel
import com.renvanix.touch.model.push.WniPushMessage
import com.renvanix.util.Dates

/**
 * ソラミッションを通知する通知処理。
 */
internal class SoraMissionNotifier(
        globalContext: GlobalContext,
) : Notifier(globalContext) {
    override fun getChannel(message: WniPushMessage): NotificationChannel {
        return NotificationChannel.REPORT_SORAMISSION
    }

    override fun canNotify(message: WniPushMessage): Boolean {
        // The base checks run first, so the profile is read only when they pass.
        if (super.canNotify(message)) {
            val profile = preferences().get(PreferenceKey.MY_PROFILE, null)
            // With no saved profile nothing is shown. sent is divided by 1000 before conversion: a
            // value of 7,200,000 becomes 7,200 epoch seconds, and the hour of that time is tested
            // with isInNoticeTime.
            return profile != null && isInNoticeTime(profile, Dates.fromUtcEpoch(message.sent / 1000).hour)
        }
        return false
    }

    override fun onCreateNotification(message: WniPushMessage, builder: NotificationCompat.Builder) {
        super.onCreateNotification(message, builder)
    }
}
