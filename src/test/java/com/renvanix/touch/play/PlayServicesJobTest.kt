package com.renvanix.touch.play

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManagerInitializer
import com.google.firebase.messaging.FirebaseMessaging
import com.renvanix.touch.App
import com.renvanix.touch.MainActivity
import com.renvanix.touch.PhoneHost
import com.renvanix.touch.R
import com.renvanix.touch.StandIn
import com.renvanix.touch.fragment.QuakeFragment
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.service.FcmMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * What Google Play services and Play give the app on a phone, through the app's own routes: the map (quake
 * channel), the fused location (location at launch), the FCM token and the feature
 * modules installed with the app (My Live Cam).
 */
@RunWith(RobolectricTestRunner::class)
class PlayServicesJobTest {
    private val app = ApplicationProvider.getApplicationContext<App>()

    @Before
    fun agreed() {
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer::class.java)
        app.preferences().set(PreferenceKey.INTRO_SHOWN, true)
        app.preferences().set(PreferenceKey.AGREE_TO_PRIVACY_POLICY, true)
    }

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Lets real time (RxJava timers, Play services' callbacks) and the main looper pass until [done]. */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 30) {
            if (done()) return
            Thread.sleep(300)
            idle(1)
        }
        assertTrue("timed out", done())
    }

    private fun open(link: String): MainActivity =
        PhoneHost.startMainActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link))).also { idle(2) }

    private fun shown(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + shown(it.childFragmentManager) }

    @Test
    fun quakeLinkShowsItsMapAndThenAsksForTheQuakeList() {
        val quake = shown(open("renvanix://renvanix.jp/quake").supportFragmentManager).filterIsInstance<QuakeFragment>().single()
        assertTrue(quake.requireView().findViewById<View>(R.id.map).isShown)

        // the list is asked once the map is ready; no server answers here, so after its retries the
        // screen shows the load error
        val error = quake.requireView().findViewById<View>(R.id.load_error_screen)
        waitFor { error.visibility == View.VISIBLE }
    }

    @Test
    fun theLaunchFixComesFromTheFusedProviderThroughTheGps() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        app.preferences().set(PreferenceKey.SMARTALARM, true) // the position tasks send the fix
        PhoneHost.startMainActivity()
        idle(1)

        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 35.6812; longitude = 139.7671; accuracy = 8f
            time = System.currentTimeMillis(); elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
        }
        locations.simulateLocation(fix)
        waitFor { app.preferences().get(PreferenceKey.LOCATION, null) != null }

        val stored = app.preferences().get(PreferenceKey.LOCATION, null)!!
        assertEquals(35.6812, stored.latitude, 1e-6)
        assertEquals(139.7671, stored.longitude, 1e-6)
        fun sent() = StandIn.received().filter { it.contains("renvanix.jp/smart/alarm/update_position") }
        waitFor { sent().isNotEmpty() }
        assertTrue(sent().first(), sent().first().contains("lat=35.6812"))
    }

    @Test
    fun aNewTokenRegistersTheTokenThatFcmIssued() {
        val service = Robolectric.buildService(FcmMessagingService::class.java).create().get()
        service.onNewToken("")
        idle(1)

        val token = FirebaseMessaging.getInstance().token.result
        assertFalse(token.isEmpty())
        assertEquals(token, app.preferences().get(PreferenceKey.REG_ID, null))
    }

    @Test
    fun myLiveCamOpensTheModuleThatPlayInstalledWithTheApp() {
        app.preferences().set(PreferenceKey.AKEY, "0123akey")
        val activity = open("renvanix://renvanix.jp/member?target=mylivecam")
        val names = shown(activity.supportFragmentManager).map { it.javaClass.name }
        assertTrue(names.toString(), "com.renvanix.touch.feature.soracam.SoracamTopFragment" in names)
        assertFalse(names.toString(), names.any { it.endsWith("DynamicFeatureProxyFragment") })
    }
}
