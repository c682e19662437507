package com.renvanix.touch.fragment.report

import android.app.Activity
import androidx.test.core.app.ApplicationProvider
import com.renvanix.touch.App
import com.renvanix.touch.MainActivity
import com.renvanix.touch.SendReportActivity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.renvanix.touch.R
import com.renvanix.touch.fragment.ReportServer
import com.renvanix.touch.fragment.ReportServer.texts
import com.renvanix.touch.fragment.ReportServer.top
import com.renvanix.touch.fragment.ReportServer.until
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Job 36: a report request opens the report screen with its category; without a reporter ID the
 * screen sends the user to the main screen and the caller learns that nothing was sent. From My page's
 * report button, the screen lists the stand-in server's categories, and a report missing a required choice
 * shows the form's message and sends nothing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class SendReportContractJobTest {

    @get:Rule val reset = ReportServer.Reset()

    @Test
    fun reportRequestWithoutReporterIdIsCancelledAndNothingIsSent() {
        val context = ApplicationProvider.getApplicationContext<App>()
        val contract = SendReportActivity.Contract()

        val intent = contract.createIntent(context, SendReportActivity.Request("pinpoint", "1601"))
        assertEquals(SendReportActivity::class.java.name, intent.component!!.className)
        assertEquals("1601", intent.data!!.getQueryParameter("category_code"))

        val activity = Robolectric.buildActivity(SendReportActivity::class.java, intent).create().get()
        val shadow = shadowOf(activity)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadow.resultCode)
        assertEquals(MainActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
        assertFalse(contract.parseResult(shadow.resultCode, shadow.resultIntent).isSent)
    }

    @Test
    fun myPageReportButtonListsTheCategoriesAndARequiredChoiceStopsTheUpload() {
        val main = ReportServer.open("mypage")
        until { main.top().view?.findViewById<View>(R.id.report_button) }.performClick()
        val intent = shadowOf(main).nextStartedActivityForResult.intent
        val activity = Robolectric.buildActivity(SendReportActivity::class.java, intent).setup().get()
        val categories = until { activity.findViewById<ViewGroup>(R.id.otherList).takeIf { it.childCount == 2 } }
        assertTrue(texts(categories), texts(categories).contains("Rain"))
        categories.getChildAt(0).performClick()
        val form = until { activity.supportFragmentManager.findFragmentById(R.id.container) as? ReportEditFragment }
        until { texts(form.requireView()).takeIf { it.contains("Sky now") } }

        activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.upload).actionView!!.performClick()
        val message = texts(until { ShadowDialog.getLatestDialog() }.window!!.decorView)
        assertTrue(message, message.contains("Sky now"))
        ReportServer.idle(1)
        assertTrue(ReportServer.sent("uploadfile").isEmpty())
    }
}
