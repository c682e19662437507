package com.renvanix.touch.fragment.report

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ListView
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.maps.model.LatLng
import com.renvanix.touch.App
import com.renvanix.touch.MainActivity
import com.renvanix.touch.PhoneHost
import com.renvanix.touch.PhoneHost.fix
import com.renvanix.touch.R
import com.renvanix.touch.fragment.ReportDetailFragment
import com.renvanix.touch.fragment.ReportServer
import com.renvanix.touch.fragment.ReportServer.idle
import com.renvanix.touch.fragment.ReportServer.put
import com.renvanix.touch.fragment.ReportServer.sent
import com.renvanix.touch.fragment.ReportServer.texts
import com.renvanix.touch.fragment.ReportServer.top
import com.renvanix.touch.fragment.ReportServer.until
import com.renvanix.touch.fragment.WeatherReportFragment
import com.renvanix.touch.fragment.map.MapJobs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * renvanix://renvanix.jp/report のレポートマップがサーバーのレポートをその場所に立て、吹き出しを押すとそのレポートが開く
 * (読み込めないカテゴリはメッセージを出す)
 */
@RunWith(RobolectricTestRunner::class)
class ReportMapJobTest {

    @get:Rule val reset = ReportServer.Reset()

    private val hail = LatLng(35.70, 139.72)
    private val rainbow = LatLng(35.66, 139.60)

    private fun plot(id: String, rid: String, at: LatLng, title: String) =
        """{"id": "$id", "rid": "$rid", "lat": ${at.latitude}, "lon": ${at.longitude}, "title": "$title", "weather": "300", "category": 1000}"""

    private fun tap(view: View, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
        idle(2)
    }

    private val app get() = ApplicationProvider.getApplicationContext<App>()

    /** The map from [ch], on a phone that allows its location and is at Shinjuku. */
    private fun open(ch: String, more: () -> Unit = {}): MainActivity {
        val gps = PhoneHost.gps()
        val activity = ReportServer.open(ch, more)
        assertTrue(activity.top() is WeatherReportFragment)
        until {
            gps.fix(35.6938, 139.7034)
            sent("repo_srf_category.cgi").firstOrNull()
        }
        return activity
    }

    @Test
    fun mapPlotsTheReportsAndOpensOne() {
        val activity = open("report") {
            put("/smart/repo_srf_category.cgi?category=1000", """{"repo": [${plot("5003", "1007", hail, "Hail")},
                ${plot("5004", "1008", rainbow, "Rainbow")}], "repo_attr": {"photo_base_url": "https://img.example/"}}""")
        }
        val root = activity.top().requireView()
        val asked = sent("repo_srf_category.cgi").first()
        assertTrue(asked, asked.contains("map=Y") && asked.contains("lat=35.69") && asked.contains("lim=120") && asked.contains("category=1000"))
        until { true.takeIf { MapJobs.drawnNear(root, hail) && MapJobs.drawnNear(root, rainbow) } }
        assertFalse(MapJobs.drawnNear(root, LatLng(35.62, 139.80)))

        // a tap on the marker shows its window; a tap on the window opens the report
        val (view, map) = MapJobs.map(root)
        val at = map.projection.toScreenLocation(hail)
        tap(view, at.x.toFloat(), at.y - 3f)
        val now = map.projection.toScreenLocation(hail)
        MapJobs.drawnNear(root, hail) // the map draws the window where a finger finds it
        tap(view, now.x.toFloat(), now.y - 20 * app.resources.displayMetrics.density)
        val detail = until { activity.top() as? ReportDetailFragment }
        until { texts(detail.requireView()).takeIf { it.contains("Hail in Hachioji") } }
    }

    @Test
    fun aCategoryThatFailsToLoadShowsTheMessage() {
        val root = open("report?category=1100").top().requireView()
        until { ShadowToast.getTextOfLatestToast() }
        assertEquals(app.getString(R.string.message_load_error), ShadowToast.getTextOfLatestToast())
        until { texts(root).takeIf { it.contains("Rain") } }
        root.findViewById<ListView>(R.id.map_category_dropdown_list_items).let { assertEquals(2, it.adapter.count) }
    }
}
