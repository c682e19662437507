/*
 * Configures the tsunami alarm item with two options stored in the alarm's condition field, plus a
 * description resource.
 */
package com.renvanix.touch.model.alarm.setting

import com.renvanix.touch.R
import com.renvanix.touch.model.alarm.Alarm
import com.renvanix.touch.model.alarm.AlarmKind

class TsunamiAlarmSetting(
    editable: Boolean
) : AlarmSettingItem(editable) {

    override val conditions
        get() = mapOf(
            "1" to R.string.alarm_condition_tsunami_1,
            "2" to R.string.alarm_condition_tsunami_2
        )

    override val iconResId get() = AlarmKind.TSUNAMI.iconRes

    override val descriptionResId get() = R.string.tsunami_alarm_description

    override fun applyDefaultCondition(alarm: Alarm) {
        // "1" is the first key in conditions, so a fresh alarm starts on the first listed option.
        alarm.condition = "1"
    }

    override val titleResId get() = R.string.notify_condition
}
