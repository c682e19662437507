/*
 * Sends the morning weather push on the weather news channel only when its setting is enabled or
 * the message is a sample.
 */
package com.renvanix.touch.service.push.notifier

import com.renvanix.android.app.GlobalContext
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.push.NotificationChannel
import com.renvanix.touch.model.push.WniPushMessage
import com.renvanix.touch.model.settings.OtenkiChokanSetting
import com.renvanix.util.Logger

class OtenkiChokanNotifier(globalContext: GlobalContext) : Notifier(globalContext) {
    override fun getChannel(message: WniPushMessage): NotificationChannel {
        return NotificationChannel.WEATHER_NEWS
    }

    override fun canNotify(message: WniPushMessage): Boolean {
        val setting: OtenkiChokanSetting? = preferences().get(PreferenceKey.OTENKI_CHOKAN, null)
        // A missing setting counts as disabled.
        if (setting?.isEnabled != true && !message.isSample) {
            Logger.w(this, "お天気朝刊がOFFなので無視します: %s", Logger.dump(message))
            return false
        }

        return super.canNotify(message)
    }

    /**
     * With a fixed id, each new push replaces the previous one and reuses its PendingIntent
     * request code.
     */
    override fun getNotificationId(message: WniPushMessage) = 5000
}
