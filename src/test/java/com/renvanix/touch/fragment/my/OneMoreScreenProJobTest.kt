package com.renvanix.touch.fragment.my

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.renvanix.touch.StandIn
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.fragment.OneMoreScreenFragment
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.weather.Jobs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The One More Screen link gives a pro user (profile from the server) the page that getwfb names
 */
@RunWith(RobolectricTestRunner::class)
class OneMoreScreenProJobTest {

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }
    private fun webView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    @Test
    fun aProUserGetsThePageFromTheServer() {
        Jobs.put("api.skycast.example", "/lba/acct_prof/status/v2", """{"status":"OK","carrier":"ADUN","type":"free","status_pro":true,"akey":"AK0123"}""")
        Jobs.put("api.skycast.example", "/lba/acct_prof/getwfb", """{"status":"OK","one_more_screen":{"ch":"farm","title":"Farm weather",
            "url":"https://renvanix.jp/oms/farm.html","icon_setting":"https://renvanix.jp/oms/c.png","icon":"https://renvanix.jp/oms/w.png"}}""")
        Jobs.app.preferences().set(PreferenceKey.CURRENT_VERSION_NAME, "6.4.3")
        Jobs.open(null)
        for (i in 0 until 60) if (Jobs.app.preferences().get(PreferenceKey.AWS_ACCT_PROF, null) == null) Jobs.pass(250)
        assertEquals(true, Jobs.app.preferences().get(PreferenceKey.AWS_ACCT_PROF, null)!!.isProUser)

        // at the next start, the screen's link
        val activity = Jobs.open(null)

        val screen = activity.supportFragmentManager.fragments.filterIsInstance<FragmentBase>().last()
        assertTrue(screen.navigator.findHandler(screen, Uri.parse("renvanix://renvanix.jp/pro"))!!.proceed())
        Jobs.pass(3000)
        val oms = activity.supportFragmentManager.all().filterIsInstance<OneMoreScreenFragment>().single()
        assertTrue(StandIn.received().any { it.startsWith("GET https://api.skycast.example/lba/acct_prof/getwfb?akey=") })
        assertEquals("Farm weather", oms.title.toString())
        val loaded = shadowOf(webView(oms.requireView())!!).lastLoadedUrl
        assertTrue(loaded, loaded.startsWith("https://renvanix.jp/oms/farm.html"))
    }
}
