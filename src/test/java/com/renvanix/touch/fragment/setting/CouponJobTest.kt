package com.renvanix.touch.fragment.setting

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.renvanix.touch.App
import com.renvanix.touch.R
import com.renvanix.touch.StandIn
import com.renvanix.touch.fragment.BrowserFragment
import com.renvanix.touch.fragment.setting.UserRoute.screen
import com.renvanix.touch.io.preference.PreferenceKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Settings › Members › coupon against the stand-in server. The button follows the text once the
 * field's text stream is subscribed (on the main looper, as LifecycleAction subscribes it).
 */
@RunWith(RobolectricTestRunner::class)
class CouponJobTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val coupon = "/s/login/coupon.cgi?coupon_code="

    @Before
    fun freeUser() {
        StandIn.start()
        app.preferences().set(PreferenceKey.AKEY, "AKFREE")
    }

    @Test
    fun aValidCodeOpensTheServersPageAndAWrongOneShowsTheServersReason() {
        StandIn.put("renvanix.jp", coupon + "WRONG1", """{"status":{"auth":"NG","reason":12}}""")
        StandIn.put("renvanix.jp", coupon + "SPRING26", """{"status":{"auth":"OK","url":"https://renvanix.jp/coupon/accept?plan=coupon"}}""")
        val activity = UserRoute.start("renvanix://renvanix.jp/member?target=member_setting")
        UserRoute.click(activity.screen()!!.requireView().findViewById(R.id.input_coupon))
        val form = activity.screen()!!.requireView()
        val code = form.findViewById<EditText>(R.id.edit_coupon_code)
        val send = form.findViewById<View>(R.id.button_registration)
        assertFalse("no code, nothing to send", send.isEnabled)

        code.setText("WRONG1")
        assertTrue(send.isEnabled)
        UserRoute.click(send)
        UserRoute.until { ShadowDialog.getLatestDialog() != null }
        assertEquals(app.getString(R.string.invalid_code), UserRoute.dialogMessage())
        assertTrue(UserRoute.find(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.formater_error_code, 12)) != null)
        ShadowDialog.getLatestDialog().dismiss()

        code.setText("SPRING26")
        UserRoute.click(send)
        UserRoute.until { activity.screen() is BrowserFragment }
        UserRoute.idle()
        val page = shadowOf(UserRoute.views<WebView>(activity.screen()!!.requireView()).single()).lastLoadedUrl
        assertTrue(page, page.startsWith("https://renvanix.jp/coupon/accept?plan=coupon&coupon=SPRING26"))
        assertTrue(UserRoute.sent("coupon_code=SPRING26").single().lineSequence().first().contains("akey=AKFREE"))
    }
}
