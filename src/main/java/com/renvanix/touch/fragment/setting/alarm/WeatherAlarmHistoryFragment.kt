/*
 * Shows the user's recent alarm history. On the first view creation it builds the binding, pads
 * the root for the navigation bar, logs analytics and makes each list item open a detail fragment.
 * When both an akey and a device id are available, it requests the history from AlarmApi with the
 * MAX_DAY and MAX_NUM limits, retrying on failure. The result then shows either the list or a
 * no-history message, or a toast if the request fails.
 */
package com.renvanix.touch.fragment.setting.alarm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.renvanix.android.rx.Rx
import com.renvanix.model.Bool
import com.renvanix.touch.R
import com.renvanix.touch.api.AlarmApi
import com.renvanix.touch.databinding.FragmentWeatherAlarmHistoryBinding
import com.renvanix.touch.fragment.setting.SettingFragmentBase
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.settings.SettingsFragmentType
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.util.Devices

import java.util.concurrent.TimeUnit

class WeatherAlarmHistoryFragment : SettingFragmentBase(SettingsFragmentType.WEATHER_ALARM_HISTORY) {
    private var binding: FragmentWeatherAlarmHistoryBinding? = null

    override fun onCreateContentView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // A binding that already exists is returned as is, so the listeners and the history
        // request below run only when the binding is first built.
        if (binding != null) return binding!!.root

        binding = FragmentWeatherAlarmHistoryBinding.inflate(inflater)
        ViewCompat.setOnApplyWindowInsetsListener(binding!!.root) { v: View, insets: WindowInsetsCompat ->
            val navibarHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            // Only the bottom padding follows the navigation bar inset, so the last rows are not
            // drawn under it.
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, navibarHeight)
            insets
        }

        val isPremium = preferences().get(PreferenceKey.IS_PREMIUM, false)!!
        Analytics.logAlarmHistory(isPremium)
        binding!!.historyListView.setOnItemClick {
            showFragment(
                WeatherAlarmHistoryDetailFragment.newInstance(it)
            )
        }
        binding!!.historyListView.updateHeader(MAX_NUM)

        val akey = preferences().get(PreferenceKey.AKEY, null)
        val deviceId = Devices.getDeviceId(requireContext())
        // Without both values no request is sent, and the view keeps its inflated state with no
        // mask and no toast.
        if (akey != null && deviceId != null) {
            showContentMask(0)
            action().onApi(AlarmApi::class)
                .getHistory(akey, deviceId, MAX_DAY, MAX_NUM, Bool.of(!isPremium))
                .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
                .subscribe { result, e ->
                    hideContentMask()
                    // The chain ends in null if the result is null, its status is not OK, or an
                    // error was passed. For example, an OK result that arrives together with a
                    // non-null error still leads to the failure toast.
                    result
                        ?.takeIf { it.getStatus().isOK() }
                        .takeIf { e == null }
                        .run {
                            if (this != null) {
                                // A successful but empty history shows the message in place of the
                                // list.
                                if (this.getHistory().isEmpty()) {
                                    binding!!.textNoHistory.visibility = View.VISIBLE
                                    binding!!.historyListView.visibility = View.GONE
                                } else {
                                    binding!!.textNoHistory.visibility = View.GONE
                                    binding!!.historyListView.visibility = View.VISIBLE
                                    binding!!.historyListView.update(this.getHistory())
                                }
                            } else {
                                toast(R.string.alarm_history_failed_to_get_history)
                            }
                        }
                }
        }
        return binding!!.root
    }

    override fun onResume() {
        super.onResume()
        val isPremium = preferences().get(PreferenceKey.IS_PREMIUM, false)
        // Runs on every resume, unlike the analytics call, which runs only when the binding is
        // built.
        track("alarm_history", true, Params("pay", isPremium))
    }

    companion object {
        const val MAX_DAY = 14
        const val MAX_NUM = 100

        @JvmStatic
        fun newInstance(from: String): WeatherAlarmHistoryFragment {
            // The "from" value goes only into the arguments bundle.
            val fragment = WeatherAlarmHistoryFragment()
            val args = Bundle()
            args.putString("from", from)
            fragment.arguments = args
            return fragment
        }
    }
}
