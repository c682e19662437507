package com.renvanix.touch.fragment.setting

import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.renvanix.touch.App
import com.renvanix.touch.R
import com.renvanix.touch.StandIn
import com.renvanix.touch.fragment.setting.UserRoute.screen
import com.renvanix.touch.fragment.setting.id.SettingRenvanixIdTopFragment
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.user.AwsAcctProfData
import com.renvanix.touch.util.Encrypts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The Renvanix ID form's server half: a credit-card member registers a mail with the server's auth code and a
 * password, the user data reloads, then changes and resets the password.
 */
@RunWith(RobolectricTestRunner::class)
class RenvanixIdServerJobTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val api = "app-api.example"
    private val id = "/lba/logininfo"

    @Before
    fun cardMember() {
        StandIn.start()
        app.preferences().set(PreferenceKey.AKEY, "AKID")
        app.preferences().set(PreferenceKey.AWS_ACCT_PROF, Gson().fromJson("""{"status":"OK","type":"card300"}""", AwsAcctProfData::class.java))
        member(null)
    }

    private fun member(mail: String?) = StandIn.put("api.skycast.example", "/lba/acct_prof/status/v2?akey=AKID",
        """{"status":"OK","type":"card300","akey":"AKID"${mail?.let { ",\"mail\":\"$it\"" } ?: ""}}""")
    private fun answer(path: String, json: String) = StandIn.put(api, id + path, json)
    private fun View.type(field: Int, text: String) = findViewById<EditText>(field).setText(text)
    private fun View.submit(then: () -> Boolean) { UserRoute.click(findViewById(R.id.submit_button)); UserRoute.until(then) }
    private fun body(path: String) = UserRoute.sent(id + path).last().substringAfter("\n\n")
    private fun error(message: Int, code: Int) =
        app.getString(message) + app.getString(R.string.settings_registration_renvanix_id_api_error_code, code)

    @Test
    fun mailRegistrationAndPasswordsGoThroughTheServer() {
        val activity = UserRoute.start("renvanix://renvanix.jp/member?target=renvanix_id")
        UserRoute.until { app.preferences().get(PreferenceKey.AWS_ACCT_PROF, null)?.memberType?.type == "card300" }
        UserRoute.click(activity.screen()!!.requireView().findViewById(R.id.registration_renvanix_id))
        val form = activity.screen()!!.requireView()

        // Mail → the server sends a code; a wrong code shows the server's reason; the right one asks for a password.
        answer("/send/authcode", """{"auth":"OK"}""")
        form.type(R.id.input_mail_edit, "hanako@example.com")
        form.submit { UserRoute.sent("$id/send/authcode").isNotEmpty() && form.findViewById<View>(R.id.code_layout).isShown }
        assertTrue(body("/send/authcode"), body("/send/authcode").contains("\"login_id\":\"hanako@example.com\""))
        answer("/check/authcode", """{"auth":"NG","reason":"5"}""")
        form.type(R.id.input_code_edit, "111111")
        // the code as the mail gives it is taken when the user moves on from the field
        form.findViewById<EditText>(R.id.input_code_edit).let { it.onFocusChangeListener.onFocusChange(it, false) }
        assertEquals(null, form.findViewById<TextInputLayout>(R.id.input_code_layout).error)
        val wrongCode = error(R.string.settings_registration_renvanix_id_api_code_error, 5)
        form.submit { UserRoute.dialogMessage() == wrongCode }
        assertEquals(wrongCode, UserRoute.dialogMessage())
        answer("/check/authcode", """{"auth":"OK"}""")
        form.type(R.id.input_code_edit, "123456")
        form.submit { form.findViewById<View>(R.id.password_layout).isShown }

        // The password goes as its MD5; the user data then reloads, and the ID menu offers the password pages.
        answer("/update/link/account", """{"auth":"OK"}""")
        member("hanako@example.com")
        form.type(R.id.input_password_edit, "Abcdefgh12"); form.type(R.id.input_password_retype_edit, "Abcdefgh12")
        form.submit { UserRoute.sent("$id/update/link/account").isNotEmpty() && app.preferences().get(PreferenceKey.AWS_ACCT_PROF, null)?.mailAddress == "hanako@example.com" }
        assertTrue(body("/update/link/account").contains("\"penc\":\"${Encrypts.md5("Abcdefgh12")}\""))
        UserRoute.click(form.findViewById(R.id.submit_button))
        val top = activity.screen() as SettingRenvanixIdTopFragment
        assertEquals(View.VISIBLE, top.requireView().findViewById<View>(R.id.change_password).visibility)

        // Change: the server refuses a wrong current password with its reason.
        UserRoute.click(top.requireView().findViewById(R.id.change_password))
        answer("/update/pass", """{"auth":"NG","reason":"7"}""")
        val change = activity.screen()!!.requireView()
        change.type(R.id.input_now_password_edit, "Wrong00000a"); change.type(R.id.input_password_edit, "Zyxwvuts98"); change.type(R.id.input_password_retype_edit, "Zyxwvuts98")
        change.submit { UserRoute.sent("$id/update/pass").isNotEmpty() && UserRoute.dialogMessage()?.startsWith(app.getString(R.string.settings_registration_renvanix_id_api_current_password_fail)) == true }
        assertTrue(body("/update/pass").contains("\"penc_new\":\"${Encrypts.md5("Zyxwvuts98")}\""))

        // Reset (forgotten password): a code to the registered mail, then the new password.
        UserRoute.click(change.findViewById(R.id.forgot_pass_button))
        answer("/update/own/repass", """{"auth":"OK"}""")
        val reset = activity.screen()!!.requireView()
        reset.submit { reset.findViewById<View>(R.id.code_layout).isShown }
        reset.type(R.id.code_input, "654321")
        reset.submit { reset.findViewById<View>(R.id.password_layout).isShown }
        reset.type(R.id.password_input, "Newpass1234"); reset.type(R.id.password_retype_input, "Newpass1234")
        reset.submit { UserRoute.sent("$id/update/own/repass").isNotEmpty() && !reset.findViewById<View>(R.id.form_layout).isShown }
        assertTrue(body("/update/own/repass"), body("/update/own/repass").contains("\"code\":\"654321\""))
    }
}
