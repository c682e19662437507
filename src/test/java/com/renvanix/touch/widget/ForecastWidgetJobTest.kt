package com.renvanix.touch.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkManagerInitializer
import com.renvanix.android.ex.getDayOfWeekString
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * 1日予報ウィジェット: 配置で定期更新が予約され、保存済みの予報から表示が作られ（サイズ変更・画面回転でも）、タップで地点の
 * ピンポイント天気が開き、削除で定期更新が止まること
 */
@RunWith(RobolectricTestRunner::class)
class ForecastWidgetJobTest {

    private val app = ApplicationProvider.getApplicationContext<App>()

    @Before
    fun startWorkManager() {
        WidgetHost.forgetTurnReceivers()
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer::class.java)
    }

    private fun workState(id: Int) =
        WorkManager.getInstance(app).getWorkInfosForUniqueWork(id.toString()).get().single().state

    @Test
    fun placedWidgetIsScheduledDrawsItsPointsForecastAndOpensThePinpoint() {
        val host = shadowOf(AppWidgetManager.getInstance(app))
        val id = host.createWidget(ForecastWidget::class.java, R.layout.widget_forecast)
        assertEquals(WorkInfo.State.ENQUEUED, workState(id))

        // The configure screen stored a chosen point; an earlier fetch left its forecast.
        val day = Dates.now().plusDays(1).truncatedTo(ChronoUnit.DAYS)
        val setting = ForecastWidgetSetting(id, WidgetLocationSettingType.SPECIFIED_POINT, WidgetSize.SIZE_1X1, WidgetColorType.WHITE).apply {
            locationName = "港区"
            latitude = 35.66
            longitude = 139.75
            dataJson = """{"observation":{"LNAME":"東京"},"mrf":[{"tm":"${DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(day)}","WX":"100","MAXT":21.0,"MINT":12.0,"POP":30.0}]}"""
        }
        ForecastWidgetSetting.saveSetting(app, id, setting, ForecastWidgetBase.PREF_KEY)

        // The launcher resizes the widget: it is drawn again from the stored forecast.
        ForecastWidget().onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, Bundle()))

        fun text(viewId: Int) = host.getViewFor(id).findViewById<TextView>(viewId).text.toString()
        assertEquals("港区", text(R.id.text_location))
        assertEquals(app.getString(R.string.formater_date, day.dayOfMonth, day.getDayOfWeekString()), text(R.id.text_date_1))
        assertEquals(app.getString(R.string.formater_percent2, "30"), text(R.id.text_prec_1))
        assertEquals(app.getString(R.string.formater_degrees_celsius2, "21"), text(R.id.text_temp_max_1))
        assertEquals(app.getString(R.string.formater_degrees_celsius2, "12"), text(R.id.text_temp_min_1))

        // The phone turns (a configuration change): the widget is drawn again from its setting, renamed since.
        setting.locationName = "品川区"
        ForecastWidgetSetting.saveSetting(app, id, setting, ForecastWidgetBase.PREF_KEY)
        app.sendBroadcast(Intent(Intent.ACTION_CONFIGURATION_CHANGED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("品川区", text(R.id.text_location))

        host.getViewFor(id).findViewById<View>(R.id.clickable_area).performClick()
        val info = LaunchInfo.parse(shadowOf(app).nextStartedActivity)
        assertEquals(LaunchMode.OPEN_PINPOINT, info.launchMode)
        assertEquals(LaunchOrigin.FORECAST_1DAY_WIDGET, info.launchOrigin)
        assertEquals("品川区", info.title)
        assertEquals(35.66, info.latitude!!, 0.0)

        // Removing the widget stops its refresh and forgets its point.
        ForecastWidget().onDeleted(app, intArrayOf(id))
        assertEquals(WorkInfo.State.CANCELLED, workState(id))
        assertEquals(null, ForecastWidgetSetting.loadSetting(app, id, ForecastWidgetBase.PREF_KEY))
    }

    @Test
    fun aTurnRedrawsAWidgetPlacedAfterOneThatIsStillBeingConfigured() {
        val host = shadowOf(AppWidgetManager.getInstance(app))
        // The first widget's configure screen is still open, so it has no setting yet.
        host.createWidget(ForecastWidget::class.java, R.layout.widget_forecast)
        val id = host.createWidget(ForecastWidget::class.java, R.layout.widget_forecast)
        val day = Dates.now().plusDays(1).truncatedTo(ChronoUnit.DAYS)
        ForecastWidgetSetting.saveSetting(app, id, ForecastWidgetSetting(id, WidgetLocationSettingType.SPECIFIED_POINT, WidgetSize.SIZE_1X1, WidgetColorType.WHITE).apply {
            locationName = "港区"
            dataJson = """{"observation":{"LNAME":"東京"},"mrf":[{"tm":"${DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(day)}","WX":"100","MAXT":21.0,"MINT":12.0,"POP":30.0}]}"""
        }, ForecastWidgetBase.PREF_KEY)

        app.sendBroadcast(Intent(Intent.ACTION_CONFIGURATION_CHANGED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("港区", host.getViewFor(id).findViewById<TextView>(R.id.text_location).text.toString())
    }

    @Test
    fun repeatedUpdatesLeaveOneReceiverForTurns() {
        val id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(ForecastWidget::class.java, R.layout.widget_forecast)
        // Each periodic or manual update reaches a fresh provider.
        repeat(2) {
            ForecastWidget().onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
        }
        assertEquals(1, shadowOf(app).registeredReceivers.count {
            it.broadcastReceiver is ForecastWidget && it.intentFilter.hasAction(Intent.ACTION_CONFIGURATION_CHANGED)
        })
    }
}
