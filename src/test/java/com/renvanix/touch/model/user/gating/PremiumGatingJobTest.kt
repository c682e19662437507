package com.renvanix.touch.model.user.gating

import android.appwidget.AppWidgetManager
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManagerInitializer
import com.google.gson.Gson
import com.renvanix.touch.App
import com.renvanix.touch.R
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.user.AwsAcctProfData
import com.renvanix.touch.model.user.UserData
import com.renvanix.touch.model.user.WxMyProfileData
import com.renvanix.touch.widget.AppWidgetBase
import com.renvanix.touch.widget.CalendarWidget
import com.renvanix.touch.widget.WidgetHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * 会員情報の保存でプレミアム/BIZ の判定が更新され、プレミアムが変わったときだけカレンダー
 * ウィジェット (プレミアムは実写真、ほかは見本) が描き直されること
 */
@RunWith(RobolectricTestRunner::class)
class PremiumGatingJobTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    private val prefs = app.preferences()

    @Before
    fun startWorkManager() {
        WidgetHost.forgetTurnReceivers()
        // Placing the calendar widget schedules its periodic refresh.
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer::class.java)
    }

    private fun save(acctProf: String) =
        UserData(Gson().fromJson(acctProf, AwsAcctProfData::class.java), WxMyProfileData()).save(app)

    private fun calendarRefreshes() = shadowOf(app).broadcastIntents.filter {
        it.action == AppWidgetBase.ACTION_REFRESH_WIDGET && it.component?.className == CalendarWidget::class.java.name
    }

    @Test
    fun premiumChangeUnlocksAndRedrawsTheCalendarWidgetOnce() {
        val calendarId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(CalendarWidget::class.java, R.layout.widget_calendar)

        save("""{"status":"OK","type":"smart","carrier":"ADDC"}""")
        assertTrue(prefs.get(PreferenceKey.IS_PREMIUM, false))
        assertEquals(listOf(calendarId), calendarRefreshes().map { it.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1) })

        // Same state again: nothing to redraw.
        save("""{"status":"OK","type":"smart","carrier":"ADDC"}""")
        assertEquals(1, calendarRefreshes().size)

        // A stored biz profile marks the user biz; the new free profile locks premium again.
        save("""{"status":"OK","type":"biz"}""")
        save("""{"status":"OK","type":"free"}""")
        assertTrue(prefs.get(PreferenceKey.IS_BIZ, false))
        assertFalse(prefs.get(PreferenceKey.IS_PREMIUM, true))
        assertEquals(2, calendarRefreshes().size)
    }
}
