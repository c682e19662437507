package com.renvanix.touch.fragment

import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.renvanix.touch.base.FragmentBase
import androidx.recyclerview.widget.RecyclerView
import com.renvanix.touch.MainActivity
import com.renvanix.touch.R
import com.renvanix.touch.fragment.ReportServer.put
import com.renvanix.touch.fragment.ReportServer.reports
import com.renvanix.touch.fragment.ReportServer.scrolledTo
import com.renvanix.touch.fragment.ReportServer.sent
import com.renvanix.touch.fragment.ReportServer.texts
import com.renvanix.touch.fragment.ReportServer.top
import com.renvanix.touch.fragment.ReportServer.until
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * カテゴリ・キュレーション・フォロー・プロフィールのタイムラインがサーバーのレポートを並べ、カテゴリは指で送ると次のページを読む
 */
@RunWith(RobolectricTestRunner::class)
class ReportTimelineJobTest {

    @get:Rule val reset = ReportServer.Reset()

    private fun MainActivity.timeline(text: String): RecyclerView {
        val list = until { top().view?.findViewById<RecyclerView>(R.id.timelineView) }
        // the list is scrolled a card at a time, as a user reads down it
        var at = 0
        until { texts(list).takeIf { it.contains(text) } ?: null.also { list.scrollToPosition(at++ % maxOf(1, list.adapter!!.itemCount)) } }
        return list
    }

    /** A renvanix://renvanix.jp/ link tapped inside the screen. */
    private fun MainActivity.link(ch: String) {
        val screen = top() as FragmentBase
        screen.navigator.findHandler(screen, Uri.parse("renvanix://renvanix.jp/$ch"))!!.proceed()
    }

    /** A finger drags the list upwards, as a user does to read on. */
    private fun swipeUp(list: RecyclerView) {
        val t = SystemClock.uptimeMillis()
        val x = list.width / 2f
        val y = list.height * 0.8f
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        for (i in 1..5) list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - i * 60, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 300, 0))
    }

    @Test
    fun timelinesListTheData() {
        val activity = ReportServer.open("report_list?category_id=1000") {
            put("/smart/get_report_by_category_5g.fcgi?start=1", reports(*ReportServer.OTHERS, hasNext = true))
            put("/smart/get_report_by_category_5g.fcgi?start=3", reports(*ReportServer.MINE))
            put("/smart/curation/get_report.cgi?curation_id=7", reports(*ReportServer.OTHERS))
            put("/smart/get_report_by_follow_5g.fcgi", reports(*ReportServer.OTHERS))
            put("/smart/repo_byid_5g.cgi", reports(*ReportServer.MINE))
        }
        val first = activity.timeline("Hail in Hachioji")
        swipeUp(first)
        until { sent("get_report_by_category_5g.fcgi?category_id=1000&start=1").singleOrNull() }
        // the swipe reached the end of the first page: the next one follows it
        until { sent("get_report_by_category_5g.fcgi?category_id=1000&start=3").singleOrNull() }
        until { first.scrollToPosition(first.adapter!!.itemCount - 1); texts(first).takeIf { it.contains("Red sunset") } }
        activity.link("smart5point?curation_id=7")
        until { activity.top() as? CurationReportTimelineFragment }
        activity.timeline("Double rainbow")
        activity.link("mypage")
        // the profile's report header comes below its card: the user scrolls down to it
        until { activity.top().view?.findViewById<RecyclerView>(R.id.picture_recycler_view)?.let { scrolledTo(it, R.id.report_timeline) } }.performClick()
        until { activity.top() as? ProfileReportTimelineFragment }
        activity.timeline("Big cumulonimbus")
        activity.onBackPressedDispatcher.onBackPressed()
        until { activity.top().view?.findViewById<RecyclerView>(R.id.picture_recycler_view)?.let { scrolledTo(it, R.id.title_now_follow_report_list) } }.performClick()
        until { activity.top() as? FollowReportTimelineFragment }
        activity.timeline("Hail in Hachioji")
    }

    @Test
    fun aCategoryWhoseLabelCannotBeReadStillListsItsReports() {
        val activity = ReportServer.open("report_list?category_id=1000") {
            put("/smart/api_repo_category_5g.fcgi", "no categories today")
            put("/smart/get_report_by_category_5g.fcgi?start=1", reports(*ReportServer.OTHERS))
        }
        // the label is asked for four times, a second apart; then the list loads without it
        until(30) { sent("get_report_by_category_5g.fcgi?category_id=1000&start=1").singleOrNull() }
        activity.timeline("Hail in Hachioji")
    }
}
