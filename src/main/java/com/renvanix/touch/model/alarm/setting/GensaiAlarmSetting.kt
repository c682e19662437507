/*
 * Condition row that uses the GENSAI kind's icon and has no options and no default. AlarmSettings
 * builds it non-editable, so the base getLabel shows alarm.description unchanged.
 */
package com.renvanix.touch.model.alarm.setting

import com.renvanix.touch.R
import com.renvanix.touch.model.alarm.Alarm
import com.renvanix.touch.model.alarm.AlarmKind

/**
 * 「減災アラーム」の条件を表す [AlarmSettingItem]。
 */
class GensaiAlarmSetting(editable: Boolean) : AlarmSettingItem(editable) {
    override val titleResId get() = R.string.notify_condition
    override val iconResId get() = AlarmKind.GENSAI.iconRes

    override fun applyDefaultCondition(alarm: Alarm) {
        // 減災アラームの条件に関してデフォルト値をセットする処理はない
    }

    // 選択肢はない
    override val conditions: Map<String, Int>? get() = null
}
