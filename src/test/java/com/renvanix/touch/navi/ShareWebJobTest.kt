package com.renvanix.touch.navi

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.renvanix.touch.App
import com.renvanix.touch.PhoneHost
import com.renvanix.touch.fragment.NoChannelFragment
import com.renvanix.touch.io.ShareResultReceiver
import com.renvanix.touch.track.OnTrackListener
import com.renvanix.touch.track.model.Event
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * renvanix://renvanix.jp/share_web のリンクで共有先選択を開き、選ばれた共有先が記録される
 */
@RunWith(RobolectricTestRunner::class)
class ShareWebJobTest {

    @Test
    fun sharedLinkOpensTheChooserAndTheChosenAppIsTracked() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val activity = PhoneHost.startMainActivity()
        val fragment = NoChannelFragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "share").commitNow()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val events = mutableListOf<Event>()
        app.addOnTrackListener(object : OnTrackListener {
            override fun onTrack(e: Event) { events.add(e) }
        })

        val page = "https://www.forecast-site.example/news/1"
        val handler = fragment.navigator.findHandler(fragment, Uri.parse("renvanix://renvanix.jp/share_web?url=$page"))!!
        assertTrue(handler.proceed())

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(page, send.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(events.any { it.name == "share_web_action" && it.params["action"]?.rawValue == "tap_share" })

        // the chooser answers through the receiver's pending intent with the app the user picked
        val result = PendingIntent.getBroadcast(app, 8888, Intent(app, ShareResultReceiver::class.java)
            .setAction("com.renvanix.touch.action.SHARE_RESULT").addCategory(Intent.CATEGORY_DEFAULT),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE)
        val answer = Intent(shadowOf(result).savedIntent)
            .putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName("com.chat.example", "com.chat.example.Share"))
        ShareResultReceiver().onReceive(app, answer)

        val finish = events.single { it.name == "share_web_action" && it.params["action"]?.rawValue == "finish_share" }
        assertEquals(page, finish.params["url"]?.rawValue)
        assertEquals("com.chat.example", finish.params["share_type"]?.rawValue)
    }
}
