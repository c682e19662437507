/*
 * Shows the display-mode setting as a two-option checkbox group and stores the choice in
 * preferences. When the view is created, the saved mode (FULL if none is stored) decides which
 * option starts checked. When the fragment pauses, the checked position is mapped back to a
 * DispMode and written to the same preference key, so the two steps must agree on the order of the
 * options.
 */
package com.renvanix.touch.fragment.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renvanix.touch.R
import com.renvanix.touch.databinding.FragmentSettingDisplayTypeBinding
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.settings.DispMode
import com.renvanix.touch.model.settings.SettingsFragmentType

/**
 * 設定の「表示形式」
 */
class SettingDisplayTypeFragment :
    SettingFragmentBase(SettingsFragmentType.DISPLAY_TYPE) {

    /**
     * Set in onCreateContentView; onViewCreated and onPause both read it, so they must run after
     * the view is inflated.
     */
    private lateinit var binding: FragmentSettingDisplayTypeBinding

    companion object {
        /**
         * インスタンスの作成
         *
         * @param from この [SettingDisplayTypeFragment] を開いた画面のタグ
         */
        @JvmStatic
        fun newInstance(from: String): SettingDisplayTypeFragment {
            // The caller's tag is stored under the "from" key of the arguments Bundle.
            return SettingDisplayTypeFragment().also { fragment ->
                fragment.arguments = Bundle().apply {
                    putString("from", from)
                }
            }
        }
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentSettingDisplayTypeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // FULL is the default, so a fresh install starts with the full option checked.
        val mode: DispMode = preferences().get(PreferenceKey.DISP_MODE, DispMode.FULL)

        binding.checkboxDisplayMode.root.run {
            // Adding order fixes the positions: simple is index 0 and full is index 1, which the
            // mapping in onPause relies on.
            add(R.string.display_mode_simple, mode.isSimple, null)
            add(R.string.display_mode_full, mode.isFull, null)
        }
    }

    override fun onPause() {
        super.onPause()

        // 選択された表示モードを保存
        preferences().set(PreferenceKey.DISP_MODE, when (binding.checkboxDisplayMode.root.checkedIndex) {
            // Only index 0 means SIMPLE; index 1 or any other value returned by checkedIndex is
            // saved as FULL.
            0 -> DispMode.SIMPLE
            else -> DispMode.FULL
        })
    }
}
