@file:JvmName("AlarmSettingsKt")

package com.renvanix.touch.model.alarm.setting

/**
 * この [AlarmSettingItem] の一覧の中に [AlarmSettingItem.editable] の値が `true` であるものが含まれているかどうかを返す
 */
fun List<AlarmSettingItem>?.hasEditableValue(): Boolean =
    this?.any { it.editable } == true
