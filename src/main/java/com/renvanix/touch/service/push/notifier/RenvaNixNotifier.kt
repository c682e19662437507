/*
 * Sends messages on the WEATHER_NEWS channel and leaves every other step of notification handling
 * to the base Notifier.
 */
package com.renvanix.touch.service.push.notifier

import com.renvanix.android.app.GlobalContext
import com.renvanix.touch.model.push.NotificationChannel
import com.renvanix.touch.model.push.WniPushMessage

class RenvaNixNotifier(
        globalContext: GlobalContext,
) : Notifier(globalContext) {
    override fun getChannel(
            message: WniPushMessage,
    ): NotificationChannel = NotificationChannel.WEATHER_NEWS
}
