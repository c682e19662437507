/*
 * Handles お天気夕刊 push messages on the WEATHER_NEWS channel. A message goes ahead only when the
 * OTENKI_YUKAN preference is enabled or the message is a sample, and even then the base Notifier's
 * canNotify checks must also pass.
 */
package com.renvanix.touch.service.push.notifier

import com.renvanix.android.app.GlobalContext
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.push.NotificationChannel
import com.renvanix.touch.model.push.WniPushMessage
import com.renvanix.util.Logger

/**
 * お天気夕刊を通知する通知処理。
 */
internal class OtenkiYukanNotifier(
        globalContext: GlobalContext,
) : Notifier(globalContext) {
    override fun getChannel(message: WniPushMessage): NotificationChannel {
        return NotificationChannel.WEATHER_NEWS
    }

    override fun canNotify(message: WniPushMessage): Boolean {
        // A missing preference (null) and a disabled one both count as off, because the null-safe
        // result is compared with true.
        val enabled = preferences().get(PreferenceKey.OTENKI_YUKAN, null)?.isEnabled == true
        if (enabled || message.isSample) {
            // お天気夕刊が有効または動作確認の通知なので通知、ただし共通のチェックは行う
            return super.canNotify(message)
        }

        // A message that is turned off is logged and dropped, and the base checks are never
        // consulted.
        Logger.w(this, "お天気夕刊がOFFなので無視します: %s", Logger.dump(message))
        return false
    }

    /**
     * Returns the same id as OtenkiGogaiNotifier.
     */
    override fun getNotificationId(message: WniPushMessage): Int = NOTIFICATION_ID_OTENKI_NEWS
}
