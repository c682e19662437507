/*
 * Pairs a display label with the alarm history entries listed under it.
 */
package com.renvanix.touch.fragment.setting.alarm

import com.renvanix.touch.model.alarm.AlarmHistory

internal class HistoryGroup(val label:String, override val items:List<AlarmHistory>) : RecyclerViewGroup<AlarmHistory>
