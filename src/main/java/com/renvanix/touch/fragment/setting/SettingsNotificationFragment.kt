/*
 * Acts as a menu screen that routes taps on notification-setting rows to their detail screens.
 * Each row's click handler is registered in onCreateContentView right after inflation and pushes a
 * sub-fragment through showFragment, always passing "menu" as the origin. The notification-style
 * row instead opens the system notification settings for the app. onViewCreated then adjusts
 * labels and visibility based on the isPremium and isPro flags.
 */
package com.renvanix.touch.fragment.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding

import com.renvanix.android.util.Contexts
import com.renvanix.android.util.setVisible
import com.renvanix.touch.R
import com.renvanix.touch.databinding.FragmentSettingNotificationBinding
import com.renvanix.touch.fragment.FixedLocationAlarmSettingFragment
import com.renvanix.touch.fragment.OtenkiNewsSettingFragment
import com.renvanix.touch.fragment.QuakeTsunamiAlarmSettingFragment
import com.renvanix.touch.fragment.setting.alarm.OtherAlarmSettingFragment
import com.renvanix.touch.fragment.setting.alarm.ProAlarmSettingFragment
import com.renvanix.touch.fragment.setting.alarm.WeatherAlarmFragment
import com.renvanix.touch.fragment.setting.alarm.WeatherAlarmHistoryFragment
import com.renvanix.touch.model.settings.SettingsFragmentType

class SettingsNotificationFragment : SettingFragmentBase(SettingsFragmentType.NOTIFICATION) {
    private lateinit var binding: FragmentSettingNotificationBinding

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The handlers below are registered here, immediately after inflation, so they are
        // attached once each time the view is created.
        binding = FragmentSettingNotificationBinding.inflate(inflater, container, false)

        action().onClick(binding.weatherAlarmMemberOnly)
            .subscribe {
                // This call names its argument (from), while the others pass "menu" positionally;
                // all of them hand the same origin string on.
                showFragment(
                    WeatherAlarmFragment.newInstance(from = "menu")
                )
            }

        action().onClick(binding.weatherAlarmHistory)
            .subscribe {
                showFragment(
                    WeatherAlarmHistoryFragment.newInstance("menu")
                )
            }

        action().onClick(binding.weatherPaper)
            .subscribe {
                showFragment(
                    OtenkiNewsSettingFragment.newInstance("menu")
                )
            }

        action().onClick(binding.quakeTsunamiVolcano)
            .subscribe {
                showFragment(
                    QuakeTsunamiAlarmSettingFragment.newInstance("menu")
                )
            }

        action().onClick(binding.rain)
            .subscribe {
                showFragment(
                    FixedLocationAlarmSettingFragment.newInstance("menu")
                )
            }

        action().onClick(binding.weatherReport)
            .subscribe {
                showFragment(
                    SettingsWeatherReportNotificationFragment.newInstance("menu")
                )
            }

        action().onClick(binding.otherAlarmSetting)
            .subscribe {
                showFragment(
                    OtherAlarmSettingFragment.newInstance("menu")
                )
            }

        action().onClick(binding.proAlarmSetting)
            .subscribe {
                showFragment(
                    ProAlarmSettingFragment.newInstance("menu")
                )
            }

        action().onClick(binding.quakeLocation)
            .subscribe {
                showFragment(
                    SettingQuakeLocationAlarmFragment.newInstance("menu")
                )
            }

        // This row is made visible unconditionally, with no version or flag check.
        binding.notificationStyleLayout.isVisible = true
        action().onClick(binding.notificationStyle)
            .subscribe {
                // Leaves this screen for the system's notification settings page for the app
                // instead of pushing an in-app fragment.
                Contexts.openAppNotificationSettings(context())
            }
        // Pads the bottom by the navigation bar inset so the last rows can scroll clear of it; the
        // insets are returned so that other listeners still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            v.updatePadding(
                bottom = bottomInset
            )
            insets
        }
        
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only these four titles get the settings_title_free suffix appended after the base title
        // string. For example, a weatherPaper title shows as its base label immediately followed
        // by the free label. Premium users see the plain titles.
        if (!isPremium) {
            binding.weatherPaper.title = getString(R.string.settings_notification_title_weather_paper) + getString(R.string.settings_title_free)
            binding.quakeTsunamiVolcano.title = getString(R.string.settings_notification_title_quake_tsunami_volcano) + getString(R.string.settings_title_free)
            binding.rain.title = getString(R.string.settings_notification_title_rain) + getString(R.string.settings_title_free)
            binding.quakeLocation.title = getString(R.string.settings_notification_title_quake_location_alarm) + getString(R.string.settings_title_free)
        }
        // The pro alarm row is visible only when isPro is true.
        binding.proAlarmLayout.setVisible(isPro)
    }

    companion object {
        @JvmStatic
        fun newInstance(from: String) = SettingsNotificationFragment().apply {
            // Puts the origin under the "from" key in the fragment's arguments.
            arguments = Bundle().apply {
                putString("from", from)
            }
        }
    }
}
