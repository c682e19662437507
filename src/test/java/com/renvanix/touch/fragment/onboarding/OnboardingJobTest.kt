package com.renvanix.touch.fragment.onboarding

import android.app.Dialog
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.renvanix.touch.App
import com.renvanix.touch.MainActivity
import com.renvanix.touch.PhoneHost
import com.renvanix.touch.R
import com.renvanix.touch.fragment.LocationSettingsMenuFragment
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.service.FcmRegIdCheckService
import com.renvanix.touch.service.UserDataService
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * ジョブ1・2・5: ランチャーから起動した新規ユーザーが規約に同意すると裏のサービスとユーザーデータの読込が始まり、
 * 地点設定の画面に進む (キャンセルなら何も同意せずに終了する)
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingJobTest {

    private val app = ApplicationProvider.getApplicationContext<App>()

    /** RxJava's timers run on real time, the main looper on the clock */
    private fun idle() {
        Thread.sleep(600)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun launch(): MainActivity =
        PhoneHost.startMainActivity(app.packageManager.getLaunchIntentForPackage(app.packageName)).also { idle() }

    /** the services started or bound so far, as the OS saw them */
    private fun services(): List<String> =
        generateSequence { shadowOf(app).nextStartedService }.map { it.component!!.className }.toList()

    private fun latest(): Dialog = ShadowDialog.getLatestDialog()

    @Test
    fun cancelOnTheAgreementFinishesTheAppWithNothingAgreed() {
        val activity = launch()
        latest().findViewById<View>(R.id.button_cancel).performClick()
        idle()
        assertTrue(activity.isFinishing)
        assertFalse(app.preferences().get(PreferenceKey.AGREE_TO_PRIVACY_POLICY, false))
        assertFalse("no background service starts", services().contains(FcmRegIdCheckService::class.java.name))
    }

    @Test
    fun agreeStartsTheServicesAndOpensThePointSettings() {
        val activity = launch()
        latest().findViewById<View>(R.id.button_agree).performClick()
        idle()
        assertTrue(app.preferences().get(PreferenceKey.AGREE_TO_PRIVACY_POLICY, false))
        // the background services start, and the user data loads (jobs 2, 6)
        val started = services().toMutableList()
        for (i in 1..10) if (!started.contains(FcmRegIdCheckService::class.java.name)) { idle(); started += services() }
        assertTrue(started.toString(), started.containsAll(listOf(FcmRegIdCheckService::class.java.name, UserDataService::class.java.name)))
        // the slides leave by themselves after 500 ms for the point settings
        fun menu() = activity.supportFragmentManager.fragments.filterIsInstance<LocationSettingsMenuFragment>().singleOrNull()
        for (i in 1..20) if (menu() == null) idle()
        assertTrue("the point settings show", menu()?.isAdded == true)
    }
}
