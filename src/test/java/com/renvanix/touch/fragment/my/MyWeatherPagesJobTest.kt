package com.renvanix.touch.fragment.my

import android.location.Location
import com.google.android.material.tabs.TabLayout
import com.renvanix.touch.PhoneHost
import com.renvanix.touch.R
import com.renvanix.touch.fragment.MyWeatherFragment
import com.renvanix.touch.fragment.ReportServer
import com.renvanix.touch.fragment.WeatherPinpointFragment
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.settings.MyWeather
import com.renvanix.touch.model.TopPageType
import com.renvanix.touch.model.user.AwsAcctProfData
import com.renvanix.touch.weather.Jobs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The My Weather tab pages the saved points in the settings' order, each with its own forecast
 */
@RunWith(RobolectricTestRunner::class)
class MyWeatherPagesJobTest {

    private fun point(name: String, lat: Double, lon: Double, tmax: Int): MyWeather.Item {
        Jobs.putPinpoint(lat, lon, tmax)
        return WeatherPinpointFragment.createMyWeatherItem(name, Location("").apply { latitude = lat; longitude = lon }, "tokyo")
    }

    @Test
    fun eachSavedPointsPageShowsItsOwnForecast() {
        PhoneHost.prepare()
        val prefs = Jobs.app.preferences()
        val myWeather = MyWeather.getInstance(prefs)
        myWeather.add(point("Kichijoji", 35.703, 139.5795, 21))
        myWeather.add(point("Namba", 34.6655, 135.5013, 27).apply { isTopPage = true })
        prefs.set(PreferenceKey.MY_WEATHER, myWeather)
        prefs.set(PreferenceKey.TOP_PAGE, TopPageType.MY_WEATHER)

        val activity = Jobs.open(null)
        Jobs.pass(2000)
        // the tabs follow the settings' order, and the top page (Namba) opens first with its own forecast
        val tabs = activity.findViewById<TabLayout>(R.id.toolbar_tab)
        assertEquals(listOf("Current location", "Kichijoji", "Namba"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        var shown = Jobs.texts(activity.window.decorView)
        assertTrue(shown.toString(), "27°" in shown && "22°" in shown && "21°" !in shown)

        tabs.getTabAt(1)!!.select()
        // the page loads its forecast when it is selected: wait for it, up to a bound
        shown = ReportServer.until { Jobs.texts(activity.window.decorView).takeIf { "21°" in it && "27°" !in it } }
        assertTrue(shown.toString(), "21°" in shown && "16°" in shown && "27°" !in shown)
    }

    @Test
    fun aChangedOneMoreScreenKeyRelabelsItsTabInPlace() {
        PhoneHost.prepare()
        val prefs = Jobs.app.preferences()
        prefs.set(PreferenceKey.AWS_ACCT_PROF, Jobs.app.gson().fromJson("""{"status":"OK","status_pro":true,"akey":"A1"}""", AwsAcctProfData::class.java))
        prefs.set(PreferenceKey.AKEY, "A1")
        val myWeather = MyWeather.getInstance(prefs)
        myWeather.add(point("Kichijoji", 35.703, 139.5795, 21))
        prefs.set(PreferenceKey.MY_WEATHER, myWeather)

        val activity = Jobs.open(null)
        Jobs.pass(2000)
        val tabs = activity.findViewById<TabLayout>(R.id.toolbar_tab)
        val before = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
        assertEquals(before.toString(), 3, before.size)

        // another key (a new account) refreshes the screen: the first tab is rebuilt where it stands
        prefs.set(PreferenceKey.AKEY, "A2")
        (activity.currentFragment as MyWeatherFragment).updateMyWeather()
        Jobs.pass(500)
        assertEquals(before, (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }

    @Test
    fun reorderedPointsMoveTheirTabs() {
        PhoneHost.prepare()
        val prefs = Jobs.app.preferences()
        val myWeather = MyWeather.getInstance(prefs)
        myWeather.add(point("Kichijoji", 35.703, 139.5795, 21))
        myWeather.add(point("Namba", 34.6655, 135.5013, 27))
        prefs.set(PreferenceKey.MY_WEATHER, myWeather)

        val activity = Jobs.open(null)
        Jobs.pass(2000)
        val tabs = activity.findViewById<TabLayout>(R.id.toolbar_tab)
        assertEquals(listOf("Current location", "Kichijoji", "Namba"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // Namba is put first in the saved list, then the screen refreshes
        val reordered = MyWeather.getInstance(prefs)
        reordered.add(0, reordered.removeAt(1))
        prefs.set(PreferenceKey.MY_WEATHER, reordered)
        (activity.currentFragment as MyWeatherFragment).updateMyWeather()
        Jobs.pass(500)
        assertEquals(listOf("Current location", "Namba", "Kichijoji"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }

    @Test
    fun aPointInsertedBetweenOthersGetsItsTabInPlace() {
        PhoneHost.prepare()
        val prefs = Jobs.app.preferences()
        val myWeather = MyWeather.getInstance(prefs)
        myWeather.add(point("Kichijoji", 35.703, 139.5795, 21))
        myWeather.add(point("Namba", 34.6655, 135.5013, 27))
        prefs.set(PreferenceKey.MY_WEATHER, myWeather)

        val activity = Jobs.open(null)
        Jobs.pass(2000)
        val tabs = activity.findViewById<TabLayout>(R.id.toolbar_tab)

        // Sapporo is saved between the two, then the screen refreshes
        val inserted = MyWeather.getInstance(prefs)
        inserted.add(1, point("Sapporo", 43.0618, 141.3545, 9))
        prefs.set(PreferenceKey.MY_WEATHER, inserted)
        (activity.currentFragment as MyWeatherFragment).updateMyWeather()
        Jobs.pass(500)
        assertEquals(listOf("Current location", "Kichijoji", "Sapporo", "Namba"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }

    @Test
    fun aPointMovedPastAnotherTakesItsTabAlong() {
        PhoneHost.prepare()
        val prefs = Jobs.app.preferences()
        val myWeather = MyWeather.getInstance(prefs)
        myWeather.add(point("Kichijoji", 35.703, 139.5795, 21))
        myWeather.add(point("Namba", 34.6655, 135.5013, 27))
        myWeather.add(point("Sapporo", 43.0618, 141.3545, 9))
        prefs.set(PreferenceKey.MY_WEATHER, myWeather)

        val activity = Jobs.open(null)
        Jobs.pass(2000)
        val tabs = activity.findViewById<TabLayout>(R.id.toolbar_tab)

        // Sapporo, the last, is put first in the saved list: the two others move one place on
        val reordered = MyWeather.getInstance(prefs)
        reordered.add(0, reordered.removeAt(2))
        prefs.set(PreferenceKey.MY_WEATHER, reordered)
        (activity.currentFragment as MyWeatherFragment).updateMyWeather()
        Jobs.pass(500)
        assertEquals(listOf("Current location", "Sapporo", "Kichijoji", "Namba"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }
}
