/*
 * Configures an editable alarm setting item whose two options are stored in the alarm's yoshin
 * field rather than in its condition field. getLabel, getSelectedIndex and applySelectedValue all
 * read or write that field.
 */
package com.renvanix.touch.model.alarm.setting

import android.content.Context
import com.renvanix.touch.R
import com.renvanix.touch.model.alarm.Alarm
import com.renvanix.touch.model.alarm.AlarmKind

class QuakeAlarmYoshinSetting(
    editable: Boolean
) : AlarmSettingItem(editable) {

    override val conditions
        get() = mapOf(
            "0" to R.string.alarm_condition_quake_yoshin_0,
            "1" to R.string.alarm_condition_quake_yoshin_1
        )

    override val iconResId get() = AlarmKind.QUAKE.iconRes

    override val descriptionResId get() = R.string.quake_alarm_yoshin_description

    override fun applyDefaultCondition(alarm: Alarm) {
        alarm.yoshin = "0"
    }

    /**
     * If yoshin is null or has no entry in the map, the label is "-".
     */
    override fun getLabel(context: Context, alarm: Alarm) =
        conditions[alarm.yoshin]?.let { context.getString(it) } ?: "-"

    /**
     * mapOf keeps insertion order, so "0" is index 0 and "1" is index 1; any other value gives -1.
     */
    override fun getSelectedIndex(alarm: Alarm) =
        conditions.keys.indexOfFirst { it == alarm.yoshin }

    override fun applySelectedValue(alarm: Alarm, value: String) {
        alarm.yoshin = value
    }

    override val titleResId get() = R.string.notify_yoshin_filter
}
