package com.renvanix.touch.fragment

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.renvanix.touch.R
import com.renvanix.touch.StandIn
import com.renvanix.touch.fragment.ReportServer.sent
import com.renvanix.touch.fragment.ReportServer.texts
import com.renvanix.touch.fragment.ReportServer.top
import com.renvanix.touch.fragment.ReportServer.until
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * ジョブ40: mypage リンクでプロフィールと自分のレポートが表示され、プロフィール設定で変えた名前がサーバーに届く
 */
@RunWith(RobolectricTestRunner::class)
class MyProfileJobTest {

    @get:Rule val reset = ReportServer.Reset()

    @Test
    fun myPageShowsTheProfileAndReportsAndSendsTheEditedName() {
        val activity = ReportServer.open("mypage") {
            StandIn.put("api.skycast.example", "/api/prof_submit", """{"status": {"auth": "OK", "akey": "${ReportServer.AKEY}"}}""")
        }
        val page = activity.top() as MyProfileFragment
        val shown = until { texts(page.requireView()).takeIf { it.contains("Clouds over Shinjuku") } }
        assertTrue(shown, shown.contains("Sorami"))
        // the header rows and the data's two reports
        assertEquals(4 + 2, page.requireView().findViewById<RecyclerView>(R.id.picture_recycler_view).adapter!!.itemCount)

        page.requireView().findViewById<View>(R.id.profile_settings_button).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 2, 2) // プロフィール設定
        val settings = until { activity.top() as? ReportProfileSettingsFragment }
        until { settings.view?.findViewById<TextInputLayout>(R.id.textInputReporterName) }.editText!!.setText("Sorami Sky")
        settings.requireView().findViewById<View>(R.id.buttonSend).performClick()
        val submit = until { sent("/api/prof_submit").singleOrNull() }
        assertTrue(submit, submit.contains("Sorami Sky"))
    }
}
