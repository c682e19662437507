package com.renvanix.touch.model.user

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.renvanix.android.view.SettingTextPreference
import com.renvanix.touch.App
import com.renvanix.touch.R
import com.renvanix.touch.StandIn
import com.renvanix.touch.fragment.setting.UserRoute
import com.renvanix.touch.fragment.setting.UserRoute.screen
import com.renvanix.touch.io.preference.PreferenceKey
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The member status that the app loads from the server's acct_prof/status as it starts decides
 * what the weather-alarm page offers (the promo for a free user, the alarms for a premium one, the pro
 * alarms for a pro one), whatever the phone had stored before; a biz profile kept by the server marks biz.
 */
@RunWith(RobolectricTestRunner::class)
class AccountStatusServerJobTest {
    private val app = ApplicationProvider.getApplicationContext<App>()

    @Before
    fun server() {
        StandIn.start()
        // agreed at an earlier start, so the app loads the user data as it starts
        app.preferences().set(PreferenceKey.CURRENT_VERSION_NAME, "6.4.3")
        app.preferences().set(PreferenceKey.AKEY, "AK80")
    }

    /** Starts the app with [stored] on the phone and [type] on the server, then opens the alarm page (or [link]). */
    private fun alarmPage(stored: String, type: String, pro: Boolean, link: String = "notification"): View {
        app.preferences().set(PreferenceKey.AWS_ACCT_PROF, Gson().fromJson("""{"status":"OK","type":"$stored"}""", AwsAcctProfData::class.java))
        app.preferences().set(PreferenceKey.IS_PREMIUM, stored != "free")
        StandIn.put("api.skycast.example", "/lba/acct_prof/status/v2?akey=AK80",
            """{"status":"OK","carrier":"GOOG","type":"$type","status_pro":$pro,"akey":"AK80"}""")
        UserRoute.start()
        // the server's profile (with its carrier) has replaced the stored one
        UserRoute.until { app.preferences().get(PreferenceKey.AWS_ACCT_PROF, null)?.let { it.memberType.type == type && it.isGoogle } == true }
        assertEquals(type, app.preferences().get(PreferenceKey.AWS_ACCT_PROF, null)?.memberType?.type)
        UserRoute.controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("renvanix://renvanix.jp/$link")))
        UserRoute.idle()
        return UserRoute.controller.get().screen()!!.requireView()
    }

    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun aProStatusFromTheServerOpensTheAlarmsAndTheProAlarms() {
        val page = alarmPage("free", "pro_smart", true)
        assertEquals(false, page.shown(R.id.browser))
        assertEquals(true, page.shown(R.id.pro_alarm_layout))
    }

    @Test
    fun aFreeStatusFromTheServerLocksAStoredPremiumAgain() {
        val page = alarmPage("smart", "free", false)
        assertEquals(true, page.shown(R.id.browser))
        assertEquals(false, page.shown(R.id.pro_alarm_layout))
    }

    @Test
    fun aBizProfileKeptByTheServerTurnsTheIdRowIntoThePasswordChange() {
        // The code marks biz when the stored profile was biz; the members' page then offers the password change.
        val page = alarmPage("biz", "biz", false, "member?target=member_setting")
        assertEquals(true, app.preferences().get(PreferenceKey.IS_BIZ, false))
        assertEquals(app.getString(R.string.help_change_password),
            page.findViewById<SettingTextPreference>(R.id.setting_weather_news_id).title.toString())
    }
}
