package com.renvanix.touch.feature.guerrillacam

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.renvanix.libaiip.Aiip
import com.renvanix.libaiip.model.AiipResult
import com.renvanix.model.Size
import com.renvanix.touch.App
import com.renvanix.touch.feature.GuerrillaCamera
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/**
 * The camera's photo comes back to the report with its direction and AI analysis.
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

    @Test
    fun theCameraAnalysesTheSkyWithTheShippedTeacherData() {
        // As GuerrillaCameraActivity.initAiip: the analysis reads its teacher data from the app's assets.
        val camera = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()

        // Preview frames (NV21, 640x480): green stripes, and a flat grey sky
        fun frame(stripes: Boolean, chroma: Int) = ByteArray(640 * 480 * 3 / 2) { i ->
            (if (i >= 640 * 480) chroma else if (stripes && (i % 640 / 4) % 2 == 0) 40 else 220).toByte()
        }
        val results = mutableListOf<AiipResult>()
        val aiip = Aiip(camera) { results += it }
        aiip.calculate(frame(true, 90), Size(640, 480), 45.0)
        aiip.calculate(frame(true, 90), Size(640, 480), 10.0)
        aiip.calculate(frame(false, 128), Size(640, 480), 45.0)

        val (cloud, low, grey) = results
        // type 5 from the seven nearest entries, its rank from the seven histograms at 45 degrees: (1+2+3+1+2+3+1) * 100 / 21
        assertEquals(5, cloud.type)
        assertEquals(7, cloud.types.split("_").size)
        assertEquals(61, cloud.cbRank)
        assertTrue(cloud.isCumulonimbus)
        // no histogram within 5 degrees: the rank is undecidable
        assertTrue(low.isUndecidableRank)
        // another type gets no rank
        assertFalse(grey.type == 5)
        assertEquals(0, grey.cbRank)
        assertFalse(grey.isCumulonimbus)
    }
}
