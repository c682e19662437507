/*
 * Watches the device's built-in pressure and ambient temperature sensors and saves high-accuracy
 * readings, at most one per sensor per minute, through EmbeddedSensorInfoProvider.insert. A caller
 * starts it with start(Activity): a non-null activity means foreground mode, which starts the
 * service so that onStartCommand can post a status notification. A null activity leaves it running
 * in the background. startMeasure registers this object as the listener for each sensor found.
 * onSensorChanged throttles readings into the latest-value fields, and updateForeground renders
 * those fields into the notification. stop() and onDestroy undo the registration, and mStarted and
 * mForeground guard each transition.
 */
package com.renvanix.touch.service;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.core.content.ContextCompat;

import com.renvanix.android.util.Bitmaps;
import com.renvanix.android.util.Services;
import com.renvanix.touch.R;
import com.renvanix.touch.base.ServiceBase;
import com.renvanix.touch.io.EmbeddedSensorInfoProvider;
import com.renvanix.touch.model.push.NotificationChannel;
import com.renvanix.touch.model.sensor.EmbeddedSensorInfo;
import com.renvanix.touch.model.sensor.EmbeddedSensorType;
import com.renvanix.util.Dates;
import com.renvanix.util.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Android端末内蔵のセンサーから情報を取得するServiceです。
 *
 */
public class EmbeddedSensorService extends ServiceBase
        implements SensorEventListener {

    /**
     * The same id is passed to every startForeground call, so each update replaces the one
     * notification.
     */
    private static final int NOTIFICATION_ID = 65000;

    /**
     * Minimum gap between two recorded readings of the same sensor type.
     */
    private static final long MIN_LOGGING_SPAN_MS = TimeUnit.MINUTES.toMillis(1);

    /**
     * The sensor types probed by getSensors; a type the device lacks is simply left out.
     */
    private static int[] APPLICABLE_SENSOR_TYPES = {
            Sensor.TYPE_PRESSURE,
            Sensor.TYPE_AMBIENT_TEMPERATURE
    };

    /**
     * True while the service holds a foreground notification; updateForeground and stopForeground
     * calls follow this flag.
     */
    private boolean mForeground = false;

    private SensorManager mSensorManager;
    private boolean mStarted;

    private float mPressure;
    /**
     * 0 means no pressure reading has been accepted yet, so updateForeground leaves the pressure
     * out and the first reading is never throttled.
     */
    private long mPressureLastReceived;

    private float mTemperature;
    /**
     * As with pressure, 0 marks no accepted temperature reading.
     */
    private long mTemperatureLastReceived;

    @Override
    public void onCreate() {
        super.onCreate();

        mPressure = Float.MIN_VALUE;
        mPressureLastReceived = 0;

        mTemperature = Float.MIN_VALUE;
        mTemperatureLastReceived = 0;

        // Cleared here so that start() knows listeners are not yet registered.
        mStarted = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.v(TAG, "onStartCommand() intent = %s, flags = %d, startId = %d", intent, flags, startId);

        // Only the first start command posts the notification; later commands leave it as is.
        if (!mForeground) {
            mForeground = true;
            updateForeground();
        }

        // The system will not recreate the service by itself after killing it; a caller must call
        // start() again.
        return START_NOT_STICKY;
    }

    /**
     * Returns false when a manager is already held, when no SensorManager is available or when the
     * device has none of the applicable sensors. Returns true once every found sensor is
     * registered at normal delay.
     */
    private boolean startMeasure() {
        if (mSensorManager != null) {
            return false;
        }

        Logger.v(this, "内蔵センサーの監視を開始します");

        mSensorManager = Services.getSensorManager(this);

        if (mSensorManager == null) {
            Logger.e(this, "SensorServiceが取得できませんでした");
            return false;
        }

        Map<Integer, Sensor> sensors = getSensors(mSensorManager);

        // mSensorManager stays set here; start() then calls stop(), which unregisters it and
        // clears it.
        if (sensors.isEmpty()) {
            Logger.i(this, "この端末には内蔵センサーがないためサービスを終了します");
            return false;
        }

        for (Map.Entry<Integer, Sensor> sensor : sensors.entrySet()) {
            switch (sensor.getKey()) {
                case Sensor.TYPE_AMBIENT_TEMPERATURE:
                    Logger.i(this, "気温センサーを監視します");
                    mSensorManager.registerListener(this, sensor.getValue(), SensorManager.SENSOR_DELAY_NORMAL);
                    break;

                case Sensor.TYPE_PRESSURE:
                    Logger.i(this, "気圧センサーを監視します");
                    mSensorManager.registerListener(this, sensor.getValue(), SensorManager.SENSOR_DELAY_NORMAL);
                    break;
            }
        }

        return true;
    }

    @Override
    public void onDestroy() {
        // stop() handles unregistering, dropping the foreground state and stopSelf; the block
        // below covers a manager held while not started.
        if (mStarted) {
            stop();
        }

        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
            mSensorManager = null;
        }

        super.onDestroy();
    }

    /**
     * When already started, this only switches between foreground and background. Otherwise it
     * begins measuring, and for a non-null activity it starts this service as a foreground
     * service.
     */
    public void start(Activity context) {
        boolean foreground = context != null;

        if (mStarted) {
            if (mForeground != foreground) {
                mForeground = foreground;

                if (foreground) {
                    Logger.i(this, "フォアグラウンドサービスに移行します");
                    updateForeground();
                } else {
                    Logger.i(this, "バックグラウンドサービスに移行します");
                    stopForeground(true);
                }
            }
        } else {
            // Set before startMeasure so that the stop() call on failure passes its mStarted guard
            // and cleans up.
            mStarted = true;

            if (!startMeasure()) {
                stop();
                return;
            }

            if (foreground) {
                Intent intent = new Intent(context, EmbeddedSensorService.class);
                // This leads to onStartCommand, which posts the first notification.
                ContextCompat.startForegroundService(context, intent);
            }
        }
    }

    public void stop() {
        // Repeated calls do nothing until the next start().
        if (!mStarted) return;
        mStarted = false;

        Logger.v(this, "内蔵センサーの監視を終了します");

        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
            mSensorManager = null;
        }

        if (mForeground) {
            mForeground = false;
            stopForeground(true);
        }

        stopSelf();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event != null) {
            Sensor sensor = event.sensor;

            // Readings with any accuracy other than high are dropped without touching the stored
            // values.
            if (sensor != null && event.accuracy == SensorManager.SENSOR_STATUS_ACCURACY_HIGH) {
                // Throttle example: with the last temperature recorded at 10:00:00, an event at
                // 10:00:45 gives 45000 ms < 60000 and is ignored, while one at 10:01:00 gives
                // 60000 and is recorded.
                long now = Dates.currentTimeMillis();

                switch (sensor.getType()) {
                    case Sensor.TYPE_AMBIENT_TEMPERATURE: {
                        // 前回記録より一定時間経過している場合
                        if (now - mTemperatureLastReceived >= MIN_LOGGING_SPAN_MS) {
                            mTemperature = event.values[0];
                            mTemperatureLastReceived = now;

                            EmbeddedSensorInfo info = new EmbeddedSensorInfo(EmbeddedSensorType.TEMPERATURE, event.values[0], Dates.now());
                            onSensorData(info);

                            // An accepted reading returns here; a throttled one breaks out and is
                            // discarded.
                            return;
                        }
                        break;
                    }

                    case Sensor.TYPE_PRESSURE: {
                        // 前回記録より一定時間経過している場合
                        if (now - mPressureLastReceived >= MIN_LOGGING_SPAN_MS) {
                            mPressure = event.values[0];
                            mPressureLastReceived = now;

                            EmbeddedSensorInfo info = new EmbeddedSensorInfo(EmbeddedSensorType.PRESSURE, event.values[0], Dates.now());
                            onSensorData(info);

                            return;
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        Logger.v(this, "onAccuracyChanged() sensor = %s, accuracy = %d", sensor, accuracy);
    }

    /**
     * センサーの値を取得したときに呼び出されます。
     * @param info センサーから取得された値を格納するインスタンス
     */
    private void onSensorData(EmbeddedSensorInfo info) {
        Logger.v(this, "onSensorData() info = %s", info);

        // Each accepted reading is persisted, whether or not the service is in the foreground.
        EmbeddedSensorInfoProvider.insert(this, info);

        // The notification is refreshed only in foreground mode; in the background the fields
        // still update for later display.
        if (mForeground) {
            updateForeground();
        }
    }

    /**
     * Text is temperature, then a separator, then pressure, with each part shown only once its
     * timestamp is non-zero. When neither has arrived, the no-data message is used instead.
     */
    private void updateForeground() {
        StringBuilder text = new StringBuilder();

        if (mTemperatureLastReceived != 0) {
            text.append(getString(R.string.embedded_sensor_status_temperature, mTemperature));
        }

        if (mPressureLastReceived != 0) {
            if (text.length() > 0) {
                text.append(getString(R.string.embedded_sensor_status_splitter));
            }

            text.append(getString(R.string.embedded_sensor_status_pressure, mPressure));
        }

        if (text.length() == 0) {
            text.append(getString(R.string.embedded_sensor_no_data));
        }

        Notification notification = NotificationChannel.DATA_SYNC_SERVICE.newNotificationBuilder(this)
                .setLargeIcon(Bitmaps.getBitmap(getResources(), R.drawable.ic_sensor_embedded))
                .setSmallIcon(R.drawable.ic_wxbeacon2_sync)
                .setContentTitle(getString(R.string.embedded_sensor))
                .setContentText(text)
                .build();

        // Calling startForeground again with the same id updates the shown notification.
        startForeground(NOTIFICATION_ID, notification);
    }

    // ------------------------------------------------------------------------
    // Static members
    // ------------------------------------------------------------------------

    private static Map<Integer, Sensor> getSensors(SensorManager sensorManager) {
        // Returning an empty map lets getSupportedSensorTypes report no sensors when no
        // SensorManager can be obtained.
        if (sensorManager == null) {
            return Collections.emptyMap();
        }

        Map<Integer, Sensor> sensors = new HashMap<>();

        for (int type : APPLICABLE_SENSOR_TYPES) {
            Sensor sensor = sensorManager.getDefaultSensor(type);

            if (sensor != null) {
                sensors.put(type, sensor);
            }
        }

        return sensors;
    }

    /**
     * Returns the types from a new lookup, so the result is empty when the sensor service or all
     * applicable sensors are absent.
     */
    public static Set<Integer> getSupportedSensorTypes(Context context) {
        return getSensors(Services.getSensorManager(context)).keySet();
    }

}
