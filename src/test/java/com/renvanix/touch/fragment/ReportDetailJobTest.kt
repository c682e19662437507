package com.renvanix.touch.fragment

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.renvanix.touch.App
import com.renvanix.touch.R
import com.renvanix.touch.StandIn
import com.renvanix.touch.ReportViewerActivity
import com.renvanix.touch.fragment.ReportServer.idle
import com.renvanix.touch.fragment.ReportServer.until
import com.renvanix.touch.fragment.ReportServer.texts
import com.renvanix.touch.fragment.ReportServer.top
import com.renvanix.touch.io.preference.PreferenceKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * report_detail リンクでレポートとコメントが表示され、コメントとありがとうがサーバーに届き、写真が全画面で開く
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

    @Test
    fun detailShowsTheCommentsToAUserWithNoAccessKey() {
        val activity = ReportServer.open("report_detail?report_id=5003&rid=1007") {
            ApplicationProvider.getApplicationContext<App>().preferences().remove(PreferenceKey.AKEY)
        }
        val view = activity.top().requireView()
        val shown = until { texts(view).takeIf { it.contains("Rain came after") } }
        assertTrue(shown, shown.contains("Wow, tall cloud"))
    }

    @Test
    fun thanksThatTheServerDoesNotTakeIsUndone() {
        val activity = ReportServer.open("report_detail?report_id=5003&rid=1007") {
            File(StandIn.data, "renvanix.jp/smart/thanks_submit_5g.cgi").delete()
        }
        val view = activity.top().requireView()
        until { texts(view).takeIf { it.contains("Rain came after") } }
        val thanks = view.findViewById<View>(R.id.reportThanksCommentView)
        val count = thanks.findViewById<TextView>(R.id.thanksCountTextView).text.toString()
        thanks.findViewById<View>(R.id.thanksButton).performClick()
        // once the request and its retries have found nothing, the count is back and the button no longer dimmed
        val after = view.findViewById<View>(R.id.reportThanksCommentView)
        until(30) { after.findViewById<TextView>(R.id.thanksCountTextView).text.toString().takeIf { it == count } }
        assertTrue(ReportServer.sent("/smart/thanks_submit_5g.cgi?report_id=5003&action=send").size > 1)
        assertEquals(1f, after.findViewById<View>(R.id.thanksButton).alpha)
    }
}
