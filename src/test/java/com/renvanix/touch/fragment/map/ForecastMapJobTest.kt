package com.renvanix.touch.fragment.map

import android.content.DialogInterface
import com.renvanix.touch.R
import com.renvanix.touch.fragment.WeatherPinpointFragment
import com.renvanix.touch.view.wnimap.WniMapView
import com.renvanix.touch.weather.Jobs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * 予報マップ (map リンク) が全国の予報を出し、関東、東京へと地域をたどり、地点を開く。予報のない応答は再試行を尋ねる
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class ForecastMapJobTest {

    private fun point(name: String, lat: Double, lon: Double, x: Int, y: Int, max: Int) = """{"NAME": "$name", "lat": $lat, "lon": $lon,
        "x": $x, "y": $y, "wx0": 100, "wx1": 300, "maxt0": $max, "maxt1": ${max + 1}, "mint0": 3, "mint1": 4, "wdir0": 4, "wdir1": 8, "wspd0": 2, "wspd1": 3}"""

    private fun putMap(area: String, vararg points: String) = Jobs.put("api.example", "/lba/wxdata/api_wxmap/_index?map=$area",
        """{"tm": "2026-12-15T11:00:00+09:00", "map": "$area", "title": "Outlook", "comment": "Sunny", "mrf": [${points.joinToString()}]}""")

    @Test
    fun theAreaMapShowsForecastsAndLeadsToAPoint() {
        putMap("japan")
        putMap("kanto", point("Mito", 36.37, 140.47, 200, 150, 12), point("Yokohama", 35.44, 139.64, 150, 250, 14))
        putMap("tokyo", point("Shinjuku", 35.6938, 139.7034, 200, 200, 15), point("Hachioji", 35.66, 139.32, 80, 220, 13))
        val activity = Jobs.open("renvanix://renvanix.jp/map")
        val error = MapJobs.dialog(activity.getString(R.string.failed_to_get_data))

        putMap("japan", point("Sapporo", 43.06, 141.35, 250, 60, 2), point("Naha", 26.21, 127.68, 40, 380, 22))
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Jobs.pass(1500)
        val root = activity.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
        assertTrue(Jobs.texts(root).toString(), Jobs.texts(root).containsAll(listOf("Sapporo", "Naha")))

        // the map's third band is Kanto, its first Tokyo (the areas' target maps)
        val map = root.findViewById<WniMapView>(R.id.wni_map)
        MapJobs.tapAt(map.getChildAt(0), 0.5f, 0.28f)
        assertTrue(Jobs.texts(root).toString(), Jobs.texts(root).containsAll(listOf("Mito", "Yokohama")))
        MapJobs.tapAt(map.getChildAt(0), 0.5f, 0.1f)
        assertTrue(Jobs.texts(root).toString(), Jobs.texts(root).containsAll(listOf("Shinjuku", "Hachioji")))

        // the finger on the icon next to the name Shinjuku
        fun shown(v: android.view.View): List<android.view.View> = if (!v.isShown) emptyList()
            else listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { shown(g.getChildAt(it)) } }.orEmpty())
        val name = shown(root).first { it is android.widget.TextView && it.text == "Shinjuku" }
        val icon = shown(root).filter { it.javaClass.simpleName == "WniMapForecastIconView" }.minBy { Math.hypot((it.x - name.x).toDouble(), (it.y - name.y).toDouble()) }
        MapJobs.tapAt(icon, 0.5f, 0.5f)
        Jobs.pass(2000)
        val pinpoint = activity.supportFragmentManager.findFragmentById(R.id.container)
        assertTrue(pinpoint.toString(), pinpoint is WeatherPinpointFragment)
        assertTrue(MapJobs.sent("api_wxfcst").toString(), MapJobs.sent("api_wxfcst").any { it.contains("lat=35.6938") })
        assertEquals(listOf("/lba/wxdata/api_wxmap/?map=japan", "/lba/wxdata/api_wxmap/?map=japan", "/lba/wxdata/api_wxmap/?map=kanto",
            "/lba/wxdata/api_wxmap/?map=tokyo"), MapJobs.sent("api_wxmap").map { it.substringAfter("api.example") })
    }
}
