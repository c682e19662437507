package com.renvanix.touch.overlay.inapp

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.renvanix.touch.App
import com.renvanix.touch.overlay.inapp.model.EventTrigger
import com.renvanix.touch.overlay.inapp.model.EventTriggerResponse
import com.renvanix.touch.overlay.inapp.model.InAppDisplayType
import com.renvanix.touch.track.model.Data
import com.renvanix.touch.track.model.Event
import com.renvanix.touch.track.model.zonedDateTime
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.renvanix.touch.MainActivity
import com.renvanix.touch.PhoneHost
import com.renvanix.touch.R
import com.renvanix.touch.StandIn
import com.renvanix.touch.fragment.QuakeFragment
import com.renvanix.touch.io.preference.PreferenceKey
import org.junit.After
import org.junit.Assert.assertFalse
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * 配信されたトリガーは、決まったイベントが決まった回数起きたときに一致し、
 * 表示履歴 (EventTriggerDb) が1日の上限に達すると一致しなくなる。サーバーから取得したトリガーは保存され、
 * 追跡したイベントでポップアップが表示され、その中のリンクはアプリ内のナビゲーターで開く
 */
@RunWith(RobolectricTestRunner::class)
class InAppTriggerJobTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    private val db = Room.inMemoryDatabaseBuilder(app, EventTriggerDb::class.java).allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    @Test
    fun aTriggerFiresAfterItsStepsAndStopsAtTheDailyLimit() {
        // as the in-app message server sends it
        val json = """
            {"status":"OK","result":[{"id":"radar_promo","valid_until":"2099-12-31T23:59:59+09:00",
             "type":"popup","contents":"https://www.forecast-site.example/inapp/radar.html","delay":1.5,
             "steps":[{"event_name":"screen_view","trigger_join":"and","sum_count":2,
                       "triggers":[{"type":"param_s","param_name":"vc","param_value_s":"radar","param_operator":"="}]}],
             "frequency":{"total_count":0,"day_count":1,"start_hour":0,"end_hour":23,"interval_sec":0},
             "bar_offset":false}]}
        """.trimIndent()
        val response = app.gson().fromJson(json, EventTriggerResponse::class.java)
        assertTrue(response.isValid())
        val trigger: EventTrigger = response.triggers.single()
        val info = trigger.toInAppMessageInfo()
        assertEquals(InAppDisplayType.FULLSCREEN, info.type)

        val radar = event("radar")
        val pinpoint = event("pinpoint")
        fun step(e: Event, index: Int) = trigger.matches(e, db.getEventTriggerHistory(trigger, e.zonedDateTime), index)

        assertEquals(1, step(radar, 0))        // first of two radar views
        assertEquals(1, step(pinpoint, 1))     // another screen keeps the progress
        assertEquals(EventTrigger.ALL_MATCH, step(radar, 1))

        // once shown today, the day's limit of one holds it back
        db.record(trigger)
        assertEquals(1, step(radar, 0))
        assertEquals(0, step(radar, 1))
    }

    private fun event(screen: String) = Event("screen_view", mapOf("vc" to Data(screen)), emptyMap())

    @Test
    fun aFetchedTriggerShowsItsPopupOnTheTrackedEventAndItsLinkGoesThroughTheNavigator() {
        fun trigger(id: String, event: String) = """{"id":"$id","valid_until":"2099-12-31T23:59:59+09:00","type":"popup",
            "contents":"https://renvanix.jp/inapp/$id.html","delay":0,"steps":[{"event_name":"$event","trigger_join":"and",
            "sum_count":1,"triggers":[{"type":"none"}]}],"frequency":{"total_count":0,"day_count":1,"start_hour":0,"end_hour":23,"interval_sec":0}}"""
        StandIn.put("inappmsg.example", "/inam/get", """{"status":"OK","result":[${trigger("menu_promo", "menu")},${trigger("other", "never_tracked")}]}""")
        app.preferences().set(PreferenceKey.AGREE_TO_PRIVACY_POLICY, true)
        app.preferences().set(PreferenceKey.INTRO_SHOWN, true)
        PhoneHost.prepare()
        val controller = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        val activity = controller.get()
        val stored = Room.databaseBuilder(app, EventTriggerDb::class.java, "event_trigger.db").allowMainThreadQueries().build()
        fun ids() = stored.openHelper.readableDatabase.query("SELECT id FROM master ORDER BY id").use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
        for (i in 1..40) if (ids().size < 2) PhoneHost.pass(100)
        assertEquals(listOf("menu_promo", "other"), ids())

        // the Menu tab tracks "menu": the popup loads its page over the screen
        activity.findViewById<View>(R.id.bottom_navigation_menu).performClick()
        fun web() = activity.window.decorView.webViews().singleOrNull()
        for (i in 1..40) if (web() == null) PhoneHost.pass(100)
        val web = web()!!
        // the WebView's part: it loads the page (Robolectric's loads nothing)
        val client = shadowOf(web).webViewClient
        client.onPageStarted(web, "https://renvanix.jp/inapp/menu_promo.html", null)
        shadowOf(web).webChromeClient!!.onProgressChanged(web, 100)
        client.onPageFinished(web, "https://renvanix.jp/inapp/menu_promo.html")
        for (i in 1..40) if (stored.eventTriggerDao().getTriggeredInTotal("menu_promo") == 0) PhoneHost.pass(100)
        assertTrue(web.isShown)
        assertEquals("shown once, recorded", 1, stored.eventTriggerDao().getTriggeredInTotal("menu_promo"))

        // a link tapped in it goes through the in-app navigator: the quake screen opens, the popup leaves
        assertTrue(client.shouldOverrideUrlLoading(web, "renvanix://renvanix.jp/quake"))
        for (i in 1..40) if (activity.supportFragmentManager.findFragmentById(R.id.container) !is QuakeFragment) PhoneHost.pass(100)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is QuakeFragment)
        for (i in 1..40) if (web.isShown) PhoneHost.pass(100)
        assertFalse(web in activity.window.decorView.webViews())

        // the harmless mistake: a broken answer (a trigger without its frequency), fetched as the app comes back,
        // stores nothing and shows nothing on its event
        val broken = trigger("broken", "menu").substringBefore(",\"frequency\"") + "}"
        StandIn.put("inappmsg.example", "/inam/get", """{"status":"OK","result":[$broken]}""")
        fun fetches() = StandIn.received().count { it.contains("/inam/get") }
        val before = fetches()
        controller.pause().resume()
        for (i in 1..40) if (fetches() == before) PhoneHost.pass(100)
        PhoneHost.pass(500)
        activity.findViewById<View>(R.id.bottom_navigation_menu).performClick()
        PhoneHost.pass(1000)
        assertEquals(listOf("menu_promo", "other"), ids())
        assertTrue(activity.window.decorView.webViews().isEmpty())
        stored.close()
    }

    private fun View.webViews(): List<WebView> = when (this) {
        is WebView -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).webViews() }
        else -> emptyList()
    }
}
