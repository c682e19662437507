package com.renvanix.touch.fragment.pinpoint

import android.view.View
import android.view.ViewGroup
import com.github.mikephil.charting.charts.LineChart
import com.renvanix.touch.R
import com.renvanix.touch.StandIn
import com.renvanix.touch.view.pinpoint.WeatherTabView
import com.renvanix.touch.weather.Jobs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Job 21: the pinpoint page's 5-minute tab (the server's flag lets a free user have it), its comment and
 * observation dialogs, and the display settings for wind and past weather
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PinpointMoreJobTest {

    private val link = "renvanix://renvanix.jp/pinpoint?lat=35.0116&lon=135.7681&name=Kyoto"

    private fun chart(v: View): LineChart? = v as? LineChart
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { chart(g.getChildAt(it)) } }

    private fun dialogTexts() = Jobs.texts(ShadowDialog.getLatestDialog().window!!.decorView)

    private fun setting(target: String, choice: Int) {
        val activity = Jobs.open("renvanix://renvanix.jp/member?target=$target")
        Jobs.tap(activity.window.decorView, activity.getString(choice))
        activity.onBackPressedDispatcher.onBackPressed()
        Jobs.pass(500)
    }

    private fun hourly(): List<String> {
        val activity = Jobs.open(link)
        activity.findViewById<WeatherTabView>(R.id.weather_change_tab).getTab(1).touchables.first { it.hasOnClickListeners() }.performClick()
        Jobs.pass(1000)
        return Jobs.texts(activity.findViewById(R.id.weather_1hour))
    }

    @Test
    fun fiveMinutesDialogsAndDisplaySettings() {
        val now = System.currentTimeMillis() / 1000 / 300 * 300
        Jobs.putPinpoint(35.0116, 135.7681, 15, """"flag":{"fcst5m":true},"srfcomment":"Clear until noon",
            "observation":{"LNAME":"Kyoto obs","date":"2026-12-15T09:00:00+09:00","WX":"300","AIRTMP":7.5,"RHUM":81},""")
        Jobs.put("api.example", "/lba/wxdata/api_fcst5m/_index", """{"update_time":$now,"fcst":[
            {"tm":$now,"fcst":"100","fstr":"Sunny now"},{"tm":${now + 300},"fcst":"300","fstr":"Rain soon"},{"tm":${now + 600},"fcst":"300","fstr":"Rain"}]}""")
        val activity = Jobs.open(link)
        val tabs = activity.findViewById<WeatherTabView>(R.id.weather_change_tab)
        tabs.getTab(0).touchables.first { it.hasOnClickListeners() }.performClick()
        Jobs.pass(1500)
        // the 5-minute tab asked the server and charts its three times, with their texts
        assertTrue(StandIn.received().any { it.startsWith("GET https://api.example/lba/wxdata/api_fcst5m/?past=1&lat=35.0116&lon=135.7681") })
        val entries = chart(activity.findViewById(R.id.weather_5min))!!.data.getDataSetByIndex(0)
        assertEquals(3, entries.entryCount)
        assertTrue(entries.getEntryForIndex(1).data.toString().endsWith("Rain soon"))

        // the 1-hour tab's comment opens the forecaster's comment; the observation banner its detail
        tabs.getTab(1).touchables.first { it.hasOnClickListeners() }.performClick()
        Jobs.pass(1000)
        Jobs.tap(activity.findViewById(R.id.weather_1hour), "Clear until noon")
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(listOf("Hourly 15", "Clear until noon")))
        ShadowDialog.getLatestDialog().dismiss()
        activity.findViewById<View>(R.id.observation_banner).performClick()
        Jobs.pass(1000)
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(listOf(activity.getString(R.string.telop_300), "81%")))

        // wind as text: the 1-hour tab names the directions; past weather hidden: the past hours go
        assertTrue(hourly().none { it == "N" })
        setting("pinpoint_wind", R.string.wind_display_mode_text)
        assertTrue(hourly().containsAll(listOf("N", "E", "16°")))
        setting("pinpoint_past_weather", R.string.not_display)
        assertTrue(hourly().none { it == "N" || it == "16°" })
    }
}
