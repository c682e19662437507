package com.renvanix.touch.weather

import android.view.View
import com.renvanix.touch.MainActivity
import com.renvanix.touch.R
import com.renvanix.touch.StandIn
import com.renvanix.touch.fragment.WeatherPinpointFragment
import com.renvanix.touch.model.SearchHistory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The here-search's area list (region, prefecture, the server's cities) and its map open a point's forecast
 */
@RunWith(RobolectricTestRunner::class)
class HereSearchJobTest {

    private fun MainActivity.shown() = supportFragmentManager.fragments.last()
    private fun sent() = StandIn.received().map { it.lineSequence().first() }
    private fun forecastAsked(lat: String, lon: String) =
        sent().any { it.startsWith("GET https://forecast.example/lba/wxdata/api_wxfcst/v4/?") && "&lat=$lat" in it && "&lon=$lon" in it }

    @Test
    fun theAreaListAndTheMapOpenAPointsForecast() {
        Jobs.put("renvanix.jp", "/smart/api_pref_city.cgi?pref=osaka", """[{"cityname":"Osaka-shi","citycode":"27100","lat":34.6937,"lon":135.5022},
            {"cityname":"Sakai","citycode":"27140","lat":34.5733,"lon":135.483}]""")
        var activity = Jobs.open("renvanix://renvanix.jp/kokosearch")
        Jobs.tap(activity.shown().requireView(), activity.getString(R.string.search_by_city))
        Jobs.pass(1000)
        Jobs.tap(activity.shown().requireView(), activity.getString(R.string.kinki))
        Jobs.tap(activity.shown().requireView(), "大阪")
        Jobs.pass(1000)
        Jobs.tap(activity.shown().requireView(), "Sakai")
        Jobs.pass(1500)
        assertTrue(activity.shown() is WeatherPinpointFragment)
        assertTrue(forecastAsked("34.5733", "135.483"))
        assertEquals("Sakai", SearchHistory.get(activity).first().name)

        // the map opens on the default place; its balloon asks the server for the point there
        Jobs.put("renvanix.jp", "/smart/ll2city.fcgi", """[{"cityname":"Chiyoda","citycode":"13101","lat":35.69,"lon":139.75},
            {"cityname":"Chuo","citycode":"13102","lat":35.67,"lon":139.77}]""")
        Jobs.put("renvanix.jp", "/s/pinpoint/api_locname.fcgi", """{"cityname":"Marunouchi","lat":35.681,"lon":139.767}""")
        activity = Jobs.open("renvanix://renvanix.jp/kokosearch")
        Jobs.tap(activity.shown().requireView(), activity.getString(R.string.search_by_map))
        Jobs.pass(2000)
        activity.findViewById<View>(R.id.location_balloon).performClick()
        Jobs.pass(2000)
        assertTrue(activity.shown() is WeatherPinpointFragment)
        assertTrue(sent().toString(), forecastAsked("35.68", "139.76"))
        val kept = SearchHistory.get(activity).first()
        assertEquals(activity.getString(R.string.default_location_name), kept.name)
        assertEquals("13101", kept.cityCode)
    }
}
