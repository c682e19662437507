package com.renvanix.touch.view.web

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient.FileChooserParams
import androidx.test.core.app.ApplicationProvider
import com.renvanix.touch.App
import com.renvanix.touch.CallCameraAppActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A web page's image chooser offers the app's own camera, and its picture goes back to the page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class CameraChooserJobTest {

    private class Params(private val mode: Int, private val types: Array<String>) : FileChooserParams() {
        override fun getMode() = mode
        override fun getAcceptTypes() = types
        override fun isCaptureEnabled() = false
        override fun getTitle(): CharSequence? = null
        override fun getFilenameHint(): String? = null
        override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType(types.firstOrNull() ?: "*/*")
    }

    private val callback = ValueCallback<Array<Uri>> { }

    @Test
    fun imageChooserOffersTheCameraAndReturnsItsPicture() {
        val context = ApplicationProvider.getApplicationContext<App>()
        val contract = OpenCameraRequestContract()

        val image = BrowserNavigator.DocumentRequest.fromFileChooser(Params(FileChooserParams.MODE_OPEN, arrayOf("image/jpeg")), callback)
        val chooser = contract.createIntent(context, image)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val extra = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!
        assertEquals(CallCameraAppActivity::class.java.name, (extra.single() as Intent).component!!.className)

        // Other documents get the plain chooser without the camera.
        val pdf = BrowserNavigator.DocumentRequest.fromFileChooser(Params(FileChooserParams.MODE_OPEN, arrayOf("application/pdf")), callback)
        assertEquals(Intent.ACTION_GET_CONTENT, contract.createIntent(context, pdf).action)

        val picture = Uri.parse("content://com.renvanix.touch.test/pictures/1.jpg")
        val result = Intent().putExtra(CallCameraAppActivity.KEY_INPUT_PICTURE_URL, picture)
        assertArrayEquals(arrayOf(picture), contract.parseResult(Activity.RESULT_OK, result))
        assertNull(contract.parseResult(Activity.RESULT_CANCELED, result))
    }
}
