package com.renvanix.touch.billing

import android.content.Intent
import android.net.Uri
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.renvanix.touch.App
import com.renvanix.touch.R
import com.renvanix.touch.StandIn
import com.renvanix.touch.fragment.ReportServer
import com.renvanix.touch.fragment.setting.SettingsTopFragment
import com.renvanix.touch.fragment.setting.UserRoute
import com.renvanix.touch.fragment.setting.UserRoute.screen
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.user.MyBusinessVerifyResult.ResultCode
import com.renvanix.touch.util.MyBusiness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * A corporate login returning from the external page is accepted only with the key the
 * app sent, within one hour; then the company's account is loaded and stored.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class MyBusinessLoginJobTest {

    @get:Rule val reset = ReportServer.Reset()

    private fun back(query: String) =
        Intent(Intent.ACTION_VIEW, Uri.parse("renvanix://renvanix.jp/my_business?$query"))

    @Test
    fun corporateLoginNeedsTheSentKeyWithinAnHour() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val sent = MyBusiness.VerificationData("corp-user")
        app.preferences().set(PreferenceKey.MY_BUSINESS_VERIFICATION_DATA, sent)

        val ok = back("auth=OK&akey=AK123&key=${sent.uuid}")
        assertTrue(MyBusiness.canHandle(ok))
        val result = MyBusiness.verify(app, ok)
        assertEquals(ResultCode.SUCCESS, result.resultCode)
        assertEquals("AK123", result.akey)
        assertEquals("corp-user", MyBusiness.getLoginId(app))

        assertEquals(ResultCode.INVALID_UUID, MyBusiness.verify(app, back("auth=OK&akey=AK123&key=other")).resultCode)
        assertEquals(ResultCode.AUTH_NG, MyBusiness.verify(app, back("auth=NG&akey=AK123&key=${sent.uuid}")).resultCode)
        assertEquals(ResultCode.INVALID_AKEY, MyBusiness.verify(app, back("auth=OK&key=${sent.uuid}")).resultCode)

        // A login started more than an hour ago has expired.
        val old = MyBusiness.VerificationData("corp-user", sent.uuid, System.currentTimeMillis() - 3_700_000L)
        app.preferences().set(PreferenceKey.MY_BUSINESS_VERIFICATION_DATA, old)
        assertEquals(ResultCode.TIMEOUT, MyBusiness.verify(app, ok).resultCode)
    }

    @Test
    fun corporateLoginFromTheMembersPageStoresTheBizAccount() {
        // Members page › ID login: the server sends the user to the company's page; the page sends them back.
        val app = ApplicationProvider.getApplicationContext<App>()
        val api = "api.skycast.example"
        StandIn.start()
        StandIn.put(api, "/lbb/s/login/login_v4.cgi", """{"auth":"OK","auth_web":"https://corp.example/sso"}""")
        StandIn.put(api, "/lbb/oms/api_login.cgi?akey=AKBIZ", """{"status":{"auth":"OK","akey":"AKBIZ","one_more_screen":
            {"ch":"Corp","url":"https://corp.example/wx","title":"Corp weather","icon_setting":"https://corp.example/c.png","icon":"https://corp.example/w.png"}}}""")
        StandIn.put(api, "/lba/acct_prof/status/v2?akey=AKBIZ", """{"status":"OK","type":"biz","akey":"AKBIZ","mail":"corp-user"}""")
        val activity = UserRoute.start("renvanix://renvanix.jp/member?target=member_setting")
        UserRoute.click(activity.screen()!!.requireView().findViewById(R.id.id_pass_login))
        val form = activity.screen()!!.requireView()
        form.findViewById<EditText>(R.id.edit_id).setText("corp-user"); form.findViewById<EditText>(R.id.edit_pw).setText("secret")
        UserRoute.click(form.findViewById(R.id.button_login))
        UserRoute.until { shadowOf(activity).peekNextStartedActivity() != null }
        val page = shadowOf(activity).nextStartedActivity.data!!
        assertEquals("corp.example", page.host)

        UserRoute.controller.newIntent(back("auth=OK&akey=AKBIZ&key=${page.getQueryParameter("key")}"))
        UserRoute.until { activity.screen() is SettingsTopFragment }
        assertTrue(UserRoute.sent("/lbb/oms/api_login.cgi?akey=AKBIZ").isNotEmpty())
        assertEquals("AKBIZ", app.preferences().get(PreferenceKey.AKEY, null))
        assertEquals("biz", app.preferences().get(PreferenceKey.AWS_ACCT_PROF, null)?.memberType?.type)
        assertEquals(app.getString(R.string.id_pw_login_message), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun proCorporateLoginKeepsTheCompanysScreen() {
        // A pro business account keeps the company's screen that the company's data carries.
        val app = ApplicationProvider.getApplicationContext<App>()
        val api = "api.skycast.example"
        StandIn.start()
        StandIn.put(api, "/lbb/oms/api_login.cgi?akey=AKPRO", """{"status":{"auth":"OK","akey":"AKPRO","one_more_screen":
            {"ch":"Corp","url":"https://corp.example/wx","title":"Corp weather","icon_setting":"https://corp.example/c.png","icon":"https://corp.example/w.png"}}}""")
        StandIn.put(api, "/lba/acct_prof/status/v2?akey=AKPRO", """{"status":"OK","type":"biz","status_pro":true,"akey":"AKPRO","mail":"corp-user"}""")
        val activity = UserRoute.start()
        val sent = MyBusiness.VerificationData("corp-user")
        app.preferences().set(PreferenceKey.MY_BUSINESS_VERIFICATION_DATA, sent)
        UserRoute.controller.newIntent(back("auth=OK&akey=AKPRO&key=${sent.uuid}"))
        UserRoute.until { activity.screen() is SettingsTopFragment }
        assertEquals("Corp", app.preferences().get(PreferenceKey.ONE_MORE_SCREEN, null)?.channelTitle)
    }

    @Test
    fun corporateLoginWhoseCompanyDataCannotBeLoadedShowsTheCodesMessage() {
        // The company's data is not served: after the retries the code's message shows.
        val app = ApplicationProvider.getApplicationContext<App>()
        StandIn.start()
        UserRoute.start()
        val sent = MyBusiness.VerificationData("corp-user")
        app.preferences().set(PreferenceKey.MY_BUSINESS_VERIFICATION_DATA, sent)
        UserRoute.controller.newIntent(back("auth=OK&akey=AKNONE&key=${sent.uuid}"))
        val failed = ResultCode.LOAD_OMS_DATA_FAILED
        val message = app.getString(failed.stringResId, failed.errorCode)
        UserRoute.until { ShadowToast.getTextOfLatestToast() == message }
        assertEquals(message, ShadowToast.getTextOfLatestToast())
        assertTrue(UserRoute.sent("/lbb/oms/api_login.cgi?akey=AKNONE").isNotEmpty())
    }
}
