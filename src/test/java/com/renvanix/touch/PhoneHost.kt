package com.renvanix.touch

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import android.os.Message
import android.os.MessageQueue
import android.os.SystemClock
import android.view.Choreographer
import android.provider.Settings
import androidx.core.content.FileProvider
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManagerInitializer
import com.renvanix.android.rx.FusedLocationSingle
import com.renvanix.android.rx.LocationSingle
import com.renvanix.android.rx.NativeLocationSingle
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.service.UserDataService
import com.renvanix.touch.service.UserDataUpdateService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLocationManager
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Duration

/**
 * The phone that Robolectric stands in for, as the tests that start [MainActivity] need it: the device has an
 * Android ID (Robolectric's has none until one is given), and frames follow the clock, as on a phone (the main
 * screen's FPS monitor asks for every frame, so an idle looper would never end otherwise). It is online on
 * Wi-Fi, its proxy setting points at the stand-in server ([StandIn]), and the app's services that activities
 * bind are bound as the OS does.
 */
object PhoneHost {

    @JvmStatic
    fun prepare() {
        ShadowChoreographer.setPaused(true)
        val app = ApplicationProvider.getApplicationContext<App>()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        // the OS runs the manifest's startup provider (WorkManager's initializer) at process start
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer::class.java)
        goOnline(app)
        useStandInServer(app)
        bindAsTheOs(app, UserDataService::class.java, UserDataUpdateService::class.java)
        PlayHost.installFeatureSplits(app)
        // a phone starts the app's process afresh; Robolectric's JVM keeps FileProvider's paths of an earlier test's data
        // folder, and the app's cached fixes (its location singles) of an earlier test's phone
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        for (single in listOf(LocationSingle::class.java, NativeLocationSingle::class.java, FusedLocationSingle::class.java)) {
            single.getDeclaredField("sCachedLocation").apply { isAccessible = true }.set(null, null)
        }
    }

    /** The user allows the app the phone's location and the GPS is on; [fix] gives it a fix. */
    fun gps(): ShadowLocationManager {
        val app = ApplicationProvider.getApplicationContext<App>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        return shadowOf(app.getSystemService(LocationManager::class.java)).apply { setProviderEnabled(LocationManager.GPS_PROVIDER, true) }
    }

    /** The GPS fixes the phone at [lat], [lon], 8 m accurate, now. */
    fun ShadowLocationManager.fix(lat: Double, lon: Double) =
        simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lon; accuracy = 8f; time = System.currentTimeMillis() })

    /** [prepare]s the phone and starts [MainActivity] (with [intent], if given) through its whole setup. */
    fun startMainActivity(intent: Intent? = null): MainActivity {
        prepare()
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /** Lets [millis] pass: RxJava's timers and the server on real time, the main looper on the clock. */
    @JvmStatic
    fun pass(millis: Long) {
        for (t in 0 until millis step 50) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (vsync()) shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * The display's vsync, where Robolectric lost it: its paused clock keeps one next-vsync time for every
     * receiver, and another receiver can take the main thread's frame. The window then keeps its traversal
     * barrier and the main looper runs no more plain messages (the app's Rx work on the main thread). Gives
     * the main Choreographer the frame it waits for, as the display would; returns whether one was due.
     */
    fun vsync(): Boolean {
        val queue = Looper.getMainLooper().queue
        val head = MessageQueue::class.java.getDeclaredField("mMessages").apply { isAccessible = true }.get(queue) as Message?
        if (head == null || head.target != null) return false
        val receiver = Choreographer::class.java.getDeclaredField("mDisplayEventReceiver").apply { isAccessible = true }.get(Choreographer.getInstance())
        val data = Class.forName("android.view.DisplayEventReceiver\$VsyncEventData").getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        receiver.javaClass.getDeclaredMethod("onVsync", Long::class.java, Long::class.java, Int::class.java, data.javaClass).apply { isAccessible = true }
            .invoke(receiver, SystemClock.uptimeMillis() * 1_000_000, 0L, 0, data)
        return true
    }

    /** A connected, validated Wi-Fi network (the connectivity service tells the app's callbacks). */
    private fun goOnline(app: App) {
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).apply {
            addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            for (capability in listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED,
                    NetworkCapabilities.NET_CAPABILITY_TRUSTED, NetworkCapabilities.NET_CAPABILITY_NOT_VPN,
                    NetworkCapabilities.NET_CAPABILITY_VALIDATED, NetworkCapabilities.NET_CAPABILITY_NOT_METERED,
                    NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING, NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED,
                    NetworkCapabilities.NET_CAPABILITY_NOT_CONGESTED, NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED,
                    ShadowNetworkCapabilities.NET_CAPABILITY_NOT_BANDWIDTH_CONSTRAINED)) {
                addCapability(capability)
            }
        }
        connectivity.setNetworkCapabilities(app.getSystemService(ConnectivityManager::class.java).activeNetwork, capabilities)
    }

    /** The HTTP and HTTPS proxies set to the stand-in server, as the proxy settings screen saves them. */
    private fun useStandInServer(app: App) {
        val port = StandIn.start()
        app.preferences().apply {
            set(PreferenceKey.HTTP_PROXY_HOST, "127.0.0.1")
            set(PreferenceKey.HTTP_PROXY_PORT, port)
            set(PreferenceKey.HTTP_PROXY_ENABLED, true)
            set(PreferenceKey.HTTPS_PROXY_HOST, "127.0.0.1")
            set(PreferenceKey.HTTPS_PROXY_PORT, port)
            set(PreferenceKey.HTTPS_PROXY_ENABLED, true)
        }
        app.proxySetting.apply {
            setHttpProxy("127.0.0.1", port)
            setHttpsProxy("127.0.0.1", port)
            apply()
        }
    }

    /**
     * A bindService to each of [services] connects to the app's own service, created as the OS creates it; an
     * unbindService is the end of the connection, as on a phone (Robolectric by default follows it with
     * onServiceDisconnected, which the OS calls only when a bound service's process dies).
     */
    private fun bindAsTheOs(app: App, vararg services: Class<out android.app.Service>) {
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        for (service in services) {
            val intent = Intent(app, service)
            val binder = Robolectric.buildService(service, intent).create().get().onBind(intent)
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, service), binder)
        }
    }
}
