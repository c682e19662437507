/*
 * Runs one step of the camera setup flow: it shows a reset panel first, and its confirm button
 * checks location permission (only up to API 32) and then Wi-Fi. It switches between three panels
 * (reset, location permission, Wi-Fi off) inside one view. Once Wi-Fi is found on, it opens
 * SoracamSetupWifiSelectFragment and dismisses itself. While Wi-Fi is off, a broadcast receiver
 * watches for it to turn on and does the same. The receiver is unregistered in onPause and
 * re-registered in onResume only while the Wi-Fi panel is showing, and the permission result and
 * manual SSID-entry buttons feed into the same paths.
 */
package com.renvanix.touch.feature.soracam.setup

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.AnimationDrawable
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.renvanix.android.permission.PermissionState
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.R
import com.renvanix.touch.feature.soracam.databinding.FragmentSoracamSetupResetButtonBinding
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.track.model.Params

internal class SoracamSetupPushResetLocationWifiPermissionFragment : FragmentBase(R.string.soracam_setup_title, 0, LayoutType.NO_BOTTOM_NAV, SoftInputType.ADJUST_RESIZE) {

    private lateinit var binding: FragmentSoracamSetupResetButtonBinding
    /**
     * Taken from the reset image in onCreateContentView, started in onResume and stopped in
     * onPause, so the animation only plays while the screen is in front.
     */
    private var animationImage: AnimationDrawable? = null
    /**
     * Non-null exactly while a receiver is registered with the context; startMonitorWiFiState and
     * stopMonitorWiFiState are the only writers.
     */
    private var wifiStateReceiver: BroadcastReceiver? = null

    /**
     * Read from the arguments on every access; newInstance always sets this key, and a missing key
     * would read as false.
     */
    private val isForBiz: Boolean get() = requireArguments().getBoolean("soracam:arg_for_biz")

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSoracamSetupResetButtonBinding.inflate(inflater, container, false)
        // The cast throws if the layout's image drawable is not an AnimationDrawable.
        animationImage = binding.soracamResetImage.drawable as AnimationDrawable

        // Order matters: location permission is settled before Wi-Fi is looked at, so a denied
        // permission stops the flow before any receiver is registered.
        action().onClick(binding.confirmButton).subscribe {

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {   // SDK33 以降は位置情報の権限を確認しない
                if (!PermissionRequestType.isLocationPermissionEnabled(requireContext())) {
                    // The three layouts act as panels, and each switch makes exactly one of them
                    // visible.
                    binding.resetButtonLayout.isVisible = false
                    binding.locationPermissionLayout.isVisible = true
                    binding.wifiPermissionLayout.isVisible = false

                    Analytics.logSoracamAction("location_permission")
                    track("mylivecam", Params("action", "location_permission"))
                    return@subscribe
                }
            }

            val wifiManager = requireContext().getSystemService(Context.WIFI_SERVICE) as WifiManager
            if (!wifiManager.isWifiEnabled) {
                startMonitorAndShowDisabledWiFiMessage()
            } else {
                showSoracamSetupWifiSelectFragment()
            }
        }
        // onRequestPermissionsResult continues the flow by checking the permission again rather
        // than relying on the reported state.
        action().onClick(binding.locationPermissionConfirmButton).subscribe {
            requestLocationPermission()
        }
        // Both manual-entry buttons open the SSID input screen without dismissing this one, and no
        // receiver is registered on this path.
        action().onClick(binding.locationWifiInputButton).subscribe {
            setTransactionAnimation(
                R.anim.anime_fragment_start_right_in,
                R.anim.anime_fragment_left_out,
                R.anim.anime_fragment_start_left_in,
                R.anim.anime_fragment_right_out
            )
            showFragment(SoracamSetupWifiInputFragment.newInstance(isForBiz), "soracam_setup_flow")
        }
        action().onClick(binding.wifiInputButton).subscribe {
            setTransactionAnimation(
                R.anim.anime_fragment_start_right_in,
                R.anim.anime_fragment_left_out,
                R.anim.anime_fragment_start_left_in,
                R.anim.anime_fragment_right_out
            )
            showFragment(SoracamSetupWifiInputFragment.newInstance(isForBiz), "soracam_setup_flow")
        }
        // Leaving for system settings pauses this fragment, which unregisters the receiver;
        // onResume then re-checks Wi-Fi.
        action().onClick(binding.wifiPermissionConfirmButton).subscribe {
            val intent = Intent().apply {
                action = Settings.ACTION_WIFI_SETTINGS
            }
            startActivity(intent)
        }

        // Logged on every view creation, so recreating the view logs "reset" again even when
        // another panel is later shown.
        Analytics.logSoracamAction("reset")
        track("mylivecam", Params("action", "reset"))
        return binding.root
    }

    override fun onPause() {
        // Unregistering here means Wi-Fi changes made while this screen is paused are only noticed
        // by the onResume check.
        stopMonitorWiFiState()

        animationImage?.stop()

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        animationImage?.start()

        // Re-checks Wi-Fi on return to the Wi-Fi panel, such as from the settings screen opened by
        // the Wi-Fi permission button. If Wi-Fi is still off, only monitoring restarts and the
        // current layout stays as it is.
        if (isRestartedInstance && !isRestoredInstance && binding.wifiPermissionLayout.isVisible) {
            val wifiManager = requireContext().getSystemService(Context.WIFI_SERVICE) as WifiManager
            if (wifiManager.isWifiEnabled) {
                showSoracamSetupWifiSelectFragment()
            } else {
                startMonitorWiFiState()
            }
        }
    }

    override fun onRequestPermissionsResult(state: PermissionState) {
        super.onRequestPermissionsResult(state)

        // If permission is still missing, nothing changes and the location panel stays visible for
        // another attempt.
        if (PermissionRequestType.isLocationPermissionEnabled(requireContext())) {

            val wifiManager = requireContext().getSystemService(Context.WIFI_SERVICE) as WifiManager
            if (wifiManager.isWifiEnabled) {
                showSoracamSetupWifiSelectFragment()
            } else {
                startMonitorAndShowDisabledWiFiMessage()
            }
        }
    }

    /**
     * Registers the receiver before showing the Wi-Fi panel, so turning Wi-Fi on from the quick
     * settings also advances the flow.
     */
    private fun startMonitorAndShowDisabledWiFiMessage() {
        startMonitorWiFiState()

        binding.resetButtonLayout.isVisible = false
        binding.locationPermissionLayout.isVisible = false
        binding.wifiPermissionLayout.isVisible = true

        Analytics.logSoracamAction("wifi_permission")
        track("mylivecam", Params("action", "wifi_permission"))
    }

    private fun startMonitorWiFiState() {
        // The field holds only the latest receiver, so an earlier one is unregistered first.
        stopMonitorWiFiState()
        wifiStateReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The state-changed broadcast also arrives while Wi-Fi is turning off or on, so
                // this checks isWifiEnabled rather than acting on every broadcast.
                val action = intent.action ?: return
                if (action == WifiManager.WIFI_STATE_CHANGED_ACTION) {

                    val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
                    if (wifiManager.isWifiEnabled) {
                        setTransactionAnimation(
                            R.anim.anime_fragment_start_right_in,
                            R.anim.anime_fragment_left_out,
                            R.anim.anime_fragment_start_left_in,
                            R.anim.anime_fragment_right_out
                        )
                        // Same transition as showSoracamSetupWifiSelectFragment, carrying the
                        // isForBiz flag forward.
                        showFragment(SoracamSetupWifiSelectFragment.newInstance(isForBiz), "soracam_setup_flow")
                        dismiss()
                    }
                }
            }
        }

        val filter = IntentFilter().apply {
            addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        }

        requireContext().registerReceiver(wifiStateReceiver, filter)
    }

    private fun stopMonitorWiFiState() {
        // Does nothing to the context when no receiver is held, so onPause and
        // startMonitorWiFiState can both call it freely.
        wifiStateReceiver?.let {
            requireContext().unregisterReceiver(it)
        }
        wifiStateReceiver = null
    }

    private fun showSoracamSetupWifiSelectFragment() {
        setTransactionAnimation(
            R.anim.anime_fragment_start_right_in,
            R.anim.anime_fragment_left_out,
            R.anim.anime_fragment_start_left_in,
            R.anim.anime_fragment_right_out
        )
        showFragment(SoracamSetupWifiSelectFragment.newInstance(isForBiz), "soracam_setup_flow")
        dismiss()
    }

    companion object {
        @JvmStatic
        fun newInstance(isForBiz: Boolean = false) =
            SoracamSetupPushResetLocationWifiPermissionFragment().apply {
                arguments = bundleOf(
                    "soracam:arg_for_biz" to isForBiz,
                )
            }
    }
}
