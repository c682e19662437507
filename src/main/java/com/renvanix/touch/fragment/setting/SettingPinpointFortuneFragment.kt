/*
 * Lets the user choose whether the weather fortune is shown, seeding a two-option group from
 * SHOW_WEATHER_FORTUNE (default shown). A change listener only raises a flag. onPause then saves
 * the choice, records the setting as done, logs a removal and resets the card type, each as the
 * flag and the checked index require.
 */
package com.renvanix.touch.fragment.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renvanix.touch.R
import com.renvanix.touch.databinding.FragmentSettingPinpointFortuneBinding
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.settings.FortuneSettingType
import com.renvanix.touch.model.settings.SettingsFragmentType

class SettingPinpointFortuneFragment : SettingFragmentBase(SettingsFragmentType.PINPOINT_SHOW_FORTUNE) {
    private lateinit var binding: FragmentSettingPinpointFortuneBinding
    /**
     * Set by the change listener and never cleared in this class, so once any option is tapped,
     * every later onPause of this instance treats the setting as changed.
     */
    private var isShowWeatherFortuneSettingChanged: Boolean = false

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSettingPinpointFortuneBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val preferences= preferences()

        val isShowFortune =
            preferences.get(PreferenceKey.SHOW_WEATHER_FORTUNE, true)
        // Index 0 must stay the display option, because onPause reads checkedIndex == 0 as show.
        // With a stored false, the second option starts checked.
        binding.checkboxShowWeatherFortune.root.add(R.string.display, isShowFortune)
        binding.checkboxShowWeatherFortune.root.add(R.string.not_display, !isShowFortune)
        binding.checkboxShowWeatherFortune.root.setOnCheckedChangeListener(
            { isShowWeatherFortuneSettingChanged = true }
        )
    }

    override fun onPause() {
        super.onPause()
        val preferences= preferences()
        preferences.set(PreferenceKey.SHOW_WEATHER_FORTUNE, binding.checkboxShowWeatherFortune.root.checkedIndex == 0)
        // Written only after a change, so an earlier record is kept when the screen is left without a change.
        if (isShowWeatherFortuneSettingChanged) preferences().set(PreferenceKey.IS_WEATHER_FORTUNE_SETTING_DONE, true)
        // Removal is logged only after a change whose final choice is not index 0. Toggling to
        // hide and back to display logs nothing but still records the setting as done.
        if (isShowWeatherFortuneSettingChanged) {
            if (binding.checkboxShowWeatherFortune.root.checkedIndex != 0) {
                Analytics.logWeatherFortuneRemove("setting")
            }
        }

        if (binding.checkboxShowWeatherFortune.root.checkedIndex != 0) {
            // Fortune非表示時に表示設定を非表示に戻しておく
            preferences().set(PreferenceKey.WEATHER_FORTUNE_SETTING_TYPE, FortuneSettingType.CARD_HIDE)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(from: String): SettingPinpointFortuneFragment {
            return SettingPinpointFortuneFragment().apply {
                arguments = Bundle().apply {
                    putString("from", from)
                }
            }
        }
    }
}
