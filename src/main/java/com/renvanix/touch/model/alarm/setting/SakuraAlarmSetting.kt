/*
 * Configures the sakura alarm item with the sakura icon and the shared condition title. Its
 * conditions are null rather than an empty map, and setting defaults changes nothing.
 */
package com.renvanix.touch.model.alarm.setting

import com.renvanix.touch.R
import com.renvanix.touch.model.alarm.Alarm
import com.renvanix.touch.model.alarm.AlarmKind

class SakuraAlarmSetting(
    editable: Boolean
) : AlarmSettingItem(editable) {

    override val conditions: Map<String, Int>?
        get() = null

    override val iconResId get() = AlarmKind.SAKURA.iconRes

    override fun applyDefaultCondition(alarm: Alarm) {
        // 桜は選択項目がないため処理しない
    }

    override val titleResId get() = R.string.notify_condition
}
