package com.renvanix.touch.feature.soracam

import androidx.test.core.app.ApplicationProvider
import com.renvanix.touch.App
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

/**
 * Job 60 from `member?target=mylivecam`: the module's page reads the user's cameras from the server,
 * lists them and opens one; a user without a camera starts the setup; a refusal shows the server's reason.
 */
@RunWith(RobolectricTestRunner::class)
class SoracamServerJobTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val link = "renvanix://renvanix.jp/member?target=mylivecam"

    @Before
    fun user() { StandIn.start(); app.preferences().set(PreferenceKey.AKEY, "AKCAM") }

    private fun status(json: String) = StandIn.put("app-api.example", "/api/soracam/status", json)
    private fun camera(name: String, state: Int) =
        """{"device_id":"D$state","status":"$state","display_name":"$name","direction":"16","lat":35.69,"lon":139.70}"""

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
    }
}
