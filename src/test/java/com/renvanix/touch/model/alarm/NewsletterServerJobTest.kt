package com.renvanix.touch.model.alarm

import android.view.View
import android.widget.ListView
import androidx.test.core.app.ApplicationProvider
import com.renvanix.android.view.SettingTextPreference
import com.renvanix.android.view.SettingSwitchPreference
import com.renvanix.touch.App
import com.renvanix.touch.MainActivity
import com.renvanix.touch.PhoneHost
import com.renvanix.touch.R
import com.renvanix.touch.StandIn
import com.renvanix.touch.fragment.setting.UserRoute
import com.renvanix.touch.fragment.setting.UserRoute.screen
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.Area
import com.renvanix.touch.model.PinpointSearchResult
import com.renvanix.touch.model.settings.OtenkiChokanSetting
import com.renvanix.touch.util.FcmTokenUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * From `member?target=chokan_setting`: the morning edition at its chosen place is subscribed with
 * the phone's FCM token; without a token the code's message shows and nothing is subscribed. The extra
 * edition follows that place; the evening edition's place is picked from the server's city list and its schedule changed.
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
            """{"enabled":false,"district":{"citycode":"13101","cityname":"Chiyoda","lat":35.69,"lon":139.75}}""", OtenkiChokanSetting::class.java))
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

        // The token arrives (as FCM hands it over); the morning edition is subscribed at Chiyoda.
        FcmTokenUtil.saveToken(app, "TOKEN58")
        UserRoute.click(morning.findViewById(R.id.switch_compat))
        UserRoute.until { app.preferences().get(PreferenceKey.OTENKI_CHOKAN, null)?.isEnabled == true }
        assertTrue(body(news + "token"), body(news + "token").contains("TOKEN58"))
        val sub = body(news + "sub")
        listOf("\"city_code\":\"13101\"", "\"endpoint_arn\":\"arn:endpoint:58\"").forEach { assertTrue(sub, sub.contains(it)) }

        // The extra edition follows the morning edition's place (its prefecture from the app's city list).
        StandIn.put("api.example", "/contents_alarm/user/set_config_gogai", """{"result":"OK"}""")
        UserRoute.click(activity.screen()!!.requireView().findViewById<View>(R.id.otenkiGogaiEnableSwitch).findViewById(R.id.switch_compat))
        UserRoute.until { app.preferences().get(PreferenceKey.OTENKI_GOGAI, null)?.isEnabled == true }
        val gogai = UserRoute.sent("set_config_gogai").last().substringAfter("\n\n")
        listOf("\"status\":1", "\"city_code\":\"13101\"", "\"pref\":\"tokyo\"").forEach { assertTrue(gogai, gogai.contains(it)) }
    }

    /** Taps the row of the point list that [pick] chooses. */
    private fun choose(activity: MainActivity, pick: (PinpointSearchResult) -> Boolean) {
        val list = UserRoute.views<ListView>(activity.screen()!!.requireView()).single()
        val i = (0 until list.adapter.count).first { pick(list.adapter.getItem(it) as PinpointSearchResult) }
        list.performItemClick(list.adapter.getView(i, null, list), i, i.toLong())
        PhoneHost.pass(1000)
    }

    @Test
    fun eveningEditionsPlaceAndScheduleAreSubscribed() {
        StandIn.put("renvanix.jp", "/smart/api_pref_city.cgi?pref=tokyo", """[{"cityname":"Chiyoda","citycode":"13101","lat":35.694,"lon":139.754},{"cityname":"Shinjuku","citycode":"13104","lat":35.694,"lon":139.703}]""")
        StandIn.put("app-api.example", news + "token", """{"status":"OK","endpoint_arn":"arn:endpoint:58"}""")
        StandIn.put("app-api.example", news + "sub", """{"status":"OK","subscribe_arn":"arn:sub:yukan"}""")
        val activity = UserRoute.start("renvanix://renvanix.jp/member?target=chokan_setting")
        FcmTokenUtil.saveToken(app, "TOKEN58")
        UserRoute.until { UserRoute.sent("get_config_gogai").isNotEmpty() }
        PhoneHost.pass(1000)
        val page = { id: Int -> activity.screen()!!.requireView().findViewById<View>(id) }

        // The evening edition without a place: the point list opens; Kanto, Tokyo, then Chiyoda from the server, OK.
        UserRoute.click(page(R.id.otenkiYukanEnableSwitch).findViewById(R.id.switch_compat))
        choose(activity) { it.area == Area.KANTO }
        choose(activity) { it.area == Area.TOKYO }
        UserRoute.until { UserRoute.views<ListView>(activity.screen()!!.requireView()).single().adapter.count == 2 }
        choose(activity) { it.name == "Chiyoda" }
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1).performClick()
        UserRoute.until { app.preferences().get(PreferenceKey.OTENKI_YUKAN, null)?.isEnabled == true && activity.screen() is com.renvanix.touch.fragment.OtenkiNewsSettingFragment }
        assertTrue(body(news + "token"), body(news + "token").contains("TOKEN58"))
        listOf("\"city_code\":\"13101\"", "\"time\":20").forEach { assertTrue(body(news + "sub"), body(news + "sub").contains(it)) }
        assertEquals("Chiyoda", (page(R.id.otenkiYukanLocationMenu) as SettingTextPreference).value.toString())
        // Back from the list, each row's switch keeps its own setting (the extra edition is still off).
        assertFalse((page(R.id.otenkiGogaiEnableSwitch) as SettingSwitchPreference).isChecked)

        // Its schedule: 18 o'clock chosen, and leaving the list subscribes again at that time.
        UserRoute.click(page(R.id.otenkiYukanScheduleMenu))
        UserRoute.tap(activity.screen()!!.requireView(), app.getString(R.string.format_value_and_unit, 18, app.getString(R.string.unit_hour)))
        PhoneHost.pass(1000)
        activity.onBackPressedDispatcher.onBackPressed()
        UserRoute.until { app.preferences().get(PreferenceKey.OTENKI_YUKAN, null)?.schedule == 18 }
        assertTrue(body(news + "sub"), body(news + "sub").contains("\"time\":18"))
    }
}
