package com.renvanix.touch.fragment.web

import android.location.Location
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.renvanix.touch.fragment.BrowserFragment
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.view.web.WniJavaScriptObject
import com.renvanix.touch.weather.Jobs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A web channel's page asks `window.wni` for the phone's position and the akey that the app got from the server
 */
@RunWith(RobolectricTestRunner::class)
class WniObjectJobTest {

    private fun webView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    @Test
    fun theWniObjectAnswersThePage() {
        // the phone's last fix; the akey comes from the server at start (example data)
        Jobs.app.preferences().set(PreferenceKey.LOCATION, Location("network").apply {
            latitude = 34.7; longitude = 135.5; time = System.currentTimeMillis()
        })
        Jobs.app.preferences().set(PreferenceKey.CURRENT_VERSION_NAME, "6.4.3")
        val activity = Jobs.open("renvanix://renvanix.jp/topics")
        for (i in 0 until 40) if (Jobs.app.preferences().get(PreferenceKey.AKEY, null).isNullOrEmpty()) Jobs.pass(250)
        val page = activity.supportFragmentManager.fragments.filterIsInstance<BrowserFragment>().single()
        val web = webView(page.requireView())!!
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.startsWith("https://renvanix.jp/s/topics/"))

        // what the page's script reads from window.wni
        val wni = shadowOf(web).getJavascriptInterface("wni") as WniJavaScriptObject
        assertEquals(34.7, wni.lat(), 1e-9)
        assertEquals(135.5, wni.lon(), 1e-9)
        assertEquals("AK0123456789NEW", wni.akey())
        // setTitle and back are taken and left to the app: the page and its title stay
        val title = page.title
        wni.setTitle("Other")
        wni.back()
        Jobs.pass(500)
        assertEquals(title, page.title)
        assertTrue(page.isResumed)
    }
}
