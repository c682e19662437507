package com.renvanix.touch.feature.soracam

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.renvanix.touch.App
import com.renvanix.touch.PhoneHost
import com.renvanix.touch.PhoneHost.fix
import com.renvanix.touch.R
import com.renvanix.touch.StandIn
import com.renvanix.touch.fragment.setting.UserRoute
import com.renvanix.touch.fragment.setting.UserRoute.screen
import com.renvanix.touch.io.preference.PreferenceKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import com.renvanix.touch.feature.soracam.R as Cam

/**
 * From `member?target=mylivecam`: the module's page reads the user's cameras from the server,
 * lists them and opens one, whose placement map takes the phone's fix; a user without a camera starts the setup; a
 * refusal shows the server's reason.
 */
@RunWith(RobolectricTestRunner::class)
class SoracamServerJobTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val link = "renvanix://renvanix.jp/member?target=mylivecam"

    @Before
    fun user() { StandIn.start(); app.preferences().set(PreferenceKey.AKEY, "AKCAM") }

    private fun status(json: String) = StandIn.put("app-api.example", "/api/soracam/status", json)
    private fun camera(name: String, state: Int) =
        """{"device_id":"D$state","status":"$state","display_name":"$name","direction":"16","outdoors":"1","lat":35.69,"lon":139.70}"""

    @Test
    fun camerasComeFromTheServer() {
        status("""{"auth":"NG","reason":31}""")
        UserRoute.start(link)
        UserRoute.until { UserRoute.dialogMessage() != null }
        assertEquals(app.getString(R.string.soracam_failed_fetch_status, 31), UserRoute.dialogMessage())

        status("""{"auth":"OK","soracam_list":[]}""")
        var activity = UserRoute.start(link)
        UserRoute.until { activity.screen() is SoracamIntroFragment }
        assertTrue(activity.screen().toString(), activity.screen() is SoracamIntroFragment)

        status("""{"auth":"OK","soracam_list":[${camera("Balcony", 2)},${camera("Roof", 4)}]}""")
        activity = UserRoute.start(link)
        UserRoute.until { activity.screen() is SoracamSelectListFragment }
        val north = app.getString(R.string.direction_n)
        val rows = UserRoute.views<SoracamSelectListItemView>(activity.screen()!!.requireView())
        assertEquals(2, rows.size)
        listOf("Balcony", "Roof").forEachIndexed { i, name ->
            assertTrue(name, UserRoute.find(rows[i], app.getString(R.string.soracam_device_name_format, name, north)) != null)
        }
        UserRoute.click(rows[1])
        UserRoute.until { activity.screen() is SoracamTopFragment && UserRoute.find(activity.screen()!!.requireView(), "Roof") != null }
        assertTrue(UserRoute.find(activity.screen()!!.requireView(), "Roof") != null)

        // Its placement map: the GPS button brings the phone's fix; saving sends that place, and as it is 100 m
        // or more away the public camera goes back to registered.
        StandIn.put("app-api.example", "/api/soracam/device_info", """{"auth":"OK"}""")
        StandIn.put("app-api.example", "/api/soracam/update_status", """{"auth":"OK"}""")
        val gps = PhoneHost.gps()
        val view = { id: Int -> activity.screen()!!.requireView().findViewById<View>(id) }
        UserRoute.click(view(Cam.id.setting_menu))
        UserRoute.until { activity.screen() is SoracamEditTopFragment }
        UserRoute.click(view(Cam.id.edit_placement_menu))
        UserRoute.until { activity.screen() is SoracamEditPlacementFragment }
        UserRoute.click(view(Cam.id.fab_gps))
        repeat(8) { gps.fix(35.6812, 139.7671); PhoneHost.pass(250) }
        UserRoute.click(view(Cam.id.soracam_edit_placement_button_submit))
        UserRoute.until { UserRoute.sent("/api/soracam/update_status").isNotEmpty() }
        val placed = UserRoute.sent("/api/soracam/device_info").single().substringAfter("\n\n")
        listOf("\"device_id\":\"D4\"", "\"lat\":35.6812", "\"lon\":139.7671").forEach { assertTrue(placed, placed.contains(it)) }
        assertTrue(UserRoute.sent("/api/soracam/update_status").single().substringAfter("\n\n").contains("\"status\":2"))
    }

    @Test
    fun aRebuiltCameraSettingsPageResetsTheCameraItWasOpenedFor() {
        status("""{"auth":"OK","soracam_list":[${camera("Balcony", 2)},${camera("Roof", 4)}]}""")
        StandIn.put("app-api.example", "/api/soracam/delete", """{"auth":"NG","reason":9}""")
        val activity = UserRoute.start(link)
        UserRoute.until { activity.screen() is SoracamSelectListFragment }
        UserRoute.click(UserRoute.views<SoracamSelectListItemView>(activity.screen()!!.requireView())[1])
        UserRoute.until { activity.screen() is SoracamTopFragment && UserRoute.find(activity.screen()!!.requireView(), "Roof") != null }
        UserRoute.click(activity.screen()!!.requireView().findViewById(Cam.id.setting_menu))
        UserRoute.until { activity.screen() is SoracamEditTopFragment }

        // The page is rebuilt from its saved state, as after a rotation; the user then resets the camera.
        val manager = activity.supportFragmentManager
        val page = activity.screen()!!
        val again = SoracamEditTopFragment().apply { arguments = page.arguments; setInitialSavedState(manager.saveFragmentInstanceState(page)) }
        manager.beginTransaction().replace(R.id.container, again).commitNow()
        UserRoute.click(again.requireView().findViewById(Cam.id.soracam_reset))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        UserRoute.until { UserRoute.sent("/api/soracam/delete").isNotEmpty() }
        val sent = UserRoute.sent("/api/soracam/delete").single().substringAfter("\n\n")
        assertTrue(sent, sent.contains("\"device_id\":\"D4\""))
    }
}
