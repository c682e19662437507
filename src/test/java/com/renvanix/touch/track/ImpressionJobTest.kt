package com.renvanix.touch.track

import android.content.Intent
import android.net.Uri
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.renvanix.touch.MainActivity
import com.renvanix.touch.PhoneHost
import com.renvanix.touch.StandIn
import com.renvanix.touch.WorkHost
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.user.WxMyProfileData
import com.renvanix.touch.service.AnalyticsService
import com.renvanix.touch.weather.Jobs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * ピンポイント天気のカードに WNI 広告バナーが表示されると、そのインプレッションが WorkManager で計測サーバーに送られる
 * (wuid のないユーザーでは何も送られない)
 */
@RunWith(RobolectricTestRunner::class)
class ImpressionJobTest {

    private val app = Jobs.app

    @Before
    fun start() = WorkHost.prepare()

    @After
    fun finish() = WorkHost.finish()

    private fun counts() = StandIn.received().filter { "ad-api.example/api/count" in it }

    /** The pinpoint page of Kyoto from its link; it waits until [done]. */
    private fun openPinpoint(done: () -> Boolean) {
        val link = Uri.parse("renvanix://renvanix.jp/pinpoint?lat=35.0116&lon=135.7681&name=Kyoto")
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup()
        for (i in 1..150) if (!done()) PhoneHost.pass(100)
        controller.pause().stop().destroy()
    }

    @Test
    fun theBannersImpressionsReachTheCountServer() {
        Jobs.putPinpoint(35.0116, 135.7681, 15, """"lat":35.0116,"lon":135.7681,"JCODE":"26100","location_info":{"point_name":"Kyoto","area":"kyoto"},
            "wni_ad_banner":[{"card":"wni_ad","ad_list":[
            {"adid":"AD001","img":"https://img.example/ad1.png","url":"https://renvanix.jp/ad1","display_count":1},
            {"adid":"AD002","img":"https://img.example/ad2.png","url":"https://renvanix.jp/ad2"}]}],"card_list_v4":[["wni_ad"]],""")
        Jobs.put("img.example", "/ad1.png", Jobs.png)
        Jobs.put("img.example", "/ad2.png", Jobs.png)
        Jobs.put("ad-api.example", "/api/count", "OK")
        app.preferences().set(PreferenceKey.CURRENT_VERSION_NAME, "6.4.3")
        app.preferences().set(PreferenceKey.AGREE_TO_PRIVACY_POLICY, true)
        app.preferences().set(PreferenceKey.INTRO_SHOWN, true)
        app.preferences().set(PreferenceKey.AKEY, "AK0123456789NEW")

        // a user whose profile has no wuid yet: the banner's impressions are recorded, their workers send nothing
        fun done() = WorkManager.getInstance(app).getWorkInfosByTag(AnalyticsService.SendImpressionWorker::class.java.name).get()
            .count { it.state == WorkInfo.State.SUCCEEDED }
        openPinpoint { done() == 2 }
        assertEquals(2, done())
        assertTrue(counts().toString(), counts().isEmpty())

        // with the wuid: the first banner was shown its one time, so the second one shows; its impression and,
        // a second later, its viewable impression reach the count server
        app.preferences().set(PreferenceKey.MY_PROFILE, app.gson().fromJson(
            """{"status":{"auth":"OK","akey":"AK0123456789NEW"},"profile":{"wuid":"W2024001"}}""", WxMyProfileData::class.java))
        openPinpoint { counts().size == 2 }
        val lines = counts().map { it.lines().first() }
        assertTrue(lines.toString(), lines.any { it.startsWith("GET https://ad-api.example/api/count?type=imp&adid=AD002&wuid=W2024001&lat=35.0116&lon=135.7681&pref=kyoto&citycode=26100") })
        assertTrue(lines.toString(), lines.any { it.startsWith("GET https://ad-api.example/api/count?type=viewable_imp&adid=AD002&wuid=W2024001") })
    }
}
