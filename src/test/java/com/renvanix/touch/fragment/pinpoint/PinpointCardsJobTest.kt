package com.renvanix.touch.fragment.pinpoint

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renvanix.touch.R
import com.renvanix.touch.fragment.setting.UserRoute
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.view.pinpoint.HeatStrokeView
import com.renvanix.touch.view.pinpoint.PinpointAreaRecommendView
import com.renvanix.touch.view.pinpoint.PinpointLaundryView
import com.renvanix.touch.view.pinpoint.PinpointLiveView
import com.renvanix.touch.view.pinpoint.PinpointLivecamView
import com.renvanix.touch.view.pinpoint.PinpointNewsView
import com.renvanix.touch.view.pinpoint.PinpointPainView
import com.renvanix.touch.view.pinpoint.PinpointPollenView
import com.renvanix.touch.view.pinpoint.PinpointRecommendView
import com.renvanix.touch.view.pinpoint.PinpointWeatherAlarmView
import com.renvanix.touch.weather.Jobs
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The pinpoint page's cards in the order of its card list (the nearby sky reports with the live camera, topics,
 * recommended spots, live videos, recommend, weather-driven contents, laundry, heatstroke, weather alarm, pollen, pain),
 * each scrolled into view, show their own data
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PinpointCardsJobTest {

    private val link = "renvanix://renvanix.jp/pinpoint?lat=35.0116&lon=135.7681&name=Kyoto"

    private fun images(vararg names: String) = names.forEach { Jobs.put("img.example", "/$it.png", Jobs.png) }

    private fun asked(vararg images: String) = images.all { UserRoute.sent("GET https://img.example/$it.png").isNotEmpty() }

    private fun reportCard(): String {
        images("cam", "r1", "r2")
        return """"report":[{"card":"report","livecamera":{"name":"Kamo river","id":"101","photo_list":[{"url":"https://img.example/cam.png"}]},
            "report_list":[{"img":"https://img.example/r1.png","id":"r1","reporter_id":"u1"},{"img":"https://img.example/r2.png","id":"r2","reporter_id":"u2"}]}],"""
    }

    private fun newsCard(): String {
        images("n1", "n2")
        return """"news":[{"card":"news","news_list":[{"txt":"Snow in the hills tonight","img":"https://img.example/n1.png","url":"https://renvanix.jp/n1"},
            {"txt":"Cherry blossom outlook","img":"https://img.example/n2.png","url":"https://renvanix.jp/n2"}]}],"""
    }

    private fun areaRecommendCard(): String {
        images("a1", "a2")
        return """"area_recommend":[{"card":"area_recommend","title":"Spots around Kyoto","recommend_list":[
            {"txt":"Arashiyama in the mist","img":"https://img.example/a1.png","url":"https://renvanix.jp/a1","premium":0},
            {"txt":"Kiyomizu at night","img":"https://img.example/a2.png","url":"https://renvanix.jp/a2","premium":1}]}],"""
    }

    private fun liveCard(): String {
        images("v1", "v2")
        return """"wnilive":[{"card":"live","youtubeID":"abc","videos":[
            {"id":"v1","thumbnail":"https://img.example/v1.png","title":"Morning weather live","live":true},
            {"id":"v2","thumbnail":"https://img.example/v2.png","title":"Weekend snow outlook","duration":125}]}],"""
    }

    private fun recommend(): String {
        images("recommend")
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
        images("wxalarm")
        return """"wxalarm":[{"card":"wxalarm","img":"https://img.example/wxalarm.png"}],"""
    }

    private fun pollen() = """"pollen":[{"card":"pollen","level":"3","date":"Dec 17 (Thu)","url":"https://renvanix.jp/pollen"}],"""

    private fun pain() = """"pain":[{"card":"pain","level":2,"date":"Dec 18 (Fri)","url":"https://renvanix.jp/pain"}],"""

    /** The texts under [view] that are shown in the window, each with its place. */
    private fun onScreen(view: View): Map<String, Rect> = UserRoute.views<TextView>(view).filter { it.isShown && it.text.isNotEmpty() }
        .mapNotNull { t -> Rect().takeIf { t.getGlobalVisibleRect(it) && it.height() > 0 }?.let { t.text.toString() to it } }.toMap()

    @Test
    fun eachCardShowsItsData() {
        Jobs.putPinpoint(35.0116, 135.7681, 15, reportCard() + newsCard() + areaRecommendCard() + liveCard() + recommend() + wxDriven() +
            laundry() + heatstroke() + wxAlarm() + pollen() + pain() + """"card_list_v4":[["report"],["news"],["area_recommend"],["live"],
            ["recommend"],["wxdriven"],["laundry"],["heatstroke"],["wxalarm"],["pollen"],["pain"]],""")
        val activity = Jobs.open(link)
        val area = activity.findViewById<ViewGroup>(R.id.card_view_area)
        val scroll = activity.findViewById<ViewGroup>(R.id.content_scroll)
        val more = activity.getString(R.string.label_show_more)
        val expected = listOf(
            PinpointLivecamView::class.java to listOf(activity.getString(R.string.around_sky_report), activity.getString(R.string.livecamera), more),
            PinpointNewsView::class.java to listOf(activity.getString(R.string.title_topics), "Snow in the hills tonight", "Cherry blossom outlook", more),
            PinpointAreaRecommendView::class.java to listOf("Spots around Kyoto", "Arashiyama in the mist", "Kiyomizu at night"),
            // the live card, once on screen, lists the server's videos
            PinpointLiveView::class.java to listOf("Morning weather live", "Weekend snow outlook", "2:05", more),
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
        assertTrue(cards.toString(), cards.size == expected.size && cards.zip(expected).all { (c, e) -> e.first.isInstance(c) })
        cards.zip(expected).forEach { (card, want) ->
            // the user scrolls the card to the top of the page; it then loads what it shows (laundry detail, videos, pictures)
            Jobs.scrollTo(scroll, card)
            UserRoute.until { onScreen(card).keys.containsAll(want.second) }
            val shown = onScreen(card)
            assertTrue("${card.javaClass.simpleName}: $shown", shown.keys.containsAll(want.second))
            // each text reads at its own place, none over another
            val places = want.second.map { shown.getValue(it) }
            assertTrue("${card.javaClass.simpleName}: $shown", places.indices.all { i -> (i + 1 until places.size).none { Rect.intersects(places[i], places[it]) } })
        }
        // the report card's camera and report pictures stand side by side
        val report = cards[0]
        val pictures = listOf(R.id.report_thumbnail0, R.id.report_thumbnail1, R.id.report_thumbnail2).map { report.findViewById<View>(it) }
        val lefts = pictures.map { IntArray(2).also(it::getLocationInWindow)[0] }
        assertTrue(pictures.all { it.isShown && it.height > 40 } && lefts.zipWithNext().all { (a, b) -> a + pictures[0].width <= b })
        // the cards' pictures are asked for, and the weather alarm's banner is shown
        UserRoute.until { asked("cam", "r1", "r2", "v1", "v2", "wxalarm") }
        assertTrue(asked("cam", "r1", "r2", "v1", "v2", "wxalarm"))
        val banner = activity.findViewById<View>(R.id.weather_alarm_banner)
        assertTrue(banner.isShown && banner.height > 0)
    }
}
