package com.renvanix.touch.fragment.report

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebView
import android.widget.EditText
import com.renvanix.touch.StandIn
import com.renvanix.touch.dialog.BrowserDialog
import org.robolectric.shadows.ShadowPopupMenu
import java.io.File
import androidx.test.core.app.ApplicationProvider
import com.renvanix.touch.App
import com.renvanix.touch.MainActivity
import com.renvanix.touch.PhoneHost
import com.renvanix.touch.PhoneHost.fix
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
 * A report request opens the report screen with its category; without a reporter ID the
 * screen sends the user to the main screen and the caller learns that nothing was sent. From My page's
 * report button, with a fix, the screen lists the stand-in server's categories; a report missing a required
 * choice shows the form's message and sends nothing; with the choice and a picked photo it is posted, and
 * the main screen shows the result page.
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
    fun myPageReportButtonSendsAPhotoReportAndShowsTheResult() {
        val main = ReportServer.open("mypage") {
            ReportServer.put("/smart/ll2city.fcgi", """[{"citycode": "13104", "cityname": "Shinjuku"}, {"citycode": "13113", "cityname": "Shibuya"}]""")
            StandIn.put("reportweb.example", "/submit/uploadfile/_index", """{"status": {"auth": "OK"}, "result_url": "https://renvanix.jp/report/done?id=6001", "total_score": 12}""")
        }
        val app = ApplicationProvider.getApplicationContext<App>()
        val gps = PhoneHost.gps()
        until { main.top().view?.findViewById<View>(R.id.report_button) }.performClick()
        val request = shadowOf(main).nextStartedActivityForResult
        val activity = Robolectric.buildActivity(SendReportActivity::class.java, request.intent).setup().get()
        val categories = until {
            gps.fix(35.6938, 139.7034)
            activity.findViewById<ViewGroup>(R.id.otherList).takeIf { it.childCount == 2 }
        }
        assertTrue(texts(categories), texts(categories).contains("Rain"))
        categories.getChildAt(0).performClick()
        val form = until { activity.supportFragmentManager.findFragmentById(R.id.container) as? ReportEditFragment }
        until { texts(form.requireView()).takeIf { it.contains("Sky now") && it.contains("Shinjuku") } }

        // the required choice left empty: the form's message, nothing sent
        val upload = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.upload).actionView!!
        upload.performClick()
        val message = until { ShadowDialog.getLatestDialog() }
        assertTrue(texts(message.window!!.decorView).contains("Sky now"))
        message.dismiss()
        ReportServer.idle(1)
        assertTrue(ReportServer.sent("uploadfile").isEmpty())

        // a comment, the sky choice and a photo from the picker
        form.requireView().findViewById<EditText>(R.id.comment).setText("Clouds rolling in")
        form.requireView().findViewById<ViewGroup>(R.id.forms).getChildAt(1).findViewById<View>(R.id.edit_report_form_value).performClick()
        val choices = until { (activity.supportFragmentManager.findFragmentById(R.id.container)?.view as? ViewGroup)?.takeIf { texts(it).contains("Cloudy") } }
        until { choices.findViewById<ViewGroup>(R.id.selections).getChildAt(1) }.performClick()
        until { (activity.supportFragmentManager.findFragmentById(R.id.container) as? ReportEditFragment)?.takeIf { texts(it.requireView()).contains("Cloudy") } }
        form.requireView().findViewById<View>(R.id.preview).performClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.pickPhoto, 0)
        val photo = File(app.filesDir, "sky.jpg").apply {
            outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        until { activity.reportParams?.photoFile }

        upload.performClick()
        val body = until(30) { ReportServer.sent("POST https://reportweb.example/submit/uploadfile/").singleOrNull() }
        for (part in listOf("name=\"category\"", "name=\"lat\"", "35.6938", "name=\"city\"", "13104", "name=\"photo\"; filename=", "image/jpeg", "Clouds rolling in")) {
            assertTrue(part, body.contains(part))
        }
        until { activity.isFinishing.takeIf { it } }
        shadowOf(main).receiveResult(request.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        val result = until { main.supportFragmentManager.fragments.filterIsInstance<BrowserDialog>().singleOrNull()?.dialog }
        assertTrue(texts(result.window!!.decorView).contains("Report sent"))
        val page = shadowOf(until { webView(result.window!!.decorView) }).lastLoadedUrl
        assertTrue(page, page.startsWith("https://renvanix.jp/report/done?id=6001&"))
    }

    private fun webView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }
}
