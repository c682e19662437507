package com.renvanix.touch.fragment.pinpoint

import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.renvanix.touch.App
import com.renvanix.touch.PhoneHost
import com.renvanix.touch.fragment.WeatherPinpointFragment
import com.renvanix.touch.fragment.WeatherPinpointFragment.TabMode
import com.renvanix.touch.fragment.WeatherPinpointFragment.WeatherState
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.settings.PinpointTabContent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * ピンポイント天気: 開くタブ (起動時に指定されたタブ > 前回のタブ、3 つ目のタブは設定で 3時間 / 2日間)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class PinpointTabJobTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    private val prefs = app.preferences()

    /** ピンポイント天気はメイン画面の中に開く */
    private val activity by lazy {
        PhoneHost.startMainActivity(app.packageManager.getLaunchIntentForPackage(app.packageName))
    }

    private fun show(fragment: Fragment) {
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

    @Test
    fun theLaunchTabWinsAndTheThirdTabFollowsTheSetting() {
        prefs.set(PreferenceKey.PINPOINT_TAB_CONTENT, PinpointTabContent.THREE_HOUR)
        prefs.set(PreferenceKey.PINPOINT_TAB, WeatherState.WEEK)
        show(WeatherPinpointFragment.newInstance(35.68, 139.76, "Tokyo", TabMode.THIRD_TAB))
        assertEquals(WeatherState.THREEHOUR, prefs.get(PreferenceKey.PINPOINT_TAB, null))

        prefs.set(PreferenceKey.PINPOINT_TAB_CONTENT, PinpointTabContent.TWO_DAYS)
        show(WeatherPinpointFragment.newInstance(35.68, 139.76, "Tokyo", TabMode.THIRD_TAB))
        assertEquals(WeatherState.TWODAYS, prefs.get(PreferenceKey.PINPOINT_TAB, null))

        // 起動時の指定がなければ前回のタブ。3時間を表示しない設定なら 1時間に戻る
        prefs.set(PreferenceKey.PINPOINT_TAB, WeatherState.THREEHOUR)
        show(WeatherPinpointFragment.newInstance(35.68, 139.76, "Tokyo"))
        assertEquals(WeatherState.ONEHOUR, prefs.get(PreferenceKey.PINPOINT_TAB, null))
    }
}
