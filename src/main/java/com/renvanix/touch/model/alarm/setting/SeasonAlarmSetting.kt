/*
 * Configures the season alarm item with the season icon and the shared condition title. It returns
 * null conditions, and setting defaults leaves the alarm's fields as they are.
 */
package com.renvanix.touch.model.alarm.setting

import com.renvanix.touch.R
import com.renvanix.touch.model.alarm.Alarm
import com.renvanix.touch.model.alarm.AlarmKind

class SeasonAlarmSetting(
    editable: Boolean
) : AlarmSettingItem(editable) {

    // 季節は選択肢がない
    override val conditions: Map<String, Int>?
        get() = null

    override val iconResId get() = AlarmKind.SEASON.iconRes

    override fun applyDefaultCondition(alarm: Alarm) {
        // 季節は選択項目がないため処理しない
    }

    override val titleResId get() = R.string.notify_condition
}
