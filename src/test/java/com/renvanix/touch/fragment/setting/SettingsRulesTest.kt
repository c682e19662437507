package com.renvanix.touch.fragment.setting

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.renvanix.android.view.SettingTextPreference
import com.renvanix.touch.App
import com.renvanix.touch.R
import com.renvanix.touch.fragment.setting.id.SettingRenvanixIdTopFragment
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.user.AwsAcctProfData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * 設定画面の規則 (会員情報に応じた通知設定と Renvanix ID 設定の表示)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class SettingsRulesTest {

    private val app = ApplicationProvider.getApplicationContext<App>()

    private fun storeAccount(json: String) =
        app.preferences().set(PreferenceKey.AWS_ACCT_PROF, Gson().fromJson(json, AwsAcctProfData::class.java))

    private fun show(fragment: Fragment): View {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment.requireView()
    }

    @Test
    fun notificationSettingsMarkFreeEntriesAndShowTheProAlarmOnlyToProUsers() {
        storeAccount("""{"status":"OK","type":"free"}""")
        var view = show(SettingsNotificationFragment.newInstance("menu"))
        val free = app.getString(R.string.settings_title_free)
        assertEquals(
            app.getString(R.string.settings_notification_title_rain) + free,
            view.findViewById<SettingTextPreference>(R.id.rain).title.toString()
        )
        assertEquals(View.GONE, view.findViewById<View>(R.id.pro_alarm_layout).visibility)

        storeAccount("""{"status":"OK","type":"pro_card","status_pro":true}""")
        view = show(SettingsNotificationFragment.newInstance("menu"))
        assertFalse(view.findViewById<SettingTextPreference>(R.id.rain).title.toString().endsWith(free))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.pro_alarm_layout).visibility)
    }

    @Test
    fun renvanixIdMenuOffersChangesOnlyOnceAnAddressIsRegistered() {
        storeAccount("""{"status":"OK","type":"card300"}""")
        var view = show(SettingRenvanixIdTopFragment.newInstance("menu"))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.registration_renvanix_id).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.change_renvanix_id).visibility)

        storeAccount("""{"status":"OK","type":"card300","mail":"user@example.com"}""")
        view = show(SettingRenvanixIdTopFragment.newInstance("menu"))
        assertEquals(View.GONE, view.findViewById<View>(R.id.registration_renvanix_id).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.change_renvanix_id).visibility)
        assertTrue(view.findViewById<View>(R.id.change_password).visibility == View.VISIBLE)

        // Business members may only change the password.
        storeAccount("""{"status":"OK","type":"biz","mail":"user@example.com"}""")
        view = show(SettingRenvanixIdTopFragment.newInstance("menu"))
        assertEquals(View.GONE, view.findViewById<View>(R.id.change_renvanix_id).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.change_password).visibility)
    }
}
