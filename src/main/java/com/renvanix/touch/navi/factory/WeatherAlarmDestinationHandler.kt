/*
 * Turns on the given alarm setting type through MainActivity, passing "on", null and an empty
 * callback. It returns true even when no MainActivity can be resolved and nothing changes.
 */
package com.renvanix.touch.navi.factory

import android.app.Activity
import android.net.Uri

import androidx.fragment.app.Fragment

import com.renvanix.touch.MainActivity
import com.renvanix.touch.model.alarm.AlarmSettingType
import com.renvanix.touch.navi.DestinationHandler

internal class WeatherAlarmDestinationHandler(
    private val activity: Activity? = null,
    private val fragment: Fragment? = null,
    private val alarmSettingType: AlarmSettingType,
) : DestinationHandler<Uri>(DestinationHandler.Type.OTHER) {

    override fun onProceed(): Boolean {
        // Without an activity, fall back to the fragment's host activity
        val mainActivity = when {
            // An activity that is not a MainActivity yields null here, and the fragment is
            // consulted only when activity is null.
            activity is MainActivity -> activity
            activity == null && fragment != null -> fragment.activity as? MainActivity
            else -> null
        }
        mainActivity?.onChangeAlarmSetting(alarmSettingType, "on", null, {})
        return true
    }
}
