/*
 * Shows a settings menu in which each row opens a more detailed settings screen and also displays
 * that setting's current value. Click handlers are attached in onCreateContentView, right after
 * the binding is inflated. The displayed values are filled in later, in onViewCreated, from stored
 * preferences. Dark mode is the one exception: its value is read from AppCompatDelegate's
 * process-wide default night mode rather than from a preference.
 */
package com.renvanix.touch.fragment.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import com.renvanix.touch.R
import com.renvanix.touch.databinding.FragmentSettingOtherBinding
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.settings.InlinePlaybackCondition
import com.renvanix.touch.model.settings.SettingsFragmentType
import com.renvanix.touch.model.settings.StatusBarWeatherMode

class SettingsOtherFragment : SettingFragmentBase(SettingsFragmentType.OTHER) {

    /**
     * This is assigned in onCreateContentView, and because it is lateinit, any access before that
     * call throws.
     */
    private lateinit var binding: FragmentSettingOtherBinding

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSettingOtherBinding.inflate(inflater, container, false)

        // マイ天気
        action().onClick(binding.myWeather).subscribe {
            // Each child screen here is created with "menu" as its origin, which it receives under
            // the "from" key of its arguments.
            showFragment(MyWeatherSettingFragment.newInstance("menu"))
        }

        // ダークモード
        action().onClick(binding.darkMode).subscribe {
            showFragment(SettingDarkModeFragment.newInstance("menu"))
        }

        // テイクオーバー情報
        action().onClick(binding.takeover).subscribe {
            showFragment(SettingTakeoverFragment.newInstance("menu"))
        }

        // 動画自動再生設定
        action().onClick(binding.movieAutoPlay).subscribe {
            showFragment(SettingInlinePlaybackFragment.newInstance("menu"))
        }

        // ステータスバー天気設定
        action().onClick(binding.statusBarWeather).subscribe {
            showFragment(SettingStatusbarWeatherFragment.newInstance("menu"))
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // テイクオーバーの統括値を表示
        val takeover =  preferences().get(PreferenceKey.TAKEOVER_AREA_INFO, false)
        // If the flag has never been stored it falls back to false, so the row shows the off text.
        binding.takeover.value = getString(if (takeover) R.string.setting_on else R.string.setting_off)

        // 動画自動再生の統括値を表示
        val cond = preferences().get(PreferenceKey.INLINE_PLAYBACK_CONDITION, InlinePlaybackCondition.defaultValue)
        // Both the stored condition and its default expose a label string resource, so no extra
        // mapping is needed here.
        binding.movieAutoPlay.value = getString(cond.label)

        // ダークモードの設定値を表示
        binding.darkMode.value = (when (AppCompatDelegate.getDefaultNightMode()) {
            AppCompatDelegate.MODE_NIGHT_NO -> getString(R.string.dark_mode_always_off)
            AppCompatDelegate.MODE_NIGHT_YES -> getString(R.string.dark_mode_always_on)
            else -> getString(R.string.dark_mode_system)
        })

        // ステータスバー天気の設定値を表示
        val mode = preferences().get(PreferenceKey.STATUSBAR_WEATHER_MODE, StatusBarWeatherMode.OFF)
        binding.statusBarWeather.value = getString(mode.stringResId)
    }

    companion object {
        @JvmStatic
        fun newInstance(from: String) = SettingsOtherFragment().apply {
            arguments = Bundle().apply {
                putString("from", from)
            }
        }
    }

}
