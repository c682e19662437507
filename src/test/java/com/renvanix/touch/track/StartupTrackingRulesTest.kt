package com.renvanix.touch.track

import android.net.Uri
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.renvanix.touch.App
import com.renvanix.touch.PermissionActivity
import com.renvanix.touch.model.LaunchInfo
import com.renvanix.touch.model.LaunchOrigin
import com.renvanix.touch.track.model.Data
import com.renvanix.touch.track.model.Event
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * 起動イベント (startup) の from/type と送る URI の短縮の規則
 */
@RunWith(RobolectricTestRunner::class)
class StartupTrackingRulesTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    private val host = Robolectric.buildActivity(PermissionActivity::class.java).get()

    /** The startup event's parameters as the app's tracker hands them on. */
    private fun startup(info: LaunchInfo): Map<String, Data> {
        val events = mutableListOf<Event>()
        val listener = object : OnTrackListener {
            override fun onTrack(e: Event) {
                events += e
            }
        }
        app.addOnTrackListener(listener)
        try {
            Trackers.logAppStart(host, info, true)
        } finally {
            app.removeOnTrackListener(listener)
        }
        return events.single { it.name == "startup" }.params
    }

    @Test
    fun aPushLaunchNamesItsTargetUnlessItsBundleNamesTheSource() {
        val target = Uri.parse("renvanix://renvanix.jp/quake?quake_id=q1")
        val plain = startup(LaunchInfo().apply {
            launchOrigin = LaunchOrigin.PUSH
            uri = target
            analyticParams = Bundle().apply {
                putInt("push_kind", 3)
                putStringArrayList("tags", arrayListOf("a"))
            }
        })
        assertEquals(Data("notif"), plain["from"])
        assertEquals(Data(target.toString()), plain["type"])
        assertEquals(Data(3), plain["push_kind"])
        // Only text, numbers and flags are copied from the bundle.
        assertFalse(plain.containsKey("tags"))

        val named = startup(LaunchInfo().apply {
            launchOrigin = LaunchOrigin.PUSH
            uri = target
            analyticParams = Bundle().apply { putString("from", "campaign") }
        })
        assertEquals(Data("campaign"), named["from"])
        assertFalse(named.containsKey("type"))
    }

    @Test
    fun aLinkFromAnotherAppIsToldFromAUniversalLink() {
        val other = startup(LaunchInfo().apply {
            launchOrigin = LaunchOrigin.URL
            uri = Uri.parse("forecastapp://open")
        })
        assertEquals(Data("anotherapp"), other["from"])
        assertFalse(other.containsKey("type"))

        val link = Uri.parse("https://renvanix.jp/onebox/warn/")
        val universal = startup(LaunchInfo().apply {
            launchOrigin = LaunchOrigin.URL
            uri = link
        })
        assertEquals(Data("universal_link"), universal["from"])
        assertEquals(Data(link.toString()), universal["type"])
    }

    @Test
    fun shortUrisDropTheAccessKeyWhereverItStandsAndTheOwnDomain() {
        // Read back as the analytics events take it (Uri.decode of the short form).
        fun short(s: String) = Uri.decode(Uri.parse(s).toShortUri())
        assertEquals("/news/1?x=1", short("https://forecast.example/news/1?akey=k1&x=1"))
        assertEquals("/news/1?x=1&y=2", short("https://forecast.example/news/1?x=1&akey=k1&y=2"))
        assertEquals("/news/1?x=1", short("https://forecast.example/news/1?x=1&akey=k1"))
        // Another site keeps its address.
        assertEquals("https://other.example/a?x=1", short("https://other.example/a?x=1&akey=k1"))
    }
}
