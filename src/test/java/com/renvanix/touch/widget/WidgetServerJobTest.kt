package com.renvanix.touch.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.renvanix.android.ex.getDayOfWeekString
import com.renvanix.touch.App
import com.renvanix.touch.R
import com.renvanix.touch.PhoneHost
import com.renvanix.touch.StandIn
import com.renvanix.touch.WorkHost
import com.renvanix.touch.model.LaunchMode
import com.renvanix.touch.model.LaunchOrigin
import com.renvanix.touch.model.widget.ForecastWidgetSetting
import com.renvanix.touch.model.widget.WidgetColorType
import com.renvanix.touch.model.widget.WidgetLocationSettingType
import com.renvanix.touch.model.widget.WidgetSize
import com.renvanix.touch.widget.WidgetHost.text
import com.renvanix.touch.widget.WidgetHost.view
import com.renvanix.touch.widget.WidgetHost.waitFor
import com.renvanix.util.Dates
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * ウィジェット: ホストが配置したウィジェットのワーカーがサーバーのデータを読み、その値で描かれ、
 * タップでそのページが開くこと
 */
@RunWith(RobolectricTestRunner::class)
class WidgetServerJobTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    private val iso = DateTimeFormatter.ISO_OFFSET_DATE_TIME
    private val hour = Dates.now().truncatedTo(ChronoUnit.HOURS)

    @Before
    fun prepare() = WidgetHost.prepare()

    @After
    fun finish() = WorkHost.finish()

    /** The configure screen's setting: a chosen point, or the current location. */
    private fun point(key: String, lat: Double, lon: Double, name: String? = null) = { id: Int ->
        ForecastWidgetSetting.saveSetting(app, id, ForecastWidgetSetting(id, WidgetLocationSettingType.SPECIFIED_POINT,
            WidgetSize.SIZE_2X1, WidgetColorType.WHITE).apply { locationName = name; latitude = lat; longitude = lon }, key)
    }

    private fun sent(prefix: String) = StandIn.received().count { it.startsWith(prefix) }

    @Test
    fun forecastWidgetsShowTheDaysOfApiSs1() {
        val day = Dates.now().plusDays(1).truncatedTo(ChronoUnit.DAYS)
        val mrf = (0..1).joinToString(",") {
            """{"tm":"${iso.format(day.plusDays(it.toLong()))}","WX":"100","MAXT":${21 + it},"MINT":${12 + it},"POP":${30 + it * 20}}"""
        }
        StandIn.put("api.example", "/lba/wxdata/api_ss1/_index?lat=35.66&lon=139.75", """{"observation":{"LNAME":"東京"},"mrf":[$mrf]}""")
        for ((provider, layout) in listOf(ForecastWidget::class.java to R.layout.widget_forecast,
                Forecast2daysWidget::class.java to R.layout.widget_forecast_2days, ForecastVariableWidget::class.java to R.layout.widget_forecast)) {
            val id = WidgetHost.add(provider, layout, point(ForecastWidgetBase.PREF_KEY, 35.66, 139.75, "港区"))
            waitFor { text(id, R.id.text_location) == "港区" }
            assertEquals(provider.simpleName, app.getString(R.string.formater_date, day.dayOfMonth, day.getDayOfWeekString()), text(id, R.id.text_date_1))
            assertEquals(app.getString(R.string.formater_percent2, "30"), text(id, R.id.text_prec_1))
            assertEquals(app.getString(R.string.formater_degrees_celsius2, "21"), text(id, R.id.text_temp_max_1))
            if (provider != ForecastWidget::class.java) assertEquals(app.getString(R.string.formater_degrees_celsius2, "13"), text(id, R.id.text_temp_min_2))
            val info = WidgetHost.tap(view(id), R.id.clickable_area)
            assertEquals(LaunchMode.OPEN_PINPOINT, info.launchMode)
            assertEquals(139.75, info.longitude!!, 0.0)
        }
        assertTrue(sent("GET https://api.example/lba/wxdata/api_ss1/?lat=35.66&lon=139.75") >= 3)
    }

    @Test
    fun pinpointWidgetShowsTheLatestObservationAndTheChartFromWidgets() {
        val obs = (1..2).joinToString(",") { """{"tm":"${iso.format(hour.minusHours(24L - it))}","AIRTMP":${10 + it}}""" }
        val srf = (1..2).joinToString(",") { """{"tm":"${iso.format(hour.plusHours(it.toLong()))}","AIRTMP":${13 + it},"WX":"100","PREC":0}""" }
        StandIn.put("app-api.example", "/lba/wxdata/widgets/_index?lat=35.66&lon=139.7",
            """{"geo":{"LNAME":"渋谷区"},"obs_latest":{"tm":"${iso.format(hour)}","AIRTMP":12.5},"obs":[$obs],"srf":[$srf]}""")
        val id = WidgetHost.add(PinpointWidget::class.java, R.layout.widget_pinpoint, point(PinpointWidget.PREF_KEY, 35.66, 139.7))
        waitFor { text(id, R.id.locationName) == "渋谷区" }
        assertEquals(app.getString(R.string.format_widget_pinpoint_current_data,
            hour.format(DateTimeFormatter.ofPattern(app.getString(R.string.format_time_short_localized))), "12.5"), text(id, R.id.currentData))
        assertNotNull(view(id).findViewById<ImageView>(R.id.imageChart).drawable)
        val info = WidgetHost.tap(view(id), R.id.clickableArea)
        assertEquals(LaunchMode.OPEN_PINPOINT, info.launchMode)
        assertEquals(35.66, info.latitude!!, 0.0)
    }

    @Test
    fun radarWidgetShowsTheRadarInfoFromTheUrlThatRadarJsonNames() {
        StandIn.put("renvanix.jp", "/ip/widget/radar.json", """{"stat":"OK","url":"https://app-api.example/radar/widget/info.json"}""")
        StandIn.put("app-api.example", "/radar/widget/info.json?lat=35.69&lon=139.7", """{"stat":"OK","area":"kanto",
            "url":"https://app-api.example/radar/widget/kanto.png","time":"${iso.format(hour)}","pinx":400,"piny":300,
            "locname":"新宿区","title":"雨","comment":"雨雲が近づいています"}""")
        WidgetHost.putImage("app-api.example", "/radar/widget/kanto.png")
        val id = WidgetHost.add(RadarWidget::class.java, R.layout.widget_radar, point(RadarWidget.PREF_KEY, 35.69, 139.7))
        waitFor { view(id).findViewById<ImageView>(R.id.radarImage).drawable != null }
        assertEquals("新宿区", text(id, R.id.locationName))
        assertEquals("雨雲が近づいています", text(id, R.id.comment))
        assertEquals(hour.format(DateTimeFormatter.ofPattern(app.getString(R.string.format_time_short))), text(id, R.id.radarLastUpdateTime))
        assertNotNull(view(id).findViewById<ImageView>(R.id.radarImage).drawable)
        val info = WidgetHost.tap(view(id), R.id.clickableArea)
        assertEquals(LaunchMode.OPEN_ZOOM_RADAR, info.launchMode)
        assertEquals(LaunchOrigin.RADAR_WIDGET, info.launchOrigin)
    }

    @Test
    fun radarPrecWidgetShowsThreeHoursOfRadarWidgetV2() {
        val srf = (0..3).joinToString(",") { """{"time":"${iso.format(hour.plusHours(it.toLong()))}","prec":${it * 2.5},"label":"${it}時間後"}""" }
        StandIn.put("app-api.example", "/lba/wxdata/radar_widget/v2?hours=3&lat=34.7&lon=135.5", """{"stat":"OK","area":"kinki",
            "time":"12:00発表","locname":"大阪市","title":"雨が強まります","medium":{"light_image":"https://app-api.example/radar/widget/kinki.png",
            "pinx":400,"piny":300},"srf":[$srf]}""")
        WidgetHost.putImage("app-api.example", "/radar/widget/kinki.png")
        val id = WidgetHost.add(RadarPrecWidget::class.java, R.layout.widget_radar_prec, point(RadarPrecWidget.PREF_KEY, 34.7, 135.5))
        waitFor { text(id, R.id.comment_title) == "雨が強まります" }
        assertEquals("大阪市", text(id, R.id.locationName))
        assertNotNull(view(id).findViewById<ImageView>(R.id.prec_graph).drawable)
        val info = WidgetHost.tap(view(id), R.id.clickableArea)
        assertEquals(LaunchMode.OPEN_ZOOM_RADAR, info.launchMode)
        assertEquals(135.5, info.longitude!!, 0.0)
    }

    @Test
    fun topicsWidgetShowsTwoTopicsOfPicupAndOpensEach() {
        StandIn.put("site.example", "/app/json/topics/picup.json", """{"topics":[
            {"title":"梅雨入り","url":"https://renvanix.jp/news/1","edit_tm":"${iso.format(hour)}"},
            {"title":"台風3号","url":"https://renvanix.jp/news/2"},{"title":"三つ目","url":"https://renvanix.jp/news/3"}]}""")
        val id = WidgetHost.add(TopicsWidget::class.java, R.layout.widget_topics)
        fun items() = view(id).findViewById<ViewGroup>(R.id.topics_area).let { area -> (0 until area.childCount).map { area.getChildAt(it) } }
        waitFor { items().size == 2 }
        assertEquals(listOf("梅雨入り", "台風3号"), items().map { it.findViewById<TextView>(R.id.title).text.toString() })
        val info = WidgetHost.tap(items()[1], R.id.clickable_area)
        assertEquals(LaunchMode.OPEN_EMBEDDED_BROWSER, info.launchMode)
        assertEquals("https://renvanix.jp/news/2", info.uri.toString())
    }

    @Test
    fun calendarWidgetShowsTheSamplePhotoToAFreeUser() {
        // An answer without its page is refused: no photo is fetched.
        val calendar = """{"photo_img":"https://calendar-images.example/photo.png","sample_img":"https://calendar-images.example/sample.png""""
        StandIn.put("site.example", "/app/widget/calender.json", "$calendar}")
        WidgetHost.putImage("calendar-images.example", "/sample.png")
        val id = WidgetHost.add(CalendarWidget::class.java, R.layout.widget_calendar)
        waitFor { sent("GET https://site.example/app/widget/calender.json") > 0 }
        PhoneHost.pass(1000)
        assertEquals(0, sent("GET https://calendar-images.example/"))

        StandIn.put("site.example", "/app/widget/calender.json", """$calendar,"land_url":"https://renvanix.jp/calendar/","date":"12/15","text":"冬の空"}""")
        refresh(CalendarWidget(), id)
        waitFor { view(id).findViewById<ImageView>(R.id.image).drawable != null }
        assertEquals(View.GONE, view(id).findViewById<View>(R.id.text).visibility)
        assertEquals(0, sent("GET https://calendar-images.example/photo.png"))
        val info = WidgetHost.tap(view(id), R.id.clickableArea)
        assertEquals(LaunchMode.OPEN_EMBEDDED_BROWSER, info.launchMode)
        assertEquals("https://renvanix.jp/calendar/", info.uri.toString())
    }

    private fun refresh(widget: AppWidgetBase, id: Int) = widget.onReceive(app, Intent(app, widget.javaClass)
        .setAction(AppWidgetBase.ACTION_REFRESH_WIDGET).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))

    @Test
    fun curationWidgetShowsAPhotoOfTopAndReusesTheLoadWithinTheHour() {
        // A list without photos is refused: nothing is drawn or fetched.
        StandIn.put("site.example", "/smart/json/curation/top.json", """{"curation_id":"sunset","title":"夕焼け","image":[]}""")
        val id = WidgetHost.add(CurationWidget::class.java, R.layout.widget_curation)
        waitFor { sent("GET https://site.example/smart/json/curation/top.json") > 0 }
        PhoneHost.pass(1000)
        assertEquals(0, sent("GET https://site.example/curation/"))

        StandIn.put("site.example", "/smart/json/curation/top.json",
            """{"curation_id":"sunset","title":"夕焼け","image":["https://site.example/curation/1.png","https://site.example/curation/2.png"]}""")
        WidgetHost.putImage("site.example", "/curation/1.png")
        WidgetHost.putImage("site.example", "/curation/2.png")
        refresh(CurationWidget(), id)
        waitFor { view(id).findViewById<ImageView>(R.id.curation_image).drawable != null }
        assertEquals("夕焼け", text(id, R.id.title))
        val first = WidgetHost.tap(view(id), R.id.clickableArea)
        assertEquals(LaunchMode.OPEN_CURATION, first.launchMode)
        assertEquals("sunset", first.curationWidgetSetting!!.widgetInfo!!.curationId)

        // Each refresh within the hour draws from the stored load, with the photo not shown last.
        val loads = sent("GET https://site.example/smart/json/curation/top.json")
        var shown = first.curationWidgetSetting!!.lastCurationUrl
        for (i in 1..2) {
            refresh(CurationWidget(), id)
            var next: android.net.Uri? = null
            waitFor { next = WidgetHost.tap(view(id), R.id.clickableArea).curationWidgetSetting?.lastCurationUrl; next != null && next != shown }
            assertNotEquals(shown, next)
            shown = next
        }
        assertEquals(loads, sent("GET https://site.example/smart/json/curation/top.json"))
    }
}
