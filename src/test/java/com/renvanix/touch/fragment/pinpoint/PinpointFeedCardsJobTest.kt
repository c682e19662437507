package com.renvanix.touch.fragment.pinpoint

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renvanix.touch.MainActivity
import com.renvanix.touch.R
import com.renvanix.touch.StandIn
import com.renvanix.touch.fragment.setting.UserRoute
import com.renvanix.touch.view.pinpoint.PinpointAreaRecommendView
import com.renvanix.touch.view.pinpoint.PinpointLiveView
import com.renvanix.touch.view.pinpoint.PinpointLivecamView
import com.renvanix.touch.view.pinpoint.PinpointNewsView
import com.renvanix.touch.weather.Jobs
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers

/**
 * Job 21: the pinpoint page's feed cards (the nearby sky reports with the live camera, the topics, the recommended
 * spots and the live videos), each filled with the server's data once scrolled into view
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PinpointFeedCardsJobTest {

    private val link = "renvanix://renvanix.jp/pinpoint?lat=35.0116&lon=135.7681&name=Kyoto"

    private fun images(vararg names: String) = names.forEach { Jobs.put("img.example", "/$it.png", Jobs.png) }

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

    /** The texts of [card] that the screen shows, once a finger has scrolled it into view. */
    private fun seen(activity: MainActivity, card: View): List<String> {
        val scroll = activity.findViewById<ViewGroup>(R.id.content_scroll)
        val at = Rect().also { card.getDrawingRect(it); scroll.offsetDescendantRectToMyCoords(card, it) }
        scroll.scrollTo(0, at.top)
        // the phone's next frame tells the scroll to the window's listeners
        ReflectionHelpers.callInstanceMethod<Unit>(scroll.viewTreeObserver, "dispatchOnScrollChanged")
        return UserRoute.views<TextView>(card).filter { it.isShown && it.height > 0 && it.getGlobalVisibleRect(Rect()) }
            .map { it.text.toString() }
    }

    private fun asked(vararg images: String): Boolean {
        UserRoute.until { images.all { p -> StandIn.received().any { it.startsWith("GET https://img.example/$p.png") } } }
        return images.all { p -> StandIn.received().any { it.startsWith("GET https://img.example/$p.png") } }
    }

    private fun shows(activity: MainActivity, card: View, vararg texts: String) {
        UserRoute.until { seen(activity, card).containsAll(texts.toList()) }
        assertTrue(seen(activity, card).toString(), seen(activity, card).containsAll(texts.toList()))
    }

    @Test
    fun feedCardsShowTheServersData() {
        Jobs.putPinpoint(35.0116, 135.7681, 15, reportCard() + newsCard() + areaRecommendCard() + liveCard() +
            """"card_list_v4":[["report"],["news"],["area_recommend"],["live"]],""")
        val activity = Jobs.open(link)
        val cards = activity.findViewById<ViewGroup>(R.id.card_view_area).let { a -> (0 until a.childCount).map { a.getChildAt(it) } }

        // the reports: the live camera's picture and the two reports' pictures side by side, and the way to all of them
        val report = cards.single { it is PinpointLivecamView }
        shows(activity, report, activity.getString(R.string.around_sky_report), activity.getString(R.string.livecamera),
            activity.getString(R.string.label_show_more))
        val pictures = listOf(R.id.report_thumbnail0, R.id.report_thumbnail1, R.id.report_thumbnail2).map { report.findViewById<View>(it) }
        val lefts = pictures.map { IntArray(2).also(it::getLocationInWindow)[0] }
        assertTrue(pictures.all { it.isShown && it.height > 40 } && lefts.zipWithNext().all { (a, b) -> a + pictures[0].width <= b })
        assertTrue(asked("cam", "r1", "r2"))

        shows(activity, cards.single { it is PinpointNewsView }, activity.getString(R.string.title_topics),
            "Snow in the hills tonight", "Cherry blossom outlook", activity.getString(R.string.label_show_more))
        shows(activity, cards.single { it is PinpointAreaRecommendView }, "Spots around Kyoto", "Arashiyama in the mist",
            "Kiyomizu at night")
        // the live card, once on screen, lists the server's videos
        shows(activity, cards.single { it is PinpointLiveView }, "Morning weather live", "Weekend snow outlook", "2:05",
            activity.getString(R.string.label_show_more))
        assertTrue(asked("v1", "v2"))
    }
}
