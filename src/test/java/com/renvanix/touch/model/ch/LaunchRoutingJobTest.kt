package com.renvanix.touch.model.ch

import android.content.Intent
import android.content.pm.ShortcutManager
import android.location.Location
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManagerInitializer
import com.renvanix.touch.App
import com.renvanix.touch.MainActivity
import com.renvanix.touch.PhoneHost
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.fragment.HereWeatherFragment
import com.renvanix.touch.fragment.IntroduceFragment
import com.renvanix.touch.fragment.MyProfileFragment
import com.renvanix.touch.fragment.MyWeatherFragment
import com.renvanix.touch.fragment.OneMoreScreenFragment
import com.renvanix.touch.fragment.QuakeFragment
import com.renvanix.touch.fragment.ReportServer
import com.renvanix.touch.fragment.ReportDetailFragment
import com.renvanix.touch.fragment.ReportTopFragment
import com.renvanix.touch.fragment.ZoomRadarFragment
import com.renvanix.touch.fragment.CategoryReportTimelineFragment
import com.renvanix.touch.fragment.TyphoonFragment
import com.renvanix.touch.fragment.WeatherPinpointFragment
import com.renvanix.touch.fragment.setting.alarm.WeatherAlarmFragment
import com.renvanix.touch.fragment.setting.SettingsTopFragment
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.BottomNavItem
import com.renvanix.touch.model.TopPageType
import com.renvanix.touch.model.settings.MyWeather
import com.renvanix.touch.model.user.AwsAcctProfData
import com.renvanix.touch.service.UserDataUpdateService
import com.renvanix.touch.util.AppStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import okhttp3.Request
import java.time.Duration

/**
 * 同意済みのユーザーの起動は TOP_PAGE の設定のページを開き、renvanix:// リンクとランチャーのショートカットはその画面を開く
 */
@RunWith(RobolectricTestRunner::class)
class LaunchRoutingJobTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    private val prefs = app.preferences()

    @Before
    fun agreedUser() {
        // the app's WorkManager starts with the process (androidx.startup)
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer::class.java)
        prefs.set(PreferenceKey.AGREE_TO_PRIVACY_POLICY, true)
        prefs.set(PreferenceKey.INTRO_SHOWN, true)
        AppStatus.setUpdateFinished(app)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** the launcher starts the app, and [check] reads the page it opened; then the app is closed again */
    private fun start(check: (ActivityController<MainActivity>) -> Unit) {
        PhoneHost.prepare()
        Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).use {
            it.setup()
            idle()
            check(it)
        }
    }

    private fun ActivityController<MainActivity>.root(): Fragment? = get().supportFragmentManager.findFragmentById(R.id.container)

    private fun ActivityController<MainActivity>.page(): Fragment? = (root() as MyWeatherFragment).selectedFragment

    @Test
    fun eachTopPageOpensOnTheNextStart() {
        start { assertTrue(it.page() is WeatherPinpointFragment) } // current location (the default)

        val home = Location("").apply { latitude = 35.65; longitude = 139.75 }
        prefs.set(PreferenceKey.MY_WEATHER, MyWeather.getInstance(prefs).apply {
            add(WeatherPinpointFragment.createMyWeatherItem("港区", home, "東京都").apply { setTopPage(true) })
        })
        prefs.set(PreferenceKey.TOP_PAGE, TopPageType.MY_WEATHER)
        start { assertEquals(35.65, it.page()!!.requireArguments().getDouble("pinpoint_location_lat"), 1e-9) }

        // a free user has no One More Screen: the current location opens; a pro user gets it
        prefs.set(PreferenceKey.TOP_PAGE, TopPageType.ONE_MORE_SCREEN)
        start { assertTrue(it.page() is WeatherPinpointFragment) }
        prefs.set(PreferenceKey.AKEY, "A1")
        prefs.set(PreferenceKey.AWS_ACCT_PROF, app.gson().fromJson("""{"status":"OK","status_pro":true,"akey":"A1"}""", AwsAcctProfData::class.java))
        start { assertTrue(it.page() is OneMoreScreenFragment) }

        prefs.set(PreferenceKey.TOP_PAGE, TopPageType.SKY_PIECE)
        start { assertTrue(it.root().toString(), it.root() is ReportTopFragment) }

        prefs.set(PreferenceKey.TOP_PAGE, TopPageType.LAST_SHOWN)
        prefs.set(PreferenceKey.LAST_SELECTED_BOTTOM_NAV_ITEM, BottomNavItem.MENU)
        prefs.set(PreferenceKey.LAST_SHOWN_CHANNEL, AppCh.TYPHOON)
        start {
            assertEquals(BottomNavItem.MENU, it.get().selectedBottomNavItem)
            assertTrue(it.root() is TyphoonFragment)
        }
    }

    @Test
    fun aClosedMainScreenGivesLateCallsNothing() {
        start { main ->
            val action = main.get().action()
            main.pause().stop().destroy()
            // a callback that comes after the close (a late answer, a timer) may still ask the screen for a request
            // or a service: it gets nothing, and the app doesn't crash
            val got = mutableListOf<Any>()
            action.onResponse(Request.Builder().url("https://renvanix.jp/").build()).subscribe({ got += it }, { got += it })
            action.onBind(UserDataUpdateService::class.java).subscribe({ got += it }, { got += it })
            idle()
            assertTrue(got.toString(), got.isEmpty())
        }
    }

    @Test
    fun linksAndShortcutsOpenTheirScreens() {
        val links = listOf(
            "pinpoint?lat=35.65&lon=139.75&name=%E6%B8%AF%E5%8C%BA" to WeatherPinpointFragment::class.java,
            "typhoon" to TyphoonFragment::class.java,
            "member?target=top" to SettingsTopFragment::class.java,
            "notification?target=top" to WeatherAlarmFragment::class.java,
            "mypage?target=top" to MyProfileFragment::class.java,
            "report_detail?report_id=1&rid=1000" to ReportDetailFragment::class.java,
            "hiresradar?lat=35.65&lon=139.75&zoom=8" to ZoomRadarFragment::class.java,
            "quake" to QuakeFragment::class.java,
            "report_list" to CategoryReportTimelineFragment::class.java,
            "kokosearch" to HereWeatherFragment::class.java,
        )
        start { main ->
            // the top page set the launcher shortcuts
            val shortcuts = app.getSystemService(ShortcutManager::class.java).dynamicShortcuts
            assertEquals(setOf("current_location", "zoom_radar", "quake"), shortcuts.map { it.id }.toSet())
            // the running app (singleTask) gets each link as a new intent
            for ((path, screen) in links) {
                main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("renvanix://renvanix.jp/$path")))
                idle()
                assertEquals(path, screen, main.root()!!.javaClass)
            }
            // a link inside a screen (the last one, here-weather): /pro shows a free user the paywall
            val screen = main.root() as FragmentBase
            assertTrue(screen.navigator.findHandler(screen, Uri.parse("renvanix://renvanix.jp/pro"))!!.proceed())
            ReportServer.until { main.root() as? IntroduceFragment }
            main.newIntent(shortcuts.single { it.id == "current_location" }.intent)
            idle()
            assertTrue(main.root() is MyWeatherFragment)
            main.newIntent(shortcuts.single { it.id == "zoom_radar" }.intent)
            idle()
            assertTrue(main.root() is ZoomRadarFragment)
        }
    }
}
