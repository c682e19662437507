/*
 * Configures the river alarm item with the river icon and the shared condition title. It offers no
 * options, so conditions is null and setting defaults leaves the alarm untouched.
 */
package com.renvanix.touch.model.alarm.setting

import com.renvanix.touch.R
import com.renvanix.touch.model.alarm.Alarm
import com.renvanix.touch.model.alarm.AlarmKind

class RiverAlarmSetting(
    editable: Boolean
) : AlarmSettingItem(editable) {

    override val conditions: Map<String, Int>?
        get() = null

    override val iconResId get() = AlarmKind.RIVER.iconRes

    override fun applyDefaultCondition(alarm: Alarm) {
        // 河川は選択項目がないため処理しない
    }

    override val titleResId get() = R.string.notify_condition
}
