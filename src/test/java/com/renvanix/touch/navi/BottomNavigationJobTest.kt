package com.renvanix.touch.navi

import android.graphics.Color
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.shape.MaterialShapeDrawable
import com.renvanix.touch.App
import com.renvanix.touch.PhoneHost
import com.renvanix.touch.R
import com.renvanix.touch.fragment.MenuFragment
import com.renvanix.touch.fragment.MyWeatherFragment
import com.renvanix.touch.model.ch.AppCh
import com.renvanix.touch.model.settings.MyWeather
import com.renvanix.touch.fragment.WeatherPinpointFragment
import com.renvanix.touch.fragment.HereWeatherFragment
import com.renvanix.touch.fragment.ReportTopFragment
import com.renvanix.touch.fragment.ZoomRadarFragment
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.user.WxMyProfileData
import com.renvanix.touch.view.BottomNavigationView
import com.renvanix.touch.weather.Jobs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * 下のタブを押すとそのタブの画面がルートになり、プロフィールの件数がレポートタブのバッジに出る
 */
@RunWith(RobolectricTestRunner::class)
class BottomNavigationJobTest {

    @Test
    fun aTappedTabBecomesTheRootAndTheReportTabShowsTheBadge() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val activity = PhoneHost.startMainActivity()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        assertEquals("five tabs", 5, nav.menu.size())

        nav.findViewById<android.view.View>(R.id.bottom_navigation_menu).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val root = activity.supportFragmentManager.findFragmentById(R.id.container)
        assertTrue(root.toString(), root is MenuFragment)
        assertEquals("root_menu", root!!.tag)

        // as the profile server sends it: 2 thanks + 1 comment
        val profile = app.gson().fromJson("""{"status":{"auth":"OK"},"profile":{"show_menu_redbadge":true,
            "newarrival_thanks":2,"newarrival_comment":1}}""", WxMyProfileData::class.java)
        activity.updateBadge(profile)
        shadowOf(Looper.getMainLooper()).idle()
        val badge = nav.findViewById<android.view.View>(R.id.bottom_navigation_sky_piece)
            .findViewById<TextView>(android.R.id.icon1)
        assertEquals("3", badge.text.toString())
    }

    @Test
    fun allFiveTabsOpenAndMyWeatherComesBack() {
        val app = ApplicationProvider.getApplicationContext<App>()
        androidx.startup.AppInitializer.getInstance(app).initializeComponent(androidx.work.WorkManagerInitializer::class.java)
        val prefs = app.preferences()
        prefs.set(PreferenceKey.AGREE_TO_PRIVACY_POLICY, true)
        prefs.set(PreferenceKey.INTRO_SHOWN, true)
        val myWeather = MyWeather.getInstance(prefs)
        myWeather.add(MyWeather.Item.from(AppCh.PINPOINT, "Tokyo", android.os.Bundle()))
        prefs.set(PreferenceKey.MY_WEATHER, myWeather)
        val activity = PhoneHost.startMainActivity()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        fun tap(id: Int): androidx.fragment.app.Fragment? {
            nav.findViewById<android.view.View>(id).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            return activity.supportFragmentManager.findFragmentById(R.id.container)
        }
        val mine = tap(R.id.bottom_navigation_my_weather)
        assertTrue(mine.toString(), (mine as MyWeatherFragment).selectedFragment is WeatherPinpointFragment)
        // the bar as the user sees it: a filled bar, the other tabs' icons and labels apart from it and from the selected one
        val fill = (nav.background as MaterialShapeDrawable).fillColor?.defaultColor ?: 0
        val other = nav.itemIconTintList!!.defaultColor
        val selected = nav.itemIconTintList!!.getColorForState(intArrayOf(android.R.attr.state_checked), 0)
        assertTrue("bar $fill, tabs $other, selected $selected", Color.alpha(fill) == 255 && other != fill && selected != other)
        assertTrue(Jobs.texts(nav).toString(), Jobs.texts(nav).containsAll((0 until 5).map { nav.menu.getItem(it).title.toString() }))
        assertTrue(tap(R.id.bottom_navigation_menu) is MenuFragment) // the pinpoint page pauses
        assertTrue(tap(R.id.bottom_navigation_here_weather) is HereWeatherFragment)
        val radar = tap(R.id.bottom_navigation_radar)
        assertTrue(radar.toString(), radar is ZoomRadarFragment && radar.requireView().findViewById<android.view.View>(R.id.map_radar).isShown)
        val report = tap(R.id.bottom_navigation_sky_piece)
        assertTrue(report.toString(), report is ReportTopFragment && report.requireView().isShown)
        assertTrue(tap(R.id.bottom_navigation_my_weather) === mine)
    }
}
