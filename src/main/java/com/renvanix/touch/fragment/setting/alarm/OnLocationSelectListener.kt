/*
 * Declares the callback that receives the chosen location together with its setting type.
 */
package com.renvanix.touch.fragment.setting.alarm

import com.renvanix.touch.model.alarm.AlarmLocationSettingType

interface OnLocationSelectListener {
    fun onFinishSelectLocation(settingType: AlarmLocationSettingType, locationData: LocationData)
}
