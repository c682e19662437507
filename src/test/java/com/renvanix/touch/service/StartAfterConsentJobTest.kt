package com.renvanix.touch.service

import android.app.Activity
import android.content.ComponentName
import android.os.Looper
import android.provider.Settings
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManagerInitializer
import com.renvanix.touch.App
import com.renvanix.touch.io.preference.PreferenceKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * 起動時は同意があるまで何も始めず、同意した時点でFCMトークン確認と組込センササービスが始まる
 */
@RunWith(RobolectricTestRunner::class)
class StartAfterConsentJobTest {

    private val app = ApplicationProvider.getApplicationContext<App>()

    @Before
    fun setUp() {
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer::class.java)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
    }

    @Test
    fun backgroundServicesStartOnlyOnceTheUserAgrees() {
        // frames follow the clock, as on a phone (the FPS monitor asks for every frame)
        ShadowChoreographer.setPaused(true)
        // the first activity launches the app (ActivityTracker -> App.onAppLaunched)
        Robolectric.buildActivity(Activity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull("nothing starts before consent", shadowOf(app).peekNextStartedService())
        assertTrue(shadowOf(app).boundServiceConnections.isEmpty())

        app.preferences().set(PreferenceKey.AGREE_TO_PRIVACY_POLICY, true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertEquals(ComponentName(app, FcmRegIdCheckService::class.java), shadowOf(app).nextStartedService.component)
        // the embedded-sensor service is bound
        assertEquals(1, shadowOf(app).boundServiceConnections.size)
    }
}
