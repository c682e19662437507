package com.renvanix.touch.service.push

import android.Manifest
import android.app.NotificationManager
import android.os.Looper
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManagerInitializer
import com.google.firebase.messaging.RemoteMessage
import com.renvanix.touch.App
import com.renvanix.touch.MainActivity
import com.renvanix.touch.PhoneHost
import com.renvanix.touch.fragment.BrowserFragment
import com.renvanix.touch.fragment.QuakeFragment
import com.renvanix.touch.fragment.WeatherPinpointFragment
import com.renvanix.touch.fragment.ZoomRadarFragment
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.LaunchInfo
import com.renvanix.touch.model.LaunchMode
import com.renvanix.touch.model.LaunchOrigin
import com.renvanix.touch.model.push.WniPushType
import com.renvanix.touch.model.settings.OtenkiChokanSetting
import com.renvanix.touch.model.settings.OtenkiGogaiSetting
import com.renvanix.touch.model.settings.OtenkiYukanSetting
import com.renvanix.touch.model.user.WxMyProfileData
import com.renvanix.touch.service.FcmMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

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
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer::class.java)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        service = Robolectric.buildService(FcmMessagingService::class.java).create().get()
    }

    private fun push(vararg data: Pair<String, String>) =
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").setData(mapOf(*data)).build())

    private fun tapIntentOf(id: Int) = shadowOf(notifications.getNotification(id).contentIntent).savedIntent
        .also { assertEquals(MainActivity::class.java.name, it.component!!.className) }

    private fun launchInfoOf(id: Int): LaunchInfo = LaunchInfo.parse(tapIntentOf(id))

    /** The user taps the notification: MainActivity starts with its intent and opens what it names. */
    private fun tap(id: Int): MainActivity {
        app.preferences().set(PreferenceKey.INTRO_SHOWN, true)
        val activity = PhoneHost.startMainActivity(tapIntentOf(id))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return activity
    }

    @Test
    fun everyStructuredTypePostsOnItsChannelAndItsTapOpensThePinpoint() {
        // The user takes the news editions and, in the profile, notices all day long.
        val news = """{"enabled":true,"district":{"citycode":"13101","cityname":"千代田区","lat":35.69,"lon":139.75}}"""
        app.preferences().set(PreferenceKey.OTENKI_CHOKAN, app.gson().fromJson(news, OtenkiChokanSetting::class.java))
        app.preferences().set(PreferenceKey.OTENKI_YUKAN, app.gson().fromJson(news, OtenkiYukanSetting::class.java))
        app.preferences().set(PreferenceKey.OTENKI_GOGAI, app.gson().fromJson(news, OtenkiGogaiSetting::class.java))
        app.preferences().set(PreferenceKey.MY_PROFILE, app.gson().fromJson(
            """{"profile":{"notice_start_time":0,"notice_end_time":23,"receive_soratomo_notice":true}}""", WxMyProfileData::class.java))

        val channels = listOf("110_alert", "130_news", "130_news", "130_news", "130_news", "130_news",
            "140_weather", "210_soramission", "220_soratomo", "230_report", "1100_bcp")
        val types = WniPushType.entries - WniPushType.UNKNOWN
        for ((type, channel) in types.zip(channels)) {
            manager.cancelAll()
            push("type" to type.id, "body" to "${type.id}のお知らせ", "uri" to "renvanix://renvanix.jp/pinpoint?lat=35.69&lon=139.75&name=千代田区")
            assertEquals(type.id, channel, notifications.allNotifications.single().channelId)
        }

        val id = "bcp_anpiのお知らせ".hashCode()
        assertEquals(LaunchMode.OPEN_CHANNEL, launchInfoOf(id).launchMode)
        assertEquals(WeatherPinpointFragment::class.java, tap(id).currentFragment?.javaClass)
        // A type the app does not know, or one without its body, posts nothing.
        manager.cancelAll()
        push("type" to "weekly", "body" to "お知らせ", "uri" to "renvanix://renvanix.jp/pinpoint")
        push("type" to "news", "uri" to "renvanix://renvanix.jp/pinpoint")
        assertTrue(notifications.allNotifications.isEmpty())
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
        assertEquals(BrowserFragment::class.java, tap("ニュース".hashCode()).currentFragment?.javaClass)
    }

    @Test
    fun legacyMessagesPostTheirNotificationsAndTheTapsOpenRadarQuakeAndMission() {
        push("message" to "雷雲が接近しています", "ch" to "radar", "lat" to "35.5", "lon" to "139.25", "zoom" to "8")

        val posted = notifications.getNotification(4825)
        assertEquals("110_alert", posted.channelId)
        val info = launchInfoOf(4825)
        assertEquals(LaunchMode.OPEN_ZOOM_RADAR, info.launchMode)
        assertEquals("radar", info.channel)
        assertEquals(35.5, info.latitude!!, 0.0)
        assertEquals(139.25, info.longitude!!, 0.0)
        assertEquals(8f, info.zoomLevel!!, 0f)
        assertEquals(ZoomRadarFragment::class.java, tap(4825).currentFragment?.javaClass)

        // A quake push opens the quake channel on its quake.
        push("message" to "地震がありました", "ch" to "quake", "args" to "20240101161000")
        assertEquals("20240101161000", launchInfoOf(4825).quakeId)
        assertEquals(QuakeFragment::class.java, tap(4825).currentFragment?.javaClass)

        // A mission push opens the mission's page in the embedded browser.
        push("message" to "空の写真を送ってください", "ch" to "mission", "missionid" to "77")
        assertEquals("210_soramission", notifications.getNotification(4826).channelId)
        assertEquals("https://renvanix.jp/mission/77", launchInfoOf(4826).uri.toString())
        assertEquals(BrowserFragment::class.java, tap(4826).currentFragment?.javaClass)
        // A mission push without its mission id posts nothing; a message that FCM delivers twice posts once.
        manager.cancelAll()
        push("message" to "写真を送ってください", "ch" to "mission")
        assertTrue(notifications.allNotifications.isEmpty())
        val twice = arrayOf("message" to "雨の写真を", "ch" to "mission", "missionid" to "78", "google.sent_time" to "1765800000000")
        push(*twice)
        assertEquals(1, notifications.allNotifications.size)
        manager.cancelAll()
        push(*twice)
        assertTrue(notifications.allNotifications.isEmpty())

        // A message for an area is still known after the service restarts: delivered again, it posts nothing.
        // (The history is saved only into a file that is already there, as one from an earlier run.)
        File(app.cacheDir, "gcm_history.dat").createNewFile()
        manager.cancelAll()
        val withArea = arrayOf("title" to "雨", "message" to "雨の写真を", "ch" to "mission", "missionid" to "79", "category" to "rain",
            "cpid" to "c79", "args" to "a79", "pref" to "tokyo", "google.sent_time" to "1765800000000")
        push(*withArea)
        assertEquals(1, notifications.allNotifications.size)
        service.onDestroy()
        service = Robolectric.buildService(FcmMessagingService::class.java).create().get()
        manager.cancelAll()
        push(*withArea)
        assertTrue(notifications.allNotifications.isEmpty())

        // A commute ("tsukin") web push has its own notification id and opens the page.
        manager.cancelAll()
        push("message" to "お知らせ", "ch" to "web", "url" to "https://renvanix.jp/info/", "category" to "tsukin")
        assertEquals("110_alert", notifications.getNotification(4827).channelId)
        assertEquals(LaunchMode.OPEN_EMBEDDED_BROWSER, launchInfoOf(4827).launchMode)
    }
}
