package com.renvanix.touch.sensor

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.renvanix.android.view.SettingTextPreference
import com.renvanix.touch.R
import com.renvanix.touch.dialog.ProgressDialogFragment
import com.renvanix.touch.fragment.WxBeacon2SettingFragment
import com.renvanix.touch.service.WxBeacon2Service
import org.junit.Assert.assertEquals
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
}
