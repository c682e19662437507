package com.renvanix.touch.fragment

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.renvanix.touch.R
import com.renvanix.touch.fragment.ReportServer.scrolledTo
import com.renvanix.touch.fragment.ReportServer.sent
import com.renvanix.touch.fragment.ReportServer.texts
import com.renvanix.touch.fragment.ReportServer.top
import com.renvanix.touch.fragment.ReportServer.until
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.renvanix.touch.App
import com.renvanix.touch.model.wxreport.WxReportListInfo
import com.renvanix.touch.view.OthersProfileAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * レポートの投稿者アイコンから他の人のページが開き、フォロー・ブロックがサーバーに届き、カレンダーがその月のレポートを求める。
 * レポートタブの名前検索はサーバーのリポーターを並べる
 */
@RunWith(RobolectricTestRunner::class)
class OtherReporterJobTest {

    @get:Rule val reset = ReportServer.Reset()

    @Test
    fun reporterPageFollowsBlocksAndOpensTheCalendar() {
        val activity = ReportServer.open("report_detail?report_id=5003&rid=1007") {
            ReportServer.put("/smart/soratomo_prof_5g.cgi", """{"status": {"auth": "OK"}, "profile": {"reporter_id": "1007",
                "reporter_name": "Kumo", "profile_comment": "Storm chaser", "follow_number": 8, "soratomo": "none"}}""")
        }
        until { activity.top().requireView().findViewById<View>(R.id.iconImageView) }.performClick()
        val page = until { activity.top() as? OthersProfileFragment }
        val shown = until { texts(page.requireView()).takeIf { it.contains("Storm chaser") } }
        assertTrue(shown, shown.contains("Kumo"))

        // the report header comes below the profile card: the user scrolls down to it (once blocked, the page lists no reports)
        val calendar = until { scrolledTo(page.requireView().findViewById(R.id.picture_recycler_view), R.id.report_calendar) }
        page.requireView().findViewById<View>(R.id.follow_status_button).performClick()
        until { sent("/smart/soratomo_follow_5g.cgi?").singleOrNull() }.let { assertTrue(it, it.contains("reporter_id=1007") && it.contains("action=add")) }

        page.requireView().findViewById<View>(R.id.follow_settings_button).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1) // ブロック
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        until { sent("/smart/soratomo_block_5g.cgi?").singleOrNull() }.let { assertTrue(it, it.contains("reporter_id=1007") && it.contains("action=add")) }

        calendar.performClick()
        until { activity.top() as? ReportCalendarListFragment }
        until { sent("/smart/repo_byid_5g.cgi?reporter_id=1007&year=").singleOrNull() }
    }

    @Test
    fun reporterPageWithNoReportsShowsTheFirstAddedReportInPlaceOfTheNoReportRow() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val activity = ReportServer.open("report_detail?report_id=5003&rid=1007") {
            ReportServer.put("/smart/soratomo_prof_5g.cgi", """{"status": {"auth": "OK"}, "profile": {"reporter_id": "1007",
                "reporter_name": "Kumo", "profile_comment": "Storm chaser", "follow_number": 8, "soratomo": "none"}}""")
            ReportServer.put("/smart/repo_byid_5g.cgi?reporter_id=1007&start=0", ReportServer.reports())
        }
        until { activity.top().requireView().findViewById<View>(R.id.iconImageView) }.performClick()
        val page = until { activity.top() as? OthersProfileFragment }
        val list = page.requireView().findViewById<RecyclerView>(R.id.picture_recycler_view)
        until { scrolledTo(list, R.id.report_none_text) }
        val adapter = list.adapter as OthersProfileAdapter
        adapter.updateList(listOf(app.gson().fromJson(ReportServer.OTHERS[0], WxReportListInfo.WxReport::class.java)), 0)
        ReportServer.idle(1)
        assertEquals(2 + 1, adapter.itemCount)
        until { list.findViewHolderForAdapterPosition(2) as? OthersProfileAdapter.PictureGridViewHolder }
    }

    @Test
    fun searchByNameListsTheDataReporters() {
        val activity = ReportServer.open("smart5point") {
            ReportServer.put("/smart/search_reportername_5g.cgi", """{"reporter": [{"reporter_id": "1007", "reporter_name": "Kumo",
                "profile_comment": "Storm chaser"}, {"reporter_id": "1008", "reporter_name": "Ame", "profile_comment": "Rain walker"}], "has_next": false}""")
        }
        until { activity.top().view?.findViewById<View>(R.id.search_by_reporter_name) }.performClick()
        val search = until { activity.top() as? SearchByTextFragment }
        val button = search.requireView().findViewById<View>(R.id.button_search)
        until { button.takeIf { !it.isEnabled } } // 名前が空のうちは検索できない
        search.requireView().findViewById<EditText>(R.id.input_text).setText("m")
        assertTrue(button.isEnabled)
        button.performClick()
        val list = until { activity.top() as? ReporterListFragment }
        val shown = until { texts(list.requireView()).takeIf { it.contains("Rain walker") } }
        assertTrue(shown, shown.contains("Kumo") && shown.contains("Ame"))
        until { sent("/smart/search_reportername_5g.cgi?search_name=m&start=1&").singleOrNull() }
    }
}
