package com.renvanix.touch.fragment.pinpoint

import android.view.View
import android.widget.ImageView
import com.renvanix.touch.R
import com.renvanix.touch.view.pinpoint.WeatherTabView
import com.renvanix.touch.weather.Jobs
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The pinpoint page's 1-hour and weekly tabs show the server's values (past hours' icons are
 * decoded from cached files)
 */
@RunWith(RobolectricTestRunner::class)
class PinpointTabsJobTest {

    @Test
    fun theHourlyAndWeeklyTabsShowTheForecast() {
        Jobs.putPinpoint(35.0116, 135.7681, 15)
        val activity = Jobs.open("renvanix://renvanix.jp/pinpoint?lat=35.0116&lon=135.7681&name=Kyoto")
        val tabs = activity.findViewById<WeatherTabView>(R.id.weather_change_tab)
        fun show(tab: Int, view: Int): List<String> {
            tabs.getTab(tab).touchables.first { it.hasOnClickListeners() }.performClick()
            Jobs.pass(1000)
            return Jobs.texts(activity.findViewById<View>(view))
        }
        // two hours: 15.5° and 16.5° rounded, the second with 3 mm and 6 m/s
        val hourly = show(1, R.id.weather_1hour)
        assertTrue(hourly.toString(), hourly.containsAll(listOf("16°", "17°", "3mm", "6m/s")))
        // both hours (0:00 and 1:00 of the data's day) are before now: their grey icons show from the cached files
        val icons = ArrayList<View>().apply { for (telop in listOf(R.string.telop_100, R.string.telop_300))
            activity.findViewById<View>(R.id.weather_1hour).findViewsWithText(this, activity.getString(telop), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }
        assertTrue(icons.toString(), icons.size == 2 && icons.all { (it as ImageView).drawable != null })
        // two days of the week: highs, lows and chances of rain
        val weekly = show(3, R.id.weather_weekly)
        assertTrue(weekly.toString(), weekly.containsAll(listOf("17°", "9°", "10%", "18°", "8°", "80%")))
    }
}
