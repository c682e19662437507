package com.renvanix.touch.model.alarm

import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.renvanix.touch.App
import com.renvanix.touch.R
import com.renvanix.touch.StandIn
import com.renvanix.touch.fragment.setting.UserRoute
import com.renvanix.touch.fragment.setting.UserRoute.screen
import com.renvanix.touch.fragment.setting.alarm.HistoryButton
import com.renvanix.touch.fragment.setting.alarm.WeatherAlarmFragment
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.user.AwsAcctProfData
import com.renvanix.touch.view.settings.alarm.AlarmCard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * From the `notification` link against the stand-in server: the alarms are read and set
 * there, the history's feedback is posted there; a free user meets the promo page.
 */
@RunWith(RobolectricTestRunner::class)
class WeatherAlarmServerJobTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val alarm = "/smart/alarm/"

    @Before
    fun server() { StandIn.start() }

    private fun user(type: String) {
        val json = """{"status":"OK","type":"$type","akey":"AKALARM"}"""
        StandIn.put("api.skycast.example", "/lba/acct_prof/status/v2?akey=AKALARM", json)
        app.preferences().set(PreferenceKey.AKEY, "AKALARM")
        app.preferences().set(PreferenceKey.AWS_ACCT_PROF, Gson().fromJson(json, AwsAcctProfData::class.java))
        app.preferences().set(PreferenceKey.IS_PREMIUM, type != "free")
    }

    private fun alarms(vararg items: String) = """{"auth":"OK","alarms":[${items.joinToString(",")}]}"""
    private fun item(kind: String, index: Int, on: Boolean, place: String) =
        """{"alarm_kind":"$kind","index":$index,"enabled":$on,"point_name":"$place","lat":35.69,"lon":139.70,"areacode":"13104"}"""
    private fun cards(view: View) = UserRoute.views<AlarmCard>(view)

    @Test
    fun freeUserGetsThePromoAndAPremiumUserSetsAndReadsAlarms() {
        user("free")
        var activity = UserRoute.start("renvanix://renvanix.jp/notification?target=config_gps")
        val promo = activity.screen()!!.requireView().findViewById<View>(R.id.browser)
        assertEquals(View.VISIBLE, promo.visibility)
        UserRoute.until { UserRoute.views<WebView>(promo).isNotEmpty() }
        assertTrue(shadowOf(UserRoute.views<WebView>(promo).single()).lastLoadedUrl.startsWith("https://renvanix.jp/smart/alarm/"))

        // Current location: the server says the alarm is on and lists its alarms; a switch sends its change.
        user("smart")
        StandIn.put("renvanix.jp", alarm + "update_position.fcgi", """{"status":"OK","enable":true,"prefcode":13,"cityname":"Shinjuku"}""")
        StandIn.put("renvanix.jp", alarm + "api_smartalarm.cgi?type=alarm", alarms(item("rain", 0, true, "Shinjuku"), item("thunder", 1, false, "Shinjuku")))
        activity = UserRoute.start("renvanix://renvanix.jp/notification?target=config_gps")
        UserRoute.until { cards(activity.screen()!!.requireView()).size == 2 }
        var shown = cards(activity.screen()!!.requireView())
        assertEquals(listOf(R.string.weather_alarm_rain, R.string.weather_alarm_thunder).map(app::getString), shown.map { it.getTitle().toString() })
        assertEquals(listOf(true, false), shown.map { it.isChecked() })
        UserRoute.views<SwitchCompat>(shown[1]).single().performClick()
        UserRoute.until { UserRoute.sent("key=thunder").isNotEmpty() }
        assertTrue(UserRoute.sent("key=thunder").single().lineSequence().first().contains("sw=1"))

        // Fixed location: the registered alarms come from the server; saving one sends it back.
        StandIn.put("renvanix.jp", alarm + "api_smartalarm.cgi?type=message", alarms(item("rain", 0, true, "Osaka"), item("warn", 0, true, "Sapporo")))
        StandIn.put("notification.example", "/notification/api_smartalarm_save.cgi", """{"auth":"OK"}""")
        activity.onBackPressedDispatcher.onBackPressed(); UserRoute.idle()
        UserRoute.click((activity.screen() as WeatherAlarmFragment).requireView().findViewById(R.id.fixedLocationAlarms))
        UserRoute.until { cards(activity.screen()!!.requireView()).size == 2 }
        shown = cards(activity.screen()!!.requireView())
        assertTrue(shown[0].getText().toString(), shown[0].getText().toString().contains("Osaka"))
        UserRoute.click(shown[0])
        UserRoute.click(activity.screen()!!.requireView().findViewById(R.id.buttonSave))
        UserRoute.until { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.weather_alarm_message_save_success), ShadowToast.getTextOfLatestToast())
        val saved = UserRoute.sent("api_smartalarm_save.cgi").single().lineSequence().first()
        listOf("alarm_kind=rain", "point_name=Osaka", "index=0", "akey=AKALARM").forEach { assertTrue(saved, saved.contains(it)) }
    }

    @Test
    fun historyFeedbackIsPostedOnceRated() {
        // The history link lists the server's alarms; the rain alarm's rating goes to the server.
        user("smart")
        val history = """{"alarm_id":"%s","msg":"%s","time":"2026-12-15T0%d:00:00+09:00","type":"%s","lat":35.69,"lon":139.70,"pay":1}"""
        StandIn.put("app-api.example", "/lba/smart_alarm/history/AKALARM", """{"status":"OK","history":[${
            history.format("A2", "Rain starts soon", 9, "rain")},${history.format("A1", "Quake felt", 8, "quake")}]}""")
        StandIn.put("app-api.example", "/lba/smart_alarm/history/feedback", """{"status":"OK"}""")
        val activity = UserRoute.start("renvanix://renvanix.jp/notification?target=history")
        UserRoute.until { UserRoute.views<HistoryButton>(activity.screen()!!.requireView()).size == 2 }
        UserRoute.tap(activity.screen()!!.requireView(), "Rain starts soon")
        val detail = activity.screen()!!.requireView()
        assertFalse("no rating, nothing to send", detail.findViewById<View>(R.id.buttonSubmit).isEnabled)
        UserRoute.click(detail.findViewById(R.id.imageRate1))
        UserRoute.click(detail.findViewById(R.id.buttonSubmit))
        UserRoute.until { detail.findViewById<View>(R.id.textThankYou).visibility == View.VISIBLE }
        val sent = UserRoute.sent("/history/feedback").single().substringAfter("\n\n")
        listOf("\"alarmid\":\"A2\"", "\"id\":\"AKALARM\"", "\"pay\":1").forEach { assertTrue(sent, sent.contains(it)) }
    }
}
