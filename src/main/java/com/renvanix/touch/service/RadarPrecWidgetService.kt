/*
 * Refreshes the radar widget with a precipitation graph, one start request at a time, under a
 * foreground notification on Android O and later. onStartCommand takes the ForecastWidgetSetting
 * from the intent, counts it as pending and resolves coordinates from a new location fix, the
 * cached LOCATION_CACHE value, or the fixed point in the setting. loadRadar requests the radar
 * info for those coordinates and always hands RadarPrecWidget either the result or null. Each
 * counted request finishes through stopService, which ends the foreground state and stops the
 * service when the pending count reaches zero.
 */
package com.renvanix.touch.service

import android.content.Intent
import android.location.Location
import android.os.Build
import androidx.core.app.NotificationCompat
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.api.WidgetApi
import com.renvanix.touch.base.ServiceBase
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.NotificationCategory
import com.renvanix.touch.model.widget.ForecastWidgetSetting
import com.renvanix.touch.model.widget.ForecastWidgetType
import com.renvanix.touch.util.Devices
import com.renvanix.touch.widget.RadarPrecWidget
import com.renvanix.util.Logger
import wni.RenvanixTouch.jp.R

/**
 * 降水量グラフ付きレーダーウィジェット更新Serviceクラス
 */
class RadarPrecWidgetService : ServiceBase() {

    /**
     * True once startForeground has run; guards the stopForeground call in stopService.
     */
    private var mStarted = false

    /**
     * Start id of the latest request, passed to stopSelf so an earlier finishing request cannot
     * stop the service after a newer start.
     */
    private var mLastStartId = 0

    /**
     * Open requests; raised once per valid intent and lowered once in stopService on every
     * outcome.
     */
    private var mPendingCount = 0

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val setting = intent?.getParcelableExtra<ForecastWidgetSetting>("widget_data")

        // Missing widget_data returns early, uncounted and without a notification.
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
                    Logger.d(this, "地点追従降水量グラフ付きレーダーウィジェット")

                    action().onLocation(true).subscribe({ location ->
                        Logger.d(this, "位置情報取得成功 location = %s", location)

                        // Stores the fix so later runs without a location can reuse it.
                        preferences().set(PreferenceKey.LOCATION_CACHE, location)

                        setting.latitude = location.latitude
                        setting.longitude = location.longitude

                        loadRadar(setting)
                    }, { throwable ->
                        Logger.e(this, throwable)

                        // A failed fix falls back to the cached position; with none cached the
                        // request is closed without touching the widget.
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

                    // No background permission means no fix is attempted, only the cached position
                    // is tried.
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
                Logger.d(this, "地点固定降水量グラフ付きレーダーウィジェット")
                //そのまま、情報更新
                loadRadar(setting)
            }
            else -> stopService(setting)
        }

        return super.onStartCommand(intent, flags, startId)
    }

    private fun startForegroundService(widgetId: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The notification id is the widget id, so each widget's update has its own ongoing
            // progress notification.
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

        action().onApi(WidgetApi::class.java).getRadarPrecWidgetInfo(setting.latitude, setting.longitude, Devices.getDeviceId(this))
            .subscribe({ radarInfo ->
                if (!radarInfo.isValid()) {
                    Logger.e(this, "レーダー情報取得APIが異常です")
                    RadarPrecWidget.updateWidget(context(), setting, null)
                    stopService(setting)
                    return@subscribe
                }
                RadarPrecWidget.updateWidget(context(), setting, radarInfo)
                stopService(setting)
            },{
                // Request errors take the same null-data path, so the widget is redrawn and the
                // request closed on every outcome.
                Logger.e(this, it)
                RadarPrecWidget.updateWidget(context(), setting, null)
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
        // Example: three quick updates with ids 1, 2 and 3 give a count of 3; only the third
        // completion brings it to 0 and calls stopSelf(3).
        mPendingCount--
        if (mPendingCount <= 0) {
            stopSelf(mLastStartId)
        }
    }

}
