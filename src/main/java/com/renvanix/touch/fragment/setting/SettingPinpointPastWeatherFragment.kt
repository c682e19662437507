/*
 * Shows a display/hide choice for past weather, seeded from SHOW_PAST_WEATHER (true when nothing
 * is stored), and writes the choice back each time the fragment pauses, whether or not it was
 * changed.
 */
package com.renvanix.touch.fragment.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renvanix.touch.R
import com.renvanix.touch.databinding.FragmentSettingPinpointPastWeatherBinding
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.settings.SettingsFragmentType

class SettingPinpointPastWeatherFragment : SettingFragmentBase(SettingsFragmentType.PINPOINT_PAST_WEATHER) {
    private lateinit var binding: FragmentSettingPinpointPastWeatherBinding

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSettingPinpointPastWeatherBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate, so it takes effect before the content view is created.
        setUseGoUp(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val isShowPastWeather = preferences().get(PreferenceKey.SHOW_PAST_WEATHER, true)

        // Add order fixes the indices read in onPause: index 0 is display, so checkedIndex == 0
        // saves true.
        binding.checkboxShowPastWeather.root.add(R.string.display, isShowPastWeather, null)
        binding.checkboxShowPastWeather.root.add(R.string.not_display, !isShowPastWeather, null)
    }

    override fun onPause() {
        super.onPause()
        // Saved on each pause rather than on tap, so both leaving the screen and backgrounding the
        // app persist the current selection.
        preferences().set(PreferenceKey.SHOW_PAST_WEATHER, binding.checkboxShowPastWeather.root.checkedIndex == 0)
    }

    companion object {
        @JvmStatic
        fun newInstance(from: String): SettingPinpointPastWeatherFragment {
            return SettingPinpointPastWeatherFragment().apply {
                arguments = Bundle().apply {
                    putString("from", from)
                }
            }
        }
    }
}
