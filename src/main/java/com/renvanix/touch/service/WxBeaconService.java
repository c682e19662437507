/*
 * Runs in the foreground, scans BLE for WxBeacon advertisements and records averaged readings once
 * a minute. startMeasure starts a scan filtered by the beacon UUID and arms a one-minute timeout.
 * onScanBeaconAdvertise keeps the strongest-signal reading and forwards at most one per second to
 * a buffer and to onReceiveWxBeacon. The first forwarded reading cancels the timeout and starts a
 * one-minute cycle that averages the buffer, stores the result through WxBeaconInfoProvider and
 * shows it in the notification. When a minute passes with nothing received, or permission is
 * missing, scanning stops and a restart is scheduled a minute later.
 */
package com.renvanix.touch.service;

import android.app.Notification;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.renvanix.android.app.Eol;
import com.renvanix.android.io.ble.BleBeaconAdvertise;
import com.renvanix.android.io.ble.BleScanner;
import com.renvanix.android.io.ble.OnScanBeaconAdvertiseCallback;
import com.renvanix.android.util.Bitmaps;
import com.renvanix.touch.base.ServiceBase;
import com.renvanix.touch.io.WxBeaconInfoProvider;
import com.renvanix.touch.model.NotificationCategory;
import com.renvanix.touch.model.PermissionSet;
import com.renvanix.touch.model.sensor.WxBeaconInfo;
import com.renvanix.util.Dates;
import com.renvanix.util.Logger;
import com.renvanix.wrapper.apppass.AppPass;

import io.reactivex.disposables.Disposable;

import java.time.ZonedDateTime;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import wni.RenvanixTouch.jp.R;

public class WxBeaconService extends ServiceBase implements OnScanBeaconAdvertiseCallback {
    /**
     * WxBeaconのProximityUUID
     */
    private static final UUID WXBEACON_PROXIMITY_UUID = UUID.fromString("C722DB4C-5D91-1801-BEB5-001C4DE7B3FD");

    private OnReceiveWxBeaconInfoListener mOnReceiveWxBeaconInfoListener;

    private BleScanner mBleScanner;

    /**
     * Best reading heard since the last forward, or null; its signal strength is kept in
     * mStrongestRssi.
     */
    private WxBeaconInfo mStrongestWxBeacon;

    private int mStrongestRssi;

    /**
     * Time in milliseconds of the last forwarded reading; it starts at 0, so the first
     * advertisement is forwarded at once.
     */
    private long mLastReceived;

    private boolean mStarted;

    // フォアグラウンド通知を表示しているかどうか
    private boolean mForeground = false;

    /**
     * 記録するまでに受信したWxBeaconのデータ
     */
    private List<WxBeaconInfo> mWxBeaconInfoList;

    /**
     * WxBeaconのデータを受信した時のコールバック
     */
    public interface OnReceiveWxBeaconInfoListener {
        void onReceiveWxBeaconInfo(WxBeaconInfo info);
    }

    /**
     * WxBeaconをスキャンするためのタイムアウトスケジュール
     */
    private Disposable mAutoStopDisposable;

    /**
     * Pending one-minute restart set by onNoWxBeaconFound; while it is set, startMeasure refuses
     * to start.
     */
    private Disposable mRestartDisposable;

    /**
     * WxBeaconから受信したデータを記録するためのスケジュール
     */
    private Disposable mLoggingDisposable;


    @Override
    public void onCreate() {
        super.onCreate();

        mStarted = false;
        mForeground = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.v(TAG, "onStartCommand() intent = %s, flags = %d, startId = %d", intent, flags, startId);

        AppPass.validateService(this);

        // Only the first start posts the placeholder notification; later starts leave the current
        // readings on screen.
        if (mForeground == false) {
            mForeground = true;
            updateForeground(null);
        }

        // With START_NOT_STICKY, a service killed by the system is not recreated unless new start
        // requests are pending.
        return START_NOT_STICKY;
    }

    public void stop() {
        if (mStarted) {
            mStarted = false;
        }
    }

    @Override
    public void onDestroy() {
        if (mStarted) {
            stop();
        }

        // Cancels both timers and the scan before the base class tears down.
        stopMeasure();

        super.onDestroy();
    }

    /**
     * WxBeaconのスキャンを開始
     */
    void startMeasure() {
        Logger.i(this, "WxBeaconのスキャンを開始します");

        // These guards keep one scan at a time and wait for a scheduled restart rather than
        // starting early.
        if (mBleScanner != null)
            return;

        if (mRestartDisposable != null)
            return;

        // Without BLE permission the no-data path runs, which schedules another attempt in a
        // minute.
        if (!checkPermission(PermissionSet.BLE_SCAN_BY_VERSION)) {
            Logger.w(this, "BLEスキャンに必要な権限がないので中断しました");
            onNoWxBeaconFound();
            return;
        }

        mBleScanner = BleScanner.getInstance();
        // A disabled adapter aborts without scheduling a restart, so scanning stays off until
        // startMeasure is called again.
        if (mBleScanner == null || !mBleScanner.getBluetoothAdapter().isEnabled()) {
            mBleScanner = null;
            Logger.w(this, "Bluetoothアダプタが無効なので中断しました。");
            return;
        }

        mStrongestWxBeacon = null;
        // A copy-on-write list lets onLoggingWxBeacon iterate a snapshot while scan callbacks keep
        // adding.
        mWxBeaconInfoList = new CopyOnWriteArrayList<>();

        mBleScanner.startScan(WXBEACON_PROXIMITY_UUID, this);

        // If no reading is forwarded within a minute, the no-data path pauses scanning and
        // reschedules it.
        mAutoStopDisposable = action().delay(1, TimeUnit.MINUTES, Eol.DESTROY).subscribe(
                t -> {
                    mAutoStopDisposable = null;
                    onNoWxBeaconFound();
                }
        );
    }

    /**
     * WxBeaconのスキャンを停止
     */
    void stopMeasure() {
        Logger.i(this, "WxBeaconのスキャンを停止します");

        // Each timer is disposed and nulled so that a later startMeasure sees no pending restart.
        if (mRestartDisposable != null) {
            if (!mRestartDisposable.isDisposed()) {
                mRestartDisposable.dispose();
            }
            mRestartDisposable = null;
        }

        if (mAutoStopDisposable != null) {
            if (!mAutoStopDisposable.isDisposed()) {
                mAutoStopDisposable.dispose();
            }
            mAutoStopDisposable = null;
        }

        if (mBleScanner == null) {
            return;
        }

        mBleScanner.stopScan(WXBEACON_PROXIMITY_UUID);
        mBleScanner = null;
        if (mLoggingDisposable != null) {
            mLoggingDisposable.dispose();
            mLoggingDisposable = null;
        }

        if (mWxBeaconInfoList != null) {
            mWxBeaconInfoList.clear();
            mWxBeaconInfoList = null;
        }
        mStrongestWxBeacon = null;
    }

    private void updateForeground(WxBeaconInfo model) {
        StringBuilder builder = new StringBuilder();

        if (model == null) {
            builder.append(getString(R.string.wxbeacon_no_data));
        } else {
            builder.append(getString(R.string.wxbeacon_data, model.getTemperature(), model.getPressure(), model.getHumidity()));
        }

        Notification notification = new NotificationCompat
                .Builder(this, NotificationCategory.DATA_SYNC_SERVICE.getId())
                .setLargeIcon(Bitmaps.getBitmap(getResources(), R.drawable.ic_sensor_wxbeacon))
                .setSmallIcon(R.drawable.ic_wxbeacon2_sync)
                .setContentTitle(getString(R.string.wxbeacon))
                .setContentText(builder)
                .setColor(getResources().getColor(R.color.app_base_accent))
                .build();

        // A fixed notification id means each call replaces the same notification instead of adding
        // another.
        startForeground(66000, notification);
    }

    boolean isScanning() {
        // True only after a reading has started the logging cycle, while the scanner is active and
        // no restart is pending.
        return mBleScanner != null && mRestartDisposable == null && mLoggingDisposable != null;
    }

    @Override
    public void onScanBeaconAdvertise(BleBeaconAdvertise advertise) {
        long now = Dates.currentTimeMillis();
        // 受信したビーコンのRssiが強い場合には新しいデータとする
        int rssi = advertise.getRssi();

        // A reading replaces the candidate only when none is held or its RSSI is strictly higher.
        if (mStrongestWxBeacon == null || mStrongestRssi < rssi) {
            mStrongestWxBeacon = WxBeaconInfo.fromMajorMinor(advertise.getBeacon().getMajor(), advertise.getBeacon().getMinor());
            mStrongestRssi = rssi;
        }

        // Forwards at most once per 1000 ms. For example, after a forward at 0 ms, -70 at 400 ms
        // and then -60 at 800 ms leave the -60 reading as candidate. A -80 at 1100 ms is not
        // stronger, so the -60 reading is forwarded.
        if (now - mLastReceived < 1000) {
            return;
        }
        mLastReceived = now;

        WxBeaconInfo model = mStrongestWxBeacon;

        // Clearing the candidate starts a new selection window, and the reset RSSI lets any next
        // reading win.
        mStrongestWxBeacon = null;
        mStrongestRssi = Integer.MIN_VALUE;

        mWxBeaconInfoList.add(model);
        onReceiveWxBeacon(model);
    }

    void onReceiveWxBeacon(WxBeaconInfo model) {
        Logger.v(this, "WxBeaconを受信しました: %s", model);

        // Any forwarded reading cancels the one-minute no-data timeout.
        if (mAutoStopDisposable != null) {
            if (!mAutoStopDisposable.isDisposed()) {
                mAutoStopDisposable.dispose();
            }
            mAutoStopDisposable = null;
        }

        // The first reading is logged at once, and the buffer cannot be empty then because it was
        // just added; logging repeats every minute after.
        if (mLoggingDisposable == null) {
            onLoggingWxBeacon();
            mLoggingDisposable = action().repeat(1, TimeUnit.MINUTES).subscribe(t -> onLoggingWxBeacon());
        }

        if (mOnReceiveWxBeaconInfoListener != null) {
            mOnReceiveWxBeaconInfoListener.onReceiveWxBeaconInfo(model);
        }
    }

    private void onLoggingWxBeacon() {
        int count = mWxBeaconInfoList.size();

        // An empty buffer means a whole interval passed without a forwarded reading, so scanning
        // pauses.
        if (count == 0) {
            onNoWxBeaconFound();
            return;
        }

        double tp = 0;
        double hm = 0;
        double pr = 0;
        ZonedDateTime created = null;

        // Plain means, so 20.0 and 21.0 average to 20.5; created ends as the time of the last
        // appended reading, which is the newest.
        for (WxBeaconInfo model : mWxBeaconInfoList) {
            tp += model.getTemperature();
            hm += model.getHumidity();
            pr += model.getPressure();
            created = model.getCreated();
        }

        // Clearing the buffer starts the next interval.
        mWxBeaconInfoList.clear();

        // Averaged records carry counter 0.
        WxBeaconInfo model = new WxBeaconInfo((float) (tp / count), (float) (hm / count), (float) (pr / count), 0, created);

        Logger.i(this, "WxBeaconを記録します: %s", model);

        WxBeaconInfoProvider.insert(this, model);

        if (mForeground) {
            updateForeground(model);
        }

        mStrongestWxBeacon = null;
    }

    private void onNoWxBeaconFound() {
        Logger.i(TAG, "1分間WxBeaconが取得できなかったので一時停止します");

        if (mForeground) {
            updateForeground(null);
        }

        // stopMeasure disposes any restart timer, so the new one must be created after it runs.
        stopMeasure();

        mRestartDisposable = action().delay(1, TimeUnit.MINUTES, Eol.DESTROY).subscribe(
                t -> {
                    // Nulling the handle first lets startMeasure pass its restart guard.
                    mRestartDisposable = null;
                    startMeasure();
                }
        );
    }

    public void setOnReceiveWxBeaconInfoListener(OnReceiveWxBeaconInfoListener l) {
        mOnReceiveWxBeaconInfoListener = l;
    }
}
