package com.renvanix.touch.fragment.setting

import android.Manifest
import android.content.pm.PermissionInfo
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.renvanix.android.view.SettingTextPreference
import com.renvanix.touch.App
import com.renvanix.touch.R
import com.renvanix.touch.fragment.setting.UserRoute.screen
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.settings.InlinePlaybackCondition
import com.renvanix.touch.model.user.AwsAcctProfData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Settings pages opened by their `member?target=` links, showing and storing what
 * the user has.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsPagesJobTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    private fun open(target: String) = UserRoute.start("renvanix://renvanix.jp/member?target=$target")
    private fun <T : View> View.at(id: Int): T = findViewById(id)

    @After
    fun dayMode() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    @Test
    fun membersOnlyShowsTheCourseAndOffersWhatItAllows() {
        // A free user is offered login, restore and a coupon.
        var view = open("member_setting").screen()!!.requireView()
        listOf(R.id.id_pass_login, R.id.restore, R.id.input_coupon).forEach { assertEquals(View.VISIBLE, view.at<View>(it).visibility) }
        assertTrue(memberRows.none { view.at<View>(it).isShown })

        // A credit-card member with a mail sees the course and may log out or change the card, not log in.
        app.preferences().set(PreferenceKey.AWS_ACCT_PROF,
            Gson().fromJson("""{"status":"OK","type":"card300","mail":"user@example.com"}""", AwsAcctProfData::class.java))
        view = open("member_setting").screen()!!.requireView()
        assertEquals(View.VISIBLE, view.at<View>(R.id.user_status_container).visibility)
        assertEquals(app.getString(R.string.settings_user_status_normal_login, app.getString(R.string.settings_user_status_with_mail, "user@example.com")),
            view.at<SettingTextPreference>(R.id.user_status_text).title.toString())
        listOf(R.id.logout, R.id.change_credit).forEach { assertEquals(View.VISIBLE, view.at<View>(it).visibility) }
        assertEquals(listOf(R.id.change_account, R.id.change_credit, R.id.logout, R.id.migrate_course, R.id.remove_account),
            (memberRows + R.id.id_pass_login).filter { view.at<View>(it).isShown })
    }

    /** The rows that only a member's status shows. */
    private val memberRows = listOf(R.id.change_account, R.id.change_credit, R.id.logout, R.id.migrate_course, R.id.remove_account,
        R.id.resign_google_wallet, R.id.resign_sp_mode, R.id.resume_google_wallet)

    @Test
    fun otherSettingsAreStoredAndDarkModeIsApplied() {
        // Each choice is kept when the user leaves the page.
        var activity = open("playback")
        UserRoute.tap(activity.screen()!!.requireView(), app.getString(R.string.inline_playback_off))
        activity.onBackPressedDispatcher.onBackPressed(); UserRoute.idle()
        assertEquals(InlinePlaybackCondition.OFF, app.preferences().get(PreferenceKey.INLINE_PLAYBACK_CONDITION, InlinePlaybackCondition.defaultValue))

        activity = open("area_takeover")
        UserRoute.click(activity.screen()!!.requireView().at<View>(R.id.switch_takeover).at(R.id.switch_compat))
        assertTrue(app.preferences().get(PreferenceKey.TAKEOVER_AREA_INFO, false))

        // Dark mode is stored and applied to the app as the page is left (AppCompat then recreates the
        // screen, which Robolectric cannot do for this activity: the run stops before that).
        activity = open("dark_mode")
        UserRoute.tap(activity.screen()!!.requireView(), app.getString(R.string.dark_mode_always_on))
        activity.onBackPressedDispatcher.onBackPressed()
        val looper = shadowOf(Looper.getMainLooper())
        while (!app.preferences().contains(PreferenceKey.DARK_MODE_SETTING) && !looper.isIdle) looper.runOneTask()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, app.preferences().get(PreferenceKey.DARK_MODE_SETTING, -100))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun permissionGuideShowsWhatIsGrantedAndOpensTheSystemSettings() {
        // Nothing granted yet, then location "all the time" and precise.
        val location = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        // the platform's permissions, as a phone's package manager knows them
        location.forEach { shadowOf(app.packageManager).addPermissionInfo(PermissionInfo().apply { name = it; packageName = "android" }) }
        shadowOf(app).denyPermissions(*location)
        var activity = open("setting_guide")
        var view = activity.screen()!!.requireView()
        assertEquals(app.getString(R.string.settings_location_not_allowed), view.at<TextView>(R.id.current_location_setting).text.toString())
        assertEquals(View.VISIBLE, view.at<View>(R.id.cross1).visibility)

        shadowOf(app).grantPermissions(*location)
        activity = open("setting_guide")
        view = activity.screen()!!.requireView()
        assertEquals(app.getString(R.string.settings_location_always_allowed), view.at<TextView>(R.id.current_location_setting).text.toString())
        assertEquals(app.getString(R.string.settings_on), view.at<TextView>(R.id.current_precise_location_setting).text.toString())
        assertEquals(View.GONE, view.at<View>(R.id.cross1).visibility)

        UserRoute.click(view.at(R.id.jump_to_os_setting))
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }
}
