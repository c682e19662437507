package com.renvanix.touch.fragment.setting

import android.Manifest
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.renvanix.touch.App
import com.renvanix.touch.PhoneHost
import com.renvanix.touch.R
import com.renvanix.touch.StandIn
import com.renvanix.touch.fragment.setting.UserRoute.screen
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.util.Devices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Restore and login against the stand-in server: Settings › Members, the account comes back from the data.
 */
@RunWith(RobolectricTestRunner::class)
class AccountServerJobTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    private val api = "api.skycast.example"

    @Before
    fun freeUser() {
        StandIn.start()
        app.preferences().set(PreferenceKey.AKEY, "AKFREE")
    }

    private fun members() = UserRoute.start("renvanix://renvanix.jp/member?target=member_setting")
    private fun until(done: () -> Boolean) { for (i in 0 until 80) { if (done()) return; PhoneHost.pass(250) } }
    private fun type(view: View, id: Int, text: String) = view.findViewById<EditText>(id).setText(text)
    private fun account(akey: String, type: String) =
        StandIn.put(api, "/lba/acct_prof/status/v2?akey=$akey", """{"status":"OK","type":"$type","akey":"$akey"}""")

    @Test
    fun restoreByDeviceIdBringsTheAccountBack() {
        // No Play purchases here (Billing cannot connect), so the restore asks by the device's ID.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        account("AKBACK", "card300")
        val activity = members()
        StandIn.put(api, "/lba/acct_prof/authkey?devid=${Devices.getDeviceIdLegacy(app)}", """{"status":"OK","akey":"AKBACK"}""")
        UserRoute.click(activity.screen()!!.requireView().findViewById(R.id.restore))
        UserRoute.click(activity.screen()!!.requireView().findViewById(R.id.button_restore))
        until { app.preferences().get(PreferenceKey.AKEY, null) == "AKBACK" && ShadowToast.getLatestToast() != null }
        assertEquals(app.getString(R.string.restore_successful), ShadowToast.getTextOfLatestToast())
        assertEquals("card300", app.preferences().get(PreferenceKey.AWS_ACCT_PROF, null)?.memberType?.type)
    }

    @Test
    fun idLoginTakesTheAkeyFromTheServer() {
        // The login answers one account; its akey and profile are stored.
        StandIn.put(api, "/lbb/s/login/login_v4.cgi", """{"auth":"OK","account":[{"akey":"AKLOGIN","name":"Hanako"}]}""")
        account("AKLOGIN", "card300")
        val activity = members()
        UserRoute.click(activity.screen()!!.requireView().findViewById(R.id.id_pass_login))
        val form = activity.screen()!!.requireView()
        type(form, R.id.edit_id, "hanako"); type(form, R.id.edit_pw, "secret")
        UserRoute.click(form.findViewById(R.id.button_login))
        until { app.preferences().get(PreferenceKey.AKEY, null) == "AKLOGIN" && ShadowDialog.getLatestDialog() != null }
        assertTrue(StandIn.received().any { it.startsWith("POST https://$api/lbb/s/login/login_v4.cgi") && it.endsWith("user=hanako&password=secret") })
        assertEquals("card300", app.preferences().get(PreferenceKey.AWS_ACCT_PROF, null)?.memberType?.type)
        assertTrue(UserRoute.find(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.id_pw_login_message)) != null)
    }
}
