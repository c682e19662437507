/*
 * Applies the shared news subscription flow to the evening edition, using the YUKAN type, an ARN
 * kept in preferences, and a saved setting or a default one. Instances are created only through
 * from.
 */
package com.renvanix.touch.service

import com.renvanix.android.app.GlobalContext
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.io.preference.Preferences
import com.renvanix.touch.api.AlarmApi
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.push.OtenkiNewsType
import com.renvanix.touch.model.settings.OtenkiYukanSetting
import com.renvanix.touch.util.Devices

/**
 * 「お天気ニュース」の夕刊プッシュ通知に関わる処理を担う
 */
class OtenkiYukanManager private constructor(
    preferences: Preferences,
    alarmApi: AlarmApi,
    androidId: String?,
) : OtenkiNewsManager<OtenkiYukanSetting>(
    preferences, alarmApi, "お天気夕刊", androidId
) {
    companion object {
        @JvmStatic
        fun from(context: GlobalContext): OtenkiYukanManager {
            // A LifecycleContext supplies the API through its action helper and the device ID from
            // its own context. Any other context builds the API from Retrofit and takes the device
            // ID from the application.
            if (context is LifecycleContext) {
                return OtenkiYukanManager(
                    context.preferences(),
                    context.action().onApi(AlarmApi::class),
                    Devices.getDeviceId(context.context())
                )
            }
            return OtenkiYukanManager(
                context.preferences(),
                context.retrofit().create(AlarmApi::class.java),
                Devices.getDeviceId(context.application())
            )
        }
    }

    override val tag = "OtenkiYukanManager"

    override var topicSubscriptionArn: String?
        get() = preferences.get(PreferenceKey.OTENKI_YUKAN_SUBSCRIPTION_ARN, null)
        set(value) {
            // Writing null removes the key instead of storing it, so the getter then returns null
            // and tryUnsubscribe has nothing to remove.
            if (value != null) {
                preferences[PreferenceKey.OTENKI_YUKAN_SUBSCRIPTION_ARN] = value
            } else {
                preferences.remove(PreferenceKey.OTENKI_YUKAN_SUBSCRIPTION_ARN)
            }
        }

    override fun onSubscribeComplete() = Unit

    override val type = OtenkiNewsType.YUKAN

    override val setting: OtenkiYukanSetting
        get() = preferences.get(PreferenceKey.OTENKI_YUKAN, null) ?: OtenkiYukanSetting()
}
