package com.renvanix.touch

import android.content.Intent
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowChoreographer

/**
 * The phone that Robolectric stands in for, as the tests that start [MainActivity] need it: the device has an
 * Android ID (Robolectric's has none until one is given), and frames follow the clock, as on a phone (the main
 * screen's FPS monitor asks for every frame, so an idle looper would never end otherwise).
 */
object PhoneHost {

    @JvmStatic
    fun prepare() {
        ShadowChoreographer.setPaused(true)
        val app = ApplicationProvider.getApplicationContext<App>()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        PlayHost.installFeatureSplits(app)
    }

    /** [prepare]s the phone and starts [MainActivity] (with [intent], if given) through its whole setup. */
    fun startMainActivity(intent: Intent? = null): MainActivity {
        prepare()
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }
}
