/*
 * Refreshes one forecast widget per start request. It reads the widget settings from the intent,
 * resolves a latitude and longitude, fetches simple pinpoint weather, passes the result to the 1x1
 * or 2x1 widget renderer and then releases the request. Current-location widgets use a fresh fix
 * when background location is permitted and a cached fix otherwise; fixed-point widgets use their
 * stored coordinates. mPendingCount tracks requests still in flight so that the service stops only
 * after the last one finishes.
 */
package com.renvanix.touch.service;

import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.renvanix.android.rx.Rx;
import com.renvanix.model.Bool;
import com.renvanix.touch.PermissionRequestType;
import com.renvanix.touch.api.WeatherApi;
import com.renvanix.touch.base.ServiceBase;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.NotificationCategory;
import com.renvanix.touch.model.user.WxMyProfileData;
import com.renvanix.touch.model.widget.ForecastWidgetSetting;
import com.renvanix.touch.model.widget.WidgetSize;
import com.renvanix.touch.util.Devices;
import com.renvanix.touch.widget.Forecast2daysWidget;
import com.renvanix.touch.widget.ForecastWidget;
import com.renvanix.util.Logger;
import com.renvanix.wrapper.apppass.AppPass;

import java.util.concurrent.TimeUnit;

import wni.RenvanixTouch.jp.R;

/**
 * ウィジェットを更新するサービス
 */
public class ForecastWidgetService extends ServiceBase {
    /**
     * True while a progress notification posted by onStartCommand is showing; stopService clears
     * it after removing that notification.
     */
    private boolean mStarted;
    /**
     * Start id of the newest request with widget data. stopSelf with this id does nothing if
     * another start has arrived since, so overlapping requests are not cut short.
     */
    private int mLastStartId;
    /**
     * Incremented once per request with widget data and decremented in stopService. With two
     * overlapping widgets it reaches 2, and the service stops only when it falls to 0 or below.
     */
    private int mPendingCount;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d(this, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(this, "onDestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.d(this, "onBind");
        return super.onBind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.d(this, "onUnind");
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d(this, "ForecastWidgetService:onStartCommand");

        AppPass.validateService(this);

        ForecastWidgetSetting widgetData = intent.getParcelableExtra("widget_data");

        // Requests without widget data do no work and are not counted, so they never reach
        // stopService.
        if (widgetData != null) {
            mLastStartId = startId;
            mPendingCount++;
            // On Android O and later, the request runs in the foreground with an ongoing,
            // indeterminate progress notification posted before any async work; the widget id
            // doubles as the notification id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationCategory category = NotificationCategory.DATA_SYNC_SERVICE;

                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, category.getId())
                        .setSmallIcon(R.drawable.ic_wxbeacon2_sync)
                        .setContentTitle(getString(R.string.service_name_widget_forecast))
                        .setContentText(getString(R.string.updating))
                        .setOngoing(true)
                        .setCategory(NotificationCompat.CATEGORY_PROGRESS)
                        .setGroup(category.getId())
                        .setProgress(0, 100, true);

                startForeground(widgetData.getWidgetId(), builder.build());
                mStarted = true;
            }

            Logger.d(this, "type=%s", widgetData.getWidgetType().toString());
            Logger.d(this, "id=%d", widgetData.getWidgetId());

            // Each branch leads to a stopService call once its work completes, which keeps
            // mPendingCount balanced.
            switch(widgetData.getWidgetType()) {
                case CURRENT_LOCATION: {
                    if(PermissionRequestType.BACKGROUND_LOCATION.isEnabled(context())) {
                        action().onLocation(true)
                                .subscribe(
                                        location -> {
                                            Logger.d(this, "lat=%f, lon=%f", location.getLatitude(), location.getLongitude());

                                            // Caches the fresh fix so that later runs without
                                            // permission, or with a location error, can fall back
                                            // to it.
                                            preferences().set(PreferenceKey.LOCATION_CACHE, location);
                                            setLocation(widgetData, location);
                                        },
                                        error -> {
                                            Logger.d(this, "location error");
                                            // Falls back to the last cached fix; if none is
                                            // cached, setLocation gets null and only stops.
                                            setLocation(widgetData, preferences().get(PreferenceKey.LOCATION_CACHE, null));
                                        }
                                );
                    }else{
                        Logger.d(this, "permission error");
                        setLocation(widgetData, preferences().get(PreferenceKey.LOCATION_CACHE, null));
                    }
                    break;
                }
                case SPECIFIED_POINT: {
                    loadWeatherApi(widgetData);
                    break;
                }
                default: {
                    // Unknown widget types update nothing but still release their request.
                    stopService(widgetData);
                    break;
                }
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void setLocation(ForecastWidgetSetting widgetData, Location location) {
        // With no fix, fresh or cached, there are no coordinates to query, so the request ends
        // without touching the widget.
        if (location == null) {
            stopService(widgetData);
            return;
        }

        widgetData.setLatitude(location.getLatitude());
        widgetData.setLongitude(location.getLongitude());
        loadWeatherApi(widgetData);
    }

    private void loadWeatherApi(ForecastWidgetSetting widgetData) {
        WeatherApi api = action().onApi(WeatherApi.class);

        double lat = widgetData.getLatitude();
        double lon = widgetData.getLongitude();
        // Account, subscription and device identifiers are read again for each request, and both
        // subscription flags default to false when unset.
        String akey = preferences().get(PreferenceKey.AKEY, null);
        String wuid = WxMyProfileData.getWuid(this);

        Bool isSmartPass  = Bool.of(preferences().get(PreferenceKey.IS_SMARTPASS, Boolean.FALSE));
        Bool isPremium  = Bool.of(preferences().get(PreferenceKey.IS_PREMIUM, Boolean.FALSE));

        String carrier = Devices.getCarrier(this).toString();
        String iccId   = Devices.getDeviceId(this);

        // Failures are retried as configured by Rx.retryWithDelay(3, 1, SECONDS) before the error
        // handler runs.
        api.getSimplePinpointInfo(lat, lon, akey, wuid, isSmartPass, isPremium, carrier, iccId)
                .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
                .subscribe(
                    info -> {
                        // Only the 1x1 and 2x1 sizes have a renderer; other sizes skip the update
                        // but still stop.
                        if (widgetData.getWidgetSize() == WidgetSize.SIZE_1X1) {
                            ForecastWidget.updateAppWidget(this, widgetData, info);
                        } else if (widgetData.getWidgetSize() == WidgetSize.SIZE_2X1) {
                            Forecast2daysWidget.updateAppWidget(this, widgetData, info);
                        }

                        stopService(widgetData);
                    },
                    e -> {
                        // On failure the renderer receives null info instead of weather data.
                        if (widgetData.getWidgetSize() == WidgetSize.SIZE_1X1) {
                            ForecastWidget.updateAppWidget(this, widgetData, null);
                        } else if (widgetData.getWidgetSize() == WidgetSize.SIZE_2X1) {
                            Forecast2daysWidget.updateAppWidget(this, widgetData, null);
                        }

                        stopService(widgetData);
                    }
                );
    }

    private void stopService(ForecastWidgetSetting widgetData) {
        // Removes the progress notification, if one was posted, before counting this request as
        // done.
        if (mStarted)
            stopForeground(true);
        mStarted = false;
        mPendingCount--;
        if (mPendingCount <= 0)
            stopSelf(mLastStartId);
    }
}
