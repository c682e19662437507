/*
 * Configures a second tsunami item that shares the tsunami icon. It keeps its two options in the
 * alarm's zenkoku field, and its own label, index and apply overrides read or write that field.
 */
package com.renvanix.touch.model.alarm.setting

import android.content.Context
import com.renvanix.touch.R
import com.renvanix.touch.model.alarm.Alarm
import com.renvanix.touch.model.alarm.AlarmKind

class TsunamiAlarmZenkokuSetting(
    editable: Boolean
) : AlarmSettingItem(editable) {

    override val conditions
        get() = mapOf(
            "0" to R.string.alarm_condition_tsunami_nationwide_0,
            "1" to R.string.alarm_condition_tsunami_nationwide_1
        )

    override val iconResId get() = AlarmKind.TSUNAMI.iconRes

    override fun applyDefaultCondition(alarm: Alarm) {
        // The default "1" is the second key (index 1), not the first listed option.
        alarm.zenkoku = "1"
    }

    /**
     * A null or unmatched zenkoku falls back to the blank string resource instead of "-".
     */
    override fun getLabel(context: Context, alarm: Alarm) =
        conditions[alarm.zenkoku]?.let { context.getString(it) } ?: context.getString(R.string.blank)

    /**
     * Returns -1 when zenkoku matches neither "0" nor "1".
     */
    override fun getSelectedIndex(alarm: Alarm) =
        conditions.keys.indexOfFirst { it == alarm.zenkoku }

    override fun applySelectedValue(alarm: Alarm, value: String) {
        alarm.zenkoku = value
    }

    override val titleResId get() = R.string.notify_tsunami_zenkoku
}
