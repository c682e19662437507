package com.renvanix.touch.fragment.radar

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.maps.model.LatLng
import com.renvanix.touch.R
import com.renvanix.touch.fragment.radar.RadarHost.radar
import com.renvanix.touch.fragment.radar.RadarHost.tap
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.weather.Jobs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * リポートモードで地図のリポートを押して開いたカードを押すとページャーがそのリポートを開き、矢印で隣のリポートへ送る
 */
@RunWith(RobolectricTestRunner::class)
class ReportPagerJobTest {

    private fun report(id: String, lat: Double, comment: String) = """{"rid":"r$id","id":"$id","type":"wxrepo","lat":$lat,"lon":135.5,
        "tm":"2025-06-01T12:00:00+09:00","comment":"$comment","place":"Osaka","weather":"100","photo_flag":true,"image_url":"https://img.example/$id.jpg",
        "thumb_url":"https://img.example/$id.jpg"}"""

    @Test
    fun aReportsCardOpensThePagerThatPagesToTheOtherReport() {
        Jobs.app.preferences().set(PreferenceKey.AKEY, "AK0123456789NEW")
        RadarHost.putModes(RadarHost.mode("report", "Reports", "report", null))
        Jobs.put("static.example", "/app/json/radar/report_mode_question_v2.json", """{"buttons":[{"type":"weather"},{"type":"feeling"}]}""")
        Jobs.put("api.example", "/lbc/radar/report_tab?question=weather", """{"answer":"Sunny around Shinjuku","report":[
            ${report("5001", 34.69, "Blue sky")},${report("5002", 34.7, "Few clouds")}]}""")
        val activity = Jobs.open("renvanix://renvanix.jp/hiresradar?mode=report")
        Jobs.pass(3000)
        val root = activity.radar.requireView()
        // the report's marker opens its card
        activity.tap(LatLng(34.69, 135.5))
        Jobs.pass(2000)
        val cards = root.findViewById<RecyclerView>(R.id.report_selection_sheet_reports)
        // the marker on top is the second report: its card shows
        val card = (0 until cards.childCount).map { cards.getChildAt(it) }.first { "Few clouds" in Jobs.texts(it) }
        card.performClick()
        Jobs.pass(2000)

        val pager = activity.radar.childFragmentManager.findFragmentByTag("dialog") as ZoomRadarReportPagerDialog
        val window = pager.requireDialog().window!!.decorView
        val pages = window.findViewById<ViewPager2>(R.id.viewPager)
        fun shown() = Jobs.texts((pages.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pages.currentItem)!!.itemView)
        assertEquals(2, pages.adapter!!.itemCount)
        assertEquals(1, pages.currentItem)
        assertTrue(shown().toString(), "Few clouds" in shown())
        window.findViewById<View>(R.id.arrowLeft).performClick()
        Jobs.pass(2000)
        assertEquals(0, pages.currentItem)
        assertTrue(shown().toString(), "Blue sky" in shown())
    }
}
