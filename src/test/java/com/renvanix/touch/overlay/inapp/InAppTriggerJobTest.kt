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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * ジョブ8: 配信されたトリガーは、決まったイベントが決まった回数起きたときに一致し、
 * 表示履歴 (EventTriggerDb) が1日の上限に達すると一致しなくなる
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
}
