package com.renvanix.touch.model.alarm.setting

import com.renvanix.touch.R
import com.renvanix.touch.model.alarm.Alarm
import com.renvanix.touch.model.alarm.AlarmKind

class TyphoonAlarmSetting(
    editable: Boolean
) : AlarmSettingItem(editable) {

    override val conditions: Map<String, Int>?
        get() = null

    override fun getIconResId() = AlarmKind.TYPHOON.iconRes

    override fun applyDefaultCondition(alarm: Alarm) {
        // 台風は選択項目がないため処理しない
    }

    override fun getTitleResId() = R.string.notify_condition
}
