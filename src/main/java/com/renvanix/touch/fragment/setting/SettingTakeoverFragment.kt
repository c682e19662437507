/*
 * Shows one switch for area info takeover, reads its state from TAKEOVER_AREA_INFO (false when
 * unset) and writes each toggle straight back to that preference.
 */
package com.renvanix.touch.fragment.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renvanix.touch.databinding.FragmentSettingTakeoverBinding
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.settings.SettingsFragmentType

/**
 * 地域情報引き継ぎのON/OFF設定画面。
 */
class SettingTakeoverFragment : SettingFragmentBase(SettingsFragmentType.AREA_TAKEOVER) {

    private lateinit var binding: FragmentSettingTakeoverBinding

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSettingTakeoverBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.switchTakeover.apply {
            // The stored value is applied before the listener is attached, so setting it here does
            // not write the preference again.
            isChecked = preferences().get(PreferenceKey.TAKEOVER_AREA_INFO, false)
            // Every toggle is saved at once, unlike the status bar screen that saves on pause, so
            // no save step is needed when leaving.
            setOnCheckedChangeListener { _, isChecked ->
                preferences().set(PreferenceKey.TAKEOVER_AREA_INFO, isChecked)
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(from: String) = SettingTakeoverFragment().apply {
            arguments = Bundle().apply { putString("from", from) }
        }
    }
}
