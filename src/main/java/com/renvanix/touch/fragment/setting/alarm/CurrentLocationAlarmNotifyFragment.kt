/*
 * Asks the user to grant location permission for current-location alarms and closes itself once
 * both required permissions are granted. The button opens the app's page in the system settings.
 * onResume also runs when the user comes back from there, so it rechecks the permissions each
 * time.
 */
package com.renvanix.touch.fragment.setting.alarm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renvanix.android.util.Contexts
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentCurrentLocationAlarmNotifyBinding

import wni.RenvanixTouch.jp.R

class CurrentLocationAlarmNotifyFragment : FragmentBase(R.string.title_webview_default, 0, FragmentBase.LayoutType.NO_BOTTOM_NAV) {
    private lateinit var binding: FragmentCurrentLocationAlarmNotifyBinding

    init {
        useGoUp = true
    }

    override fun onCreateContentView(inflater: LayoutInflater, parent: ViewGroup?, bundle: Bundle?): View {
        return FragmentCurrentLocationAlarmNotifyBinding.inflate(inflater, parent, false).also {
            binding = it
        }.root
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        binding.openLocationPermission.setOnClickListener {
            Contexts.openAppSettings(requireContext())
        }
    }

    override fun onResume() {
        super.onResume()

        // Both background location and the location permission must be granted; if either is
        // missing the screen stays open and the button stays enabled.
        val hasPermission = with(PermissionRequestType) {
            isBackgroundLocationPermissionEnabled(requireContext()) && isCorrectLocationPermissionEnabled(requireContext())
        }
        binding.openLocationPermission.isEnabled = !hasPermission
        // Once both are granted the button is disabled and the screen dismisses itself, so the
        // user returns to where they came from.
        if (hasPermission) {
            runOnUiThread {
                dismiss()
            }
        }
    }
}
