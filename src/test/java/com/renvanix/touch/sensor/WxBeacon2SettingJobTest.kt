package com.renvanix.touch.sensor

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.renvanix.android.view.SettingSwitchPreference
import com.renvanix.android.view.SettingTextPreference
import com.renvanix.touch.MainActivity
import com.renvanix.touch.PhoneHost
import com.renvanix.touch.R
import com.renvanix.touch.dialog.ProgressDialogFragment
import com.renvanix.touch.fragment.WxBeacon2SettingFragment
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.service.WxBeacon2Service
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import com.renvanix.touch.weather.Jobs
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The sensor channel's settings tab shows WxBeacon2's state on a phone with no device paired
 */
@RunWith(RobolectricTestRunner::class)
class WxBeacon2SettingJobTest {

    @Test
    fun theSettingsShowNoDevice() {
        // the OS binds the app's own beacon service to the page
        val intent = Intent(Jobs.app, WxBeacon2Service::class.java)
        val binder = Robolectric.buildService(WxBeacon2Service::class.java, intent).create().get().onBind(intent)
        shadowOf(Jobs.app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, binder)
        val activity = Jobs.open("renvanix://renvanix.jp/obsdata")
        Jobs.tap(activity.window.decorView, "Setting")

        val page = activity.supportFragmentManager.fragments.last() as WxBeacon2SettingFragment
        val view = page.requireView()
        val none = Jobs.app.getString(R.string.format_no_data_3)
        assertEquals(none, view.findViewById<SettingTextPreference>(R.id.device_address).text.toString())
        assertEquals(none, view.findViewById<SettingTextPreference>(R.id.serial_number).text.toString())
    }

    @Test
    fun aProgressTextThatChangesWhileTheAppIsInTheBackgroundIsShown() {
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val progress = ProgressDialogFragment.showDialog(screen.get(), "Searching")
        shadowOf(Looper.getMainLooper()).idle()
        // the user sends the app to the background; the beacon's next step arrives then
        screen.pause().stop()
        progress.setText("Communicating")
        assertEquals("Communicating", progress.requireDialog().findViewById<TextView>(android.R.id.text1).text.toString())
    }

    @Test
    fun aPairingThatEndsAfterTheUserCameBackIsShown() {
        // A phone with Bluetooth on; the user turns the beacon on, leaves the app while it searches, and comes back.
        val intent = Intent(Jobs.app, WxBeacon2Service::class.java)
        val service = Robolectric.buildService(WxBeacon2Service::class.java, intent).create().get()
        shadowOf(Jobs.app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, service.onBind(intent))
        shadowOf(Jobs.app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(Jobs.app).grantPermissions(Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION)
        Jobs.app.preferences().set(PreferenceKey.AGREE_TO_PRIVACY_POLICY, true)
        Jobs.app.preferences().set(PreferenceKey.INTRO_SHOWN, true)
        PhoneHost.prepare()
        val screen = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("renvanix://renvanix.jp/obsdata"))).setup()
        Jobs.pass(2000)
        Jobs.tap(screen.get().window.decorView, "Setting")
        val page = screen.get().supportFragmentManager.fragments.last() as WxBeacon2SettingFragment
        val switch = page.requireView().findViewById<SettingSwitchPreference>(R.id.switch_receive_wxbeacon2)
        switch.findViewById<View>(R.id.switch_compat).performClick()
        Jobs.pass(1000)
        assertTrue(page.childFragmentManager.fragments.any { it is ProgressDialogFragment })

        screen.pause().stop().restart().start().resume()
        // Bluetooth goes off before a beacon is found: the search ends with an error.
        service.onBluetoothOff()
        Jobs.pass(1000)
        assertFalse(page.childFragmentManager.fragments.any { it is ProgressDialogFragment })
        assertFalse(switch.isChecked)
    }
}
