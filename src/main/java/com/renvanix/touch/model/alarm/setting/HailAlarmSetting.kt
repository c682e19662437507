/*
 * Condition row that uses the HAIL kind's icon and has no options and no default. AlarmSettings
 * builds it non-editable, so the base getLabel shows alarm.description unchanged.
 */
package com.renvanix.touch.model.alarm.setting

import com.renvanix.touch.R
import com.renvanix.touch.model.alarm.Alarm
import com.renvanix.touch.model.alarm.AlarmKind

/**
 * 「ひょうアラーム」の条件を表す [AlarmSettingItem]。
 */
class HailAlarmSetting(editable: Boolean) : AlarmSettingItem(editable) {
    override val titleResId get() = R.string.notify_condition
    override val iconResId get() = AlarmKind.HAIL.iconRes

    override fun applyDefaultCondition(alarm: Alarm) {
        // ひょうアラームの条件に関してデフォルト値をセットする処理はない
    }

    // 選択肢はない
    override val conditions: Map<String, Int>? get() = null
}
