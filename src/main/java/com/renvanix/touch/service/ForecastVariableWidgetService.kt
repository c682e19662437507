/*
 * Refreshes a forecast widget from pinpoint weather data, choosing coordinates by widget type. A
 * current-location widget needs background location permission and a fresh location fix, which is
 * cached in preferences. It falls back to that cached location when the fix fails or the
 * permission is missing. A specified-point widget uses the coordinates already in its setting. Any
 * other type ends the request at once. Each start increments `pendingCount`, and every path
 * finishes in `stopService`, which stops the service once nothing is pending.
 */
package com.renvanix.touch.service

import android.content.Intent
import android.location.Location
import android.os.Build
import androidx.core.app.NotificationCompat
import com.renvanix.android.rx.Rx
import com.renvanix.model.Bool
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.api.WeatherApi
import com.renvanix.touch.base.ServiceBase
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.NotificationCategory
import com.renvanix.touch.model.user.WxMyProfileData
import com.renvanix.touch.model.widget.ForecastWidgetSetting
import com.renvanix.touch.model.widget.ForecastWidgetType
import com.renvanix.touch.util.Devices
import com.renvanix.touch.widget.ForecastVariableWidget
import com.renvanix.util.Logger
import com.renvanix.wrapper.apppass.AppPass
import java.util.concurrent.TimeUnit
import wni.RenvanixTouch.jp.R

class ForecastVariableWidgetService : ServiceBase() {

    /**
     * True only while the service is in the foreground; it can only become true on Android O and
     * later.
     */
    private var started = false

    /**
     * Most recent start id; passing it to `stopSelf` stops the service only if no newer start has
     * arrived since.
     */
    private var lastStartId = 0

    /**
     * Requests still in progress; the service stops once this count reaches zero or below.
     */
    private var pendingCount = 0

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        AppPass.validateService(this)

        lastStartId = startId

        // The counter is bumped only when a setting is present, which keeps it balanced with the
        // single `stopService` call that each accepted setting eventually makes.
        intent.getParcelableExtra<ForecastWidgetSetting?>("widget_data")?.also { setting ->
            pendingCount++
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val category = NotificationCategory.DATA_SYNC_SERVICE
                val notification =
                    NotificationCompat.Builder(this, category.id)
                        .setSmallIcon(R.drawable.ic_wxbeacon2_sync)
                        .setContentTitle(getString(R.string.service_name_widget_forecast))
                        .setContentText(getString(R.string.updating))
                        .setOngoing(true)
                        .setCategory(NotificationCompat.CATEGORY_PROGRESS)
                        .setGroup(category.id)
                        .setProgress(0, 100, true)
                        .build()

                // The notification id is the widget id, so concurrent widget updates each start
                // foreground under their own id.
                startForeground(setting.widgetId, notification)

                started = true
            }

            Logger.d(this, "type=%s", setting.widgetType.toString())
            Logger.d(this, "id=%d", setting.widgetId)

            when (setting.widgetType) {
                ForecastWidgetType.CURRENT_LOCATION -> {
                    // `takeIf` returns null when the permission is off, which sends control to the
                    // `run` fallback below.
                    PermissionRequestType.BACKGROUND_LOCATION.takeIf { it.isEnabled(context()) }
                        ?.also {
                            action().onLocation(true)
                                .subscribe(
                                    { location ->
                                        Logger.d(
                                            this,
                                            "lat=%f, lon=%f",
                                            location.latitude,
                                            location.longitude
                                        )
                                        // Caching each successful fix lets later location
                                        // failures, or a revoked permission, still refresh the
                                        // widget from the last known position.
                                        preferences().set(PreferenceKey.LOCATION_CACHE, location)

                                        setLocation(setting, location)
                                    },
                                    {
                                        Logger.d(this, "location error")
                                        // The cache may be empty, in which case `setLocation`
                                        // receives null and ends the request without an update.
                                        setLocation(
                                            setting,
                                            preferences().get(PreferenceKey.LOCATION_CACHE, null)
                                        )
                                    }
                                )
                        }
                        ?: run {
                            Logger.d(this, "permission error")
                            setLocation(
                                setting, preferences().get(PreferenceKey.LOCATION_CACHE, null)
                            )
                        }
                }
                // Coordinates already stored in the setting are used as they are.
                ForecastWidgetType.SPECIFIED_POINT -> loadWeatherApi(setting)
                else -> stopService(setting)
            }
        }

        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * The setting is updated in place, so the coordinates found here are the ones sent to the API
     * and passed on to the widget.
     */
    private fun setLocation(widgetData: ForecastWidgetSetting, location: Location?) {
        if (location == null) {
            stopService(widgetData)
        } else {
            widgetData.latitude = location.latitude
            widgetData.longitude = location.longitude

            loadWeatherApi(widgetData)
        }
    }

    private fun loadWeatherApi(widgetData: ForecastWidgetSetting) {
        // The request carries coordinates, account flags read from preferences, carrier and device
        // id, and is retried with `Rx.retryWithDelay(3, 1, TimeUnit.SECONDS)`.
        action().onApi(WeatherApi::class.java)
            .getSimplePinpointInfo(
                widgetData.latitude,
                widgetData.longitude,
                preferences().get(PreferenceKey.AKEY, null),
                WxMyProfileData.getWuid(this),
                Bool.of(preferences().get(PreferenceKey.IS_SMARTPASS, false)),
                Bool.of(preferences().get(PreferenceKey.IS_PREMIUM, false)),
                Devices.getCarrier(this).toString(),
                Devices.getDeviceId(this)
            )
            .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
            .subscribe(
                { data, _ ->
                    ForecastVariableWidget.updateWidget(this, widgetData, data)

                    // The request is finished inside the same callback, right after the widget is
                    // updated.
                    stopService(widgetData)
                }
            )
    }

    private fun stopService(widgetData: ForecastWidgetSetting) {
        // This leaves foreground whenever any request finishes, even if other requests are still
        // pending.
        if (started) {
            stopForeground(true)
        }
        started = false
        pendingCount--
        if (pendingCount <= 0) {
            // For example, if starts 1 and 2 both load, the second completion drops the count to 0
            // and calls `stopSelf(2)`; if start 3 had arrived meanwhile, that call would not stop
            // the service.
            stopSelf(lastStartId)
        }
    }

    companion object {
    }
}
