/*
 * Lets the user pick what the pinpoint tab shows, two-day or three-hour weather, starting from
 * PINPOINT_TAB_CONTENT (default TWO_DAYS). The selection lives only in the option group until
 * onPause maps its checked index back to the enum and stores it.
 */
package com.renvanix.touch.fragment.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renvanix.touch.R
import com.renvanix.touch.databinding.FragmentSettingPinpointTabBinding
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.settings.PinpointTabContent
import com.renvanix.touch.model.settings.SettingsFragmentType

class SettingPinpointTabFragment : SettingFragmentBase(SettingsFragmentType.PINPOINT_THIRD_TAB) {
    private lateinit var binding: FragmentSettingPinpointTabBinding

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSettingPinpointTabBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val current = preferences().get(PreferenceKey.PINPOINT_TAB_CONTENT, PinpointTabContent.TWO_DAYS)

        // Each option starts checked only when the stored value equals its enum, so a stored value
        // other than these two leaves both unchecked.
        binding.checkboxPinpointTabContent.root.add(R.string.two_days_weather, current == PinpointTabContent.TWO_DAYS, null)
        binding.checkboxPinpointTabContent.root.add(R.string.three_hour_weather, current == PinpointTabContent.THREE_HOUR, null)
    }

    override fun onPause() {
        super.onPause()
        preferences().set(
            PreferenceKey.PINPOINT_TAB_CONTENT,
            when (binding.checkboxPinpointTabContent.root.checkedIndex) {
                // Only index 0 maps to TWO_DAYS; every other index the group reports is saved as
                // THREE_HOUR.
                0 -> PinpointTabContent.TWO_DAYS
                else -> PinpointTabContent.THREE_HOUR
            }
        )
    }

    companion object {
        /**
         * Packs the caller's origin under key "from" in the fragment arguments, which the
         * framework restores when it recreates the fragment.
         */
        @JvmStatic
        fun newInstance(from: String): SettingPinpointTabFragment {
            return SettingPinpointTabFragment().apply {
                arguments = Bundle().apply {
                    putString("from", from)
                }
            }
        }
    }
}
