/*
 * Refreshes the radar widget for each start request, showing a foreground notification on Android
 * O and later until the update finishes. onStartCommand reads the ForecastWidgetSetting, counts
 * the request and settles its coordinates from a location fix, the LOCATION_CACHE preference, or
 * the point stored for a fixed-location widget. loadRadar chains two API calls, first the radar
 * info URL and then the radar info for that URL and position, and gives RadarWidget either valid
 * data or null. Every counted request ends in stopService, which decides from the shared counter
 * and latest start id whether the service may stop.
 */
package com.renvanix.touch.service

import android.content.Intent
import android.location.Location
import androidx.core.app.NotificationCompat
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.api.WidgetApi
import com.renvanix.touch.base.ServiceBase
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.NotificationCategory
import com.renvanix.touch.model.widget.ForecastWidgetSetting
import com.renvanix.touch.model.widget.ForecastWidgetType
import com.renvanix.touch.util.Devices
import com.renvanix.touch.widget.RadarWidget
import com.renvanix.util.Logger
import wni.RenvanixTouch.jp.R

/**
 * レーダーウィジェット更新Serviceクラス
 */
class RadarWidgetService : ServiceBase() {

    /**
     * Records that startForeground was called so stopService does not call stopForeground
     * otherwise; never set below Android O.
     */
    private var mStarted = false

    /**
     * Latest start id; stopSelf with an older id would be ignored by the system once a newer start
     * exists.
     */
    private var mLastStartId = 0

    /**
     * Pending requests; onStartCommand adds one per valid intent and stopService removes one, so
     * any path that skips stopService keeps the service running.
     */
    private var mPendingCount = 0

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val setting = intent?.getParcelableExtra<ForecastWidgetSetting>("widget_data")

        // An intent without widget_data is returned at once and is neither counted nor shown in a
        // notification.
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
                    Logger.d(this, "地点追従レーダーウィジェット")

                    action().onLocation(true).subscribe({ location ->
                        Logger.d(this, "lat=%f, lon=%f", location.latitude, location.longitude)
                        Logger.d(this, "位置情報取得成功 latitude=${location.latitude}, longitude=${location.longitude}")

                        // Saves the fix for later runs that fail to locate or lack permission.
                        preferences().set(PreferenceKey.LOCATION_CACHE, location)

                        setting.latitude = location.latitude
                        setting.longitude = location.longitude

                        loadRadar(setting)
                    }, { throwable ->
                        Logger.e(this, throwable)

                        // After a failed fix the cached position is used; without one the request
                        // is closed with no widget update.
                        val lastLocation = preferences().get<Location?>(PreferenceKey.LOCATION_CACHE, null)
                        if (lastLocation != null) {
                            setting.latitude = lastLocation.latitude
                            setting.longitude = lastLocation.longitude

                            loadRadar(setting)
                        } else {
                            stopService(setting)
                        }
                    })
                } else {
                    Logger.e(this, "位置情報取得権限なし")

                    // Without background permission only the cached position is tried.
                    val lastLocation = preferences().get<Location?>(PreferenceKey.LOCATION_CACHE, null)
                    if (lastLocation != null) {
                        setting.latitude = lastLocation.latitude
                        setting.longitude = lastLocation.longitude

                        loadRadar(setting)
                    } else {
                        stopService(setting)
                    }
                }
            }
            ForecastWidgetType.SPECIFIED_POINT -> {
                Logger.d(this, "地点固定レーダーウィジェット")
                //そのまま、情報更新
                loadRadar(setting)
            }
            else -> stopService(setting)
        }

        return super.onStartCommand(intent, flags, startId)
    }

    private fun startForegroundService(widgetId: Int) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Uses the widget id as notification id, with an indeterminate progress bar in the
            // data sync channel.
            startForeground(widgetId, NotificationCategory.DATA_SYNC_SERVICE.let {
                NotificationCompat.Builder(this, it.getId())
                    .setSmallIcon(R.drawable.ic_wxbeacon2_sync)
                    .setContentTitle(getString(R.string.service_name_widget_radar))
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

    /**
     * 天気レーダーデータ取得
     */
    private fun loadRadar(setting: ForecastWidgetSetting) {
        Logger.d(this, "レーダー情報取得開始")

        // The info request depends on the URL from the first call, so the two run in sequence
        // through flatMap.
        action().onApi(WidgetApi::class.java).getRadarWidgetInfoUrl()
            .flatMap { radarUrl ->
                when {
                    radarUrl.isValid() -> {
                        action().onApi(WidgetApi::class.java).getRadarWidgetInfo(radarUrl.url, setting.latitude, setting.longitude, Devices.getDeviceId(this))
                    }
                    else -> throw IllegalStateException("レーダーURL取得APIが異常です: $radarUrl")
                }
            }
            .subscribe({ radarInfo ->
                when {
                    // A valid response updates the widget with the data; an invalid one is logged
                    // and the widget is redrawn with null.
                    radarInfo.isValid() -> {
                        RadarWidget.updateWidget(context(), setting, radarInfo)
                        stopService(setting)
                    }
                    else -> {
                        Logger.e(this, IllegalStateException("レーダー情報取得APIが異常です: $radarInfo"))
                        RadarWidget.updateWidget(context(), setting, null)
                        stopService(setting)
                    }
                }
            }, {
                // Any error from either call, including the bad-URL exception, redraws the widget
                // with null and closes the request.
                Logger.e(this, it)
                RadarWidget.updateWidget(context(), setting, null)
                stopService(setting)
            })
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
        // Example: starts with ids 7 and 8 leave two pending; finishing one gives 1 and no stop,
        // finishing both gives 0 and stopSelf(8).
        mPendingCount--
        if (mPendingCount <= 0) {
            stopSelf(mLastStartId)
        }
    }

}
