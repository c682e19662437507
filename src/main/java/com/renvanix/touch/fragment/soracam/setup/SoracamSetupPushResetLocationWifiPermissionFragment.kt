/*
 * Guides the user through pressing the camera's reset button, then checks what is needed before
 * Wi-Fi network selection. On confirm, devices below API 33 without location permission get the
 * location panel; otherwise a Wi-Fi check either opens the selection screen at once or shows the
 * Wi-Fi-off panel and registers a receiver that opens it when Wi-Fi turns on. Each panel switch
 * shows one of the reset, location and Wi-Fi layouts and hides the other two, and binding must be
 * assigned before any switch runs. The receiver is shared state: onPause unregisters it, and
 * onResume registers it again only while the Wi-Fi panel is still shown.
 */
package com.renvanix.touch.fragment.soracam.setup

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
import com.renvanix.android.permission.PermissionState
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentSoracamSetupResetButtonBinding
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.track.model.Params

class SoracamSetupPushResetLocationWifiPermissionFragment : FragmentBase(
    R.string.soracam_setup,
    layoutType = LayoutType.NO_BOTTOM_NAV,
    softInputType = SoftInputType.ADJUST_RESIZE
) {
    private lateinit var binding: FragmentSoracamSetupResetButtonBinding
    private var animationImage: AnimationDrawable? = null

    /** ビジネスアカウントとして登録する場合に`true` */
    private val isForBiz: Boolean
        get() = requireArguments().getBoolean(ARG_FOR_BIZ)

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentSoracamSetupResetButtonBinding.inflate(inflater, container, false)
        binding.apply {
            // The cast throws if the drawable is not an AnimationDrawable; onResume starts it and
            // onPause stops it.
            animationImage = soracamResetImage.drawable as AnimationDrawable
            action().onClick(confirmButton).subscribe {
                // Android 13未満の場合は位置情報権限を確認する
                if (Build.VERSION.SDK_INT < 33) {
                    // Example: on API 30 with location denied, the location panel replaces the
                    // reset panel and the early return skips the Wi-Fi check, which runs again
                    // only from onRequestPermissionsResult once the permission is granted.
                    if (!PermissionRequestType.isLocationPermissionEnabled(requireContext())) {
                        resetButtonLayout.visibility = View.GONE
                        locationPermissionLayout.visibility = View.VISIBLE
                        wifiPermissionLayout.visibility = View.GONE

                        Analytics.logSoracamAction("location_permission")
                        track("mylivecam", Params("action", "location_permission"))

                        return@subscribe // EXIT
                    }
                }

                // 位置情報権限がある (Android 13以降の場合は権限の確認をスキップ)
                (requireContext().getSystemService(Context.WIFI_SERVICE) as WifiManager).let { wifiManager ->
                    if (!wifiManager.isWifiEnabled) {
                        // Wi-FiがOFFの場合、説明を表示してWi-Fi状態を監視する
                        startMonitorAndShowDisabledWiFiMessage()
                    } else {
                        // 正常な場合、SSID選択画面を表示する
                        showSoracamSetupWifiSelectFragment()
                    }
                }
            }
            action().onClick(locationPermissionConfirmButton).subscribe {
                // 位置情報権限をリクエストする
                requestLocationPermission()
            }
            // This button and wifiInputButton open the same manual input screen; they differ only
            // in which panel shows them.
            action().onClick(locationWifiInputButton).subscribe {
                // 権限設定をスキップし、手動SSID入力へ進む
                setTransactionAnimation(R.anim.left_enter, R.anim.left_exit, R.anim.right_enter, R.anim.right_exit)
                showFragment(
                    fragment = SoracamSetupWifiInputFragment.newInstance(isForBiz),
                    tag = TAG_SORACAM_SETUP_FLOW
                )
            }
            action().onClick(wifiInputButton).subscribe {
                // Wi-FiがOFFのため、手動SSID入力へ進む
                setTransactionAnimation(R.anim.left_enter, R.anim.left_exit, R.anim.right_enter, R.anim.right_exit)
                showFragment(
                    fragment = SoracamSetupWifiInputFragment.newInstance(isForBiz),
                    tag = TAG_SORACAM_SETUP_FLOW
                )
            }
            // Leaving for system settings pauses this fragment, which unregisters the receiver; on
            // return onResume checks Wi-Fi again because the Wi-Fi panel is still visible.
            action().onClick(wifiPermissionConfirmButton).subscribe {
                // Wi-Fi設定がOFFのため、Wi-Fi設定を開く
                Intent().apply {
                    action = Settings.ACTION_WIFI_SETTINGS
                }.also {
                    startActivity(it)
                }
            }
        }

        this.binding = binding

        // Logged here rather than in onCreate, so it fires each time the view is created.
        Analytics.logSoracamAction("reset")
        track("mylivecam", Params("action", "reset"))

        return binding.root
    }

    override fun onPause() {
        // Every registration is removed here, so the receiver does not stay registered after the
        // screen is paused; the visible Wi-Fi panel is what tells onResume to register it again.
        stopMonitorWiFiState()
        animationImage?.stop()

        super.onPause()
    }

    /**
     * Non-null only while registered; stopMonitorWiFiState sets it back to null, so calling stop
     * twice does nothing the second time.
     */
    private var wifiStateReceiver: BroadcastReceiver? = null

    /**
     * Wi-FiがONになった際に、SSID選択画面を表示する
     */
    private fun startMonitorWiFiState() {
        // Removes any receiver already registered first, so calling start twice never leaves two
        // receivers that would each open the selection screen.
        stopMonitorWiFiState()
        wifiStateReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    WifiManager.WIFI_STATE_CHANGED_ACTION -> {
                        // Wi-Fi状態が変わった際に発生する
                        (context.getSystemService(Context.WIFI_SERVICE) as WifiManager).let { wifiManager ->
                            if (wifiManager.isWifiEnabled) {
                                // Wi-FiがONの場合、SSID選択画面を開く
                                setTransactionAnimation(R.anim.left_enter, R.anim.left_exit, R.anim.right_enter, R.anim.right_exit)
                                showFragment(
                                    fragment = SoracamSetupWifiSelectFragment.newInstance(isForBiz),
                                    tag = TAG_SORACAM_SETUP_FLOW
                                )
                                dismiss()
                            }
                        }
                    }
                }
            }
        }
        IntentFilter().apply {
            addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        }.also {
            // Registered on the fragment's context and removed from the same context in
            // stopMonitorWiFiState; requireContext throws if the fragment is detached.
            requireContext().registerReceiver(wifiStateReceiver, it)
        }
    }

    private fun stopMonitorWiFiState() {
        wifiStateReceiver?.apply {
            // unregisterReceiver throws if the receiver is not registered; setting the field to
            // null right after keeps this from running twice for the same receiver.
            requireContext().unregisterReceiver(this)
        }
        wifiStateReceiver = null
    }

    override fun onRequestPermissionsResult(state: PermissionState) {
        super.onRequestPermissionsResult(state)

        // Reads the permission again rather than using state, then takes the same Wi-Fi branch as
        // the confirm button; if the permission is still denied, the location panel stays as it
        // is.
        if (PermissionRequestType.isLocationPermissionEnabled(requireContext())) {
            (requireContext().getSystemService(Context.WIFI_SERVICE) as WifiManager).let { wifiManager ->
                if (wifiManager.isWifiEnabled) {
                    showSoracamSetupWifiSelectFragment()
                } else {
                    startMonitorAndShowDisabledWiFiMessage()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        animationImage?.start()

        // Runs only when isRestartedInstance() is true, isRestoredInstance() is false and the Wi-Fi
        // panel is shown; it registers the receiver that onPause removed again if Wi-Fi is still off.
        if (isRestartedInstance() && !isRestoredInstance() && binding.wifiPermissionLayout.visibility == View.VISIBLE) {
            // 画面に戻ってきた場合、Wi-Fi状態をチェックする
            (requireContext().getSystemService(Context.WIFI_SERVICE) as WifiManager).run {
                // Wi-Fi turned on while away, for example in the settings screen, goes straight to
                // selection; otherwise monitoring starts again because onPause removed it.
                if (isWifiEnabled) {
                    showSoracamSetupWifiSelectFragment()
                } else {
                    startMonitorWiFiState()
                }
            }
        }
    }

    /**
     * Shared by the confirm button, the permission result and onResume; the receiver callback
     * repeats the same steps inline.
     */
    private fun showSoracamSetupWifiSelectFragment() {
        setTransactionAnimation(R.anim.left_enter, R.anim.left_exit, R.anim.right_enter, R.anim.right_exit)
        showFragment(
            fragment = SoracamSetupWifiSelectFragment.newInstance(isForBiz),
            tag = TAG_SORACAM_SETUP_FLOW
        )
        dismiss()
    }

    /**
     * Wi-Fi状態の監視を開始し、Wi-FiがOFFの場合の説明を表示する
     */
    private fun startMonitorAndShowDisabledWiFiMessage() {
        // Reads binding, so it may run only after onCreateContentView has assigned it; its callers
        // are the click handlers and the permission result, which come after that.
        startMonitorWiFiState()
        binding.apply {
            resetButtonLayout.visibility = View.GONE
            locationPermissionLayout.visibility = View.GONE
            wifiPermissionLayout.visibility = View.VISIBLE
        }

        Analytics.logSoracamAction("wifi_permission")
        track("mylivecam", Params("action", "wifi_permission"))
    }

    companion object {
        /**
         * @param isForBiz ビジネスアカウントとして登録する場合は`true`
         */
        @JvmStatic
        fun newInstance(isForBiz: Boolean = false): SoracamSetupPushResetLocationWifiPermissionFragment =
            SoracamSetupPushResetLocationWifiPermissionFragment().apply {
                // The flag is passed on through the arguments, and isForBiz reads it again on each
                // access.
                Bundle().apply {
                    putBoolean(ARG_FOR_BIZ, isForBiz)
                }.also {
                    arguments = it
                }
            }
    }
}
