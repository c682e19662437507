package com.renvanix.touch.widget

import android.Manifest
import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.startup.AppInitializer
import androidx.work.WorkManagerInitializer
import androidx.work.WorkManager
import com.renvanix.touch.App
import com.renvanix.touch.R
import com.renvanix.touch.activity.widget.Forecast2daysWidgetConfigureActivity
import com.renvanix.touch.activity.widget.ForecastVariableWidgetConfigureActivity
import com.renvanix.touch.activity.widget.ForecastWidgetConfigureActivity
import com.renvanix.touch.activity.widget.PinpointWidgetConfigureActivity
import com.renvanix.touch.activity.widget.RadarPrecWidgetConfigureActivity
import com.renvanix.touch.activity.widget.RadarWidgetConfigureActivity
import com.renvanix.touch.activity.widget.TopicsWidgetConfigureActivity
import com.renvanix.touch.activity.widget.WidgetConfigureActivity
import com.renvanix.touch.model.widget.ForecastWidgetSetting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * ウィジェットの配置: ホームのホストが設定画面を開き、色と現在地を選ぶと設定が保存され、
 * そのウィジェットに APPWIDGET_UPDATE が送られて定期更新が予約されること
 */
@RunWith(RobolectricTestRunner::class)
class WidgetConfigureJobTest {

    private val app = ApplicationProvider.getApplicationContext<App>()

    @Before
    fun startWorkManager() {
        WidgetHost.forgetTurnReceivers()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer::class.java)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    }

    private fun click(activity: Activity, id: Int) {
        requireNotNull(activity.findViewById<View>(id)) { activity.javaClass.simpleName }.performClick()
        Thread.sleep(400) // the app takes a click after its ripple, on RxJava's real-time clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun eachWidgetIsConfiguredAsTheHostAddsItAndItsUpdateScheduled() {
        val widgets = listOf(
            Triple(ForecastWidget::class.java, R.layout.widget_forecast, ForecastWidgetConfigureActivity::class.java),
            Triple(Forecast2daysWidget::class.java, R.layout.widget_forecast_2days, Forecast2daysWidgetConfigureActivity::class.java),
            Triple(ForecastVariableWidget::class.java, R.layout.widget_forecast, ForecastVariableWidgetConfigureActivity::class.java),
            Triple(PinpointWidget::class.java, R.layout.widget_pinpoint, PinpointWidgetConfigureActivity::class.java),
            Triple(RadarWidget::class.java, R.layout.widget_radar, RadarWidgetConfigureActivity::class.java),
            Triple(RadarPrecWidget::class.java, R.layout.widget_radar_prec, RadarPrecWidgetConfigureActivity::class.java),
            Triple(TopicsWidget::class.java, R.layout.widget_topics, TopicsWidgetConfigureActivity::class.java))
        for ((provider, layout, configure) in widgets) {
            val id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(provider, layout)
            val activity = Robolectric.buildActivity(configure as Class<out WidgetConfigureActivity>,
                Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get()
            click(activity, R.id.button_background_black)
            if (provider != TopicsWidget::class.java) click(activity, R.id.button_current_location)

            assertTrue(provider.simpleName, activity.isFinishing)
            assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
            val update = shadowOf(app).broadcastIntents.last()
            assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.action)
            assertEquals(provider.name, update.component!!.className)
            assertEquals(id, update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)!!.single())

            // Robolectric hands this explicit broadcast to every provider, which replace each other's work for the id;
            // a phone hands it to the provider it names only.
            (provider.getDeclaredConstructor().newInstance() as AppWidgetBase).onReceive(app, update)
            val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(id.toString()).get().single()
            assertTrue(work.tags.toString(), work.tags.any { it.startsWith(provider.name + "$") })
        }

        // The user leaves the configure screen without choosing: the host is told to drop the widget, nothing is stored or updated.
        val updates = shadowOf(app).broadcastIntents.size
        val left = shadowOf(AppWidgetManager.getInstance(app)).createWidget(ForecastWidget::class.java, R.layout.widget_forecast)
        val activity = Robolectric.buildActivity(ForecastWidgetConfigureActivity::class.java,
            Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, left)).setup().get()
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertEquals(left, shadowOf(activity).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        assertEquals(updates, shadowOf(app).broadcastIntents.size)
        assertEquals(null, ForecastWidgetSetting.loadSetting(app, left, ForecastWidgetBase.PREF_KEY))
    }
}
