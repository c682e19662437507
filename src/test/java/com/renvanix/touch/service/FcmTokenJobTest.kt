package com.renvanix.touch.service

import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.FirebaseMessaging
import com.renvanix.touch.App
import com.renvanix.touch.PhoneHost
import com.renvanix.touch.StandIn
import com.renvanix.touch.io.preference.PreferenceKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * FCM が新しいトークンを渡すと、お天気ニュースの端末登録と地震アラームの設定をそのトークンで送り直し、
 * akey にトークンを登録する（サーバーに届いた要求から）
 */
@RunWith(RobolectricTestRunner::class)
class FcmTokenJobTest {

    @Test
    fun aNewTokenIsSentForTheNewsAlarmsAndTheAkey() {
        val app = ApplicationProvider.getApplicationContext<App>()
        PhoneHost.prepare()
        app.preferences().apply {
            set(PreferenceKey.AGREE_TO_PRIVACY_POLICY, true)
            set(PreferenceKey.AKEY, "AK0123456789NEW")
            set(PreferenceKey.QUAKE_TSUNAMI_ALARM, true)
            set(PreferenceKey.QUAKE_LOCATION_ALARM, true)
        }
        Robolectric.buildService(FcmMessagingService::class.java).create().get().onNewToken("")
        val token = FirebaseMessaging.getInstance().token.result
        fun sent(prefix: String) = StandIn.received().filter { it.startsWith(prefix) }
        for (i in 0 until 100) if (sent("GET https://api.skycast.example/lba/smart_alarm/regist_token/regid").none { it.contains(token) } ||
            sent("POST https://app-api.example/lba/choyukan/token").none { it.contains(token) }) PhoneHost.pass(100)
        PhoneHost.pass(1000)

        assertEquals(token, app.preferences().get(PreferenceKey.REG_ID, null))
        val regist = sent("GET https://api.skycast.example/lba/smart_alarm/regist_token/regid").single { it.contains(token) }
        assertTrue(regist, regist.contains("id=AK0123456789NEW"))
        assertTrue(sent("POST https://app-api.example/lba/choyukan/token").any { it.contains(token) })
        assertTrue(sent("POST https://api.example/contents_alarm/user/set_config_qt").isNotEmpty())
        assertTrue(sent("POST https://api.example/contents_alarm/user/set_config_loc_quake").isNotEmpty())

        // The same token handed over again is the stored one: nothing is registered again.
        val count = StandIn.received().count { it.contains(token) }
        Robolectric.buildService(FcmMessagingService::class.java).create().get().onNewToken(token)
        PhoneHost.pass(1000)
        assertEquals(count, StandIn.received().count { it.contains(token) })
    }
}
