package com.renvanix.touch.satellite

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.view.View
import com.renvanix.touch.StandIn
import java.io.File
import org.robolectric.Robolectric
import android.net.NetworkCapabilities
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManagerInitializer
import com.renvanix.touch.App
import com.renvanix.touch.PhoneHost
import com.renvanix.touch.R
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.ConnectionType
import com.renvanix.touch.util.AppStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetwork
import java.time.Duration

/**
 * 衛星回線につながると、メイン画面が衛星モードへの切り替えを確認し、「はい」で衛星モードの画面に替わり、
 * その天気タブが現在地の予報をサーバーのデータから出す
 */
@RunWith(RobolectricTestRunner::class)
class SatModeJobTest {

    private val app = ApplicationProvider.getApplicationContext<App>()

    @Test
    fun aSatelliteNetworkAsksToSwitchToSatMode() {
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer::class.java)
        app.preferences().set(PreferenceKey.AGREE_TO_PRIVACY_POLICY, true)
        app.preferences().set(PreferenceKey.INTRO_SHOWN, true)
        app.preferences().set(PreferenceKey.AKEY, "A1")
        AppStatus.setUpdateFinished(app)
        val main = PhoneHost.startMainActivity()

        // the phone leaves Wi-Fi and joins a satellite network: the OS tells the app's network callbacks
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val wifi = connectivity.activeNetwork!!
        val network = ShadowNetwork.newInstance(7)
        // a constrained link (no NOT_BANDWIDTH_CONSTRAINED, 37)
        val caps = NetworkCapabilities.Builder().addTransportType(NetworkCapabilities.TRANSPORT_SATELLITE)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED).removeCapability(37).build()
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks.forEach {
            it.onLost(wifi)
            it.onAvailable(network)
            it.onCapabilitiesChanged(network, caps)
        }
        val end = System.currentTimeMillis() + 5000
        assertTrue(shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks.isNotEmpty())
        while (app.currentConnectionType != ConnectionType.SATELLITE && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(ConnectionType.SATELLITE, app.currentConnectionType)
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val message = app.getString(R.string.sat_mode_switch_confirm_message)
        val confirm = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
            .single { it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text == message }
        assertTrue(confirm.isShowing)

        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val next = shadowOf(main).nextStartedActivity
        assertEquals(SatModeActivity::class.java.name, next?.component?.className)
        assertTrue(main.isFinishing)

        // its weather tab: the phone's fix, and the forecast that the server gives for it
        StandIn.put("mltapi.forecast.example", "/lba/wxdata/api_wxfcst/v4/_index?lat=35.6938&lon=139.7034",
            File(StandIn.data, "forecast.example/lba/wxdata/api_wxfcst/v4/_index?lat=35.6938&lon=139.7034").readText())
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val gps = shadowOf(app.getSystemService(LocationManager::class.java))
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val sat = Robolectric.buildActivity(SatModeActivity::class.java, next).setup().get()
        sat.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout).getTabAt(0)!!.select() // it opens on the chat
        PhoneHost.pass(500)
        gps.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 35.6938; longitude = 139.7034; accuracy = 8f
            time = System.currentTimeMillis(); elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
        })
        fun loading() = sat.findViewById<View>(R.id.initial_loading_progress)?.visibility
        for (i in 0 until 20) if (loading() != View.GONE) PhoneHost.pass(500)
        assertEquals(View.VISIBLE, sat.findViewById<View>(R.id.forecast_card).visibility)
        assertEquals(View.GONE, sat.findViewById<View>(R.id.no_data_card).visibility)
    }
}
