package com.renvanix.touch.fragment

import android.view.View
import android.widget.TextView
import com.renvanix.touch.R
import com.renvanix.touch.SendReportActivity
import com.renvanix.touch.StandIn
import com.renvanix.touch.fragment.ReportServer.texts
import com.renvanix.touch.fragment.ReportServer.top
import com.renvanix.touch.fragment.ReportServer.until
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * ジョブ33: レポートタブ (smart5point) にサーバーのキュレーションと話題の言葉が並び、マイプロフィールのバッジはプロフィールの件数、投稿ボタンはレポート画面を開く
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
}
