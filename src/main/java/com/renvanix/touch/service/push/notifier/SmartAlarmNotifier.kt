/*
 * Sends weather warning messages on WEATHER_ALERT_CRITICAL when the message is flagged critical,
 * and on WEATHER_ALERT otherwise. All other handling comes from the base Notifier.
 */
package com.renvanix.touch.service.push.notifier

import com.renvanix.android.app.GlobalContext
import com.renvanix.touch.model.push.NotificationChannel
import com.renvanix.touch.model.push.WniPushMessage

/**
 * 気象警報を通知する通知処理。
 */
internal class SmartAlarmNotifier(
        globalContext: GlobalContext,
) : Notifier(globalContext) {
    override fun getChannel(message: WniPushMessage): NotificationChannel = when {
        message.isCritical -> NotificationChannel.WEATHER_ALERT_CRITICAL
        else -> NotificationChannel.WEATHER_ALERT
    }
}
