/*
 * Shows an on/off switch for the location-following quake alarm and keeps it in step with a server
 * setting. Turning the switch on first runs a location permission flow: an explanation dialog,
 * then a foreground location request, then a background location request on Android Q and later.
 * Only after that flow does it upload the chosen state through QuakeLocationAlarmManager. A
 * successful upload is saved to preferences, and a failure flips the switch back. In onStart it
 * asks for notification permission, fetches the stored setting and redraws the switch. A separate
 * button requests a sample push.
 */
package com.renvanix.touch.fragment.setting

import android.Manifest
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import com.google.gson.Gson
import com.renvanix.android.rx.Rx
import com.renvanix.android.util.setVisible
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.R
import com.renvanix.touch.api.UpdatePositionApi
import com.renvanix.touch.databinding.FragmentSettingQuakeLocationAlarmBinding
import com.renvanix.touch.dialog.BackgroundLocationPermissionConfirmDialog
import com.renvanix.touch.dialog.ProgressDialogFragment
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.Auth
import com.renvanix.touch.model.AwsSamplePushRequest
import com.renvanix.touch.model.PermissionSet
import com.renvanix.touch.model.QuakeLocationAlarmManager
import com.renvanix.touch.model.settings.SettingsFragmentType
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.util.SmartAlarmUtil
import com.renvanix.util.Logger
import java.util.concurrent.TimeUnit

/**
 * 現在地追従地震アラームの設定画面
 */
class SettingQuakeLocationAlarmFragment : SettingFragmentBase(SettingsFragmentType.QUAKE_LOCATION_ALARM) {
    companion object {
        @JvmStatic
        fun newInstance(from: String): SettingQuakeLocationAlarmFragment {
            return SettingQuakeLocationAlarmFragment().apply {
                arguments = Bundle().apply {
                    putString("from", from)
                }
            }
        }
    }

    /**
     * Set to true just before code sets the switch itself, so the check listener skips that one
     * event instead of treating it as a user toggle.
     */
    private var ignoreCheckChange = false

    /**
     * Holds the state the user last chose or that was last loaded. The permission callbacks run
     * after dialogs close and read this to know which state to upload.
     */
    private var switchEnabled = false

    private lateinit var binding: FragmentSettingQuakeLocationAlarmBinding

    private val locationPermissionRegister = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        Analytics.setLocationAuthProperty(context)
        // Any single grant counts as success. For example, approximate-only location (one true
        // value) still moves the flow forward.
        if (result.values.any { it }) {
            // On Q and later, background location needs its own request, which is chained here.
            // Below Q, foreground permission is enough, so the state is uploaded at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Analytics.logPermissionDialogPermit(
                    PermissionRequestType.LOCATION.permissionSet,
                    javaClass.simpleName
                )
                backgroundLocationPermissionRegister.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            } else {
                Analytics.logPermissionDialogPermit(
                    PermissionRequestType.LOCATION.permissionSet,
                    javaClass.simpleName
                )
                setAlarmEnabled(switchEnabled)
            }
        } else {
            Analytics.logPermissionDialogNotPermit(
                PermissionRequestType.LOCATION.permissionSet,
                javaClass.simpleName
            )
            onLocationPermissionDenied()
        }
    }

    private val backgroundLocationPermissionRegister = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { result ->
        Analytics.setLocationAuthProperty(context)
        if (!result) {
            Analytics.logPermissionDialogNotPermit(
                PermissionRequestType.BACKGROUND_LOCATION.permissionSet,
                javaClass.simpleName
            )
        } else {
            Analytics.logPermissionDialogPermit(
                PermissionRequestType.BACKGROUND_LOCATION.permissionSet,
                javaClass.simpleName
            )
        }
        // Whether the alarm is uploaded depends on foreground location permission, not on this
        // result. A background denial with foreground granted still uploads switchEnabled.
        if (PermissionRequestType.isLocationPermissionEnabled(requireContext())) {
            setAlarmEnabled(switchEnabled)
        } else {
            onLocationPermissionDenied()
        }
    }

    private val notificationPermissionRegister = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) {
        // The grant result is ignored, so the push prompt appears whether the user allowed or
        // denied.
        showPromptPushNotificationDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUseGoUp(true)
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSettingQuakeLocationAlarmBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val backgroundEnabled = PermissionRequestType.isBackgroundLocationPermissionEnabled(requireContext())
        val onlyApproximateEnabled = PermissionRequestType.isOnlyApproximatePermissionEnabled(requireContext())
        // The guide notice appears when background location is missing or only approximate
        // location is granted. onResume repeats this check so changes made in system settings show
        // up.
        setVisible(binding.currentLocationAlarmNotify, !backgroundEnabled || onlyApproximateEnabled)
        action().onClick(binding.currentLocationAlarmNotify)
            .subscribe {
                showFragment(SettingsCurrentPermissionGuideFragment.newInstance("gps_quake_setting"))
            }

        action().onCheckChange(binding.onoffSwitch)
            .subscribe { checked ->
                if (ignoreCheckChange) {
                    // Consumes the flag set by code that changed the switch, so that change
                    // neither uploads nor starts a permission request.
                    ignoreCheckChange = false
                    return@subscribe
                }
                switchEnabled = checked
                // Turning on must pass the permission flow first. Turning off uploads at once
                // because it needs no permission.
                if (checked) {
                    requestBackgroundLocationPermission()
                } else {
                    setAlarmEnabled(checked)
                }
            }

        action().onClick(binding.recieveSample)
            .subscribe {
                val fragment = ProgressDialogFragment.showDialog(this)
                val request = AwsSamplePushRequest(context(), this, AwsSamplePushRequest.SamplePushType.FREE_QUAKE)
                val observer = action().onApi(UpdatePositionApi::class.java)
                val single = observer.requestSamplePush(request.createRequestBody(Gson()))
                    .retryWhen(Rx.retryWithDelay(3, 3, TimeUnit.SECONDS))
                // The progress dialog is dismissed on both error and success. A response whose
                // result is not OK is neither logged nor shown to the user.
                single.subscribe { response, e ->
                    fragment.dismiss()
                    if (e != null) {
                        Logger.e(this, "現在地追従地震アラーム：サンプル通知リクエストエラー", e)
                        toast(R.string.error_message_receive_sample)
                    } else if (response.result?.isOK == true) {
                        Logger.i(this, "現在地追従地震アラーム：サンプル通知リクエスト成功")
                    }
                }
            }
    }

    private fun requestBackgroundLocationPermission() {
        // There are three paths. If background permission is missing, an explanation dialog is
        // shown: confirm starts the foreground request, which chains to the background one, and
        // cancel uploads only if foreground location is already granted. If background is granted
        // but fails the "correct" check, the foreground request runs again. Otherwise the state
        // uploads directly.
        if (!PermissionRequestType.isBackgroundLocationPermissionEnabled(requireContext())) {
            val dialog = BackgroundLocationPermissionConfirmDialog.showDialog(this)
            dialog.setOnConfirmButtonClickListener {
                Analytics.logPermissionDialogShown(
                    PermissionRequestType.BACKGROUND_LOCATION.permissionSet,
                    dialog.javaClass.simpleName
                )
                locationPermissionRegister.launch(PermissionRequestType.LOCATION.permissionSet.permissions)
            }
            dialog.setOnCancelButtonClickListener {
                if (PermissionRequestType.isLocationPermissionEnabled(dialog.requireContext())) {
                    setAlarmEnabled(switchEnabled)
                } else {
                    onLocationPermissionDenied()
                }
            }
        } else if (!PermissionRequestType.isCorrectBackgroundLocationPermissionEnabled(requireContext())) {
            locationPermissionRegister.launch(PermissionRequestType.LOCATION.permissionSet.permissions)
        } else {
            setAlarmEnabled(switchEnabled)
        }
    }

    private fun onLocationPermissionDenied() {
        // Without the flag, turning the switch off here would fire the listener and upload a
        // disabled state.
        ignoreCheckChange = true
        binding.onoffSwitch.isChecked = false
        Analytics.logPermissionDeniedDialogShown(
            PermissionRequestType.LOCATION.permissionSet,
            javaClass.simpleName
        )
        AlertDialog.Builder(requireContext())
            .setMessage(PermissionSet.LOCATION.errorMessageRes)
            .setNegativeButton(R.string.close) { dialog: DialogInterface, which: Int -> dialog.dismiss() }
            .setCancelable(false)
            .show()
        ignoreCheckChange = false
    }

    override fun onResume() {
        super.onResume()
        val backgroundEnabled = PermissionRequestType.isBackgroundLocationPermissionEnabled(requireContext())
        val onlyApproximateEnabled = PermissionRequestType.isOnlyApproximatePermissionEnabled(requireContext())
        setVisible(binding.currentLocationAlarmNotify, !backgroundEnabled || onlyApproximateEnabled)
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, including restarted instances, so the permission request or
        // push prompt may appear each time the screen becomes visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            notificationPermissionRegister.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            showPromptPushNotificationDialog()
        }

        // For a restarted instance the switch is not reloaded and the server fetch is skipped.
        if (isRestartedInstance) {
            return
        }

        // First draws the switch from the cached preference so it shows a value before the fetch
        // returns.
        initViews()
        QuakeLocationAlarmManager.get(this) { data, err ->
            if (err != null || data == null) {
                Logger.e(this, "無料地震アラームの設定の取得に失敗しました " + err?.message)
                return@get
            }

            Logger.i(this, "無料地震アラームの設定の取得に成功しました：$data")
            preferences().set(PreferenceKey.QUAKE_LOCATION_ALARM, data)
            // The callback thread is not assumed to be the UI thread, so the redraw is posted
            // there.
            runOnUiThread { initViews() }
        }
    }

    private fun initViews() {
        // Defaults to false when the preference has never been saved.
        switchEnabled = preferences().get(PreferenceKey.QUAKE_LOCATION_ALARM, false)
        ignoreCheckChange = true
        // Runs on every reload, and again after each successful upload.
        SmartAlarmUtil.startOrStop(context, this)
        binding.onoffSwitch.isChecked = switchEnabled
        ignoreCheckChange = false
    }

    private fun setAlarmEnabled(enabled: Boolean) {
        val fragment = ProgressDialogFragment.showDialog(this)
        QuakeLocationAlarmManager.upload(this, enabled) { data, err ->
            fragment.dismiss()
            // A null data counts as failure too, because Auth.isOK receives a null result.
            if (err != null || !Auth.isOK(data?.result)) {
                Logger.e(this, "無料地震アラームの設定の送信に失敗しました " + (err?.message ?: null))
                runOnUiThread {
                    // The toast and the switch revert run only when lifecycle().canStart() passes.
                    // Otherwise the UI is left untouched, while preferences are left unchanged in
                    // either case.
                    if (lifecycle().canStart()) {
                        toast(if (enabled) R.string.error_message_setting_subscribe else R.string.error_message_setting_unsubscribe)
                        ignoreCheckChange = true
                        // Both the field and the switch return to the opposite of what was
                        // requested. For example, a failed enable leaves switchEnabled false and
                        // the switch unchecked.
                        switchEnabled = !enabled
                        binding.onoffSwitch.isChecked = !enabled
                        ignoreCheckChange = false
                    }
                }
                return@upload
            }
            Logger.i(this, "無料地震アラームの設定の送信に成功しました：$data")
            // The preference is written only after the server accepts the change, so the cached
            // value follows the server.
            preferences().set(PreferenceKey.QUAKE_LOCATION_ALARM, enabled)
            // The subscribe analytics event and the track event are logged only for enabling, not
            // for disabling.
            if (enabled) {
                Analytics.logFreeAlarmSubscribe("gps_quake", "setting")
                track("free_alarm_subscribe", Params("type", "gps_quake").put("from", "setting"))
            }
            SmartAlarmUtil.startOrStop(context, this)
        }
    }
}
