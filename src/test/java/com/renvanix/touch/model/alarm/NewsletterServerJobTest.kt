package com.renvanix.touch.model.alarm

import androidx.test.core.app.ApplicationProvider
import com.renvanix.android.view.SettingSwitchPreference
import com.renvanix.touch.App
import com.renvanix.touch.R
import com.renvanix.touch.StandIn
import com.renvanix.touch.fragment.setting.UserRoute
import com.renvanix.touch.fragment.setting.UserRoute.screen
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.settings.OtenkiChokanSetting
import com.renvanix.touch.util.FcmTokenUtil
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 58 from `member?target=chokan_setting`: the morning edition at its chosen place is subscribed with
 * the phone's FCM token; without a token the code's message shows and nothing is subscribed.
 */
@RunWith(RobolectricTestRunner::class)
class NewsletterServerJobTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val news = "/lba/choyukan/"

    @Before
    fun user() { StandIn.start(); app.preferences().set(PreferenceKey.AKEY, "AKNEWS") }

    private fun body(path: String) = UserRoute.sent(path).last().substringAfter("\n\n")

    @Test
    fun morningEditionIsSubscribedWithTheTokenAtItsPlace() {
        app.preferences().set(PreferenceKey.OTENKI_CHOKAN, app.gson().fromJson(
            """{"enabled":false,"district":{"citycode":"13104","cityname":"Shinjuku","lat":35.69,"lon":139.70}}""", OtenkiChokanSetting::class.java))
        StandIn.put("app-api.example", news + "token", """{"status":"OK","endpoint_arn":"arn:endpoint:58"}""")
        StandIn.put("app-api.example", news + "sub", """{"status":"OK","subscribe_arn":"arn:sub:chokan"}""")
        val activity = UserRoute.start("renvanix://renvanix.jp/member?target=chokan_setting")
        val morning = activity.screen()!!.requireView().findViewById<SettingSwitchPreference>(R.id.otenkiChokanEnableSwitch)

        // No FCM token yet: the code's message, the switch back off, nothing sent.
        val failed = app.getString(R.string.message_unable_to_update_otenki_chokan, "").substringBefore("(")
        UserRoute.click(morning.findViewById(R.id.switch_compat))
        UserRoute.until { UserRoute.dialogMessage()?.startsWith(failed) == true }
        assertTrue(UserRoute.dialogMessage(), UserRoute.dialogMessage()!!.startsWith(failed))
        assertFalse(morning.isChecked)
        assertTrue(UserRoute.sent(news).isEmpty())

        // The token arrives (as FCM hands it over); the morning edition is subscribed at Shinjuku.
        FcmTokenUtil.saveToken(app, "TOKEN58")
        UserRoute.click(morning.findViewById(R.id.switch_compat))
        UserRoute.until { app.preferences().get(PreferenceKey.OTENKI_CHOKAN, null)?.isEnabled == true }
        assertTrue(body(news + "token"), body(news + "token").contains("TOKEN58"))
        val sub = body(news + "sub")
        listOf("\"city_code\":\"13104\"", "\"endpoint_arn\":\"arn:endpoint:58\"").forEach { assertTrue(sub, sub.contains(it)) }
    }
}
