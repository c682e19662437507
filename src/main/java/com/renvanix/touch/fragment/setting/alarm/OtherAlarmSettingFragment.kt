/*
 * Browser-based settings screen for other alarms: the base class gets the OTHER_ALARM type, and
 * the page comes from the url_other_alarm_settings string resource.
 */
package com.renvanix.touch.fragment.setting.alarm

import androidx.core.os.bundleOf
import com.renvanix.touch.R
import com.renvanix.touch.model.settings.SettingsFragmentType

/**
 * その他通知設定の設定画面を表示するフラグメント
 */
class OtherAlarmSettingFragment : AlarmSettingBrowserFragmentBase(SettingsFragmentType.OTHER_ALARM) {
    companion object {
        @JvmStatic
        fun newInstance(from: String): OtherAlarmSettingFragment {
            return OtherAlarmSettingFragment().also {
                // Stores the caller's origin under the "from" key, so instances should be created
                // here rather than by the bare constructor.
                it.arguments = bundleOf("from" to from)
            }
        }
    }

    override fun getUriRes(): Int {
        return R.string.url_other_alarm_settings
    }
}
