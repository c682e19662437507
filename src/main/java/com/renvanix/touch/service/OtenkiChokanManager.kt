/*
 * Supplies the OTENKI_CHOKAN specifics to the shared OtenkiNewsManager base: where its setting and
 * topic subscription ARN live in preferences, and which news type it is. Instances come only from
 * from(), which picks how the AlarmApi and the device id are obtained.
 */
package com.renvanix.touch.service

import com.renvanix.android.app.GlobalContext
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.io.preference.Preferences
import com.renvanix.touch.api.AlarmApi
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.push.OtenkiNewsType
import com.renvanix.touch.model.settings.OtenkiChokanSetting
import com.renvanix.touch.util.Devices

class OtenkiChokanManager private constructor(
    preferences: Preferences,
    alarmApi: AlarmApi,
    androidId: String?
) : OtenkiNewsManager<OtenkiChokanSetting>(preferences, alarmApi, "お天気朝刊", androidId) {
    /**
     * Read from preferences on every access; with nothing stored, a default OtenkiChokanSetting is
     * returned, so the value is never null.
     */
    override val setting: OtenkiChokanSetting get() {
        return preferences.get(PreferenceKey.OTENKI_CHOKAN, null) ?: OtenkiChokanSetting()
    }

    override val tag: String = "OtenkiChokanManager"

    override val type: OtenkiNewsType = OtenkiNewsType.CHOKAN

    override var topicSubscriptionArn: String?
        get() = preferences[PreferenceKey.OTENKI_CHOKAN_SUBSCRIPTION_ARN, null]
        set(value) {
            // Assigning null deletes the preference key rather than storing null, so the getter
            // then returns null.
            if (value != null) {
                preferences[PreferenceKey.OTENKI_CHOKAN_SUBSCRIPTION_ARN] = value
            } else {
                preferences.remove(PreferenceKey.OTENKI_CHOKAN_SUBSCRIPTION_ARN)
            }
        }

    override fun onSubscribeComplete() {
    }

    companion object {
        @JvmStatic
        fun from(context: GlobalContext): OtenkiChokanManager {
            // A LifecycleContext gets its AlarmApi through its action's onApi and the device id
            // from context(); any other GlobalContext builds the AlarmApi from its own Retrofit
            // and uses application().
            return if (context is LifecycleContext) {
                // LifecycleContext の場合はそのアクション経由で API を取得する
                val preferences = context.preferences()
                val alarmApi = context.action().onApi(AlarmApi::class) as AlarmApi
                val androidId = Devices.getDeviceId(context.context())
                OtenkiChokanManager(preferences, alarmApi, androidId)
            } else {
                val preferences = context.preferences()
                val alarmApi = context.retrofit().create(AlarmApi::class.java)
                val androidId = Devices.getDeviceId(context.application())
                OtenkiChokanManager(preferences, alarmApi, androidId)
            }
        }
    }
}
