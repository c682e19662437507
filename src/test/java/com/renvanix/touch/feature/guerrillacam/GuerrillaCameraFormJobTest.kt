package com.renvanix.touch.feature.guerrillacam

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.hardware.Camera
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import com.renvanix.touch.App
import com.renvanix.touch.R
import com.renvanix.touch.SendReportActivity
import com.renvanix.touch.feature.guerrillacam.R as CameraR
import com.renvanix.touch.fragment.ReportServer
import com.renvanix.touch.fragment.ReportServer.top
import com.renvanix.touch.fragment.ReportServer.until
import com.renvanix.touch.fragment.report.ReportEditFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSurfaceView
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * The phone's back camera: its shutter gives the JPEG that the lens sees (Robolectric's camera gives an empty picture).
 */
@Implements(Camera::class)
class ShadowCameraWithLens : ShadowCamera() {
    @Implementation
    override fun takePicture(shutter: Camera.ShutterCallback?, raw: Camera.PictureCallback?, jpeg: Camera.PictureCallback?) {
        shutter?.onShutter()
        val picture = ByteArrayOutputStream().also { Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        jpeg?.onPictureTaken(picture.toByteArray(), null)
    }
}

/**
 * The report form's guerrilla category opens the camera module's screen (installed as Play installs it);
 * the picture it takes comes back to the form with the direction and angle the phone's sensors gave.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowCameraWithLens::class])
class GuerrillaCameraFormJobTest {

    @get:Rule val reset = ReportServer.Reset()

    @Test
    fun theFormsCameraReturnsThePictureWithItsAngles() {
        val main = ReportServer.open("mypage") {
            ReportServer.put("/smart/api_repo_category_5g.fcgi", """{"view_category": [{"category_no": "1000", "category_name": "Sky"}],
                "accept_category": [{"category_no": "1000", "category_name": "Sky"}, {"category_no": "1200", "category_name": "Guerrilla rain"}],
                "selection": {"sky": {"short_title": "Sky now", "select": [{"code": "1", "label": "Clear"}]}}}""")
        }
        val app = ApplicationProvider.getApplicationContext<App>()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // the phone's back camera and its orientation sensors
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        val manager = app.getSystemService(SensorManager::class.java)
        val sensors = shadowOf(manager)
        for (type in listOf(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD)) sensors.addSensor(ShadowSensor.newInstance(type))

        until { main.top().view?.findViewById<View>(R.id.report_button) }.performClick()
        val report = Robolectric.buildActivity(SendReportActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        until { report.findViewById<ViewGroup>(R.id.otherList).takeIf { it.childCount == 2 } }.getChildAt(1).performClick()
        val form = until { report.supportFragmentManager.findFragmentById(R.id.container) as? ReportEditFragment }
        until { form.view?.findViewById<View>(R.id.preview) }.performClick()

        val shoot = until { shadowOf(report).nextStartedActivityForResult }.intent
        assertEquals(GuerrillaCameraActivity::class.java.name, shoot.component!!.className)
        val camera = Robolectric.buildActivity(GuerrillaCameraActivity::class.java, shoot).setup().get()
        val preview = camera.findViewById<SurfaceView>(CameraR.id.camera_preview)
        Shadow.extract<ShadowSurfaceView>(preview).fakeSurfaceHolder.let { holder -> holder.callbacks.toList().forEach { it.surfaceCreated(holder) } }
        // the phone held up, its back to the west-north-west
        repeat(12) {
            for ((type, values) in listOf(Sensor.TYPE_ACCELEROMETER to floatArrayOf(0f, 8.5f, 4.9f), Sensor.TYPE_MAGNETIC_FIELD to floatArrayOf(10f, -25f, -30f))) {
                sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(manager.getDefaultSensor(type), values).setTimestamp(1).build())
            }
        }
        until { camera.findViewById<View>(CameraR.id.take_photo_button).takeIf { it.visibility == View.VISIBLE } }.performClick()
        until { camera.findViewById<View>(CameraR.id.complete_photo_button).takeIf { it.visibility == View.VISIBLE } }.performClick()
        until { camera.isFinishing.takeIf { it } }
        shadowOf(report).receiveResult(shoot, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)

        val params = until { report.reportParams?.takeIf { it["direction"] != null } }
        assertEquals("323" to "-29", params["direction"] to params["angle"])
        assertTrue((params["photo"] as File).length() > 0)
        assertEquals(Activity.RESULT_OK, shadowOf(camera).resultCode)
    }
}
