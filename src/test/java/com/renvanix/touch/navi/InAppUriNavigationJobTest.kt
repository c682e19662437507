package com.renvanix.touch.navi

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.renvanix.touch.App
import com.renvanix.touch.PhoneHost
import com.renvanix.touch.fragment.NoChannelFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * 画面内のリンクは、画面のNavigator → Activity → App の順に解決される
 */
@RunWith(RobolectricTestRunner::class)
class InAppUriNavigationJobTest {

    @Test
    fun linksResolveThroughTheFragmentActivityAndAppNavigators() {
        val activity = PhoneHost.startMainActivity()
        val fragment = NoChannelFragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "links").commitNow()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val navigator = fragment.navigator

        // the app's own scheme: a channel opens as a fragment, an unknown path is swallowed
        assertEquals(DestinationHandler.Type.FRAGMENT,
            navigator.findHandler(fragment, Uri.parse("renvanix://renvanix.jp/quake"))!!.type)
        assertEquals(DestinationHandler.Type.IGNORE,
            navigator.findHandler(fragment, Uri.parse("renvanix://renvanix.jp/no_such_page"))!!.type)
        // mailto: is handled by the activity's factory
        assertEquals(DestinationHandler.Type.ACTIVITY,
            navigator.findHandler(fragment, Uri.parse("mailto:info@mail.example"))!!.type)
        // the app allows its own web domain to load in place
        assertNull(navigator.findHandler(fragment, Uri.parse("https://www.renvanix.jp/news/")))

        // any other web page goes to the default browser
        val other = Uri.parse("https://other.example/page")
        val browser = navigator.findHandler(fragment, other)!!
        assertTrue(browser.proceed())
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(other, started.data)
    }
}
