/*
 * Shows the current state of three permissions and offers a shortcut to the app's system settings
 * page. The three permissions are location (full, partial or none), precise location (Android 12
 * and later only) and notifications. setCurrentSettings reads each permission and restyles its
 * row: status text, the row's cross icon, and the colour of the row's TextViews. It runs in
 * onViewCreated for the first render and again in onResume, so changes made in system settings
 * appear when the user comes back. The binding is lateinit and is assigned in onCreateContentView,
 * so that must run before onViewCreated or onResume touch any view.
 */
package com.renvanix.touch.fragment.setting

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding

import com.renvanix.android.util.Contexts
import com.renvanix.android.util.children
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.R
import com.renvanix.touch.databinding.FragmentCurrentPermissionGuideBinding
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.model.settings.SettingsFragmentType
import com.renvanix.touch.track.model.Params

class SettingsCurrentPermissionGuideFragment :
    SettingFragmentBase(SettingsFragmentType.CURRENT_LOCATION_ALARM_NOTIFY) {
    private lateinit var binding: FragmentCurrentPermissionGuideBinding

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to container; the caller attaches the returned root.
        binding = FragmentCurrentPermissionGuideBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Re-reading permissions on every resume is what updates the rows after the user returns
        // from the settings screen opened below.
        setCurrentSettings()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.jumpToOsSetting) {
            isClickable = true
            isFocusable = true
        }

        // Each tap opens the app settings page; analytics are logged only under the condition
        // checked inside.
        action().onClick(binding.jumpToOsSetting)
            .subscribe {
                // Falls back to an empty string when arguments are null or lack "from", so logging
                // always gets a non-null value.
                val from = arguments?.getString("from", null) ?: ""
                // Analytics and tracking are skipped when either isRestartedInstance or
                // isRestoredInstance returns true, but the settings page is opened in every case.
                if (!isRestartedInstance() && !isRestoredInstance()) {
                    Analytics.logSettingsFragmentShown("jump_to_location_setting", from)
                    track("setting", Params("type", "jump_to_location_setting").put("from", from))
                }
                Contexts.openAppSettings(requireContext())
            }

        // Pads the root's bottom by the navigation bar height so the content is not hidden behind
        // it; the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            v.updatePadding(
                bottom = bottomInset
            )
            insets
        }

        setCurrentSettings()
    }

    private fun setCurrentSettings() {
        val locationTextArea = binding.locationTextArea
        // The background check comes first, so it wins whenever both location checks would pass.
        // Example: background access granted on API 28 shows settings_location_allowed, while the
        // same grant on API 29+ shows settings_location_always_allowed.
        if (PermissionRequestType.isBackgroundLocationPermissionEnabled(requireContext())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                binding.currentLocationSetting.text = getString(R.string.settings_location_always_allowed)
            } else {
                binding.currentLocationSetting.text = getString(R.string.settings_location_allowed)
            }
            binding.cross1.isVisible = false
            // Granted rows use the base text colour, while denied or partial rows use
            // current_settings_denied. Every branch sets the colour explicitly, because this
            // method reruns on resume and must undo the previous state.
            locationTextArea.children.filterIsInstance<TextView>().forEach { textView ->
                textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.app_base_text))
            }
        } else if (PermissionRequestType.isLocationPermissionEnabled(requireContext())) {
            binding.currentLocationSetting.text = getString(R.string.settings_location_partially_allowed)
            binding.cross1.isVisible = true
            locationTextArea.children.filterIsInstance<TextView>().forEach { textView ->
                textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.current_settings_denied))
            }
        } else {
            binding.currentLocationSetting.text = getString(R.string.settings_location_not_allowed)
            binding.cross1.isVisible = true
            locationTextArea.children.filterIsInstance<TextView>().forEach { textView ->
                textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.current_settings_denied))
            }
        }

        val preciseLocationTextArea = binding.preciseLocationTextArea
        // Below Android 12 the precise-location row is hidden. The other branches set it visible
        // again each time rather than relying on its earlier state.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            preciseLocationTextArea.isVisible = false
        } else if (PermissionRequestType.isCorrectLocationPermissionEnabled(requireContext())) {
            preciseLocationTextArea.isVisible = true
            binding.currentPreciseLocationSetting.text = getString(R.string.settings_on)
            binding.cross2.isVisible = false
            preciseLocationTextArea.children.filterIsInstance<TextView>().forEach { textView ->
                textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.app_base_text))
            }
        } else {
            preciseLocationTextArea.isVisible = true
            binding.currentPreciseLocationSetting.text = getString(R.string.settings_off)
            binding.cross2.isVisible = true
            preciseLocationTextArea.children.filterIsInstance<TextView>().forEach { textView ->
                textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.current_settings_denied))
            }
        }

        val notificationTextArea = binding.notificationTextArea
        // Reflects whether the user has blocked notifications for the whole app, not for
        // individual channels.
        if (NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
            binding.currentNotificationSetting.text = getString(R.string.settings_on)
            binding.cross3.isVisible = false
            notificationTextArea.children.filterIsInstance<TextView>().forEach { textView ->
                textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.app_base_text))
            }
        } else {
            binding.currentNotificationSetting.text = getString(R.string.settings_off)
            binding.cross3.isVisible = true
            notificationTextArea.children.filterIsInstance<TextView>().forEach { textView ->
                textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.current_settings_denied))
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(from: String) = SettingsCurrentPermissionGuideFragment().apply {
            arguments = Bundle().apply {
                putString("from", from)
            }
        }
    }
}
