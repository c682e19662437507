/*
 * Callbacks for alarm settings: a change that carries on/off, a message and an optional completion
 * Runnable, and a finish notice.
 */
package com.renvanix.touch.model.alarm

interface AlarmSettingsListener {
    fun onChangeAlarmSetting(
        type: AlarmSettingType,
        onoff: String?,
        message: String?,
        onChangeAlarmSettingFinishedCallback: Runnable?
    )

    fun onFinishAlarmSetting(type: AlarmSettingType, onoff: String?)
}
