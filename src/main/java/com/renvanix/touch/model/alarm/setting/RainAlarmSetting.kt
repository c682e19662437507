/*
 * Configures the rain alarm item with five options stored in the alarm's condition field. The
 * getter builds a new map on every access.
 */
package com.renvanix.touch.model.alarm.setting

import com.renvanix.touch.R
import com.renvanix.touch.model.alarm.Alarm
import com.renvanix.touch.model.alarm.AlarmKind

class RainAlarmSetting(
    editable: Boolean
) : AlarmSettingItem(editable) {

    // 降水量
    override val conditions
        get() = mapOf(
            "1" to R.string.alarm_condition_rain_1,
            "10" to R.string.alarm_condition_rain_10,
            "20" to R.string.alarm_condition_rain_20,
            "40" to R.string.alarm_condition_rain_40,
            "100" to R.string.alarm_condition_rain_100
        )

    override val iconResId get() = AlarmKind.RAIN.iconRes

    /**
     * "1" is the first key in conditions, so a new alarm starts on the first listed option.
     */
    override fun applyDefaultCondition(alarm: Alarm) {
        alarm.condition = "1"
    }

    override val titleResId get() = R.string.notify_condition
}
