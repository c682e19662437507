package com.renvanix.touch.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkManagerInitializer
import com.renvanix.touch.App
import com.renvanix.touch.R
import com.renvanix.touch.model.LaunchInfo
import com.renvanix.touch.model.LaunchMode
import com.renvanix.touch.model.LaunchOrigin
import com.renvanix.touch.model.widget.ForecastWidgetSetting
import com.renvanix.touch.model.widget.WidgetColorType
import com.renvanix.touch.model.widget.WidgetLocationSettingType
import com.renvanix.touch.model.widget.WidgetSize
import com.renvanix.util.Dates
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * 雨雲グラフウィジェット: 保存済みの3時間分の降水から地点名・見出しとグラフが描かれ、タップで
 * その地点のズームレーダーが開くこと
 */
@RunWith(RobolectricTestRunner::class)
class RadarPrecWidgetJobTest {

    private val app = ApplicationProvider.getApplicationContext<App>()

    @Before
    fun startWorkManager() {
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer::class.java)
    }

    @Test
    fun storedPrecipitationIsDrawnAndTheTapOpensTheZoomRadarThere() {
        val host = shadowOf(AppWidgetManager.getInstance(app))
        val id = host.createWidget(RadarPrecWidget::class.java, R.layout.widget_radar_prec)
        assertEquals(WorkInfo.State.ENQUEUED,
            WorkManager.getInstance(app).getWorkInfosForUniqueWork(id.toString()).get().single().state)

        val hour = Dates.now().truncatedTo(ChronoUnit.HOURS)
        val srf = (0..3).joinToString(",") {
            """{"time":"${DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(hour.plusHours(it.toLong()))}","prec":${it * 2.5},"label":"${it}時間後"}"""
        }
        val setting = ForecastWidgetSetting(id, WidgetLocationSettingType.CURRENT_LOCATION, WidgetSize.SIZE_1X1, WidgetColorType.BLACK).apply {
            latitude = 34.7
            longitude = 135.5
            dataJson = """{"stat":"OK","area":"kinki","time":"12:00発表","locname":"大阪市","title":"雨が強まります",
                "medium":{"light_image":"http://127.0.0.1:18080/radar.png","pinx":10,"piny":20},"srf":[$srf]}"""
        }
        ForecastWidgetSetting.saveSetting(app, id, setting, RadarPrecWidget.PREF_KEY)

        RadarPrecWidget().onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, Bundle()))

        val view = host.getViewFor(id)
        assertEquals("大阪市", view.findViewById<TextView>(R.id.locationName).text.toString())
        assertEquals("雨が強まります", view.findViewById<TextView>(R.id.comment_title).text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.iconGps).visibility)
        assertNotNull(view.findViewById<ImageView>(R.id.prec_graph).drawable)

        view.findViewById<View>(R.id.clickableArea).performClick()
        val info = LaunchInfo.parse(shadowOf(app).nextStartedActivity)
        assertEquals(LaunchMode.OPEN_ZOOM_RADAR, info.launchMode)
        assertEquals(LaunchOrigin.RADAR_PREC_WIDGET, info.launchOrigin)
        assertEquals(34.7, info.latitude!!, 0.0)
        assertTrue(info.isCurrentLocationTypeWidget)
    }
}
