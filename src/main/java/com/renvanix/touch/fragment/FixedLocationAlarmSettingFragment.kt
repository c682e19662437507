/*
 * Manages a rain alarm for a fixed location, whose setting is stored locally under
 * PreferenceKey.RAIN_ALARM and also kept on a server. Turning the switch on or off either uploads
 * the setting or, when no valid point is set yet, saves it and opens the location picker. onStart
 * redraws the views from the stored setting. Unless the instance is restarted, onStart then
 * fetches the server copy, stores it and redraws again. A separate button requests a sample rain
 * push, and a progress dialog stays up while the call runs.
 */
package com.renvanix.touch.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.gson.Gson
import com.renvanix.android.rx.Rx
import com.renvanix.touch.R
import com.renvanix.touch.api.UpdatePositionApi
import com.renvanix.touch.databinding.FragmentFixedLocationAlarmSettingBinding
import com.renvanix.touch.dialog.ProgressDialogFragment
import com.renvanix.touch.fragment.setting.SettingFragmentBase
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.Auth
import com.renvanix.touch.model.AwsSamplePushRequest
import com.renvanix.touch.model.billing.FixedLocationAlarmSetting
import com.renvanix.touch.model.settings.SettingsFragmentType
import com.renvanix.touch.track.model.Params
import com.renvanix.util.Logger
import java.util.concurrent.TimeUnit

/**
 * Gives SettingsFragmentType.FREE_RAIN_ALARM to the base class.
 */
class FixedLocationAlarmSettingFragment : SettingFragmentBase(SettingsFragmentType.FREE_RAIN_ALARM) {

    /**
     * Assigned in onCreateContentView. onViewCreated and onStart both read it, so any access
     * before that call throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentFixedLocationAlarmSettingBinding

    // Set before the switch is reverted in code, so the next check change is skipped once
    private var ignoreCheckChange = false

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFixedLocationAlarmSettingBinding.inflate(inflater, container, false).apply {
            // Pads the bottom of the root by the navigation bar inset so the content ends above
            // that bar. The insets are returned unconsumed.
            ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
                val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bottom)
                insets
            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        action().onCheckChange(binding.onoffSwitch)
            .subscribe {
                if (ignoreCheckChange) {
                    ignoreCheckChange = false
                    return@subscribe
                }
                // With nothing stored, a default setting is used. Its isEnabled is set to the new
                // switch state before either branch below reads it.
                val setting = preferences()[PreferenceKey.RAIN_ALARM, null]
                    ?: FixedLocationAlarmSetting()
                setting.isEnabled = it

                // A valid point makes the change go to the server first, and the setting is stored
                // locally only after the upload succeeds. For example, switching on with a valid
                // point shows progress, uploads, stores the setting and records a subscription.
                if (setting.point.isValid) {
                    val progressDialog = ProgressDialogFragment.showDialog(this@FixedLocationAlarmSettingFragment)
                    FixedLocationAlarmSetting.upload(this, setting) { info, error ->
                        progressDialog.dismiss()
                        // A transport error and a result that Auth.isOK rejects are handled alike.
                        // The switch is flipped back to its prior state, and the flag is set first
                        // so that this change in code is not uploaded again.
                        if (error != null || !Auth.isOK(info?.result)) {
                            runOnUiThread {
                                toast(R.string.error_message_setting)
                                ignoreCheckChange = true
                                binding.onoffSwitch.isChecked = !setting.isEnabled
                            }
                        } else {
                            Logger.i(this, "\u8a2d\u5b9a\u306e\u53cd\u6620\u306b\u6210\u529f\u3057\u307e\u3057\u305f$info")
                            preferences()[PreferenceKey.RAIN_ALARM] = setting

                            // Subscription analytics are sent only when the alarm is turned on.
                            // Turning it off is stored without tracking.
                            if (setting.isEnabled) {
                                Analytics.logFreeAlarmSubscribe("rain", "setting")
                                track("free_alarm_subscribe",
                                    Params("type", "rain")
                                        .put("from", "setting"))
                            }
                        }
                    }
                } else if (it) {
                    // Without a valid point, turning the alarm on is saved locally and the user is
                    // taken to pick a point. Turning it off here does nothing further.
                    preferences()[PreferenceKey.RAIN_ALARM] = setting
                    showFragment(FixedLocationAlarmLocationSettingFragment.newInstance(), "fixed_location_alarm_select_point_flow")
                }
            }
        action().onClick(binding.locationSettingButton)
            .subscribe {
                showFragment(FixedLocationAlarmLocationSettingFragment.newInstance(), "fixed_location_alarm_select_point_flow")
            }

        action().onClick(binding.receiveSampleButton)
            .subscribe {
                val progressDialog = ProgressDialogFragment.showDialog(this)
                // Builds the body for a RAIN sample push and sends it. Rx.retryWithDelay wraps the
                // call before any error reaches the subscriber, and the subscriber dismisses the
                // dialog on every outcome.
                AwsSamplePushRequest(context(), this, AwsSamplePushRequest.SamplePushType.RAIN)
                    .let {
                        action()
                            .onApi(UpdatePositionApi::class.java)
                            .requestSamplePush(it.createRequestBody(Gson()))
                            .retryWhen(Rx.retryWithDelay(3, 3, TimeUnit.SECONDS))
                    }.subscribe { info, e ->
                        progressDialog.dismiss()
                        if (e != null) {
                            Logger.e(this, "\u96e8\u96f2\u306e\u901a\u77e5\uff1a\u30b5\u30f3\u30d7\u30eb\u901a\u77e5\u30ea\u30af\u30a8\u30b9\u30c8\u30a8\u30e9\u30fc", e)
                            toast(R.string.error_message_receive_sample)
                        } else {
                            // A response whose result is not OK produces neither a log entry nor a
                            // toast.
                            if (info?.result?.isOK == true) {
                                Logger.i(this, "\u96e8\u96f2\u306e\u901a\u77e5\uff1a\u30b5\u30f3\u30d7\u30eb\u901a\u77e5\u30ea\u30af\u30a8\u30b9\u30c8\u6210\u529f")
                            }
                        }
                    }
            }
    }

    override fun onStart() {
        super.onStart()
        // Shows the stored values at once, before any server reply arrives.
        initViews()

        showPromptPushNotificationDialog()

        // Restarted instances skip the server fetch and keep the stored values.
        if (isRestartedInstance) return

        // On success the server copy replaces the stored one and the views are redrawn on the UI
        // thread. An error or a null result leaves the stored values as they are.
        FixedLocationAlarmSetting.get(this) { info, error ->
            if (error == null && info != null) {
                preferences()[PreferenceKey.RAIN_ALARM] = info
                runOnUiThread { initViews() }
            }
        }
    }

    /**
     * The button shows the point name only if the point is valid, and the not_configured string
     * otherwise.
     */
    private fun initViews() {
        val setting = preferences()[PreferenceKey.RAIN_ALARM, null] ?: FixedLocationAlarmSetting()
        binding.onoffSwitch.isChecked = setting.isEnabled
        binding.locationSettingButton.value = (
            if (setting.point.isValid) setting.point.name
            else getString(R.string.not_configured))
    }

    companion object {

        @JvmStatic
        fun newInstance(from: String) = FixedLocationAlarmSettingFragment().apply {
            arguments = Bundle().apply { putString("from", from) }
        }
    }
}
