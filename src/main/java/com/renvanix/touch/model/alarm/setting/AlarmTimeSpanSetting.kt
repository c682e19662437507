/*
 * Time-span row of the alarm editor. Given a type, it copies that type's start and end hours, all
 * seven weekdays and its holiday flag into the alarm as defaults, and with no type it sets
 * nothing. Its label is the alarm's own time-span text, and it has no options.
 */
package com.renvanix.touch.model.alarm.setting

import android.content.Context
import com.renvanix.touch.R
import com.renvanix.touch.model.alarm.Alarm
import com.renvanix.touch.model.alarm.AlarmTimeSpanSettingType
import java.time.DayOfWeek
import java.util.ArrayList

/**
 * 時間帯を設定する [AlarmSettingItem] の実装。
 *
 * [type] を使って各アラームのデフォルト設定を上書きすることができる。
 */
class AlarmTimeSpanSetting(
    editable: Boolean,
    val type: AlarmTimeSpanSettingType? = null
) : AlarmSettingItem(editable) {
    override val titleResId get() = R.string.notify_timespan
    override val iconResId get() = R.drawable.ic_fcst10m

    override val conditions: Map<String, Int>? get() = null

    override fun applyDefaultCondition(alarm: Alarm) {
        // Every current-location list builds this row without a type, so for those alarms the
        // existing hours, days and holiday are left untouched.
        this.type?.let { settingType ->
            // 種類ごとのデフォルトの時間帯をセットする
            alarm.startHour = settingType.start
            alarm.endHour = settingType.end

            // 曜日の指定がある場合は全曜日をセットする
            settingType.dayOfWeek?.let {
                // The value of dayOfWeek is never read: any non-null value replaces alarm.days
                // with a new list running from Sunday to Saturday.
                alarm.days = ArrayList<DayOfWeek>().apply {
                    add(DayOfWeek.SUNDAY)
                    add(DayOfWeek.MONDAY)
                    add(DayOfWeek.TUESDAY)
                    add(DayOfWeek.WEDNESDAY)
                    add(DayOfWeek.THURSDAY)
                    add(DayOfWeek.FRIDAY)
                    add(DayOfWeek.SATURDAY)
                }
            }

            settingType.holiday?.let {
                alarm.holiday = it
            }
        }
    }

    override fun getLabel(context: Context, alarm: Alarm): String {
        return alarm.getTimeSpanString(context)
    }
}
