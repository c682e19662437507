package com.renvanix.touch.work

import android.Manifest
import android.app.NotificationManager
import android.content.pm.PermissionInfo
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.renvanix.touch.App
import com.renvanix.touch.PhoneHost
import com.renvanix.touch.R
import com.renvanix.touch.StandIn
import com.renvanix.touch.WorkHost
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.LaunchInfo
import com.renvanix.touch.model.LaunchMode
import com.renvanix.touch.model.settings.StatusBarWeatherMode
import com.renvanix.touch.util.SmartAlarmUtil
import com.renvanix.util.Dates
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * スマートアラームと常駐天気がオンなら、定期 Worker が現在地を得て各サーバーへ位置を送り、
 * api_ss1 の予報で常駐通知を出し、そのボタンで画面が開くこと
 */
@RunWith(RobolectricTestRunner::class)
class SmartAlarmWorkerJobTest {

    private val app = ApplicationProvider.getApplicationContext<App>()

    @After
    fun finish() = WorkHost.finish()

    @Test
    fun theWorkerSendsTheFixAndShowsTheForecastInTheStatusBar() {
        WorkHost.prepare()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val day = Dates.now().truncatedTo(ChronoUnit.DAYS)
        val mrf = (0..1).joinToString(",") {
            """{"tm":"${DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(day.plusDays(it.toLong()))}","WX":"100","MAXT":${24 + it},"MINT":${15 + it},"POP":${40 + it * 10}}"""
        }
        StandIn.put("api.example", "/lba/wxdata/api_ss1/_index?lat=35.6812&lon=139.7671", """{"observation":{"LNAME":"千代田区"},"mrf":[$mrf]}""")
        app.preferences().apply {
            set(PreferenceKey.AGREE_TO_PRIVACY_POLICY, true)
            set(PreferenceKey.AKEY, "AK0123456789NEW")
            set(PreferenceKey.SMARTALARM, true)
            set(PreferenceKey.QUAKE_LOCATION_ALARM, true)
            set(PreferenceKey.STATUSBAR_WEATHER_MODE, StatusBarWeatherMode.FORECAST)
        }
        SmartAlarmUtil.startOrStop(app, app)

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        for (i in 0 until 100) {
            if (notifications.allNotifications.isNotEmpty()) break
            locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 35.6812; longitude = 139.7671; accuracy = 8f
                time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
            PhoneHost.pass(100)
        }
        val posted = notifications.allNotifications.single()
        val view = posted.bigContentView.apply(app, FrameLayout(app))
        assertTrue(posted.extras.toString(), view.findViewById<TextView>(R.id.text_location)?.text?.endsWith("千代田区") == true)
        assertEquals("24", view.findViewById<TextView>(R.id.text_temp_max).text.toString())
        val requests = listOf("GET https://renvanix.jp/smart/alarm/update_position_5pt.fcgi?", "PUT https://api.example/lba/smart_alarm/location/AK0123456789NEW",
                "POST https://location.example/location/update", "GET https://api.example/lba/wxdata/api_ss1/?lat=35.6812&lon=139.7671")
        // the position tasks run beside the status-bar task: let them finish too
        for (i in 0 until 50) {
            if (requests.all { request -> StandIn.received().any { it.startsWith(request) } }) break
            PhoneHost.pass(100)
        }
        val sent = StandIn.received()
        for (request in requests) {
            assertTrue(request, sent.any { it.startsWith(request) })
        }

        view.findViewById<android.view.View>(R.id.button_radar).performClick()
        assertEquals(LaunchMode.OPEN_ZOOM_RADAR, LaunchInfo.parse(shadowOf(app).nextStartedActivity).launchMode)
        view.findViewById<android.view.View>(R.id.weekly).performClick()
        assertEquals(LaunchMode.OPEN_PINPOINT, LaunchInfo.parse(shadowOf(app).nextStartedActivity).launchMode)

        // Background location taken away: the next run posts the code's error notice and sends nothing. (A phone knows
        // the platform's permissions, which the code reads; Robolectric's package manager does not.)
        for (permission in listOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            shadowOf(app.packageManager).addPermissionInfo(PermissionInfo().apply { name = permission })
        }
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        val count = StandIn.received().size
        SmartAlarmUtil.startOrStop(app, app, true)
        val error = app.getString(R.string.background_location_no_provider)
        for (i in 0 until 50) if (notifications.allNotifications.single().extras.getString("android.text") != error) PhoneHost.pass(100)
        assertEquals(error, notifications.allNotifications.single().extras.getString("android.text"))
        assertEquals(count, StandIn.received().size)
    }
}
