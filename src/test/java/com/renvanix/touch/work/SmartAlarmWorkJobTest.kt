package com.renvanix.touch.work

import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkManagerInitializer
import com.renvanix.touch.App
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.settings.StatusBarWeatherMode
import com.renvanix.touch.util.SmartAlarmUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * 位置情報の定期処理: 常駐天気などの機能が一つでもオンなら定期 Worker が一つだけ動き、
 * すべてオフで止まること
 */
@RunWith(RobolectricTestRunner::class)
class SmartAlarmWorkJobTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    private val prefs = app.preferences()

    @Before
    fun startWorkManager() {
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer::class.java)
    }

    private fun periodicWork() =
        WorkManager.getInstance(app).getWorkInfosForUniqueWork("SmartAlarmPeriodicWork").get()

    @Test
    fun statusBarWeatherStartsOnePeriodicWorkerAndAllOffStopsIt() {
        prefs.set(PreferenceKey.STATUSBAR_WEATHER_MODE, StatusBarWeatherMode.FORECAST)
        SmartAlarmUtil.startOrStop(app, app)
        val started = periodicWork().single()
        assertTrue(started.state == WorkInfo.State.ENQUEUED || started.state == WorkInfo.State.RUNNING)

        // Starting again while it runs keeps the same periodic work.
        SmartAlarmUtil.startOrStop(app, app)
        assertEquals(started.id, periodicWork().single().id)

        prefs.set(PreferenceKey.STATUSBAR_WEATHER_MODE, StatusBarWeatherMode.OFF)
        SmartAlarmUtil.startOrStop(app, app)
        assertEquals(WorkInfo.State.CANCELLED, periodicWork().single().state)
    }
}
