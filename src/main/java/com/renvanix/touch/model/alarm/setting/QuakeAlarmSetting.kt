/*
 * Intensity condition row shared by the QUAKE and QUAKE_ZENKOKU alarms. Its option keys are
 * decimal strings stored as they are in alarm.condition, and the base getSelectedIndex finds the
 * selected key by exact match in map order.
 */
package com.renvanix.touch.model.alarm.setting

import com.renvanix.touch.R
import com.renvanix.touch.model.alarm.Alarm
import com.renvanix.touch.model.alarm.AlarmKind

/**
 * 「地震速報」の震度を設定する [AlarmSettingItem]。
 */
class QuakeAlarmSetting(editable: Boolean) : AlarmSettingItem(editable) {
    override val titleResId get() = R.string.notify_condition
    override val iconResId get() = AlarmKind.QUAKE.iconRes

    override val conditions: Map<String, Int> get() {
        return mapOf(
            "1" to R.string.alarm_condition_quake_1,
            "2" to R.string.alarm_condition_quake_2,
            "3" to R.string.alarm_condition_quake_3,
            "4" to R.string.alarm_condition_quake_4,
            "5" to R.string.alarm_condition_quake_5,
            "5.5" to R.string.alarm_condition_quake_5_5,
            "6" to R.string.alarm_condition_quake_6,
            "6.5" to R.string.alarm_condition_quake_6_5,
            "7" to R.string.alarm_condition_quake_7
        )
    }

    /**
     * QUAKE_ZENKOKU defaults to "5.5", the sixth key, so getSelectedIndex returns 5. Every other
     * kind, including QUAKE, defaults to "1", which is index 0.
     */
    override fun applyDefaultCondition(alarm: Alarm) {
        // 地震速報アラーム（全国版） / （地域版）の震度に関してデフォルト値をセットする
        alarm.condition = if (alarm.kind == AlarmKind.QUAKE_ZENKOKU) "5.5" else "1"
    }
}
