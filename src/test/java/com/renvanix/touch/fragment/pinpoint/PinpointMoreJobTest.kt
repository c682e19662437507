package com.renvanix.touch.fragment.pinpoint

import android.view.View
import android.view.ViewGroup
import com.github.mikephil.charting.charts.LineChart
import com.renvanix.touch.R
import com.renvanix.touch.StandIn
import com.renvanix.touch.view.pinpoint.PinpointFortuneView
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
 * The pinpoint page's 5-minute tab (the server's flag lets a free user have it), its comment, observation
 * and fortune dialogs, and the display settings for wind, the third tab and past weather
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

    /** The texts of the pinpoint page's [tab], in its [view]. */
    private fun shown(tab: Int = 1, view: Int = R.id.weather_1hour): List<String> {
        val activity = Jobs.open(link)
        activity.findViewById<WeatherTabView>(R.id.weather_change_tab).getTab(tab).touchables.first { it.hasOnClickListeners() }.performClick()
        Jobs.pass(1000)
        return Jobs.texts(activity.findViewById(view))
    }

    @Test
    fun fiveMinutesDialogsAndDisplaySettings() {
        // without the server's flag, a free user's 5-minute tab shows its paywall over a sample and asks nothing
        Jobs.putPinpoint(34.9858, 135.7588, 12)
        var activity = Jobs.open("renvanix://renvanix.jp/pinpoint?lat=34.9858&lon=135.7588&name=Fushimi")
        activity.findViewById<WeatherTabView>(R.id.weather_change_tab).getTab(0).touchables.first { it.hasOnClickListeners() }.performClick()
        Jobs.pass(1000)
        assertTrue(activity.findViewById<View>(R.id.weather_5min).findViewById<View>(R.id.paywall).isShown)
        assertTrue(StandIn.received().none { "api_fcst5m" in it })

        val now = System.currentTimeMillis() / 1000 / 300 * 300
        Jobs.putPinpoint(35.0116, 135.7681, 15, """"flag":{"fcst5m":true},"srfcomment":"Clear until noon",
            "observation":{"LNAME":"Kyoto obs","date":"2026-12-15T09:00:00+09:00","WX":"300","AIRTMP":7.5,"RHUM":81},
            "fortune":[{"card":"fortune","maxCount":5}],"card_list_v4":[["fortune"]],""")
        Jobs.put("api.example", "/lba/fortune/info", """{"status":200,"option":{"setting_url":"https://renvanix.jp/fortune/"},"result":{
            "Info":{"ID":"u1","Point":"Kyoto","Lat":35.0,"Lon":135.7,"BirthdayShow":"1","BirthdayDate":"1990-01-01","CharacterID":"01",
                "CharacterName":"Sun","NineStarID":"1","NineStarName":"Ippaku","WX":100,"ModifiedTime":1797292800},
            "Fortune":{"Point":4,"LuckyInfoTitle":"Lucky item","LuckyInfoItem":"Umbrella","LuckyDirection":"North","WXIDX":1,"WX":100,
                "Text":"A bright day","Menu":1,"Date":"2026-12-15","UnixTime":1797292800}}}""")
        Jobs.put("api.example", "/lba/wxdata/api_fcst5m/_index", """{"update_time":$now,"fcst":[
            {"tm":$now,"fcst":"100","fstr":"Sunny now"},{"tm":${now + 300},"fcst":"300","fstr":"Rain soon"},{"tm":${now + 600},"fcst":"300","fstr":"Rain"}]}""")
        activity = Jobs.open(link)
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
        ShadowDialog.getLatestDialog().dismiss()
        // the fortune card, scrolled into view, asks for the fortune; tapped, it opens it
        val card = activity.findViewById<ViewGroup>(R.id.card_view_area).let { a -> (0 until a.childCount).map { a.getChildAt(it) } }
            .single { it is PinpointFortuneView }
        Jobs.scrollTo(activity.findViewById(R.id.content_scroll), card)
        Jobs.pass(1500)
        Jobs.tap(card, "A bright day")
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(listOf("A bright day", "Umbrella")))

        // wind as text: the 1-hour tab names the directions; the third tab as 3 hours: it shows the hours, not the
        // two days; past weather hidden: the past hours go
        assertTrue(shown().none { it == "N" })
        setting("pinpoint_wind", R.string.wind_display_mode_text)
        assertTrue(shown().containsAll(listOf("N", "E", "16°")))
        assertTrue(shown(2, R.id.weather_3hour).isEmpty())
        setting("pinpoint_third_tab", R.string.three_hour_weather)
        val threeHours = shown(2, R.id.weather_3hour)
        assertTrue(threeHours.toString(), "16°" in threeHours)
        setting("pinpoint_past_weather", R.string.not_display)
        assertTrue(shown().none { it == "N" || it == "16°" })
    }
}
