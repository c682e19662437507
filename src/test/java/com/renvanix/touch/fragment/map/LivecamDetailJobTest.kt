package com.renvanix.touch.fragment.map

import android.content.res.Configuration
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.renvanix.touch.R
import com.renvanix.touch.fragment.setting.UserRoute
import com.renvanix.touch.weather.Jobs
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * livecam?pno= リンクでカメラの詳細が開き、時間ごとの画像を読み、24時間は無料ユーザーにはペイウォール
 */
@RunWith(RobolectricTestRunner::class)
class LivecamDetailJobTest {

    @Test
    fun detailShowsTheImagesOverTimeAndWallsThe24Hours() {
        val photos = { h: Int -> (0..1).joinToString { """{"time": "2026-12-15T${h + it}:00:00+09:00", "file": "p$h$it.jpg"}""" } }
        Jobs.put("cam.skycast.example", "/livecam/101/detail.json", """{"baseurl": "https://cam.skycast.example/livecam/101/",
            "name": "Shinjuku West", "lat": 35.69, "lon": 139.70, "direction": "N", "free": [${photos(10)}], "premium": [${photos(12)}]}""")
        for (f in listOf("p100", "p101")) Jobs.put("cam.skycast.example", "/livecam/101/$f.jpg", Jobs.png)
        val activity = Jobs.open("renvanix://renvanix.jp/livecam?pno=101")
        val root = activity.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
        // the newest time shows once its image has answered, which a loaded machine may take long for
        UserRoute.until { "12/15 11:00" in Jobs.texts(root) }
        // the 10-minute range: the free images, up to the newest
        assertTrue(Jobs.texts(root).toString(), "12/15 11:00" in Jobs.texts(root) && Jobs.app.getString(R.string.live_camera_purchase_text3) !in Jobs.texts(root))
        assertTrue(MapJobs.sent("/livecam/101/p10").size == 2)
        // the 24-hour range: its times, under the paywall (the user is free)
        Jobs.tap(root, "24 hours")
        UserRoute.until { "12/15 13:00" in Jobs.texts(root) }
        assertTrue(Jobs.texts(root).toString(), Jobs.texts(root).containsAll(listOf("12/15 13:00", Jobs.app.getString(R.string.live_camera_purchase_text3))))
        // a camera that the server doesn't know: after the tries, the load error
        val unknown = Jobs.open("renvanix://renvanix.jp/livecam?pno=999").supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
        UserRoute.until { Jobs.app.getString(R.string.message_load_error) in Jobs.texts(unknown) }
        assertTrue(Jobs.texts(unknown).toString(), Jobs.app.getString(R.string.message_load_error) in Jobs.texts(unknown))
        // the phone turns to landscape and back on it: full screen ends, so a pull can try again
        val page = FragmentManager.findFragment<Fragment>(unknown).requireActivity()
        for (o in listOf(Configuration.ORIENTATION_LANDSCAPE, Configuration.ORIENTATION_PORTRAIT))
            page.onConfigurationChanged(Configuration(page.resources.configuration).apply { orientation = o })
        assertTrue(unknown.findViewById<View>(R.id.swipe_refresh).isEnabled)
    }
}
