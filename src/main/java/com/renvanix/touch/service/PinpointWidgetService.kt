/*
 * Refreshes a pinpoint forecast widget for each start request, holding a foreground notification
 * on Android O and later while the work runs. onStartCommand reads the ForecastWidgetSetting
 * extra, counts the request and picks coordinates: a fresh device location, the cached one, or the
 * point already in the setting. loadWeather fetches the timeline for those coordinates and passes
 * it to PinpointWidget. Every counted path ends in stopService, which lowers the shared counter
 * and stops the service once nothing is pending.
 */
package com.renvanix.touch.service

import android.content.Intent
import android.location.Location
import androidx.core.app.NotificationCompat
import com.renvanix.android.rx.Rx
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.api.WidgetApi
import com.renvanix.touch.base.ServiceBase
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.NotificationCategory
import com.renvanix.touch.model.widget.ForecastWidgetSetting
import com.renvanix.touch.model.widget.ForecastWidgetType
import com.renvanix.touch.util.Devices
import com.renvanix.touch.widget.PinpointWidget
import com.renvanix.util.Logger
import java.util.concurrent.TimeUnit
import wni.RenvanixTouch.jp.R

/**
 * ピンポイントウィジェット更新サービス
 *
 */
class PinpointWidgetService : ServiceBase() {

    /**
     * Set only after startForeground runs, so stopService leaves the foreground state only when
     * one exists; below Android O it stays false.
     */
    private var mStarted = false

    /**
     * Newest start id; stopSelf receives it so the system stops the service only if no later start
     * has arrived since.
     */
    private var mLastStartId = 0

    /**
     * Requests counted here and not yet closed by stopService; each counted request must reach
     * stopService exactly once or the service is never stopped.
     */
    private var mPendingCount = 0

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val setting = intent?.getParcelableExtra<ForecastWidgetSetting>("widget_data")

        // An intent without the widget_data extra returns before the counter or notification is
        // touched, so it needs no matching stopService.
        when {
            setting == null -> return super.onStartCommand(intent, flags, startId)
        }

        mLastStartId = startId
        mPendingCount++
        startForegroundService(setting.widgetId)

        when (setting.widgetType) {
            ForecastWidgetType.CURRENT_LOCATION -> {
                val backgroundPermission = PermissionRequestType.BACKGROUND_LOCATION
                if (backgroundPermission.isEnabled(context())) {
                    Logger.d(this, "ピンポイント現在地ウィジェット")

                    action().onLocation(true).subscribe({ location ->
                        Logger.d(this, "lat=%f, lon=%f", location.latitude, location.longitude)
                        Logger.d(this, "位置情報取得成功 latitude=${location.latitude}, longitude=${location.longitude}")

                        // The fix is cached under LOCATION_CACHE so later runs that fail or lack
                        // permission can still load this position.
                        preferences().set(PreferenceKey.LOCATION_CACHE, location)

                        setting.latitude = location.latitude
                        setting.longitude = location.longitude

                        loadWeather(setting)
                    }, {
                        Logger.d(this, "位置情報取得失敗")

                        // On failure the cached position stands in; with no cache the request ends
                        // without a widget update.
                        val lastLocation = preferences().get<Location?>(PreferenceKey.LOCATION_CACHE, null)
                        when {
                            lastLocation != null -> {
                                setting.latitude = lastLocation.latitude
                                setting.longitude = lastLocation.longitude

                                loadWeather(setting)
                            }
                            else -> stopService(setting)
                        }
                    })
                } else {
                    Logger.d(this, "位置情報の取得権限がない")

                    // Without background location permission no fix is requested and the same
                    // cache fallback applies.
                    val lastLocation = preferences().get<Location?>(PreferenceKey.LOCATION_CACHE, null)
                    when {
                        lastLocation != null -> {
                            setting.latitude = lastLocation.latitude
                            setting.longitude = lastLocation.longitude

                            loadWeather(setting)
                        }
                        else -> stopService(setting)
                    }
                }
            }
            ForecastWidgetType.SPECIFIED_POINT -> {
                Logger.d(this, "ピンポイント地点固定ウィジェット")

                // Uses the coordinates already stored in the setting.
                loadWeather(setting)
            }
            else -> stopService(setting)
        }

        return super.onStartCommand(intent, flags, startId)
    }

    private fun startForegroundService(widgetId: Int) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // The widget id doubles as the notification id, shown with an indeterminate progress
            // bar in the data sync channel.
            startForeground(widgetId, NotificationCategory.DATA_SYNC_SERVICE.let {
                NotificationCompat.Builder(this, it.getId())
                    .setSmallIcon(R.drawable.ic_wxbeacon2_sync)
                    .setContentTitle(getString(R.string.service_name_widget_forecast))
                    .setContentText(getString(R.string.updating))
                    .setOngoing(true)
                    .setCategory(NotificationCompat.CATEGORY_PROGRESS)
                    .setGroup(it.getId())
                    .setProgress(0, 100, true)
                    .build()
            })

            mStarted = true
        }
    }

    private fun loadWeather(setting: ForecastWidgetSetting) {
        Logger.d(this, "天気データ取得開始")

        // Errors are resubscribed as Rx.retryWithDelay(3, 1, TimeUnit.SECONDS) directs; the
        // callback ignores its second argument and always updates the widget, then stops.
        action().onApi(WidgetApi::class.java).getPinpointWidgetTimeline(setting.latitude, setting.longitude, Devices.getDeviceId(this))
            .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
            .subscribe { timeline, _ ->
                Logger.d(this, "天気データ取得終了")

                PinpointWidget.updateWidget(context(), setting, timeline)

                stopService(setting)
            }
    }

    /**
     * Leaves the foreground state once, then asks the system to stop with the latest start id
     * when no update is still pending.
     */
    private fun stopService(setting: ForecastWidgetSetting) {
        if (mStarted) {
            stopForeground(true)
        }
        mStarted = false
        // Example: updates started with ids 4 and 5 raise the count to 2; the first to finish
        // drops it to 1 and the service keeps running, the second drops it to 0 and calls
        // stopSelf(5).
        mPendingCount--
        if (mPendingCount <= 0) {
            stopSelf(mLastStartId)
        }
    }
}
