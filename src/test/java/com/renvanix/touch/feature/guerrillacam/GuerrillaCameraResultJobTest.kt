package com.renvanix.touch.feature.guerrillacam

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.renvanix.touch.App
import com.renvanix.touch.feature.GuerrillaCamera
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/**
 * Job 37: the camera's photo comes back to the report with its direction and AI analysis.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class GuerrillaCameraResultJobTest {

    @Test
    fun photoReturnsWithDirectionAndAiResultsAndNeedsBothAngles() {
        // The report form registers before it starts, as ReportEditFragment does.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
        val photo = File(activity.cacheDir, "guerrilla.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val launcher = GuerrillaCamera.registerForActivityResult(activity, activity.packageName + ".fileprovider", photo) { }
        val contract = launcher.contract

        val shot = Intent()
            .putExtra(GuerrillaCamera.INTENT_KEY_AZIMUTH, "270")
            .putExtra(GuerrillaCamera.INTENT_KEY_PITCH, "35")
            .putExtra(GuerrillaCamera.INTENT_KEY_TYPE, 2)
            .putExtra(GuerrillaCamera.INTENT_KEY_CB_RANK, 3)
        val result = contract.parseResult(Activity.RESULT_OK, shot) as GuerrillaCamera.Result
        assertEquals("270", result.azimuth)
        assertEquals("35", result.pitch)
        assertEquals(photo, result.photoFile)
        assertEquals(2, result.aiipType)
        assertEquals(3, result.aiipCbRank)
        // Analyses the camera did not send stay absent.
        assertNull(result.aiipRain)
        assertNull(result.aiipDiffs)

        // Without the pitch, or when the shot was cancelled, nothing is returned.
        assertNull(contract.parseResult(Activity.RESULT_OK, Intent().putExtra(GuerrillaCamera.INTENT_KEY_AZIMUTH, "270")))
        assertNull(contract.parseResult(Activity.RESULT_CANCELED, shot))
    }
}
