package com.renvanix.touch.fragment.report

import android.app.Activity
import androidx.test.core.app.ApplicationProvider
import com.renvanix.touch.App
import com.renvanix.touch.MainActivity
import com.renvanix.touch.SendReportActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Job 36: a report request opens the report screen with its category; without a reporter ID the
 * screen sends the user to the main screen and the caller learns that nothing was sent.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class SendReportContractJobTest {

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
}
