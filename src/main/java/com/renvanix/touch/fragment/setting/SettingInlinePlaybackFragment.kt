/*
 * Settings screen that lets the user pick when inline playback runs: always, on Wi-Fi only, or
 * off. The three options are built from the stored condition when the view is created. The checked
 * option is written back to preferences each time the screen pauses.
 */
package com.renvanix.touch.fragment.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renvanix.touch.R
import com.renvanix.touch.databinding.FragmentSettingInlinePlaybackBinding
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.settings.InlinePlaybackCondition
import com.renvanix.touch.model.settings.SettingsFragmentType

class SettingInlinePlaybackFragment : SettingFragmentBase(SettingsFragmentType.INLINE_PLAYBACK) {
  private lateinit var binding: FragmentSettingInlinePlaybackBinding

  companion object {
    @JvmStatic
    fun newInstance(from: String) = SettingInlinePlaybackFragment().apply {
      arguments = Bundle().apply { putString(ARG_FROM,from) }
    }
  }

  override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
          FragmentSettingInlinePlaybackBinding.inflate(inflater, container, false).also { binding = it }.root
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setUseGoUp(true)
  }
  
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // When nothing is stored, InlinePlaybackCondition.defaultValue decides which option starts
    // checked.
    val userPrefInlinePlayback:InlinePlaybackCondition = preferences().get(PreferenceKey.INLINE_PLAYBACK_CONDITION, InlinePlaybackCondition.defaultValue)
    // The order of these add calls defines the indices that InlinePlaybackCondition.of reads in
    // onPause: 0 is always, 1 is Wi-Fi only, 2 is off.
    binding.checkboxInlinePlayback.root.add(R.string.inline_playback_on_always, userPrefInlinePlayback == InlinePlaybackCondition.ON_ALWAYS)
    binding.checkboxInlinePlayback.root.add(R.string.inline_playback_on_wifi_only, userPrefInlinePlayback == InlinePlaybackCondition.ON_WIFI_ONLY)
    binding.checkboxInlinePlayback.root.add(R.string.inline_playback_off, userPrefInlinePlayback == InlinePlaybackCondition.OFF)
  }

  override fun onPause() {
    super.onPause()
    // Saves on every pause, even when nothing changed, so leaving the screen stores the current
    // choice.
    preferences()[PreferenceKey.INLINE_PLAYBACK_CONDITION] = InlinePlaybackCondition.of(binding.checkboxInlinePlayback.root.checkedIndex)


  }

}
