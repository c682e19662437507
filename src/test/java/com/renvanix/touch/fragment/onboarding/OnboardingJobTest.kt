package com.renvanix.touch.fragment.onboarding

import android.app.Dialog
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.renvanix.touch.App
import com.renvanix.touch.MainActivity
import com.renvanix.touch.PhoneHost
import com.renvanix.touch.R
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import com.renvanix.touch.StandIn
import com.renvanix.touch.fragment.LocationSettingsMenuFragment
import com.renvanix.touch.fragment.ReportTopFragment
import com.renvanix.touch.fragment.SelectPointFragment
import com.renvanix.touch.model.PinpointSearchResult
import org.junit.Assert.assertEquals
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.service.FcmRegIdCheckService
import com.renvanix.touch.service.UserDataService
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.location.Location
import android.location.LocationManager
import android.widget.TextView
import com.renvanix.touch.model.settings.MyWeather
import java.time.Duration

/**
 * ランチャーから起動した新規ユーザーが規約に同意すると裏のサービスとユーザーデータの読込が始まり、
 * 地点設定の画面に進む (キャンセルなら何も同意せずに終了する)
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingJobTest {

    private val app = ApplicationProvider.getApplicationContext<App>()

    /** RxJava's timers run on real time, the main looper on the clock */
    private fun idle() {
        Thread.sleep(600)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun launch(): MainActivity =
        PhoneHost.startMainActivity(app.packageManager.getLaunchIntentForPackage(app.packageName)).also { idle() }

    /** the services started or bound so far, as the OS saw them */
    private fun services(): List<String> =
        generateSequence { shadowOf(app).nextStartedService }.map { it.component!!.className }.toList()


    private fun latest(): Dialog = ShadowDialog.getLatestDialog()

    @Test
    fun cancelOnTheAgreementFinishesTheAppWithNothingAgreed() {
        val activity = launch()
        latest().findViewById<View>(R.id.button_cancel).performClick()
        idle()
        assertTrue(activity.isFinishing)
        assertFalse(app.preferences().get(PreferenceKey.AGREE_TO_PRIVACY_POLICY, false))
        assertFalse("no background service starts", services().contains(FcmRegIdCheckService::class.java.name))
    }

    @Test
    fun agreeStartsTheServicesAndOpensThePointSettings() {
        val activity = launch()
        latest().findViewById<View>(R.id.button_agree).performClick()
        idle()
        assertTrue(app.preferences().get(PreferenceKey.AGREE_TO_PRIVACY_POLICY, false))
        // the background services start, and the user data loads
        val started = services().toMutableList()
        for (i in 1..10) if (!started.contains(FcmRegIdCheckService::class.java.name)) { idle(); started += services() }
        assertTrue(started.toString(), started.containsAll(listOf(FcmRegIdCheckService::class.java.name, UserDataService::class.java.name)))
        // the slides leave by themselves after 500 ms for the point settings
        fun menu() = activity.supportFragmentManager.fragments.filterIsInstance<LocationSettingsMenuFragment>().singleOrNull()
        for (i in 1..20) if (menu() == null) idle()
        assertTrue("the point settings show", menu()?.isAdded == true)
    }

    /** agrees, waits for the point settings and answers the location pre-dialog */
    private fun pointSettings(): Pair<MainActivity, LocationSettingsMenuFragment> {
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val activity = launch()
        latest().findViewById<View>(R.id.button_agree).performClick()
        fun menu() = activity.supportFragmentManager.fragments.filterIsInstance<LocationSettingsMenuFragment>().singleOrNull()
        for (i in 1..20) if (menu()?.isResumed != true) idle()
        (latest() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        return activity to menu()!!
    }

    @Test
    fun skipSetsIntroShownAndOpensTheSkyPiece() {
        val (activity, menu) = pointSettings()
        menu.requireView().findViewById<View>(R.id.button_skip).performClick()
        idle()
        (latest() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(app.preferences().get(PreferenceKey.INTRO_SHOWN, false))
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is ReportTopFragment)
    }

    @Test
    fun aKeywordListsThePointsThatTheServerFound() {
        StandIn.put("renvanix.jp", "/onebox/api_search.cgi?query=Shinjuku", """[{"cityname":"Shinjuku","citycode":"13104",
            "lat":35.6938,"lon":139.7034},{"cityname":"Shinjuku Gyoen","citycode":"13104","lat":35.685,"lon":139.71}]""")
        val (activity, menu) = pointSettings()
        val edit = menu.requireView().findViewById<View>(R.id.location_keyword).findViewById<EditText>(R.id.edit_text)
        edit.setText("Shinjuku")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        fun list() = activity.supportFragmentManager.fragments.filterIsInstance<SelectPointFragment>().singleOrNull()
        for (i in 1..20) if (list()?.isResumed != true) idle()
        val items = list()!!.requireView().findViewById<ListView>(R.id.listview).adapter
        assertEquals(listOf("Shinjuku", "Shinjuku Gyoen"), (0 until items.count).map { (items.getItem(it) as PinpointSearchResult).name })
    }

    @Test
    fun gpsStoresTheFixedPointAndOffersItsChannels() {
        StandIn.put("renvanix.jp", "/smart/ll2city.fcgi?lat=35.6938&lon=139.7034", """[{"cityname":"Shinjuku","citycode":"13104"},{"cityname":"Nakano","citycode":"13114"}]""")
        StandIn.put("renvanix.jp", "/s/pinpoint/api_locname.fcgi?lat=35.6938&lon=139.7034", """{"loc":"Nishi-Shinjuku","cityname":"Shinjuku","area":"tokyo"}""")
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val activity = launch()
        latest().findViewById<View>(R.id.button_agree).performClick()
        fun menu() = activity.supportFragmentManager.fragments.filterIsInstance<LocationSettingsMenuFragment>().singleOrNull()
        for (i in 1..20) if (menu()?.isResumed != true) idle()
        // the row inside the GPS item takes the tap
        (menu()!!.requireView().findViewById<android.view.ViewGroup>(R.id.search_by_location)).getChildAt(0).performClick()
        idle()
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 35.6938; longitude = 139.7034; time = System.currentTimeMillis()
            elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
        })
        fun channels() = activity.supportFragmentManager.fragments.filterIsInstance<RecommendedChFragment>().singleOrNull()
        for (i in 1..20) if (channels()?.isResumed != true) idle()
        val heading = channels()!!.requireView().findViewById<TextView>(R.id.text_show_weather_at).text.toString()
        assertEquals(activity.getString(R.string.show_weather_at, "Shinjuku"), heading)
        // OK stores the fixed point as the first point of My Weather
        channels()!!.requireView().findViewById<View>(R.id.button_ok).performClick()
        for (i in 1..10) if (!app.preferences().get(PreferenceKey.INTRO_SHOWN, false)) idle()
        val point = MyWeather.getInstance(app.preferences()).pinpointList.single()
        assertEquals("Shinjuku", point.title)
        assertEquals(35.6938, point.location.latitude, 1e-6)
        assertEquals("tokyo", point.pref)
    }
}
