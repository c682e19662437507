/*
 * Lets the user choose a dark mode setting. On view creation it builds a list of checkboxes from
 * AppCompat's current default night mode, adding a follow-system option first only on Android 10
 * (Q) and above. On pause it turns the checked index back into a night mode, saves it in
 * preferences and applies it app-wide. The meaning of each index therefore depends on the same SDK
 * check in both methods.
 */
package com.renvanix.touch.fragment.setting

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatDelegate

import com.renvanix.touch.R
import com.renvanix.touch.databinding.FragmentSettingDarkModeBinding
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.settings.SettingsFragmentType
import com.renvanix.util.Logger

class SettingDarkModeFragment : SettingFragmentBase(SettingsFragmentType.DARK_MODE) {

    /**
     * Set in onCreateContentView and read with !! in onViewCreated and onPause, so both need the
     * view to exist.
     */
    private var binding: FragmentSettingDarkModeBinding? = null

    override fun onCreateContentView(inflater: LayoutInflater,
                                     container: ViewGroup?,
                                     savedInstanceState: Bundle?): View {
        return FragmentSettingDarkModeBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.apply {
            val uiModeStatus = AppCompatDelegate.getDefaultNightMode()
            Logger.d(this@SettingDarkModeFragment, "uiModeStatus: %s", uiModeStatus)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Checked for any mode other than NO and YES, for example
                // MODE_NIGHT_FOLLOW_SYSTEM.
                checkboxDarkMode.root.add(R.string.dark_mode_system, (uiModeStatus == AppCompatDelegate.MODE_NIGHT_NO || uiModeStatus == AppCompatDelegate.MODE_NIGHT_YES).not())
            }
            checkboxDarkMode.root.add(R.string.dark_mode_always_off, uiModeStatus == AppCompatDelegate.MODE_NIGHT_NO)
            checkboxDarkMode.root.add(R.string.dark_mode_always_on, uiModeStatus == AppCompatDelegate.MODE_NIGHT_YES)
        }
    }

    override fun onPause() {
        super.onPause()

        binding!!.apply {
            // Indexes follow the order of the add calls in onViewCreated.
            val index = checkboxDarkMode.root.getCheckedIndex()
            val uiMode = when {
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) -> {
                    // Below Q the list is [off, on], so index 0 means off and any other value
                    // means on.
                    if (index == 0) AppCompatDelegate.MODE_NIGHT_NO else AppCompatDelegate.MODE_NIGHT_YES
                }

                else -> {
                    // On Q and above the list is [system, off, on]; any index other than 1 or 2
                    // means follow system.
                    when (index) {
                        1 -> AppCompatDelegate.MODE_NIGHT_NO
                        2 -> AppCompatDelegate.MODE_NIGHT_YES
                        else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                    }
                }
            }
            // Saved and applied on every pause, even if the choice did not change.
            preferences().set(PreferenceKey.DARK_MODE_SETTING, uiMode)
            AppCompatDelegate.setDefaultNightMode(uiMode)
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(from: String): SettingDarkModeFragment {
            return SettingDarkModeFragment().also {
                it.arguments = Bundle().also { bundle ->
                    bundle.putString("from", from)
                }
            }
        }
    }
}
