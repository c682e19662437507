/*
 * Declares the callback that receives the alarm once editing ends, possibly null.
 */
package com.renvanix.touch.fragment.setting.alarm

import com.renvanix.touch.model.alarm.Alarm

interface OnEditAlarmListener {
    fun onFinishEdit(alarm: Alarm?)
}
