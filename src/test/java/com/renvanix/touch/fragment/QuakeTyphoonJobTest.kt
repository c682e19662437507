package com.renvanix.touch.fragment

import android.view.View
import com.renvanix.touch.R

import com.renvanix.touch.StandIn
import com.renvanix.touch.weather.Jobs
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The typhoon and quake channels, opened by their links, list the server's typhoons and quakes
 */
@RunWith(RobolectricTestRunner::class)
class QuakeTyphoonJobTest {

    private fun sent() = StandIn.received().map { it.lineSequence().first() }

    @Test
    fun theTyphoonChannelShowsEachTyphoon() {
        Jobs.put("renvanix.jp", "/ip/typhoon_data_2021.json", """{"typhoon":[
          {"number":"2510","name":"Alpha","route":[{"lat":20.0,"lon":130.0,"tm":"2025-09-01T09:00:00+09:00"}],
           "forecast":[{"ft":24,"disp_flag":true,"lat":24.0,"lon":133.0,"rad":150.0,"tm":"2025-09-02T12:00:00+09:00"}]},
          {"number":"2511","name":"Beta","route":[{"lat":15.0,"lon":140.0,"tm":"2025-09-01T12:00:00+09:00"}]}]}""")
        val activity = Jobs.open("renvanix://renvanix.jp/typhoon")
        var shown = Jobs.texts(activity.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("Alpha", "10", "11")) && "Beta" !in shown)
        Jobs.tap(activity.window.decorView, "11")
        shown = Jobs.texts(activity.window.decorView)
        assertTrue(shown.toString(), "Beta" in shown && "Alpha" !in shown)
    }

    @Test
    fun theQuakeListShowsEachQuake() {
        Jobs.put("tpf.example", "/sp/quake/json/index/free.json", """{"list":[{"title":"1/10","list":[
          {"dataType":"0","maxRank":"3","title":"M4.1 Chiba","quakeTime":1797292800,"quakeID":"Q1","url":"https://tpf.example/sp/quake/json/Q1.json"},
          {"dataType":"0","maxRank":"5-","title":"M5.0 Ibaraki","quakeTime":1797289200,"quakeID":"Q2","url":"https://tpf.example/sp/quake/json/Q2.json"}]}]}""")
        val activity = Jobs.open("renvanix://renvanix.jp/quake")
        // the date card opens the list
        activity.findViewById<View>(R.id.quake_info_date).performClick()
        Jobs.pass(1000)
        val shown = Jobs.texts(activity.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("M4.1 Chiba", "M5.0 Ibaraki", "5弱")))
        // the newest quake's detail is asked for, for its map
        assertTrue(sent().contains("GET https://tpf.example/sp/quake/json/Q1.json"))
    }
}
