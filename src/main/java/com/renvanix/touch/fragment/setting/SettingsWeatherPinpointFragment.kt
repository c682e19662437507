/*
 * Shows the pinpoint forecast settings menu with four rows: wind direction display, third tab
 * content, past weather and weather fortune. Each row opens its own detail screen with "menu" as
 * the origin. Click handlers are attached in onCreateContentView, and each row's current value is
 * read from preferences in onViewCreated once the binding exists. The enum settings display their
 * label resource, and the two boolean flags map to display or not-display text.
 */
package com.renvanix.touch.fragment.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renvanix.touch.R
import com.renvanix.touch.databinding.FragmentSettingWeatherPinpointBinding
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.settings.PinpointTabContent
import com.renvanix.touch.model.settings.SettingsFragmentType
import com.renvanix.touch.model.settings.WindDirectionType

class SettingsWeatherPinpointFragment : SettingFragmentBase(SettingsFragmentType.PINPOINT) {

    private lateinit var binding: FragmentSettingWeatherPinpointBinding

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSettingWeatherPinpointBinding.inflate(inflater, container, false)

        // 風向の表示方法変更
        action().onClick(binding.pinpointWindMode).subscribe {
            showFragment(SettingPinpointWindFragment.newInstance("menu"))
        }

        // This row controls what the third pinpoint tab shows.
        action().onClick(binding.thirdTab).subscribe {
            showFragment(SettingPinpointTabFragment.newInstance("menu"))
        }

        action().onClick(binding.showPastWeather).subscribe {
            showFragment(SettingPinpointPastWeatherFragment.newInstance("menu"))
        }

        action().onClick(binding.showFortune).subscribe {
            showFragment(SettingPinpointFortuneFragment.newInstance("menu"))
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 風向の設定値を表示
        val windDirectionType = preferences().get(PreferenceKey.WIND_DIR_TYPE, WindDirectionType.ARROW)
        binding.pinpointWindMode.value = getString(windDirectionType.label)

        // 3つ目のタブの設定値を表示
        val thirdTabPref = preferences().get(PreferenceKey.PINPOINT_TAB_CONTENT, PinpointTabContent.TWO_DAYS)
        binding.thirdTab.value = getString(thirdTabPref.label)

        // 過去の天気の設定値を表示
        val showPastWeather = preferences().get(PreferenceKey.SHOW_PAST_WEATHER, true)
        // Both this flag and the fortune flag default to true, so with nothing stored each row
        // shows the display text.
        binding.showPastWeather.value = getString(if (showPastWeather) R.string.display else R.string.not_display)

        // お天気占いの設定値を表示
        val showWeatherFortune = preferences().get(PreferenceKey.SHOW_WEATHER_FORTUNE, true)
        binding.showFortune.value = getString(if (showWeatherFortune) R.string.display else R.string.not_display)
    }

    companion object {
        @JvmStatic
        fun newInstance(from: String) = SettingsWeatherPinpointFragment().apply {
            arguments = Bundle().apply {
                putString("from", from)
            }
        }
    }
}
