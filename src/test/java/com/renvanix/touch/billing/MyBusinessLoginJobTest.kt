package com.renvanix.touch.billing

import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.renvanix.touch.App
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.user.MyBusinessVerifyResult.ResultCode
import com.renvanix.touch.util.MyBusiness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Job 46: a corporate login returning from the external page is accepted only with the key the
 * app sent, within one hour.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class MyBusinessLoginJobTest {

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
}
