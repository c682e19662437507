package com.renvanix.touch.fragment

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvanix.touch.R
import com.renvanix.touch.SendReportActivity
import com.renvanix.touch.StandIn
import com.renvanix.touch.fragment.ReportServer.sent
import com.renvanix.touch.fragment.ReportServer.texts
import com.renvanix.touch.fragment.ReportServer.top
import com.renvanix.touch.fragment.ReportServer.until
import com.renvanix.touch.fragment.radar.RadarHost
import com.renvanix.touch.view.report.SearchReportEditView
import com.renvanix.touch.view.report.SearchReportResultView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * レポートタブ (smart5point) にサーバーのキュレーションと話題の言葉が並び、マイプロフィールのバッジはプロフィールの件数、投稿ボタンはレポート画面を開く
 */
@RunWith(RobolectricTestRunner::class)
class ReportTopJobTest {

    @get:Rule val reset = ReportServer.Reset()

    @Test
    fun reportTabShowsCurationsTrendAndBadgeAndOpensTheReportForm() {
        val activity = ReportServer.open("smart5point") {
            StandIn.put("aplapi.renvanix.jp", "/api/report_trend", """{"auth": "OK", "result": {"words": ["hail", "double rainbow"]}}""")
        }
        val tab = activity.top() as ReportTopFragment
        for (text in listOf("Summer clouds", "Rainbows", "hail", "double rainbow")) until { texts(tab.requireView()).takeIf { it.contains(text) } }
        // newarrival_comment 2 + newarrival_sorabadge 1
        assertEquals("3", tab.requireView().findViewById<View>(R.id.my_profile).findViewById<TextView>(R.id.badge).text.toString())

        tab.requireView().findViewById<View>(R.id.send_report).performClick()
        assertEquals(SendReportActivity::class.java.name, until { shadowOf(activity).nextStartedActivityForResult }.intent.component!!.className)
    }

    @Test
    fun anEmptyNextSearchPageEndsTheListWithoutTheNoReportText() {
        fun hit(id: String, comment: String) = """{"id": "$id", "rid": "1007", "reporter": "Kumo", "time": "2024-06-01T09:00:00+09:00",
            "comment": "$comment", "place": "Shinjuku"}"""
        val activity = ReportServer.open("smart5point") {
            StandIn.put("aplapi.renvanix.jp", "/api/report_search/point?start=1", """{"status": {"auth": "OK"},
                "report": [${hit("6001", "Hail at noon")}, ${hit("6002", "Hail again")}], "has_next": true}""")
            StandIn.put("aplapi.renvanix.jp", "/api/report_search/point?start=3", """{"status": {"auth": "OK"}, "report": [], "has_next": true}""")
        }
        val root = (activity.top() as ReportTopFragment).requireView()
        RadarHost.shown(root, SearchReportEditView::class.java).first().findViewById<EditText>(R.id.edit_text).apply { setText("hail") }
            .onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val results = until { RadarHost.shown(root, SearchReportResultView::class.java).firstOrNull()?.takeIf { texts(it).contains("Hail again") } }
        // the user scrolls to the end: the next page is asked for, and it is empty
        RadarHost.shown(results, RecyclerView::class.java).first().smoothScrollBy(0, 100000)
        until { sent("report_search/point").takeIf { it.size == 2 } }
        ReportServer.idle(2)
        assertFalse(results.findViewById<View>(R.id.text_error_message).isShown)
        assertEquals(2, sent("report_search/point").size)
    }
}
