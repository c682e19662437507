/*
 * Handles 通勤通学 messages on the WEATHER_NEWS channel. They get their own small icon and a fixed
 * notification id of their own.
 */
package com.renvanix.touch.service.push.notifier

import androidx.core.app.NotificationCompat

import com.renvanix.android.app.GlobalContext
import com.renvanix.touch.R
import com.renvanix.touch.model.push.NotificationChannel
import com.renvanix.touch.model.push.WniPushMessage

/**
 * Differs from NOTIFICATION_ID_OTENKI_NEWS (5000), so these messages use an id apart from the お天気
 * notifiers.
 */
private const val TSUKIN_NOTIFICATION_ID = 5001

/**
 * 通勤通学を通知する通知処理。
 */
internal class TsukinNotifier(
        globalContext: GlobalContext,
) : Notifier(globalContext) {
    override fun getChannel(message: WniPushMessage): NotificationChannel {
        return NotificationChannel.WEATHER_NEWS
    }

    override fun onCreateNotification(message: WniPushMessage, builder: NotificationCompat.Builder) {
        super.onCreateNotification(message, builder)
        // Set after the base setup, so this icon takes the place of any small icon the base call
        // set.
        builder.setSmallIcon(R.drawable.icon_tsukin_2)
    }

    override fun getNotificationId(message: WniPushMessage): Int = TSUKIN_NOTIFICATION_ID
}
