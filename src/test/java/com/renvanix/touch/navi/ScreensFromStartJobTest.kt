package com.renvanix.touch.navi

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManagerInitializer
import com.google.android.material.tabs.TabLayout
import com.renvanix.android.view.SettingTextPreference
import com.renvanix.touch.App
import com.renvanix.touch.MainActivity
import com.renvanix.touch.PhoneHost
import com.renvanix.touch.R
import com.renvanix.touch.fragment.LocationSettingsMenuFragment
import com.renvanix.touch.fragment.setting.MyWeatherSettingFragment
import com.renvanix.touch.fragment.setting.SettingsTopFragment
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.ch.AppCh
import com.renvanix.touch.model.settings.MyWeather
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * 画面がレイアウトどおりに使えること: 設定トップの行の名前、マイ天気設定の 2 つのリスト、オンボーディングの地点設定、
 * 地図の画面 (地図が画面を占め、ボタンに名前がある)
 */
@RunWith(RobolectricTestRunner::class)
class ScreensFromStartJobTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    private val prefs = app.preferences()

    @Before
    fun initWorkManager() {
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer::class.java)
    }

    private fun open(ch: String): MainActivity {
        prefs.set(PreferenceKey.AGREE_TO_PRIVACY_POLICY, true)
        prefs.set(PreferenceKey.INTRO_SHOWN, true)
        val activity = PhoneHost.startMainActivity(Intent(Intent.ACTION_VIEW, Uri.parse("renvanix://renvanix.jp/$ch")))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return activity
    }

    private fun MainActivity.top() = supportFragmentManager.findFragmentById(R.id.container)!!

    @Test
    fun settingsTopNamesItsRowsAndMyWeatherSettingListsTheItems() {
        val settings = open("member").top()
        assertTrue(settings.toString(), settings is SettingsTopFragment)
        val row = settings.requireView().findViewById<SettingTextPreference>(R.id.push_notification)
        assertEquals(app.getString(R.string.settings_title_push_notification), row.findViewById<TextView>(R.id.title).text)
        assertTrue(row.isShown && row.height > 0)

        val myWeather = MyWeather.getInstance(prefs)
        listOf("Tokyo", "Osaka").forEach { myWeather.add(MyWeather.Item.from(AppCh.PINPOINT, it, Bundle())) }
        prefs.set(PreferenceKey.MY_WEATHER, myWeather)
        val setting = open("mywx_setting").top()
        assertTrue(setting.toString(), setting is MyWeatherSettingFragment)
        val view = setting.requireView()
        assertEquals(2, view.findViewById<TabLayout>(R.id.tabs_my_weather_setting).tabCount)
        assertEquals(2, view.findViewById<RecyclerView>(R.id.my_weather_item_list).childCount)
        assertTrue(view.findViewById<RecyclerView>(R.id.top_page_item_list).adapter!!.itemCount > 0)
    }

    @Test
    fun onboardingLocationSettingsLaysOutItsRows() {
        // the screen that the onboarding shows after the agreement (OnboardingFragment.startSelectPinpoint)
        val activity = PhoneHost.startMainActivity()
        val fragment = LocationSettingsMenuFragment.newInstance(true)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val location = fragment.requireView()
        val skip = location.findViewById<TextView>(R.id.button_skip)
        assertEquals(app.getString(R.string.skip), skip.text)
        val keyword = location.findViewById<View>(R.id.location_keyword)
        val gps = location.findViewById<View>(R.id.search_by_location)
        assertTrue(keyword.height > 0 && gps.top >= keyword.bottom && skip.top > gps.bottom)
    }

    private fun shown(v: View): List<View> =
        if (!v.isShown) emptyList() else listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { shown(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun mapScreensShowTheirMapAndNameTheirButtons() {
        listOf("hiresradar", "quake", "tsunami", "radar", "map").forEach { ch ->
            val root = open(ch).top().requireView()
            val views = shown(root)
            val map = views.first { it.javaClass.simpleName.contains("MapView") }
            assertTrue("$ch: ${map.height} of ${root.height}", map.height * 2 > root.height)
            views.filter { it is Button || it is ImageButton }.forEach {
                val label = (it as? TextView)?.text?.toString().orEmpty() + (it.contentDescription ?: "")
                assertTrue("$ch: ${it.javaClass.simpleName} ${it.id}", label.isNotBlank())
            }
        }
    }
}
