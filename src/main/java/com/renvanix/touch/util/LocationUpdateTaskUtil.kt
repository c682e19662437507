/*
 * Runs the location-driven background refreshes once a new position is known. executeTasks reads
 * the alarm and profile settings from preferences, then starts each enabled task with the same
 * location, force flag and timestamp. The status bar weather task also needs notifications enabled
 * and a mode whose isEnabled is true, checked through canShowStatusBarWeather and
 * isShowStatusBarWeather.
 */
package com.renvanix.touch.util

import android.content.Context
import android.location.Location

import com.renvanix.android.app.GlobalContext
import com.renvanix.touch.io.preference.PreferenceKey.CONTENT_ALARM
import com.renvanix.touch.io.preference.PreferenceKey.IS_SHOWN_LOCATION_ERROR_MESSAGE
import com.renvanix.touch.io.preference.PreferenceKey.MY_PROFILE
import com.renvanix.touch.io.preference.PreferenceKey.QUAKE_LOCATION_ALARM
import com.renvanix.touch.io.preference.PreferenceKey.SMARTALARM
import com.renvanix.touch.io.preference.PreferenceKey.STATUSBAR_WEATHER_MODE
import com.renvanix.touch.model.settings.StatusBarWeatherMode
import com.renvanix.touch.work.SmartAlarmNotificationUtil
import com.renvanix.touch.work.task.AwsContentAlarmTask
import com.renvanix.touch.work.task.AwsSmartAlarmTask
import com.renvanix.touch.work.task.StatusBarWeatherTask
import com.renvanix.touch.work.task.WniSmartAlarmTask
import com.renvanix.util.Dates

object LocationUpdateTaskUtil {

    @JvmStatic
    fun <T: Context> executeTasks(
        context: T,
        location: Location,
        forceUpdate: Boolean,
        shouldUpdateStatusBarWeather: Boolean = true,
    ) where T : GlobalContext {
        // The time is taken once before any task starts, so every task below receives the same
        // timestamp.
        val timeMillis = Dates.currentTimeMillis()
        // Clears the location error message flag before the tasks run, since a location is in
        // hand.
        context.preferences().set(IS_SHOWN_LOCATION_ERROR_MESSAGE, false)
        val isSmartAlarm = context.preferences().get(SMARTALARM, false)
        // A missing profile counts as family location off.
        val familyLocation = context.preferences().get(MY_PROFILE,null)?.familyLocation ?: false
        val isContentAlarm = context.preferences().get(CONTENT_ALARM,false)
        val isQuakeLocationAlarm = context.preferences().get(QUAKE_LOCATION_ALARM, false)

        // The WNI task also runs when only family location is on, while the AWS smart alarm task
        // below needs the smart alarm setting itself.
        if(isSmartAlarm || familyLocation) {
            WniSmartAlarmTask().tryUpdate(context, forceUpdate, location, timeMillis)
        }
        if(isSmartAlarm) {
            AwsSmartAlarmTask().tryUpdate(context, forceUpdate, location, timeMillis)
        }
        // One content alarm task serves both the content alarm and the quake location alarm
        // settings.
        if(isContentAlarm || isQuakeLocationAlarm) {
            AwsContentAlarmTask().tryUpdate(context, forceUpdate, location, timeMillis)
        }
        // Callers can pass false to skip this refresh; the default is true.
        if (shouldUpdateStatusBarWeather && canShowStatusBarWeather(context)) {
            // ステータスバー天気サービスがオフになっている場合は動作させない
            StatusBarWeatherTask().tryUpdate(context, forceUpdate, location, timeMillis)
        }
    }

    fun isShowStatusBarWeather(globalContext: GlobalContext): Boolean {
        // ステータスバー天気のモード設定に従う
        return globalContext.preferences().get(STATUSBAR_WEATHER_MODE, StatusBarWeatherMode.OFF).isEnabled
    }

    /**
     * Both conditions must hold; the notification check runs first, and an unset mode defaults to
     * OFF.
     */
    private fun <T: Context> canShowStatusBarWeather(context: T) where T : GlobalContext = SmartAlarmNotificationUtil.isNotificationEnabled(context) && isShowStatusBarWeather(context)
}
