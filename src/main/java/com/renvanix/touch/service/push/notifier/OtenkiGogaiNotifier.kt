/*
 * Handles お天気号外 push messages on the WEATHER_NEWS channel. A message goes ahead only when the
 * OTENKI_GOGAI preference is enabled or the message is a sample, and even then the base Notifier's
 * canNotify checks must also pass.
 */
package com.renvanix.touch.service.push.notifier

import com.renvanix.android.app.GlobalContext
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.push.NotificationChannel
import com.renvanix.touch.model.push.WniPushMessage
import com.renvanix.util.Logger

/**
 * お天気号外を通知する通知処理。
 */
internal class OtenkiGogaiNotifier(
        globalContext: GlobalContext,
) : Notifier(globalContext) {
    override fun getChannel(message: WniPushMessage): NotificationChannel {
        return NotificationChannel.WEATHER_NEWS
    }

    override fun canNotify(message: WniPushMessage): Boolean {
        // A missing preference (null) and a disabled one both count as off, because the null-safe
        // result is compared with true.
        val enabled = preferences().get(PreferenceKey.OTENKI_GOGAI, null)?.isEnabled == true
        if (enabled || message.isSample) {
            // お天気号外が有効または動作確認の通知なので通知、ただし共通のチェックは行う
            return super.canNotify(message)
        }

        // A message that is turned off is logged and dropped, and the base checks are never
        // consulted.
        Logger.w(this, "お天気号外がOFFなので無視します: %s", Logger.dump(message))
        return false
    }

    /**
     * Returns the same id as OtenkiYukanNotifier.
     */
    override fun getNotificationId(message: WniPushMessage): Int = NOTIFICATION_ID_OTENKI_NEWS
}
