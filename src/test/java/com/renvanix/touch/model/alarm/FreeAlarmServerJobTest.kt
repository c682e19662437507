package com.renvanix.touch.model.alarm

import android.Manifest
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.renvanix.android.view.SettingSwitchPreference
import com.renvanix.android.view.SettingTextPreference
import com.renvanix.touch.App
import com.renvanix.touch.PhoneHost
import com.renvanix.touch.R
import com.renvanix.touch.StandIn
import com.renvanix.touch.fragment.setting.UserRoute
import com.renvanix.touch.fragment.setting.UserRoute.screen
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.user.WxMyProfileData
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
 * The free alarms (quake/tsunami, GPS quake, rain at a fixed point) and the report notifications from their `member?target=` links: the switches show what the contents-alarm server
 * holds, and a change goes back to it.
 */
@RunWith(RobolectricTestRunner::class)
class FreeAlarmServerJobTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val alarms = "/contents_alarm/user/"

    @Before
    fun user() { StandIn.start(); app.preferences().set(PreferenceKey.AKEY, "AKFREE") }

    private fun tap(switch: View) = UserRoute.click(switch.findViewById(R.id.switch_compat))
    private fun body(path: String) = UserRoute.sent(path).last().substringAfter("\n\n")

    @Test
    fun freeAlarmsAreReadAndSavedOnTheServer() {
        // The server has the alarm off; turning it on is refused once (the switch goes back), then kept.
        StandIn.put("api.example", alarms + "get_config_qt", """{"result":"OK","status":"0"}""")
        StandIn.put("api.example", alarms + "set_config_qt", """{"result":"NG"}""")
        val page = UserRoute.start("renvanix://renvanix.jp/member?target=quake_alarm_setting").screen()!!.requireView()
        UserRoute.until { UserRoute.sent(alarms + "get_config_qt").isNotEmpty() }
        PhoneHost.pass(1000) // its answer reaches the page before the user taps
        val switch = page.findViewById<SettingSwitchPreference>(R.id.onoff_switch)
        assertFalse(switch.isChecked)
        tap(switch)
        UserRoute.until { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.error_message_setting_subscribe), ShadowToast.getTextOfLatestToast())
        assertFalse(switch.isChecked)

        StandIn.put("api.example", alarms + "set_config_qt", """{"result":"OK"}""")
        tap(switch)
        UserRoute.until { app.preferences().get(PreferenceKey.QUAKE_TSUNAMI_ALARM, false) }
        assertTrue(switch.isChecked)
        assertTrue(body(alarms + "set_config_qt"), body(alarms + "set_config_qt").contains("\"status\":\"1\""))

        // GPS quake: the server says on, and the switch shows it; off and on again each go back to the server.
        StandIn.put("api.example", alarms + "get_config_loc_quake", """{"result":"OK","status":"1"}""")
        StandIn.put("api.example", alarms + "set_config_loc_quake", """{"result":"OK"}""")
        val gps = UserRoute.start("renvanix://renvanix.jp/member?target=gps_quake_setting").screen()!!.requireView()
            .findViewById<SettingSwitchPreference>(R.id.onoff_switch)
        UserRoute.until { gps.isChecked }
        assertTrue(app.preferences().get(PreferenceKey.QUAKE_LOCATION_ALARM, false))
        PhoneHost.pass(1000)
        tap(gps)
        UserRoute.until { !app.preferences().get(PreferenceKey.QUAKE_LOCATION_ALARM, true) }
        assertTrue(body(alarms + "set_config_loc_quake"), body(alarms + "set_config_loc_quake").contains("\"status\":\"0\""))
        tap(gps)
        UserRoute.until { app.preferences().get(PreferenceKey.QUAKE_LOCATION_ALARM, false) }
        assertTrue(gps.isChecked)
        assertTrue(body(alarms + "set_config_loc_quake"), body(alarms + "set_config_loc_quake").contains("\"status\":\"1\""))

        // Rain at a fixed point: the server's alarm at Osaka is shown; turning it off goes back with that point.
        StandIn.put("api.example", alarms + "get_config_rain", """{"result":"OK","status":"ON","point":{"name":"Osaka","lat":34.69,"lon":135.5}}""")
        StandIn.put("api.example", alarms + "set_config_rain", """{"result":"OK"}""")
        val rain = UserRoute.start("renvanix://renvanix.jp/member?target=free_alarm_setting").screen()!!.requireView()
        val point = rain.findViewById<SettingTextPreference>(R.id.location_setting_button)
        val onoff = rain.findViewById<SettingSwitchPreference>(R.id.onoff_switch)
        UserRoute.until { point.value.toString() == "Osaka" && onoff.isChecked }
        assertEquals("Osaka", point.value.toString())
        PhoneHost.pass(1000)
        tap(onoff)
        UserRoute.until { app.preferences().get(PreferenceKey.RAIN_ALARM, null)?.isEnabled == false }
        assertFalse(onoff.isChecked)
        assertTrue(body(alarms + "set_config_rain"), body(alarms + "set_config_rain").contains("Osaka"))

        // Turning it on again is refused once (the switch goes back), then the next tap is sent and kept.
        StandIn.put("api.example", alarms + "set_config_rain", """{"result":"NG"}""")
        tap(onoff)
        UserRoute.until { ShadowToast.getTextOfLatestToast() == app.getString(R.string.error_message_setting) }
        PhoneHost.pass(1000)
        assertFalse(onoff.isChecked)
        StandIn.put("api.example", alarms + "set_config_rain", """{"result":"OK"}""")
        tap(onoff)
        UserRoute.until { app.preferences().get(PreferenceKey.RAIN_ALARM, null)?.isEnabled == true }
        assertTrue(onoff.isChecked)
    }

    @Test
    fun missionSwitchesComeFromTheServersListAndChangesGoBack() {
        // cnts_alm.json names the missions; each one's setting is read from its own address.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        app.preferences().set(PreferenceKey.MY_PROFILE, app.gson().fromJson(
            """{"profile":{"notice_start_time":0,"notice_end_time":23,"receive_soratomo_notice":true}}""", WxMyProfileData::class.java))
        val mission = { key: String -> """{"name":"$key sky","get_url":"https://api.example${alarms}get_$key","set_url":"https://api.example${alarms}set_$key","set_key":"$key"}""" }
        StandIn.put("static.example", "/app/sora_mission/cnts_alm.json", """{"sora_missions":[${mission("rainbow")},${mission("snow")}]}""")
        StandIn.put("api.example", alarms + "get_rainbow", """{"result":"OK","status":"ON"}""")
        StandIn.put("api.example", alarms + "get_snow", """{"result":"OK","status":"OFF"}""")
        StandIn.put("api.example", alarms + "set_snow", """{"result":"OK"}""")
        val activity = UserRoute.start("renvanix://renvanix.jp/member?target=notification_report")
        val area = activity.screen()!!.requireView().findViewById<android.view.ViewGroup>(R.id.aws_sora_mission_area)
        UserRoute.until { area.childCount == 2 }
        val switches = UserRoute.views<SettingSwitchPreference>(area).sortedBy { it.title.toString() }
        assertEquals(listOf("rainbow sky" to true, "snow sky" to false), switches.map { it.title.toString() to it.isChecked })

        tap(switches[1])
        activity.onBackPressedDispatcher.onBackPressed()
        UserRoute.until { UserRoute.sent(alarms + "set_snow").isNotEmpty() }
        assertTrue(body(alarms + "set_snow"), body(alarms + "set_snow").contains("\"snow\":1"))
        assertTrue(UserRoute.sent(alarms + "set_rainbow").isEmpty())
    }

    @Test
    fun aMissionListThatCannotBeReadLeavesTheProfileAsItIs() {
        // The user takes report notices from 7 to 22; the mission list cannot be read today. The page still
        // shows the profile's settings, and going back without a change sends nothing.
        app.preferences().set(PreferenceKey.MY_PROFILE, app.gson().fromJson(
            """{"profile":{"notice_start_time":7,"notice_end_time":22,"receive_soratomo_notice":true}}""", WxMyProfileData::class.java))
        StandIn.put("static.example", "/app/sora_mission/cnts_alm.json", "no missions today")
        val submitted = UserRoute.sent("/api/prof_submit").size
        val activity = UserRoute.start("renvanix://renvanix.jp/member?target=notification_report")
        val page = activity.screen()!!.requireView()
        UserRoute.until { UserRoute.sent("/app/sora_mission/cnts_alm.json").isNotEmpty() }
        PhoneHost.pass(1000)
        assertTrue(page.findViewById<SettingSwitchPreference>(R.id.switch_soratomo).isChecked)
        assertEquals(7, page.findViewById<android.widget.Spinner>(R.id.spinner_start_time).selectedItemPosition)
        activity.onBackPressedDispatcher.onBackPressed()
        PhoneHost.pass(1000)
        assertEquals(submitted, UserRoute.sent("/api/prof_submit").size)
    }
}
