/*
 * Posts a push message only if the saved OTENKI_YUKAN setting is enabled or test mode is on, and
 * otherwise logs and drops it. Its fixed id 5000 is shared with the other two OTENKI_NEWS
 * notifiers.
 */
package com.renvanix.touch.service.push

import com.renvanix.android.app.GlobalContext
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.NotificationCategory
import com.renvanix.touch.model.push.WniPushMessage
import com.renvanix.touch.model.settings.OtenkiYukanSetting
import com.renvanix.util.Logger

class OtenkiYukanNotifier(globalContext: GlobalContext) : WniPushNotifier(globalContext, NotificationCategory.OTENKI_NEWS, 5000) {
    override fun notify(message: WniPushMessage) {
        val setting = preferences().get(PreferenceKey.OTENKI_YUKAN, null as OtenkiYukanSetting?)
        // When no setting has been saved, the null result counts as disabled.
        if (setting?.isEnabled == true || isTestMode) {
            super.notify(message)
        } else {
            Logger.w(this, "お天気夕刊がOFFなので無視します: %s", Logger.dump(message))
        }
    }
}
