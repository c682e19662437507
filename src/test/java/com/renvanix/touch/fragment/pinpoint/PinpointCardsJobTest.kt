package com.renvanix.touch.fragment.pinpoint

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renvanix.touch.R
import com.renvanix.touch.StandIn
import com.renvanix.touch.fragment.setting.UserRoute
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.view.pinpoint.HeatStrokeView
import com.renvanix.touch.view.pinpoint.PinpointLaundryView
import com.renvanix.touch.view.pinpoint.PinpointPainView
import com.renvanix.touch.view.pinpoint.PinpointPollenView
import com.renvanix.touch.view.pinpoint.PinpointRecommendView
import com.renvanix.touch.view.pinpoint.PinpointWeatherAlarmView
import com.renvanix.touch.weather.Jobs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers

/**
 * Job 21: the pinpoint page's cards in the order of its card list (recommend, weather-driven contents, laundry,
 * heatstroke, weather alarm, pollen, pain), each scrolled into view, show their own data
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PinpointCardsJobTest {

    private val link = "renvanix://renvanix.jp/pinpoint?lat=35.0116&lon=135.7681&name=Kyoto"

    private fun recommend(): String {
        Jobs.put("img.example", "/recommend.png", Jobs.png)
        return """"contents_recommend":[{"card":"recommend","title":"Autumn leaves","txt":"The best spots this week",
            "img":"https://img.example/recommend.png","url":"https://renvanix.jp/recommend"}],"""
    }

    private fun wxDriven() = """"wx_driven_contents":[{"card":"wxdriven","title":"Rain gear","txt":"Take an umbrella today",
        "banner_color":"orange","url":"https://renvanix.jp/rain"}],"""

    private fun laundry(): String {
        Jobs.put("api.example", "/laundry/detail", """{"show_date":"Dec 15 (Tue)","LX":"20","is_noon":true,"url":"https://renvanix.jp/laundry"}""")
        return """"laundry":[{"card":"laundry","url":"https://api.example/laundry/detail"}],"""
    }

    private fun heatstroke() = """"heatstroke":[{"card":"heatstroke","level":"2","date":"Dec 16 (Wed)","url":"https://renvanix.jp/heat"}],"""

    /** The weather alarm card is for a member whose smart alarm is off. */
    private fun wxAlarm(): String {
        Jobs.app.preferences().set(PreferenceKey.IS_PREMIUM, true)
        Jobs.put("img.example", "/wxalarm.png", Jobs.png)
        return """"wxalarm":[{"card":"wxalarm","img":"https://img.example/wxalarm.png"}],"""
    }

    private fun pollen() = """"pollen":[{"card":"pollen","level":"3","date":"Dec 17 (Thu)","url":"https://renvanix.jp/pollen"}],"""

    private fun pain() = """"pain":[{"card":"pain","level":2,"date":"Dec 18 (Fri)","url":"https://renvanix.jp/pain"}],"""

    /** The texts under [view] that are shown in the window, each with its place. */
    private fun onScreen(view: View): Map<String, Rect> = UserRoute.views<TextView>(view).filter { it.isShown && it.text.isNotEmpty() }
        .mapNotNull { t -> Rect().takeIf { t.getGlobalVisibleRect(it) && it.height() > 0 }?.let { t.text.toString() to it } }.toMap()

    @Test
    fun eachCardShowsItsData() {
        Jobs.putPinpoint(35.0116, 135.7681, 15, recommend() + wxDriven() + laundry() + heatstroke() + wxAlarm() + pollen() + pain() +
            """"card_list_v4":[["recommend"],["wxdriven"],["laundry"],["heatstroke"],["wxalarm"],["pollen"],["pain"]],""")
        val activity = Jobs.open(link)
        val area = activity.findViewById<ViewGroup>(R.id.card_view_area)
        val scroll = activity.findViewById<ViewGroup>(R.id.content_scroll)
        val expected = listOf(
            PinpointRecommendView::class.java to listOf("Autumn leaves", "The best spots this week"),
            PinpointRecommendView::class.java to listOf("Rain gear", "Take an umbrella today"),
            PinpointLaundryView::class.java to listOf("Dec 15 (Tue)", activity.getString(R.string.laundry_telop_20)),
            HeatStrokeView::class.java to listOf("Dec 16 (Wed)", activity.getString(R.string.heatstroke_icon_2_title),
                activity.getString(R.string.heatstroke_icon_2_comment)),
            PinpointWeatherAlarmView::class.java to listOf(activity.getString(R.string.weather_alarm)),
            PinpointPollenView::class.java to listOf("Dec 17 (Thu)", activity.getString(R.string.pollen_level_3_title)),
            PinpointPainView::class.java to listOf("Dec 18 (Fri)", activity.getString(R.string.pain_level_2_title)))
        // the cards stand in the list's order, one for each
        val cards = (0 until area.childCount).map { area.getChildAt(it) }.filter { c -> expected.any { it.first.isInstance(c) } }
        assertEquals(expected.map { it.first }, cards.map { it.javaClass })
        cards.zip(expected).forEach { (card, want) ->
            // the user scrolls the card to the top of the page; it then loads what it shows (laundry detail, pictures)
            val at = Rect().also { card.getDrawingRect(it); scroll.offsetDescendantRectToMyCoords(card, it) }
            scroll.scrollTo(0, at.top)
            ReflectionHelpers.callInstanceMethod<Unit>(scroll.viewTreeObserver, "dispatchOnScrollChanged")
            UserRoute.until { onScreen(card).keys.containsAll(want.second) }
            val shown = onScreen(card)
            assertTrue("${card.javaClass.simpleName}: $shown", shown.keys.containsAll(want.second))
            // each text reads at its own place, none over another
            val places = want.second.map { shown.getValue(it) }
            assertTrue("${card.javaClass.simpleName}: $shown", places.indices.all { i -> (i + 1 until places.size).none { Rect.intersects(places[i], places[it]) } })
        }
        // the weather alarm's banner is asked for and shown
        assertTrue(StandIn.received().any { it.startsWith("GET https://img.example/wxalarm.png") })
        val banner = activity.findViewById<View>(R.id.weather_alarm_banner)
        assertTrue(banner.isShown && banner.height > 0)
    }
}
