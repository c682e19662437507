package com.renvanix.touch.track

import android.app.ActivityManager
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.renvanix.touch.App
import com.renvanix.touch.MainActivity
import com.renvanix.touch.PhoneHost
import com.renvanix.touch.StandIn
import com.renvanix.touch.WorkHost
import com.renvanix.touch.io.preference.PreferenceKey
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAppTask

/**
 * akey のあるユーザーが起動すると起動ログが送られ、計測イベントはまとめて送られる (バックグラウンドに回るときにも)
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsJobTest {

    private val app = ApplicationProvider.getApplicationContext<App>()

    @Before
    fun start() = WorkHost.prepare()

    @After
    fun finish() = WorkHost.finish()

    private fun sent(part: String) = StandIn.received().filter { it.contains(part) }

    private fun waitFor(part: String) {
        for (i in 1..100) if (sent(part).isEmpty()) PhoneHost.pass(100)
    }

    @Test
    fun theLaunchLogAndTheEventBatchReachTheServer() {
        StandIn.put("app-api.example", "/nlb/app-count", "OK")
        StandIn.put("sup-data.example", "/event", """{"status":"OK"}""")
        app.preferences().set(PreferenceKey.AGREE_TO_PRIVACY_POLICY, true)
        app.preferences().set(PreferenceKey.INTRO_SHOWN, true)
        app.preferences().set(PreferenceKey.AKEY, "AK0123456789NEW")
        val controller = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        waitFor("/nlb/app-count")
        val launch = sent("/nlb/app-count").first()
        assertTrue(launch, launch.contains("type=launch") && launch.contains("akey=AK0123456789NEW"))

        // the app goes to the background: the session's events go up in one batch
        PhoneHost.pass(2000)
        controller.pause().stop()
        fun batches() = sent("sup-data.example/event").joinToString("\n")
        // the My Weather page that the launch showed
        for (i in 1..100) if (!batches().contains("\"e_name\":\"pinpoint_2days\"")) PhoneHost.pass(100)
        assertTrue(batches(), batches().startsWith("POST") && batches().contains("\"e_name\":\"pinpoint_2days\""))
        controller.destroy()
    }

    @Test
    fun homeOnASecondScreenSendsTheAppToTheBackground() {
        app.preferences().set(PreferenceKey.AGREE_TO_PRIVACY_POLICY, true)
        app.preferences().set(PreferenceKey.INTRO_SHOWN, true)
        app.preferences().set(PreferenceKey.AKEY, "AK0123456789NEW")
        val main = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        main.pause().stop()
        // the task holds both screens, the second one on top, when the user presses home
        val task = ShadowAppTask.newInstance()
        shadowOf(task).setTaskInfo(ActivityManager.RecentTaskInfo().apply {
            taskId = screen.get().taskId
            numActivities = 2
            baseActivity = main.get().componentName
            topActivity = screen.get().componentName
        })
        shadowOf(app.getSystemService(ActivityManager::class.java)).setAppTasks(listOf(task))
        screen.pause().stop()
        assertFalse(app.isForeground)
        screen.destroy()
        main.destroy()
    }
}
