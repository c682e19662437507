package com.renvanix.touch.fragment

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.GridView
import android.widget.ListView
import androidx.viewpager.widget.ViewPager
import com.renvanix.touch.MainActivity
import com.renvanix.touch.R
import com.renvanix.touch.StandIn
import com.renvanix.touch.model.SearchHistory
import com.renvanix.touch.weather.Jobs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * Channels opened by their renvanix://renvanix.jp/<ch> link show the server's data
 */
@RunWith(RobolectricTestRunner::class)
class WeatherChannelsJobTest {

    private fun MainActivity.shown() = supportFragmentManager.fragments.last()
    private fun sent() = StandIn.received().map { it.lineSequence().first() }

    @Test
    fun weatherChartsFillTheGridAndThePager() {
        Jobs.put("renvanix.jp", "/ip/wxchart.cgi", """{
            "analysis":{"comment_title":"Analysis","charts":[{"image_url":"https://img.example/a1.png","time":"2025-01-10T09:00:00+09:00"},
                                                           {"image_url":"https://img.example/a2.png","time":"2025-01-10T15:00:00+09:00"}]},
            "prognosis":{"charts":[{"image_url":"https://img.example/p1.png","time":"2025-01-11T09:00:00+09:00"}]}}""")
        listOf("a1", "a2", "p1").forEach { Jobs.put("img.example", "/$it.png", Jobs.png) }
        val activity = Jobs.open("renvanix://renvanix.jp/wxchart")
        val view = activity.shown().requireView()

        val grid = view.findViewById<GridView>(R.id.gvWxChart)
        assertEquals(3, grid.adapter.count)
        assertEquals(activity.getString(R.string.analysis_weather_chart), activity.title.toString())
        assertTrue(sent().containsAll(listOf("a1", "a2", "p1").map { "GET https://img.example/$it.png" }))
        // a thumbnail opens its chart in the pager, titled by its kind
        grid.performItemClick(grid.getChildAt(2), 2, 2)
        assertEquals(2, view.findViewById<ViewPager>(R.id.view_pager).currentItem)
        assertEquals(activity.getString(R.string.prognosis_weather_chart), activity.title.toString())
    }

    @Test
    fun classicRadarLoadsTheAreasImageSequence() {
        Jobs.put("cdn.skycast.example", "/smart/rad/japan/320/index42.json", """{"comment":{"title":"Rain","message":"Rain in the west"},"data":[
            {"time":"2025-01-10T09:00:00+09:00","type":"observation","url":"https://img.example/r1.png"},
            {"time":"2025-01-10T09:05:00+09:00","type":"forecast","url":"https://img.example/r2.png"}]}""")
        listOf("r1", "r2").forEach { Jobs.put("img.example", "/$it.png", Jobs.png) }
        val activity = Jobs.open("renvanix://renvanix.jp/radar")
        Jobs.pass(2000)

        assertTrue(activity.shown() is RadarFragment)
        assertTrue(sent().containsAll(listOf("r1", "r2").map { "GET https://img.example/$it.png" }))
        assertTrue(Jobs.texts(activity.window.decorView).toString(), "1/10 09:00" in Jobs.texts(activity.window.decorView))
    }

    @Test
    fun hereSearchListsTheServersPlacesAndOpensOnesForecast() {
        Jobs.put("renvanix.jp", "/onebox/api_search.cgi", """[{"cityname":"Shinjuku","lat":35.6938,"lon":139.7034},
            {"cityname":"Shin-Osaka","lat":34.7335,"lon":135.5003}]""")
        val activity = Jobs.open("renvanix://renvanix.jp/kokosearch")
        val here = activity.shown() as HereWeatherFragment
        val edit = here.requireView().findViewById<EditText>(R.id.edit_text)

        // the empty query only shows its message
        fun searches() = sent().count { "renvanix.jp/onebox/" in it }
        val before = searches()
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        Jobs.pass(500)
        assertEquals(activity.getString(R.string.location_settings_message2), ShadowToast.getTextOfLatestToast())
        assertEquals(before, searches())

        edit.setText("Shin")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        Jobs.pass(1500)
        assertTrue(sent().any { it.startsWith("GET https://renvanix.jp/onebox/api_search.cgi?query=Shin") })
        val list = (activity.shown() as SelectPointFragment).requireView().findViewById<ListView>(R.id.listview)
        assertEquals(2, list.adapter.count)
        list.performItemClick(list.getChildAt(1), 1, 1)
        Jobs.pass(1500)
        // the chosen place opens its forecast and is kept in the history
        assertTrue(activity.shown() is WeatherPinpointFragment)
        assertTrue(sent().any { it.startsWith("GET https://forecast.example/lba/wxdata/api_wxfcst/v4/?ver=206040300&lat=34.7335&lon=135.5003") })
        assertEquals(listOf("Shin-Osaka"), SearchHistory.get(activity).map { it.name })
    }
}
