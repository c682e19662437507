/*
 * Configures the warning alarm item with two options stored in the alarm's condition field, plus a
 * description resource.
 */
package com.renvanix.touch.model.alarm.setting

import com.renvanix.touch.R
import com.renvanix.touch.model.alarm.Alarm
import com.renvanix.touch.model.alarm.AlarmKind

class WarningAlarmSetting(
    editable: Boolean
) : AlarmSettingItem(editable) {

    /**
     * The options are listed as "1" then "0", so "1" is index 0 in insertion order and matches the
     * default set below.
     */
    override val conditions
        get() = mapOf(
            "1" to R.string.alarm_condition_warning_1,
            "0" to R.string.alarm_condition_warning_0
        )

    override val iconResId get() = AlarmKind.WARNING.iconRes

    override val descriptionResId get() = R.string.warning_alarm_description

    override fun applyDefaultCondition(alarm: Alarm) {
        alarm.condition = "1"
    }

    override val titleResId get() = R.string.notify_condition
}
