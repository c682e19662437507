package com.renvanix.touch

import androidx.test.core.app.ApplicationProvider
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.overlay.inapp.InAppMessageManager
import com.renvanix.touch.track.OnTrackListener
import com.renvanix.touch.track.model.Data
import com.renvanix.touch.track.model.Event
import com.renvanix.touch.util.AppStatus
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 起動時広告の制御 API が「出す」と答えると広告を読み込み、広告が無ければ in-app メッセージを再開する
 */
@RunWith(RobolectricTestRunner::class)
class AppOpenAdJobTest {

    @After
    fun noAdControl() {
        java.io.File(StandIn.data, "app-api.example/lba/ad/_index").delete()
    }

    @Test
    fun theAdControlSaysShowAndWithNoAdTheInAppMessagesResume() {
        val app = ApplicationProvider.getApplicationContext<App>()
        app.preferences().set(PreferenceKey.AGREE_TO_PRIVACY_POLICY, true)
        app.preferences().set(PreferenceKey.INTRO_SHOWN, true)
        app.preferences().set(PreferenceKey.AKEY, "A1")
        AppStatus.setUpdateFinished(app) // not a new install
        StandIn.start()
        StandIn.put("app-api.example", "/lba/ad/_index", """{"app_open_ad":{"display":true,"frequency":{"interval_seconds":3600}}}""")
        val before = StandIn.received().size
        val events = CopyOnWriteArrayList<Event>()
        app.addOnTrackListener(object : OnTrackListener { override fun onTrack(e: Event) { events += e } })

        val main = PhoneHost.startMainActivity(app.packageManager.getLaunchIntentForPackage(app.packageName))
        for (i in 0 until 40) if (events.none { it.name == "app_open_ad" }) PhoneHost.pass(250)

        assertTrue(StandIn.received().drop(before).any { it.startsWith("GET https://app-api.example/lba/ad/?version=60403&akey=A1") })
        assertTrue(events.any { it.name == "app_open_ad" && it.params["action"] == Data("load_error") })
        val messages = MainActivity::class.java.getDeclaredField("inAppMessageManager").apply { isAccessible = true }
        assertTrue("in-app messages go on", (messages.get(main) as InAppMessageManager).isEnabled)
    }
}
