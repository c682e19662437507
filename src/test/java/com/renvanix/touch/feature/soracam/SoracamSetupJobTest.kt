package com.renvanix.touch.feature.soracam

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.renvanix.touch.App
import com.renvanix.touch.MainActivity
import com.renvanix.touch.PhoneHost
import com.renvanix.touch.PhoneHost.fix
import com.renvanix.touch.StandIn
import com.renvanix.touch.fragment.MyWeatherFragment
import com.renvanix.touch.feature.soracam.setup.SoracamSetupConnectFragment
import com.renvanix.touch.feature.soracam.setup.SoracamSetupFormFragment
import com.renvanix.touch.fragment.setting.UserRoute
import com.renvanix.touch.fragment.setting.UserRoute.screen
import com.renvanix.touch.io.preference.PreferenceKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The set-up from power and reset through the Wi-Fi entry to the QR code of the server's binding
 * token and the camera the server binds; from the intro, and (biz) from the `/setup_mylivecam_biz` link in an app page.
 */
@RunWith(RobolectricTestRunner::class)
class SoracamSetupJobTest {
    private val app = ApplicationProvider.getApplicationContext<App>()

    @Before
    fun user() { StandIn.start(); app.preferences().set(PreferenceKey.AKEY, "AKCAM") }

    private fun MainActivity.view(id: Int): View = screen()!!.requireView().findViewById(id)

    /** Power, reset, the network typed in, the QR code made; "scanned", and the form opens. */
    private fun setUp(activity: MainActivity) {
        UserRoute.click(activity.view(R.id.confirm_button))
        UserRoute.click(activity.view(R.id.confirm_button))
        UserRoute.until { activity.screen()?.view?.findViewById<View>(R.id.wifi_input_button) != null }
        UserRoute.click(activity.view(R.id.wifi_input_button))
        (activity.view(R.id.input_wifi_ssid) as EditText).setText("HomeNet")
        (activity.view(R.id.input_wifi_password) as EditText).setText("secret58")
        UserRoute.click(activity.view(R.id.confirm_button))
        UserRoute.until { activity.screen() is SoracamSetupConnectFragment && (activity.view(R.id.soracam_qr_image) as ImageView).drawable != null }
        assertNotNull("the QR code shows", (activity.view(R.id.soracam_qr_image) as ImageView).drawable)
        assertEquals("the link to the scan help reads", "How to scan the QR code", (activity.view(R.id.link_how_to_scan) as TextView).text.toString())
        UserRoute.click(activity.view(R.id.qr_confirm_button))
        UserRoute.until { activity.screen() is SoracamSetupFormFragment }
        assertTrue(activity.screen().toString(), activity.screen() is SoracamSetupFormFragment)
    }

    @Test
    fun setupFromTheIntroRunsToTheBindingToken() {
        StandIn.put("app-api.example", "/api/soracam/status", """{"auth":"OK","soracam_list":[]}""")
        StandIn.put("app-api.example", "/api/soracam/binding_token", """{"auth":"OK","binding_token":"BT60"}""")
        StandIn.put("app-api.example", "/api/soracam/binding_status", """{"auth":"OK","device_id":"DNEW60"}""")
        val activity = UserRoute.start("renvanix://renvanix.jp/member?target=mylivecam")
        UserRoute.until { activity.screen() is SoracamIntroFragment }
        UserRoute.click(activity.view(R.id.checkbox_confirm_policy))
        UserRoute.click(activity.view(R.id.button_go_to_setup))
        setUp(activity)
        assertTrue(UserRoute.sent("/api/soracam/binding_token").single().endsWith("\"akey\":\"AKCAM\"}"))
        assertTrue(UserRoute.sent("/api/soracam/binding_status").single().lineSequence().first().contains("akey=AKCAM"))
    }

    @Test
    fun bizLinkInAnAppPageRunsTheSetupAgainstTheBizServer() {
        val biz = "/apl/soracam/"
        StandIn.put("biz-api.example", biz + "binding_token", """{"auth":"OK","binding_token":"BT61"}""")
        StandIn.put("biz-api.example", biz + "binding_status", """{"auth":"OK","device_id":"DBIZ61"}""")
        // a link in the app's own page: the My Live Cam intro's web page
        StandIn.put("app-api.example", "/api/soracam/status", """{"auth":"OK","soracam_list":[]}""")
        val activity = UserRoute.start("renvanix://renvanix.jp/member?target=mylivecam")
        UserRoute.until { (activity.screen() as? SoracamIntroFragment)?.view?.let { UserRoute.views<WebView>(it).isNotEmpty() } == true }
        val web = UserRoute.views<WebView>(activity.screen()!!.requireView()).first()
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "renvanix://renvanix.jp/setup_mylivecam_biz"))
        UserRoute.until { activity.screen()?.view?.findViewById<View>(R.id.confirm_button) != null }
        val gps = PhoneHost.gps()
        setUp(activity)
        listOf(biz + "binding_token", biz + "binding_status").forEach { assertTrue(it, UserRoute.sent(it).single().contains("Apiauthorization: AKCAM")) }
        // The form: its map takes the phone's fix; the user names the camera, picks outdoors and submits.
        StandIn.put("biz-api.example", biz + "device_info", """{"auth":"OK"}""")
        repeat(8) { gps.fix(34.7025, 135.4959); PhoneHost.pass(250) }
        (activity.view(R.id.soracam_display_name_text) as EditText).setText("Office roof")
        UserRoute.click(activity.view(R.id.soracam_environment_outside))
        assertTrue("the filled form can be sent", activity.view(R.id.soracam_setup_form_button_submit).isEnabled)
        UserRoute.click(activity.view(R.id.soracam_setup_form_button_submit))
        UserRoute.until { UserRoute.sent(biz + "device_info").isNotEmpty() }
        val sent = UserRoute.sent(biz + "device_info").single()
        assertTrue(sent, sent.contains("Apiauthorization: AKCAM"))
        listOf("\"akey\":\"AKCAM\"", "\"device_id\":\"DBIZ61\"", "\"display_name\":\"Office roof\"", "\"lat\":34.7025", "\"lon\":135.4959", "\"outdoors\":1")
            .forEach { assertTrue(sent, sent.substringAfter("\n\n").contains(it)) }
        UserRoute.until { activity.screen() is MyWeatherFragment }
        assertEquals("https://renvanix.jp/soracam/oms?akey=AKCAM&device_id=DBIZ61", app.preferences().get(PreferenceKey.OVERRIDE_OMS_URL, ""))

        assertTrue(UserRoute.sent("app-api.example/api/soracam/binding").isEmpty())
    }
}
