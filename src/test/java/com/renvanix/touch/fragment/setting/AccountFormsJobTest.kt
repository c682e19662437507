package com.renvanix.touch.fragment.setting

import android.content.Intent
import android.net.Uri
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.renvanix.touch.App
import com.renvanix.touch.R
import com.renvanix.touch.fragment.setting.UserRoute.screen
import com.renvanix.touch.fragment.setting.id.SettingRegistrationRenvanixIdFragment
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.user.AwsAcctProfData
import com.renvanix.touch.model.user.MyBusinessVerifyResult.ResultCode
import com.renvanix.touch.util.MyBusiness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * The corporate login's return link and the Renvanix ID form, up to their request to the server.
 */
@RunWith(RobolectricTestRunner::class)
class AccountFormsJobTest {

    private val app = ApplicationProvider.getApplicationContext<App>()

    @Test
    fun renvanixIdMailFormTakesOnlyAnAddress() {
        // A credit-card member without a registered mail registers one.
        app.preferences().set(PreferenceKey.AKEY, "AK1")
        app.preferences().set(PreferenceKey.AWS_ACCT_PROF, Gson().fromJson("""{"status":"OK","type":"card300"}""", AwsAcctProfData::class.java))
        val activity = UserRoute.start("renvanix://renvanix.jp/member?target=renvanix_id")
        UserRoute.click(activity.screen()!!.requireView().findViewById(R.id.registration_renvanix_id))
        val form = activity.screen() as SettingRegistrationRenvanixIdFragment
        val mail = form.requireView().findViewById<EditText>(R.id.input_mail_edit)
        val submit = form.requireView().findViewById<android.view.View>(R.id.submit_button)
        // An empty or malformed address leaves the form's button off: nothing can be sent.
        listOf("", "user@", "user.example.com").forEach { mail.setText(it); assertFalse(it, submit.isEnabled) }
        mail.setText("user@example.com")
        assertTrue(submit.isEnabled)
    }

    @Test
    fun corporateLoginReturnLinkIsCheckedByMainActivity() {
        // The external page sends the user back with a key that is not the one the app sent.
        val sent = MyBusiness.VerificationData("corp-user")
        app.preferences().set(PreferenceKey.MY_BUSINESS_VERIFICATION_DATA, sent)
        UserRoute.start()
        val back = Intent(Intent.ACTION_VIEW, Uri.parse("renvanix://renvanix.jp/my_business?auth=OK&akey=AK9&key=other"))
        UserRoute.controller.newIntent(back)
        UserRoute.idle()
        val refused = MyBusiness.verify(app, back)
        assertEquals(ResultCode.INVALID_UUID, refused.resultCode)
        assertEquals(refused.getMessage(app), ShadowToast.getTextOfLatestToast())
    }
}
