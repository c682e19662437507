package com.renvanix.touch.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renvanix.touch.R
import com.renvanix.touch.StandIn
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
import org.robolectric.shadows.ShadowToast

/**
 * マイページの通知ボタンから、サーバーのありがとう・コメント・フォローの通知が並び、各行がレポートやプロフィールを開く
 */
@RunWith(RobolectricTestRunner::class)
class NotificationInboxJobTest {

    @get:Rule val reset = ReportServer.Reset()

    @Test
    fun inboxListsTheDataAndOpensReportsAndProfiles() {
        val activity = ReportServer.open("mypage") { ReportServer.put("/smart/api_notification_list_withinfo.cgi", """{"notification": [
            {"notification_id": "n1", "type": "thanks", "unread": true, "report_id": "5001",
             "reporter": [{"reporter_id": "1007", "reporter_name": "Kumo"}, {"reporter_id": "1008", "reporter_name": "Ame"}]},
            {"notification_id": "n2", "type": "comment", "unread": true, "report_id": "5002",
             "reporter": [{"reporter_id": "1008", "reporter_name": "Ame"}]},
            {"notification_id": "n3", "type": "follow", "reporter": [{"reporter_id": "1007", "reporter_name": "Kumo"}]}],
            "has_next": false}""") }
        until { activity.top().requireView().findViewById<View>(R.id.notification_button) }.performClick()
        val inbox = until { activity.top() as? NotificationListFragment }
        val list = inbox.requireView().findViewById<RecyclerView>(R.id.notificationListView)
        val shown = until { texts(list).takeIf { it.contains("Kumo") } }
        for (word in listOf("Kumo", "Ame", "notification_thanks", "notification_comment", "notification_follow")) {
            val text = if (word.startsWith("notification_")) activity.getString(activity.resources.getIdentifier(word, "string", activity.packageName)) else word
            assertTrue("$text in $shown", shown.contains(text))
        }

        // the comment opens its report, the follow its reporter's page
        list.getChildAt(1).performClick()
        until { activity.top() as? ReportDetailFragment }
        until { ReportServer.sent("report_id=5002").singleOrNull() }
        activity.onBackPressedDispatcher.onBackPressed()
        idle(1)
        list.getChildAt(2).performClick()
        until { activity.top() as? OthersProfileFragment }
    }

    @Test
    fun aFailedLoadSaysSo() {
        val activity = ReportServer.open("mypage")
        StandIn.reset() // the server now has no inbox for the user
        until { activity.top().requireView().findViewById<View>(R.id.notification_button) }.performClick()
        // after three retries, a second apart
        assertEquals(activity.getString(R.string.message_load_error), until { ShadowToast.getTextOfLatestToast() })
    }
}
