package com.renvanix.touch.fragment.pinpoint

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.renvanix.touch.App
import com.renvanix.touch.PhoneHost
import com.renvanix.touch.R
import com.renvanix.touch.io.preference.PreferenceKey
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * ピンポイント天気は、サーバーの予報（例データ: 新宿）の天気と気温を表示する
 */
@RunWith(RobolectricTestRunner::class)
class PinpointForecastJobTest {

    @Test
    fun thePinpointPageShowsTheServersForecast() {
        val app = ApplicationProvider.getApplicationContext<App>()
        app.preferences().set(PreferenceKey.CURRENT_VERSION_NAME, "6.4.3")
        app.preferences().set(PreferenceKey.AGREE_TO_PRIVACY_POLICY, true)
        app.preferences().set(PreferenceKey.INTRO_SHOWN, true)
        val link = Uri.parse("renvanix://renvanix.jp/pinpoint?lat=35.6938&lon=139.7034&name=Shinjuku")
        val activity = PhoneHost.startMainActivity(Intent(Intent.ACTION_VIEW, link))
        PhoneHost.pass(4000)

        val texts = texts(activity.window.decorView)
        assertTrue(texts.toString(), "Shinjuku" in texts)
        // today: sunny, 12° at most and 4° at least; tomorrow: rain
        assertTrue(texts.toString(), app.getString(R.string.telop_100) in texts)
        assertTrue(texts.toString(), "12°" in texts && "4°" in texts)
        assertTrue(texts.toString(), app.getString(R.string.telop_300) in texts)
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
