/*
 * Lets the user pick a status bar weather mode from a single-choice list and saves it when the
 * screen pauses. Picking an enabled mode before background location is agreed opens a confirmation
 * dialog. Confirming launches a permission request and sets isRequestingPermission, which keeps
 * onPause from saving until onActivityResult clears it. Cancelling the dialog, or being refused
 * the permission, puts the list back on OFF. A saved change starts or stops the smart alarm and,
 * when the new mode is disabled, cancels its notification.
 */
package com.renvanix.touch.fragment.setting

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renvanix.touch.PermissionActivity
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.databinding.FragmentStatusbarWeatherBinding
import com.renvanix.touch.dialog.BackgroundLocationPermissionConfirmDialog
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.settings.SettingsFragmentType
import com.renvanix.touch.model.settings.StatusBarWeatherMode
import com.renvanix.touch.util.SmartAlarmUtil
import com.renvanix.touch.work.SmartAlarmWorker
import com.renvanix.util.Logger

/**
 * ステータスバー天気通知設定画面。
 */
class SettingStatusbarWeatherFragment : SettingFragmentBase(SettingsFragmentType.STATUS_BAR_WEATHER) {

    /**
     * This is true only when the stored mode was already enabled at view creation, and it
     * suppresses the dialog for a user who had enabled the feature before.
     */
    private var isAgreedBackgroundLocation = false
    /**
     * Set when the permission request starts and cleared in onActivityResult, so the pause caused
     * by the permission screen does not save a pending choice.
     */
    private var isRequestingPermission = false
    private lateinit var binding: FragmentStatusbarWeatherBinding

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentStatusbarWeatherBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        preferences().get(PreferenceKey.STATUSBAR_WEATHER_MODE, StatusBarWeatherMode.OFF).let {
            // 有効済みならダイアログを表示しないためにtrueに
            if (it.isEnabled) isAgreedBackgroundLocation = true
            // Rows are added in values() order, and the stored mode's row starts checked. The
            // listener and onPause turn a row index back into a mode with StatusBarWeatherMode.of.
            StatusBarWeatherMode.values().forEach { items ->
                binding.checkboxStatusbarWeather.root.add(
                    items.stringResId,
                    items == it
                )
            }
        }

        binding.checkboxStatusbarWeather.root.apply {
            setOnCheckedChangeListener { index ->
                val mode = StatusBarWeatherMode.of(index)
                if (!isAgreedBackgroundLocation && mode.isEnabled) {
                    // バックグラウンド位置情報の許可を確認
                    showDialog()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (!isRequestingPermission) {
            val previous = preferences().get(PreferenceKey.STATUSBAR_WEATHER_MODE, StatusBarWeatherMode.OFF)
            val current = StatusBarWeatherMode.of(binding.checkboxStatusbarWeather.root.checkedIndex)

            // Writing only on change avoids restarting the smart alarm on each pause. For example,
            // if OFF is stored and an enabled row is checked, that mode is saved and startOrStop
            // is called.
            if (previous != current) {
                preferences().set(PreferenceKey.STATUSBAR_WEATHER_MODE, current)

                // 設定変更に合わせてスマートアラームを開始・停止し、無効なら通知を消す
                SmartAlarmUtil.startOrStop(requireContext(), this, true)
                if (!current.isEnabled) {
                    SmartAlarmWorker.cancelNotification(requireContext())
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PERMISSION_REQUEST_BACKGROUND_LOCATION) {
            isRequestingPermission = false
            when (PermissionRequestType.isBackgroundLocationPermissionEnabled(requireContext())) {
                true -> Logger.d(this, "Permission取得成功")
                else -> {
                    Logger.d(this, "Permission取得失敗")
                    binding.checkboxStatusbarWeather.root.checkedIndex = StatusBarWeatherMode.OFF.index
                }
            }
        }
    }

    private fun showDialog() {
        // No dialog is shown when background location is already granted, since there is nothing
        // to ask.
        if (PermissionRequestType.isBackgroundLocationPermissionEnabled(requireContext())) return

        val dialog = BackgroundLocationPermissionConfirmDialog.showDialog(this)
        dialog.apply {
            setOnCancelButtonClickListener {
                // Inside apply, this is the dialog, so the logged class name is the dialog's own.
                Analytics.logPermissionDeniedDialogShown(
                    PermissionRequestType.BACKGROUND_LOCATION.permissionSet,
                    this::class.java.simpleName
                )
                this@SettingStatusbarWeatherFragment.binding.checkboxStatusbarWeather.root.checkedIndex = StatusBarWeatherMode.OFF.index
                dialog.dismiss()
            }
            // The dialog is not dismissed here; the choice stays until onActivityResult checks
            // whether permission was granted.
            setOnConfirmButtonClickListener {
                isRequestingPermission = true

                PermissionActivity.requestPermissions(
                    this@SettingStatusbarWeatherFragment,
                    PermissionRequestType.getRequestBackgroundLocationPermissionType(requireContext()),
                    PERMISSION_REQUEST_BACKGROUND_LOCATION
                )
            }
        }
    }

    companion object {
        private const val PERMISSION_REQUEST_BACKGROUND_LOCATION = 21001

        @JvmStatic
        fun newInstance(from: String) = SettingStatusbarWeatherFragment().apply {
            arguments = Bundle().apply { putString("from", from) }
        }
    }
}
