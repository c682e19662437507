package com.renvanix.touch.fragment.setting.top

import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.renvanix.android.view.SettingTextPreference
import com.renvanix.touch.App
import com.renvanix.touch.R
import com.renvanix.touch.fragment.setting.SettingsWeatherPinpointFragment
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.settings.WindDirectionType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The pinpoint display settings show the stored choices, and the defaults where nothing is stored.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class PinpointDisplaySettingsJobTest {

    @Test
    fun pinpointSettingsShowStoredChoicesAndDefaults() {
        val app = ApplicationProvider.getApplicationContext<App>()
        app.preferences().set(PreferenceKey.WIND_DIR_TYPE, WindDirectionType.TEXT)
        app.preferences().set(PreferenceKey.SHOW_PAST_WEATHER, false)

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = SettingsWeatherPinpointFragment.newInstance("menu")
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()

        fun value(id: Int) = view.findViewById<SettingTextPreference>(id).value.toString()
        assertEquals(app.getString(R.string.wind_text), value(R.id.pinpoint_wind_mode))
        assertEquals(app.getString(R.string.not_display), value(R.id.show_past_weather))
        assertEquals(app.getString(R.string.two_days_forecast), value(R.id.third_tab))
        assertEquals(app.getString(R.string.display), value(R.id.show_fortune))
    }
}
