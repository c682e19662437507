package com.renvanix.touch.fragment.my

import android.location.Location
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.renvanix.touch.PhoneHost
import com.renvanix.touch.R
import com.renvanix.touch.fragment.WeatherPinpointFragment
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.TopPageType
import com.renvanix.touch.model.settings.MyWeather
import com.renvanix.touch.weather.Jobs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The My Weather settings reorder and delete the saved points and choose the top page, which the next start opens
 */
@RunWith(RobolectricTestRunner::class)
class MyWeatherSettingJobTest {

    private fun names() = MyWeather.getInstance(Jobs.app.preferences()).map { it.channel.getTitle(Jobs.app) }

    /** A finger's long press on [from], dragged onto [to]. */
    private fun drag(list: RecyclerView, from: View, to: View) {
        val x = from.width / 2f
        fun touch(action: Int, y: Float) = list.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0))
        touch(MotionEvent.ACTION_DOWN, from.top + from.height / 2f)
        Jobs.pass(1000)
        for (y in from.top + from.height / 2..to.bottom step 5) touch(MotionEvent.ACTION_MOVE, y.toFloat()).also { Jobs.pass(50) }
        touch(MotionEvent.ACTION_UP, to.bottom.toFloat())
        Jobs.pass(500)
    }

    @Test
    fun reorderDeleteAndChooseTheTopPage() {
        PhoneHost.prepare()
        val prefs = Jobs.app.preferences()
        val myWeather = MyWeather.getInstance(prefs)
        listOf(Triple("Kichijoji", 35.703, 139.5795), Triple("Namba", 34.6655, 135.5013), Triple("Sapporo", 43.0642, 141.3469)).forEachIndexed { i, (name, lat, lon) ->
            Jobs.putPinpoint(lat, lon, 20 + 3 * i)
            myWeather.add(WeatherPinpointFragment.createMyWeatherItem(name, Location("").apply { latitude = lat; longitude = lon }, "tokyo"))
        }
        prefs.set(PreferenceKey.MY_WEATHER, myWeather)

        val activity = Jobs.open("renvanix://renvanix.jp/mywx_setting")
        val list = activity.findViewById<RecyclerView>(R.id.my_weather_item_list)
        // Kichijoji dragged below Namba
        drag(list, list.getChildAt(0), list.getChildAt(1))
        assertEquals(listOf("Namba", "Kichijoji", "Sapporo"), names())

        // delete Sapporo: the confirmation names the row's title (its channel, Map, above the point's name); Cancel keeps it
        fun delete(button: Int) {
            val row = list.getChildAt(2)
            assertEquals(listOf("Sapporo", "Map"), Jobs.texts(row))
            row.findViewById<View>(R.id.my_weather_delete).performClick()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            val shown = Jobs.texts(dialog.window!!.decorView)
            assertTrue(shown.toString(), "Delete Map?" in shown)
            dialog.getButton(button).performClick()
            Jobs.pass(500)
        }
        delete(AlertDialog.BUTTON_NEGATIVE)
        assertEquals(3, names().size)
        delete(AlertDialog.BUTTON_POSITIVE)
        assertEquals(listOf("Namba", "Kichijoji"), names())

        // the top page: Kichijoji, on the second tab
        activity.findViewById<TabLayout>(R.id.tabs_my_weather_setting).getTabAt(1)!!.select()
        Jobs.pass(500)
        Jobs.tap(activity.findViewById(R.id.top_page_item_list), "Kichijoji")
        assertEquals(TopPageType.MY_WEATHER, prefs.get(PreferenceKey.TOP_PAGE, null))
        activity.finish()

        // the next start keeps the order and opens Kichijoji's forecast (20°), not Namba's (23°)
        val next = Jobs.open(null)
        Jobs.pass(2000)
        val tabs = next.findViewById<TabLayout>(R.id.toolbar_tab)
        assertEquals(listOf("Current location", "Namba", "Kichijoji"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val shown = Jobs.texts(next.window.decorView)
        assertTrue(shown.toString(), "20°" in shown && "23°" !in shown)
    }
}
