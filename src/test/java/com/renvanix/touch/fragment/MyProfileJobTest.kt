package com.renvanix.touch.fragment

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.textfield.TextInputLayout
import com.renvanix.touch.App
import com.renvanix.touch.PhoneHost
import com.renvanix.touch.PhoneHost.fix
import com.renvanix.touch.R
import com.renvanix.touch.StandIn
import com.renvanix.touch.fragment.ReportServer.scrolledTo
import com.renvanix.touch.fragment.ReportServer.sent
import com.renvanix.touch.fragment.ReportServer.texts
import com.renvanix.touch.fragment.ReportServer.top
import com.renvanix.touch.fragment.ReportServer.until
import com.renvanix.touch.model.wxreport.WxReportListInfo
import com.renvanix.touch.view.MyProfileAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * mypage リンクでプロフィールと自分のレポートが表示され (位置があり近くにミッションがなければ、その旨が出る)、
 * プロフィール設定で変えた名前がサーバーに届く
 */
@RunWith(RobolectricTestRunner::class)
class MyProfileJobTest {

    @get:Rule val reset = ReportServer.Reset()

    @Test
    fun myPageShowsTheProfileAndReportsAndSendsTheEditedName() {
        val app = ApplicationProvider.getApplicationContext<App>()
        PhoneHost.gps().fix(35.6938, 139.7034)
        val activity = ReportServer.open("mypage") {
            ReportServer.put("/smart/sora_mission/api_missions.cgi", """{"status": {"auth": "OK"}, "list": []}""")
            StandIn.put("api.skycast.example", "/api/prof_submit", """{"status": {"auth": "OK", "akey": "${ReportServer.AKEY}"}}""")
        }
        val page = activity.top() as MyProfileFragment
        val shown = until { texts(page.requireView()).takeIf { it.contains("Clouds over Shinjuku") } }
        assertTrue(shown, shown.contains("Sorami"))
        // the header rows and the data's two reports
        val list = page.requireView().findViewById<RecyclerView>(R.id.picture_recycler_view)
        assertEquals(4 + 2, list.adapter!!.itemCount)
        // the sky-mission card: with a fix and no missions near it, the no-mission text, not the failed fix's Refresh
        val missions = texts(until { scrolledTo(list, R.id.my_profile_mission_list) }.parent as View)
        assertTrue(missions, missions.contains(app.getString(R.string.my_profile_no_mission)))
        assertFalse(missions, missions.contains(app.getString(R.string.refresh)))

        page.requireView().findViewById<View>(R.id.profile_settings_button).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 2, 2) // プロフィール設定
        val settings = until { activity.top() as? ReportProfileSettingsFragment }
        until { settings.view?.findViewById<TextInputLayout>(R.id.textInputReporterName) }.editText!!.setText("Sorami Sky")
        settings.requireView().findViewById<View>(R.id.buttonSend).performClick()
        val submit = until { sent("/api/prof_submit").singleOrNull() }
        assertTrue(submit, submit.contains("Sorami Sky"))
    }

    @Test
    fun myPageWithNoReportsShowsTheFirstAddedReportInPlaceOfTheNoReportRow() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val activity = ReportServer.open("mypage") {
            ReportServer.put("/smart/repo_byid_5g.cgi?reporter_id=1001", ReportServer.reports())
        }
        val list = until { (activity.top() as? MyProfileFragment)?.view?.findViewById<RecyclerView>(R.id.picture_recycler_view) }
        until { scrolledTo(list, R.id.report_none_text) }
        val adapter = list.adapter as MyProfileAdapter
        val report = app.gson().fromJson(ReportServer.MINE[0], WxReportListInfo.WxReport::class.java)
        adapter.updateList(listOf(report), 0)
        ReportServer.idle(1)
        assertEquals(4 + 1, adapter.itemCount)
        until { list.findViewHolderForAdapterPosition(4) as? MyProfileAdapter.PictureGridViewHolder }
    }

    @Test
    fun myPageListsTheMissionsAndTheirResultsWhenOneResultHasNoTitle() {
        PhoneHost.gps().fix(35.6938, 139.7034)
        val activity = ReportServer.open("mypage") {
            ReportServer.put("/smart/sora_mission/api_missions.cgi", """{"status": {"auth": "OK"},
                "list": [{"title": "Sky colour", "catch": "Look up now", "url": "https://app.example/m/1"}],
                "result": [{"title": "Cloud hunter", "catch": "3 reports", "url": "https://app.example/r/1"},
                           {"url": "https://app.example/r/2"}]}""")
        }
        val list = until { (activity.top() as? MyProfileFragment)?.view?.findViewById<RecyclerView>(R.id.picture_recycler_view) }
        val missions = texts(until { scrolledTo(list, R.id.my_profile_result_list) }.parent as View)
        assertTrue(missions, missions.contains("Sky colour") && missions.contains("Cloud hunter"))
    }

    @Test
    fun aBirthdayHiddenOnRefreshNoLongerShowsTheAge() {
        fun profile(showBirthday: Boolean) = StandIn.put("api.skycast.example", "/lba/my_profile/get", """{"status": {"auth": "OK", "akey": "${ReportServer.AKEY}"},
            "profile": {"reporter_id": "1001", "reporter_name": "Sorami", "age": "47", "show_gender": true, "show_birthday": $showBirthday}}""")
        val activity = ReportServer.open("mypage") { profile(true) }
        val page = activity.top() as MyProfileFragment
        until { texts(page.requireView()).takeIf { it.contains("47") } }

        // the user hid the birthday, then pulls to refresh: the gender stays, the age goes
        profile(false)
        page.onRefresh()
        until { texts(page.requireView()).takeIf { it.contains("Sorami") && !it.contains("47") } }
    }

    @Test
    fun aRefreshedMissionSectionShowsOnlyWhatTheServerHasNow() {
        val app = ApplicationProvider.getApplicationContext<App>()
        PhoneHost.gps().fix(35.6938, 139.7034)
        val activity = ReportServer.open("mypage") {
            ReportServer.put("/smart/sora_mission/api_missions.cgi", """{"status": {"auth": "OK"}, "list": []}""")
        }
        val page = activity.top() as MyProfileFragment
        val list = until { page.view?.findViewById<RecyclerView>(R.id.picture_recycler_view) }
        until { texts(until { scrolledTo(list, R.id.my_profile_mission_list) }.parent as View).takeIf { it.contains(app.getString(R.string.my_profile_no_mission)) } }

        // a mission turns up near the fix, then a pull to refresh: the list shows it, the no-mission text goes
        ReportServer.put("/smart/sora_mission/api_missions.cgi", """{"status": {"auth": "OK"},
            "list": [{"title": "Sky colour", "catch": "Look up now", "url": "https://app.example/m/1"}]}""")
        page.onRefresh()
        val missions = until { texts(list.findViewById<View>(R.id.my_profile_mission_list).parent as View).takeIf { it.contains("Sky colour") } }
        assertFalse(missions, missions.contains(app.getString(R.string.my_profile_no_mission)))

        // the mission ends, and the next refresh shows the no-mission text without the old mission
        ReportServer.put("/smart/sora_mission/api_missions.cgi", """{"status": {"auth": "OK"}, "list": []}""")
        page.onRefresh()
        val none = until { scrolledTo(list, R.id.my_profile_mission_list)?.let { texts(it.parent as View) }?.takeIf { it.contains(app.getString(R.string.my_profile_no_mission)) } }
        assertFalse(none, none.contains("Sky colour"))
    }
}
