/*
 * Lets the user choose how wind direction is drawn, as an arrow or as text, starting from
 * WIND_DIR_TYPE (default ARROW). The choice is written back on every pause by mapping the group's
 * checked index to a WindDirectionType.
 */
package com.renvanix.touch.fragment.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renvanix.touch.R
import com.renvanix.touch.databinding.FragmentSettingPinpointWindBinding
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.settings.SettingsFragmentType
import com.renvanix.touch.model.settings.WindDirectionType

class SettingPinpointWindFragment : SettingFragmentBase(SettingsFragmentType.PINPOINT_WIND) {
    /**
     * Assigned in onCreateContentView and read again in onPause; touching it before the view is
     * inflated throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentSettingPinpointWindBinding

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSettingPinpointWindBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val type = preferences().get(PreferenceKey.WIND_DIR_TYPE, WindDirectionType.ARROW)

        // Add order sets the indices: arrow is 0 and text is 1, matching the when in onPause.
        binding.checkboxWindDisplayMode.root.add(R.string.wind_display_mode_arrow, type == WindDirectionType.ARROW, null)
        binding.checkboxWindDisplayMode.root.add(R.string.wind_display_mode_text, type == WindDirectionType.TEXT, null)
    }

    override fun onPause() {
        super.onPause()
        preferences().set(
            PreferenceKey.WIND_DIR_TYPE,
            when (binding.checkboxWindDisplayMode.root.checkedIndex) {
                // Example: a stored TEXT checks the second option; if left as is, index 1 falls to
                // else and TEXT is saved again.
                0 -> WindDirectionType.ARROW
                else -> WindDirectionType.TEXT
            }
        )
    }

    companion object {
        @JvmStatic
        fun newInstance(from: String): SettingPinpointWindFragment {
            return SettingPinpointWindFragment().apply {
                arguments = Bundle().apply {
                    putString("from", from)
                }
            }
        }
    }
}
