package com.renvanix.touch.fragment

import android.view.View
import android.widget.EditText
import com.renvanix.touch.R
import com.renvanix.touch.ReportViewerActivity
import com.renvanix.touch.fragment.ReportServer.idle
import com.renvanix.touch.fragment.ReportServer.until
import com.renvanix.touch.fragment.ReportServer.texts
import com.renvanix.touch.fragment.ReportServer.top
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * ジョブ35: report_detail リンクでレポートとコメントが表示され、コメントとありがとうがサーバーに届き、写真が全画面で開く
 */
@RunWith(RobolectricTestRunner::class)
class ReportDetailJobTest {

    @get:Rule val reset = ReportServer.Reset()

    @Test
    fun detailShowsTheReportAndItsCommentsAndSendsCommentAndThanks() {
        val activity = ReportServer.open("report_detail?report_id=5003&rid=1007")
        val detail = activity.top()
        assertTrue(detail is ReportDetailFragment)
        val view = detail.requireView()
        val shown = until { texts(view).takeIf { it.contains("Rain came after") } }
        for (text in listOf("Hail in Hachioji", "Kumo", "Wow, tall cloud", "Rain came after")) assertTrue("$text in $shown", shown.contains(text))

        view.findViewById<EditText>(R.id.comment_input).setText("Stay safe")
        view.findViewById<View>(R.id.comment_send_button).performClick()
        view.findViewById<View>(R.id.reportThanksCommentView).findViewById<View>(R.id.thanksButton).performClick()
        idle(2)
        val comment = ReportServer.sent("/smart/comment_submit_5g.cgi").single()
        assertTrue(comment, comment.contains("report_id=5003") && comment.contains("comment=Stay%20safe"))
        assertTrue(ReportServer.sent("/smart/thanks_submit_5g.cgi?report_id=5003&action=send").isNotEmpty())

        view.findViewById<View>(R.id.report_preview_view).performClick()
        val viewer = shadowOf(activity).nextStartedActivity
        assertEquals(ReportViewerActivity::class.java.name, viewer.component!!.className)
        assertTrue(viewer.extras.toString().contains("https://img.example/5003.jpg"))
    }
}
