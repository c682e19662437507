/*
 * Recommends the smart alarm and records when it was shown. Tapping OK runs a chain of steps. On
 * API 33 and above it first requests notification permission, then background location permission.
 * Once location is granted, it calls the smart alarm registration API with the stored AKEY. The
 * results of these steps arrive through onRequestPermissionsResult and onActivityResult. Both the
 * API result and a missing key end in a toast and dismissal, while "not now" simply dismisses.
 */
package com.renvanix.touch.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AlertDialog

import com.renvanix.android.app.GlobalContext
import com.renvanix.android.ex.showToast
import com.renvanix.android.permission.PermissionState
import com.renvanix.android.rx.Rx
import com.renvanix.android.util.Contexts
import com.renvanix.touch.PermissionActivity
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.R
import com.renvanix.touch.api.UpdatePositionApi
import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.databinding.DialogSmartAlarmRecommendBinding
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.PermissionSet
import com.renvanix.touch.util.SmartAlarmUtil
import com.renvanix.util.Dates
import com.renvanix.util.Logger

import java.util.concurrent.TimeUnit

class SmartAlarmRecommendDialog : DialogFragmentBase() {

    private lateinit var binding: DialogSmartAlarmRecommendBinding

    override fun onCreateDialogBuilder(savedInstanceState: Bundle?): AlertDialog.Builder {
        binding = DialogSmartAlarmRecommendBinding.inflate(layoutInflater)
        return super.onCreateDialogBuilder(savedInstanceState)
            .setView(binding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, so each creation of the fragment, including recreation, writes the
        // current time to SMART_ALARM_RECOMMENDED.
        preferences().set(PreferenceKey.SMART_ALARM_RECOMMENDED, Dates.now())
    }

    override fun onDialogCreated(dialog: Dialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)
        binding.buttonOk.setOnClickListener {
            requestNotificationPermission()
        }
        binding.linkNotNow.setOnClickListener { dismiss() }
    }

    private fun requestNotificationPermission() {
        // Notification permission is only requested at runtime from API 33 (TIRAMISU). On older
        // versions, or when it is already granted, the flow goes straight to background location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            !PermissionState.ofRequest(context(), 0, PermissionSet.NOTIFICATION.permissions).checkPermission()) {
            requestPermissions(PermissionSet.NOTIFICATION)
        } else {
            requestBackgroundLocationPermission()
        }
    }

    private fun requestBackgroundLocationPermission() {
        // When location is already enabled, it calls onActivityResult directly with RESULT_OK, so
        // the granted and just-requested cases share one path.
        val requestBackgroundLocationPermissionType = PermissionRequestType.getRequestBackgroundLocationPermissionType(context())
        if (requestBackgroundLocationPermissionType.isEnabled(context())) {
            onActivityResult(PERMISSION_REQUEST_LOCATION, Activity.RESULT_OK, null)
        } else {
            PermissionActivity.requestPermissions(this, requestBackgroundLocationPermissionType, PERMISSION_REQUEST_LOCATION)
        }
    }

    /**
     * Below API 33 no notification request was made from this dialog, so every result goes to the
     * base class.
     */
    override fun onRequestPermissionsResult(state: PermissionState) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            super.onRequestPermissionsResult(state)
            return
        }

        when (state.requestCode) {
            PermissionSet.NOTIFICATION.requestCode -> {
                // Checks the current permission state again instead of reading the result. When it
                // is denied, a non-cancelable alert either closes both itself and this dialog, or
                // opens app notification settings and leaves both open.
                if (!PermissionState.ofRequest(context(), 0, PermissionSet.NOTIFICATION.permissions).checkPermission()) {
                    AlertDialog.Builder(context())
                        .setMessage(PermissionSet.NOTIFICATION.errorMessageRes)
                        .setCancelable(false)
                        .setNegativeButton(R.string.close) { dialog, which ->
                            dialog.dismiss()
                            dismiss()
                        }
                        .setPositiveButton(R.string.do_setting) { dialog, which ->
                            Contexts.openAppNotificationSettings(context())
                        }
                        .show()
                    // Stops the chain here, so location is never requested without notification
                    // permission.
                    return
                }
                // Notification permission is granted, so the flow moves on to background location.
                requestBackgroundLocationPermission()
            }
            else -> {
                super.onRequestPermissionsResult(state)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not consulted. Whether to proceed depends only on the permission state
        // read below.
        when (requestCode) {
            PERMISSION_REQUEST_LOCATION -> {
                val requestPermissionType = PermissionRequestType.getRequestBackgroundLocationPermissionType(context())
                val state = requestPermissionType.toPermissionState(context())

                if (state.checkPermission()) {
                    // The registration call needs AKEY. A null or empty key ends the flow with the
                    // error toast.
                    val akey = preferences().get(PreferenceKey.AKEY, null)
                    if (akey.isNullOrEmpty()) {
                        showToast(R.string.error_message_otenkialarm_subscribe)
                        dismiss()
                    }else {
                        // スマートアラーム登録APIにアクセスする
                        action().onApi(UpdatePositionApi::class.java)
                            .setSmartAlarmSetting(akey, "enable", 1, "60403")
                            .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
                            .subscribe { value, err ->
                                if (err != null) {
                                    // Reached when the call still fails after the
                                    // retryWithDelay(3, 1, SECONDS) operator stops retrying.
                                    Logger.e(this, err)
                                    showToast(R.string.error_message_otenkialarm_subscribe)
                                    dismiss()
                                } else if (!value.isValid || !value.isEnabled) {
                                    Logger.e(this, "スマートアラーム登録失敗")
                                    showToast(R.string.error_message_otenkialarm_subscribe)
                                    dismiss()
                                } else {
                                    // On success it shows a toast, stores the returned status, and
                                    // passes false to SmartAlarmUtil.startOrStop before closing.
                                    showToast(R.string.message_otenkialarm_subscribe)
                                    SmartAlarmUtil.applySmartAlarmStatus(this as GlobalContext, value)
                                    SmartAlarmUtil.startOrStop(context, this as GlobalContext, false)
                                    dismiss()
                                }
                            }
                    }
                        // Runs in the granted branch right after the key check, while any API call
                        // may still be pending. If the permission is not granted, nothing in this
                        // method runs and the dialog stays open.
                        analyzePermissionResult(state, requestPermissionType.permissionSet)
                }
            }
        }
    }

    companion object {
        /**
         * Request code given to PermissionActivity and matched in onActivityResult.
         */
        private const val PERMISSION_REQUEST_LOCATION = 5001
    }
}
