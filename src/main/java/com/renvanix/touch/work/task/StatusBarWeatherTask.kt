/*
 * Fetches simple pinpoint weather for the current location and shows it as a status bar
 * notification, gated by the shared time-or-distance check unless forced. The send is recorded
 * only after the notification is shown, so a failed fetch leaves the previous record in place.
 */
package com.renvanix.touch.work.task

import android.content.Context
import android.location.Location

import com.renvanix.android.app.GlobalContext
import com.renvanix.android.rx.Rx
import com.renvanix.model.Bool
import com.renvanix.touch.api.WeatherApi
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.pinpoint.SimplePinpointInfo
import com.renvanix.touch.model.settings.StatusBarWeatherMode
import com.renvanix.touch.model.user.WxMyProfileData
import com.renvanix.touch.util.Devices
import com.renvanix.touch.work.SmartAlarmNotificationUtil
import com.renvanix.touch.work.WorkAction
import com.renvanix.util.Logger

import java.util.concurrent.TimeUnit

class StatusBarWeatherTask : WorkerTask(WorkAction.STATUS_BAR_WEATHER) {

    override fun <C> tryUpdate(
        context: C,
        forceUpdate: Boolean,
        location: Location,
        timeStampMillis: Long
    ) where C : Context, C : GlobalContext {
        Logger.v(this, "tryUpdate()")
        if (!forceUpdate && !isUpdateRequired(context, location)) return

        Logger.d(this, "D:天気取得開始")
        // The AKEY is passed as read and may be null. The request also carries the user id,
        // premium flag, carrier and device id.
        context.retrofit()
            .create(WeatherApi::class.java)
            .getSimplePinpointInfo(
                location.latitude,
                location.longitude,
                context.preferences().get(PreferenceKey.AKEY, null),
                WxMyProfileData.getWuid(context),
                Bool.of(context.preferences().get(PreferenceKey.IS_PREMIUM, false)),
                Devices.getCarrier(context).toString(),
                Devices.getDeviceId(context)
            )
            .retryWhen(Rx.retryWithDelay(3, 3, TimeUnit.SECONDS))
            .subscribe { result: SimplePinpointInfo?, error: Throwable? ->
                if ((result?.takeIf { error == null }) != null) {
                    Logger.d(this, "D:天気取得OK")
                    // The display mode is read when the response arrives, defaults to OFF if it
                    // was never set, and is passed on unchanged.
                    val mode = context.preferences().get(PreferenceKey.STATUSBAR_WEATHER_MODE, StatusBarWeatherMode.OFF)
                    SmartAlarmNotificationUtil.showNotification(context, result, location, mode)
                    saveWorkRecord(context, location, timeStampMillis)
                } else Logger.d(this, "D:天気取得NG")
            }
    }

}
