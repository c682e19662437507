/*
 * Shows a switch for the quake and tsunami alarm and keeps it in step with the server and a stored
 * preference. Each start sets the switch from the preference. Unless the instance was restarted,
 * it then fetches the server value, stores it and shows it. A toggle uploads the new value behind
 * a progress dialog; only success writes the preference, and failure turns the switch back. Every
 * programmatic change sets ignoreCheckChange first, so the listener skips that one event instead
 * of uploading.
 */
package com.renvanix.touch.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renvanix.touch.R
import com.renvanix.touch.databinding.FragmentQuakeTsunamiAlarmSettingBinding
import com.renvanix.touch.dialog.ProgressDialogFragment
import com.renvanix.touch.fragment.setting.SettingFragmentBase
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.Auth
import com.renvanix.touch.model.QuakeTsunamiAlarmManager
import com.renvanix.touch.model.settings.SettingsFragmentType
import com.renvanix.touch.track.model.Params
import com.renvanix.util.Logger
import kotlin.jvm.JvmStatic

class QuakeTsunamiAlarmSettingFragment : SettingFragmentBase(SettingsFragmentType.QUAKE_TSUNAMI_ALARM) {
    
    private lateinit var binding: FragmentQuakeTsunamiAlarmSettingBinding
    // Set when the switch is reverted programmatically so that the resulting change event is ignored
    private var ignoreCheckChange = false
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useGoUp = true
    }
    
    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentQuakeTsunamiAlarmSettingBinding.inflate(inflater, container, false)
        return binding.root
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        action()
            .onCheckChange(binding.onoffSwitch)
            .subscribe { on ->
                if (ignoreCheckChange) {
                    // Consumes the single event caused by initViews or by the failure revert
                    // below.
                    ignoreCheckChange = false
                    return@subscribe
                }
                
                ProgressDialogFragment.showDialog(this).also { dialog ->
                    QuakeTsunamiAlarmManager.upload(this, on) { result, error ->
                        dialog.dismiss()
                        // Success needs no error and a result that Auth.isOK accepts; subscribe
                        // analytics are sent only when turning the alarm on.
                        if (error == null && Auth.isOK(result?.result)) {
                            Logger.i(this, "無料地震・津波アラームの設定の送信に成功しました：$result")
                            preferences().set(PreferenceKey.QUAKE_TSUNAMI_ALARM, on)
                            if (on) {
                                Analytics.logFreeAlarmSubscribe("quake", "setting")
                                track("free_alarm_subscribe", Params("type", "quake").put("from", "setting"))
                            }
                        } else {
                            Logger.e(this, "無料地震・津波アラームの設定の送信に失敗しました ${error?.message}")
                            runOnUiThread {
                                // Views are touched only on the UI thread and only while the
                                // lifecycle can start. For example, a failed upload of true leaves
                                // the switch off without starting a second upload.
                                if (lifecycle().canStart()) {
                                    when (on) {
                                        true -> toast(R.string.error_message_setting_subscribe)
                                        else -> toast(R.string.error_message_setting_unsubscribe)
                                    }
                                    ignoreCheckChange = true
                                    binding.onoffSwitch.isChecked = !on
                                }
                            }
                        }
                    }
                }
                
            }
    }
    
    override fun onStart() {
        super.onStart()
        initViews()
        showPromptPushNotificationDialog()
        // A restarted instance keeps the stored value. Otherwise the server value overwrites it
        // and initViews runs again on the UI thread; a failed fetch only logs.
        if (isRestartedInstance) return
        QuakeTsunamiAlarmManager.get(this) { info, error ->
            if (error == null && info != null) {
                Logger.i(this, "無料地震・津波アラームの設定の取得に成功しました：$info")
                preferences().set(PreferenceKey.QUAKE_TSUNAMI_ALARM, info)
                runOnUiThread { initViews() }
            } else {
                Logger.e(this, "無料地震・津波アラームの設定の取得に失敗しました ${error?.message}")
            }
        }
    }
    
    private fun initViews() {
        val on = preferences().get(PreferenceKey.QUAKE_TSUNAMI_ALARM, false)
        // Setting isChecked to its current value raises no change event. The flag is therefore set
        // only on a real change; otherwise it would swallow the next user toggle.
        if (binding.onoffSwitch.isChecked != on) {
            ignoreCheckChange = true
            binding.onoffSwitch.isChecked = on
        }
    }
    
    companion object {
        @JvmStatic
        fun newInstance(from: String): QuakeTsunamiAlarmSettingFragment {
            val args = Bundle()
            // The caller's origin is kept in the arguments under the key from.
            args.putString("from", from)
            
            val fragment = QuakeTsunamiAlarmSettingFragment()
            fragment.arguments = args
            return fragment
        }
    }
    
}
