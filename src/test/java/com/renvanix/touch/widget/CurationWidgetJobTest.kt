package com.renvanix.touch.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManagerInitializer
import com.renvanix.touch.App
import com.renvanix.touch.R
import com.renvanix.touch.model.LaunchInfo
import com.renvanix.touch.model.LaunchMode
import com.renvanix.touch.model.LaunchOrigin
import com.renvanix.touch.model.widget.CurationWidgetInfo
import com.renvanix.touch.model.widget.CurationWidgetSetting
import com.renvanix.util.Dates
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * キュレーションウィジェット: 写真が読めなかった更新のあとも、タップでキュレーションが開くこと
 */
@RunWith(RobolectricTestRunner::class)
class CurationWidgetJobTest {

    private val app = ApplicationProvider.getApplicationContext<App>()

    @Before
    fun startWorkManager() {
        WidgetHost.forgetTurnReceivers()
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer::class.java)
    }

    @Test
    fun aFailedPhotoLoadStillLeavesTheTapToTheCuration() {
        val host = shadowOf(AppWidgetManager.getInstance(app))
        val id = host.createWidget(CurationWidget::class.java, R.layout.widget_curation)

        // Loaded within the hour, so the refresh draws from the stored data; its photos answer nothing here.
        val setting = CurationWidgetSetting().apply {
            widgetId = id
            widgetInfo = app.gson().fromJson("""{"curation_id":"sunset","title":"夕焼け",
                "image":["http://127.0.0.1:18080/curation/1.jpg","http://127.0.0.1:18080/curation/2.jpg"]}""", CurationWidgetInfo::class.java)
            lastCurationUrl = Uri.parse("http://127.0.0.1:18080/curation/1.jpg")
            lastApiLoadTime = Dates.now().toEpochSecond()
        }
        val list = CurationWidget.getSettingList(app).apply { put(id, setting) }
        app.getSharedPreferences("pref_name_curation", Context.MODE_PRIVATE).edit()
            .putString("pref_key_curation", app.gson().toJson(list)).commit()
        CurationWidget().onReceive(app, Intent(app, CurationWidget::class.java)
            .setAction(AppWidgetBase.ACTION_REFRESH_WIDGET).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))

        var started: Intent? = null
        for (i in 1..50) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
            host.getViewFor(id).findViewById<View>(R.id.clickableArea).performClick()
            started = shadowOf(app).nextStartedActivity ?: continue
            break
        }
        val info = LaunchInfo.parse(started!!)
        assertEquals(LaunchMode.OPEN_CURATION, info.launchMode)
        assertEquals(LaunchOrigin.CURATION_WIDGET, info.launchOrigin)
        assertEquals("sunset", info.curationWidgetSetting!!.widgetInfo!!.curationId)
    }
}
