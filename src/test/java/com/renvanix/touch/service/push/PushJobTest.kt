package com.renvanix.touch.service.push

import android.Manifest
import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.renvanix.touch.App
import com.renvanix.touch.MainActivity
import com.renvanix.touch.model.LaunchInfo
import com.renvanix.touch.model.LaunchMode
import com.renvanix.touch.model.LaunchOrigin
import com.renvanix.touch.service.FcmMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * FCM のプッシュが FcmMessagingService からハンドラと通知処理を経て、正しいチャンネルの通知と
 * タップ時の起動情報になること
 */
@RunWith(RobolectricTestRunner::class)
class PushJobTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    private val manager = app.getSystemService(NotificationManager::class.java)
    private val notifications = shadowOf(manager)
    private lateinit var service: FcmMessagingService

    @Before
    fun startService() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        service = Robolectric.buildService(FcmMessagingService::class.java).create().get()
    }

    private fun push(vararg data: Pair<String, String>) =
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").setData(mapOf(*data)).build())

    private fun launchInfoOf(id: Int): LaunchInfo {
        val intent = shadowOf(notifications.getNotification(id).contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        return LaunchInfo.parse(intent)
    }

    @Test
    fun structuredCriticalAlertPostsOnTheCriticalChannelOpensItsChannelAndIsNotRepeated() {
        val alert = arrayOf(
            "type" to "smart_alarm", "critical" to "1",
            "title" to "大雨警報", "body" to "大雨警報が発表されました",
            "uri" to "renvanix://renvanix.jp/quake/"
        )
        push(*alert)

        val posted = notifications.allNotifications.single()
        assertEquals("120_critical_alert", posted.channelId)
        assertEquals("大雨警報", posted.extras.getString("android.title"))
        val id = ("大雨警報" + "大雨警報が発表されました").hashCode()
        val info = launchInfoOf(id)
        assertEquals(LaunchMode.OPEN_CHANNEL, info.launchMode)
        assertEquals("quake", info.channel)
        assertEquals(LaunchOrigin.PUSH, info.launchOrigin)

        // The same message again (FCM may deliver twice) is suppressed by the push history.
        manager.cancelAll()
        push(*alert)
        assertTrue(notifications.allNotifications.isEmpty())

        // A web uri on a news push opens the embedded browser on the news channel.
        push("type" to "news", "body" to "ニュース", "uri" to "https://renvanix.jp/news/1")
        val news = notifications.allNotifications.single()
        assertEquals("130_news", news.channelId)
        val newsInfo = launchInfoOf("ニュース".hashCode())
        assertEquals(LaunchMode.OPEN_EMBEDDED_BROWSER, newsInfo.launchMode)
        assertEquals("https://renvanix.jp/news/1", newsInfo.uri.toString())
    }

    @Test
    fun legacyRadarPushOpensTheZoomRadarAtItsPlace() {
        push("message" to "雷雲が接近しています", "ch" to "radar", "lat" to "35.5", "lon" to "139.25", "zoom" to "8")

        val posted = notifications.getNotification(4825)
        assertEquals("110_alert", posted.channelId)
        val info = launchInfoOf(4825)
        assertEquals(LaunchMode.OPEN_ZOOM_RADAR, info.launchMode)
        assertEquals("radar", info.channel)
        assertEquals(35.5, info.latitude!!, 0.0)
        assertEquals(139.25, info.longitude!!, 0.0)
        assertEquals(8f, info.zoomLevel!!, 0f)

        // A commute ("tsukin") web push has its own notification id and opens the page.
        manager.cancelAll()
        push("message" to "お知らせ", "ch" to "web", "url" to "https://renvanix.jp/info/", "category" to "tsukin")
        assertEquals("110_alert", notifications.getNotification(4827).channelId)
        assertEquals(LaunchMode.OPEN_EMBEDDED_BROWSER, launchInfoOf(4827).launchMode)
    }
}
