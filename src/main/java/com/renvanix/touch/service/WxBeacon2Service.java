/*
 * Runs an Android service that finds a WxBeacon2 sensor over BLE, pairs with it, downloads its
 * logged measurements into WxBeacon2InfoDb, and rewrites its measurement interval. Each of the
 * three operations creates an anonymous CommunicationProcess in mCommunicationProcess, and while
 * that field is non-null the other operations refuse to start; stopPairing, stopSync or
 * finishWritingInterval clear it again. startScan runs name-filtered scans and a beacon scan, then
 * hands the first accepted advertisement, or null on timeout or missing permission, to the
 * process's onScanFinished. That method opens a BleConnection whose characteristic callbacks chain
 * each GATT read or write to the next one. Device address, serial, mode and logging interval are
 * kept in preferences, and progress is reported through a foreground notification, status
 * listeners and State broadcasts.
 */
package com.renvanix.touch.service;

import android.app.Activity;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.neovisionaries.bluetooth.ble.advertising.ADStructure;
import com.neovisionaries.bluetooth.ble.advertising.LocalName;
import com.renvanix.android.io.ble.BleAdvertise;
import com.renvanix.android.io.ble.BleBeaconAdvertise;
import com.renvanix.android.io.ble.BleCompat;
import com.renvanix.android.io.ble.BleConnection;
import com.renvanix.android.io.ble.BleScanner;
import com.renvanix.android.io.ble.BluetoothStateChangeListener;
import com.renvanix.android.io.ble.BluetoothStateChangeReceiver;
import com.renvanix.android.io.ble.OnScanAdvertiseCallback;
import com.renvanix.android.io.ble.OnScanBeaconAdvertiseCallback;
import com.renvanix.android.io.ble.backport.ScanFilterCompat;
import com.renvanix.android.io.ble.gatt.GattCharacteristics;
import com.renvanix.android.io.ble.gatt.GattServices;
import com.renvanix.android.util.Bitmaps;
import com.renvanix.touch.R;
import com.renvanix.touch.base.ServiceBase;
import com.renvanix.touch.io.WxBeacon2InfoDb;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.PermissionSet;
import com.renvanix.touch.model.push.NotificationChannel;
import com.renvanix.touch.model.sensor.WxBeacon2Info;
import com.renvanix.touch.model.sensor.WxBeacon2Mode;
import com.renvanix.touch.model.sensor.WxBeacon2Type;
import com.renvanix.util.ByteArrays;
import com.renvanix.util.Dates;
import com.renvanix.util.Logger;
import com.renvanix.util.Timers;

import java.nio.ByteOrder;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * WxBeacon2とBLE通信を行うサービスです
 *
 * スキャン開始時やペアリング開始時に getBondedDevices() を呼び出し、ボンド済みのWxBeacon2が残っている場合は
 * removeBond() で消去してペアリングをリセットします。
 */
public class WxBeacon2Service extends ServiceBase implements OnScanAdvertiseCallback, OnScanBeaconAdvertiseCallback, BluetoothStateChangeListener {

    /**
     * 30 seconds, or 30000 ms. The no-device timer in startScan fires after this delay and reports
     * null to the current process; the log divides by 1000 to print 30.
     */
    private static final int MAX_SCAN_TIMEOUT_MS = (int) TimeUnit.SECONDS.toMillis(30);

    /**
     * Each setNotification call reuses FOREGROUND_ID, so progress updates replace one ongoing
     * notification. BLUETOOTH_DISABLED_ID is cancelled when a sync starts, and ERROR_NOTIFY_ID
     * lets each new error replace the previous one.
     */
    private static final int FOREGROUND_ID = 99836182;
    private static final int BLUETOOTH_DISABLED_ID = 99836183;
    private static final int ERROR_NOTIFY_ID = 29832223;

    /**
     * These dBm thresholds are used by setNotification. An RSSI above -70 counts as good, one
     * above -80 counts as ok, and anything at or below -80 counts as poor.
     */
    private static final int RSSI_GOOD = -70;
    private static final int RSSI_WEAK = -80;

    /**
     * This extra marks an Intent as a request to sync. onStartCommand only calls startSyncInner
     * when it is true, so any other start intent does nothing.
     */
    private static final String INTENT_KEY_SCAN_START = "___scan_start___";

    /**
     * Holds the same UUID as SERVICE_SENSOR. It is passed to the UUID overload of
     * BleScanner.startScan, and matches from that scan arrive in onScanBeaconAdvertise.
     */
    private static final UUID IBEACON = UUID.fromString("0c4c3000-7700-46f4-aa96-d5e974e32a54");
    /**
     * Holds one single-filter list per device type short name. startScan and stopScan iterate this
     * list, so each type runs as its own scan and a device matching any one name reaches
     * onScanAdvertise.
     */
    private static final List<List<ScanFilterCompat>> SCAN_FILTER_LIST = Arrays.asList(
            Collections.singletonList(new ScanFilterCompat.Builder().setDeviceName(WxBeacon2Type.ENV.shortDeviceName).build()),
            Collections.singletonList(new ScanFilterCompat.Builder().setDeviceName(WxBeacon2Type.IM.shortDeviceName).build()),
            Collections.singletonList(new ScanFilterCompat.Builder().setDeviceName(WxBeacon2Type.EP.shortDeviceName).build())
    );

    // Responses from WxBeacon2
    private static final int RESPONSE_FLAG_UPDATING = 0;
    /**
     * These are the values of byte 0 of Response Flag. A value of 0 makes the sync read the flag
     * again, 1 makes it read Response Data, and 2 makes it disconnect.
     */
    private static final int RESPONSE_FLAG_SUCCESS = 1;
    private static final int RESPONSE_FLAG_ERROR = 2;

    //----------------------------------------------------------------------
    // ##`Sensor Setting Profile`
    //----------------------------------------------------------------------
    //
    // Primary・・・1
    // UUID・・・0c4c3010-7700-46f4-aa96-d5e974e32a54
    //
    //＿ Characteristic・・・計測間隔
    //    UUID・・・0c4c3011-7700-46f4-aa96-d5e974e32a54
    private static final UUID SERVICE_SENSOR_SETTING                    = UUID.fromString("0c4c3010-7700-46f4-aa96-d5e974e32a54");
    /**
     * Read at the end of the shared connection setup to learn the logging interval.
     * setMeasureInterval writes it with a 2-byte little-endian value.
     */
    private static final UUID CHARACTERISTIC_MEASUREMENT_INTERVAL       = UUID.fromString("0c4c3011-7700-46f4-aa96-d5e974e32a54");

    //----------------------------------------------------------------------
    // Sensor Profile
    //----------------------------------------------------------------------
    //
    // Primary.....1
    // UUID.....0c4c3000-7700-46f4-aa96-d5e974e32a54
    //＿ Characteristic.....Latest Data
    //    UUID.....0c4c3001-7700-46f4-aa96-d5e974e32a54
    //＿ Characteristic.....Latest Page
    //    UUID.....0c4c3002-7700-46f4-aa96-d5e974e32a54
    //＿ Characteristic.....Request Page
    //    UUID.....0c4c3003-7700-46f4-aa96-d5e974e32a54
    //＿ Characteristic.....Response Flag
    //    UUID.....0c4c3004-7700-46f4-aa96-d5e974e32a54
    //＿ Characteristic.....Response Data
    //    UUID.....0c4c3005-7700-46f4-aa96-d5e974e32a54
    private static final UUID SERVICE_SENSOR                     = UUID.fromString("0c4c3000-7700-46f4-aa96-d5e974e32a54");
    /**
     * The sync reads Latest Data, then Latest Page. After that it repeatedly writes Request Page,
     * polls Response Flag and reads Response Data.
     */
    private static final UUID CHARACTERISTIC_LATEST_DATA         = UUID.fromString("0c4c3001-7700-46f4-aa96-d5e974e32a54");
    private static final UUID CHARACTERISTIC_LATEST_PAGE         = UUID.fromString("0c4c3002-7700-46f4-aa96-d5e974e32a54");
    private static final UUID CHARACTERISTIC_REQUEST_PAGE        = UUID.fromString("0c4c3003-7700-46f4-aa96-d5e974e32a54");
    private static final UUID CHARACTERISTIC_RESPONSE_FLAG       = UUID.fromString("0c4c3004-7700-46f4-aa96-d5e974e32a54");
    private static final UUID CHARACTERISTIC_RESPONSE_DATA       = UUID.fromString("0c4c3005-7700-46f4-aa96-d5e974e32a54");

    //----------------------------------------------------------------------
    // Control Profile
    //----------------------------------------------------------------------
    //
    //Primary　2
    //UUID　0c4c3030-7700-46f4-aa96-d5e974e32a54
    //
    //＿Characteristic　Time Information
    //　 UUID　0c4c3031-7700-46f4-aa96-d5e974e32a54
    //＿Characteristic　Error Status
    //　 UUID　0c4c3033-7700-46f4-aa96-d5e974e32a54
    private static final UUID SERVICE_CONTROL                    = UUID.fromString("0c4c3030-7700-46f4-aa96-d5e974e32a54");
    /**
     * Time Information is read during setup and written with the current epoch when it reads zero.
     * It is also written after a completed sync and after an interval change.
     */
    private static final UUID CHARACTERISTIC_TIME_INFORMATION    = UUID.fromString("0c4c3031-7700-46f4-aa96-d5e974e32a54");
    /**
     * Error Status is the first characteristic read in the sync chain, before any measurement
     * data.
     */
    private static final UUID CHARACTERISTIC_ERROR_STATUS        = UUID.fromString("0c4c3033-7700-46f4-aa96-d5e974e32a54");

    //----------------------------------------------------------------------
    // Parameter Profile
    //----------------------------------------------------------------------
    //
    // Primary.....1
    // UUID.....0c4c3040-7700-46f4-aa96-d5e974e32a54
    //＿ Characteristic.....ADV Setting
    //    UUID.....0c4c3042-7700-46f4-aa96-d5e974e32a54
    private static final UUID SERVICE_PARAMETER                  = UUID.fromString("0c4c3040-7700-46f4-aa96-d5e974e32a54");
    /**
     * ADV Setting supplies the beacon mode, and that mode decides whether the time check and
     * interval read run during setup.
     */
    private static final UUID CHARACTERISTIC_ADV_SETTING         = UUID.fromString("0c4c3042-7700-46f4-aa96-d5e974e32a54");


    // Broadcast Intent
    private static final String BROADCAST_ACTION_CHANGE_STATE = WxBeacon2Service.class.getName() + ".CHANGE_STATE";
    /**
     * Both names are derived from the class name. sendBroadcast(State) puts State.code in this
     * extra, and StateReceiver maps the code back to a State.
     */
    private static final String BROADCAST_EXTRA_KEY_NEW_STATE = WxBeacon2Service.class.getName() + ".NEW_STATE";

    /**
     * Set in onCreate and nulled in onDestroy. startPairing, startSync, setMeasureInterval and
     * stopSync check it for null and do nothing once the service is destroyed.
     */
    private BleScanner mBleScanner;         // BLEスキャナ
    /**
     * Registered in onCreate with this service as its listener, and unregistered in onDestroy.
     */
    private BluetoothStateChangeReceiver mBluetoothStateChangeReceiver;

    /**
     * While non-null, both scan callbacks ignore advertisements from any other address.
     * unregisterPairing resets it to null, and each successful scan hand-off overwrites it.
     */
    private String mDeviceAddress;          // 同期するデバイスのアドレス（未登録のときはnull）
    private String mSerialId;               // WxBeacon2のシリアルID
    private WxBeacon2Mode mBeaconMode;      // WxBeacon2のモード
    /**
     * Holds the spacing in seconds between log entries, used to compute each entry's timestamp. It
     * is -1 when unknown, such as after unregisterPairing or before any value was saved.
     */
    private int mLoggingInterval;           // WxBeacon2内に保存されている履歴の測定間隔
    /**
     * Comes from the database, not preferences. The sync stops downloading at entries no newer
     * than its creation time; while it is null, a sync reads back to page 0 index 0.
     */
    private WxBeacon2Info mLastStored;      // DBに最後に保存したデータ
    private WxBeacon2Info mLastMeasured;    // WxBeacon2が最後に測定した時刻のデータ

    /**
     * startSyncInner sets mSyncing and stopSync clears it. mScanning guards startScan and stopScan
     * against double calls, mPairing is set by startPairing, and mConnecting makes onScanFinished
     * ignore a second result while a connection is opening.
     */
    private boolean mSyncing;       // 同期中か
    private boolean mScanning;      // BLEスキャン中か
    private boolean mPairing;       // ペアリング中か
    private boolean mConnecting;    // 接続中か

    /**
     * デバイスが見つからないときにスキャンを停止するタイマー
     */
    private Timer mNoDeviceFoundTimer;

    /**
     * At most one operation runs at a time. startPairing, startSync and setMeasureInterval return
     * early while this is non-null.
     */
    private CommunicationProcess mCommunicationProcess;     // 利用可能なデータ転送処理

    @Override
    public void onCreate() {
        super.onCreate();

        // BleScanner is taken as a shared instance, so the scans started here are stopped by the
        // same filter keys in stopScan.
        mBleScanner = BleScanner.getInstance();
        mSyncing = false;
        mScanning = false;
        mCommunicationProcess = null;

        mBluetoothStateChangeReceiver = new BluetoothStateChangeReceiver();
        mBluetoothStateChangeReceiver.setBluetoothStateChangeListener(this);
        // From API 33, a dynamically registered receiver must declare whether it is exported; this
        // receiver is registered as not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBluetoothStateChangeReceiver, BluetoothStateChangeReceiver.INTENT_FILTER, Context.RECEIVER_NOT_EXPORTED);
        } else {
            //noinspection UnspecifiedRegisterReceiverFlag
            registerReceiver(mBluetoothStateChangeReceiver, BluetoothStateChangeReceiver.INTENT_FILTER);
        }

        // Loads persisted state last, so a freshly created service continues with the device
        // registered earlier.
        restoreBeaconState();
    }


    /**
     * WxBeacon2の状態の読み出し
     */
    private void restoreBeaconState() {
        Logger.v(TAG, "restoreBeaconState()");
        // Missing preferences give null strings and -1 numbers, which leaves the service in the
        // unregistered state used by startSync and setMeasureInterval.
        mSerialId = preferences().get(PreferenceKey.WXBEACON2_LAST_SERIAL, null);
        mDeviceAddress = preferences().get(PreferenceKey.WXBEACON2_ADDRESS, null);
        mBeaconMode = WxBeacon2Mode.of(preferences().get(PreferenceKey.WXBEACON2_LAST_MODE, -1));
        mLoggingInterval = preferences().get(PreferenceKey.WXBEACON2_MEASURE_SPAN, -1);
        mLastMeasured = preferences().get(PreferenceKey.WXBEACON2_LAST_MEASURED, null);
        // mLastStored is the first element of WxBeacon2InfoDb.last(). An empty result leaves it
        // null, which makes the next sync compute its total from the page count.
        final List<WxBeacon2Info> lastStoredEntries = new WxBeacon2InfoDb(this).last();
        if (lastStoredEntries.size() > 0) {
            mLastStored = lastStoredEntries.get(0);
            Logger.i(TAG, "lastStored = %s", mLastStored);
        } else {
            mLastStored = null;
            Logger.i(TAG, "no lastStored data");
        }
    }


    /**
     * WxBeacon2の状態の保存
     */
    private void saveBeaconState() {
        Logger.v(TAG, "saveBeaconState()");
        // mLastMeasured is not written here; the Latest Data handler stores it directly. A null
        // mode is persisted as -1.
        preferences().set(PreferenceKey.WXBEACON2_LAST_SERIAL, mSerialId);
        preferences().set(PreferenceKey.WXBEACON2_ADDRESS, mDeviceAddress);
        preferences().set(PreferenceKey.WXBEACON2_LAST_MODE, mBeaconMode != null ? mBeaconMode.code : -1);
        preferences().set(PreferenceKey.WXBEACON2_MEASURE_SPAN, mLoggingInterval);
    }


    //----------------------------------------------------------------------
    // 通信共通
    //----------------------------------------------------------------------

    /**
     * WxBeacon2を検索します
     * 検索が完了したら mCommunicationProcess.onScanFinished を呼び出します
     */
    void startScan() {
        Logger.v(TAG, "startScan()");

        // A second call while scanning returns here, so the scans and the timeout timer are never
        // started twice.
        if (mScanning) {
            Logger.w(TAG, "既にBLEスキャン中です");
            return;
        }

        // BLEスキャンに必要な権限を確認する
        if (!checkPermission(PermissionSet.BLE_SCAN_BY_VERSION)) {
            Logger.w(this, "BLEスキャンに必要な権限がないので中断しました");
            this.setOnWxBeacon2Status(getString(R.string.beacon_status_location_not_granted), true);
            showErrorNotification(getString(R.string.runtime_permission_ble_denied));
            if (mCommunicationProcess != null) {
                mCommunicationProcess.onScanFinished(null);
            }
            return;
        }
        Logger.d(TAG, "スキャンを開始します");

        // 登録済みデバイスのボンド情報が残っていれば削除する
        if (mDeviceAddress != null) {
            // Addresses are compared ignoring case, so a stored address and a reported one that
            // differ only in letter case still match.
            BluetoothDevice[] devices = mBleScanner.getBluetoothAdapter().getBondedDevices().toArray(new BluetoothDevice[0]);
            for (BluetoothDevice device : devices) {
                if (mDeviceAddress.equalsIgnoreCase(device.getAddress())) {
                    BleCompat.removeBond(device);
                }
            }
        }

        // Starts four scans: one per type-name filter plus the beacon UUID scan. stopScan must
        // stop the same four.
        for (List<ScanFilterCompat> scanFilters : SCAN_FILTER_LIST) {
            mBleScanner.startScan(scanFilters, this);
        }
        mBleScanner.startScan(IBEACON, this);
        // The timer only acts while this flag is still true. A device found first calls stopScan,
        // which clears the flag and cancels the timer, so the timeout does nothing.
        mScanning = true;

        // スキャン開始から一定時間以内に WxBeacon 2が見つからなかったらスキャンを停止する
        mNoDeviceFoundTimer = Timers.delay(() -> {
            if (mScanning) {
                Logger.i(TAG, "%d 秒経過してもWxBeacon 2が見つからなかったのでスキャンを停止します", MAX_SCAN_TIMEOUT_MS / 1000);
                stopScan();
                this.setOnWxBeacon2Status(getString(R.string.beacon_status_not_found), true);
                if (mCommunicationProcess != null) {
                    mCommunicationProcess.onScanFinished(null);
                }
            }
        }, MAX_SCAN_TIMEOUT_MS, TimeUnit.MILLISECONDS);
    }


    /**
     * WxBeacon2のスキャンを停止します
     */
    void stopScan() {
        Logger.v(TAG, "stopScan()");

        if (!mScanning) {
            Logger.w(TAG, "BLEスキャン中ではありません");
            return;
        }

        // Cancelling here keeps the 30-second timer from reporting "not found" after a device was
        // already accepted.
        Timers.cancel(mNoDeviceFoundTimer);
        mNoDeviceFoundTimer = null;

        for (List<ScanFilterCompat> scanFilters : SCAN_FILTER_LIST) {
            mBleScanner.stopScan(scanFilters);
        }
        mBleScanner.stopScan(IBEACON);
        mScanning = false;

    }


    @Override
    public void onScanBeaconAdvertise(final BleBeaconAdvertise advertise) {
        // Once a device is registered, beacons from other addresses are skipped and scanning
        // continues until timeout or a match.
        if (mDeviceAddress != null && !mDeviceAddress.equalsIgnoreCase(advertise.getDevice().getAddress())) {
            Logger.i(TAG, "ペアリング済みのデバイス (%s) ではありません: %s", mDeviceAddress, advertise.getDevice().getAddress());
            return;
        }

        // WxBeacon 2/ (A) iBeaconを検出
        Logger.i(TAG, "WxBeacon2 / iBeacon: %s, %d db", advertise.getDevice().getAddress(), advertise.getRssi());

        // Scanning stops before the process is told, so no further advertisements arrive. If no
        // process exists, the match is simply dropped.
        stopScan();
        if (mCommunicationProcess == null) {
            return;
        }
        mCommunicationProcess.onScanFinished(advertise);
    }



    @Override
    public void onScanAdvertise(final BleAdvertise advertise) {
        if (mDeviceAddress != null && !mDeviceAddress.equalsIgnoreCase(advertise.getDevice().getAddress())) {
            Logger.i(TAG, "ペアリング済みのデバイス (%s) ではありません: %s", mDeviceAddress, advertise.getDevice().getAddress());
            return;
        }

        // With three AD structures, the third must be a LocalName. The ENV name is accepted as is,
        // and so is the IM name. The EP name is accepted only if the second structure has length
        // 23, type 0xFF and data starting D5 02. Anything else returns and scanning continues.
        if (advertise.size() == 3) {
            if (!(advertise.get(2) instanceof LocalName)) {
                return; // 構造的に3つのデータがペイロードに付属し3個目がSHORT_NAMEの場合LocalNameのインスタンスのみありえるが、パースミスとかしたら怖いのでチェックしておく
            }
            final String shortDeviceName = ((LocalName)advertise.get(2)).getLocalName();
            if (WxBeacon2Type.ENV.shortDeviceName.equals(shortDeviceName)) {
                Logger.i(TAG, "WxBeacon2 / (B) Connection Advertise 1: %s, %d db", advertise.getDevice().getAddress(), +advertise.getRssi());
            } else if (WxBeacon2Type.EP.shortDeviceName.equals(shortDeviceName)
                    //  [25]=FF [26]=D5 [27]=02
                    && structureMatches(advertise.get(1), 23, 0xFF, (byte)0xD5, (byte)0x02)) {
                Logger.i(TAG, "WxBeacon2 / (D) Sensor ADV 1: %s, %d db", advertise.getDevice().getAddress(), +advertise.getRssi());
            } else if (WxBeacon2Type.IM.shortDeviceName.equals(shortDeviceName)) {
                Logger.i(TAG, "WxBeacon2 / (D) Sensor ADV 2: %s, %d db", advertise.getDevice().getAddress(), +advertise.getRssi());
            } else {
                return;
            }
        } else if (advertise.size() == 4) {
            // With four structures, only the ENV name in the fourth structure is accepted, and
            // only if the third structure has length 18, type 0xFF and data starting D5 02.
            if (advertise.get(3) instanceof LocalName) {
                final String shortDeviceName = ((LocalName)advertise.get(3)).getLocalName();
                if (WxBeacon2Type.ENV.shortDeviceName.equals(shortDeviceName)) {
                    //  [25]=FF [26]=D5 [27]=02
                    if (!structureMatches(advertise.get(2), 18, 0xFF, (byte) 0xD5, (byte) 0x02)) {
                        return;
                    }
                    Logger.i(TAG, "WxBeacon2 / (C) Connection Advertise 2: %s, %d db", advertise.getDevice().getAddress(), +advertise.getRssi());
                } else {
                    return;
                }
            } else {
                return;
            }
        } else {
            return;
        }

        // Reached only for an accepted layout. Scanning stops first, then the advertisement goes
        // to the running process.
        stopScan();
        if (mCommunicationProcess == null) {
            return;
        }
        mCommunicationProcess.onScanFinished(advertise);
    }

    //----------------------------------------------------------------------
    // ペアリング（初期設定・登録とも）
    //----------------------------------------------------------------------
    /**
     * WxBeacon2とのペアリングを開始します。
     *
     * @return 成功したらtrue、失敗したらfalse
     */
    public boolean startPairing() {
        // Returns false after onDestroy, while another process runs, or when the adapter is off. A
        // registered device is unregistered before the adapter check, which also clears the saved
        // address so the scan accepts any WxBeacon2.
        if (mBleScanner == null) {
            return false;
        }
        if (mCommunicationProcess != null) {
            Logger.w(TAG, "別の通信が実行中です");
            return false;
        }

        // すでにBLE通信でペアリング済みのデバイスがあれば削除する
        if (mDeviceAddress != null) {
            unregisterPairing();
        }

        if (!mBleScanner.getBluetoothAdapter().isEnabled()) {
            Logger.w(TAG, "Bluetoothアダプタが無効です");
            return false;
        }
        // Removes the bond of any bonded device whose name equals one of the type short names, not
        // only the registered one.
        BluetoothDevice[] devices = mBleScanner.getBluetoothAdapter().getBondedDevices().toArray(new BluetoothDevice[0]);
        for (BluetoothDevice device : devices) {
            for (WxBeacon2Type d : WxBeacon2Type.values()) {
                if (d.shortDeviceName.equals(device.getName())) {
                    BleCompat.removeBond(device);
                }
            }
        }

        // Listeners get SCANNING first, then CONNECTING, and finally FINISHED, NO_DEVICE or ERROR.
        sendBroadcast(State.SCANNING);

        mCommunicationProcess = new CommunicationProcess() {
            // Pairing uses only the shared setup chain. Once serial, mode and interval are read,
            // onInitialCommunicationFinished saves them and disconnects.
            BleConnection mConnection = new WxBeacon2CommonConnection() {
                {
                    // Runs on every disconnect, including the one requested after setup. FINISHED
                    // is broadcast only while mPairing is still true, and then all pairing state
                    // is cleared.
                    onDisconnected(btGatt -> {
                        if (btGatt != null) {
                            Logger.d(TAG, "%s から切断しました", mDeviceAddress);
                        }
                        if (mPairing) {
                            sendBroadcast(State.FINISHED);
                        }
                        stopPairing();
                    });
                    // A connection failure clears pairing state and reports the issue through the
                    // error notification, the status listeners and an ERROR broadcast.
                    onConnectionError(issue -> {
                        stopPairing();
                        showErrorNotification(getString(R.string.message_wxbeacon2_error_state, issue.toString()));
                        WxBeacon2Service.this.setOnWxBeacon2Status(getString(R.string.beacon_status_error), true);
                        sendBroadcast(State.ERROR);
                    });
                }
                @Override
                protected void onInitialCommunicationFinished() {
                    saveBeaconState();
                    disconnect();
                }
            };

            @Override
            public void onScanFinished(final BleAdvertise advertise) {
                // A null result means timeout or missing permission. Listeners get NO_DEVICE, and
                // pairing is cleared so a new operation can start.
                if (advertise == null) {
                    sendBroadcast(State.NO_DEVICE);
                    stopPairing();
                    return;
                }

                // Ignores further results once a connection is being opened, so only the first
                // accepted device is paired.
                if (mConnecting) {
                    return;
                }

                Logger.i(TAG, "%s に接続しています", advertise.getDevice().getAddress());
                // The address is stored before connecting. saveBeaconState persists it, together
                // with serial, mode and interval, after setup finishes.
                mDeviceAddress = advertise.getDevice().getAddress();
                mConnecting = true;
                sendBroadcast(State.CONNECTING);
                mConnection.connect(advertise.getDevice(), WxBeacon2Service.this);
            }

            @Override
            public void onCancel() {
                sendBroadcast(State.ERROR);
                mConnection.cancel();
                stopPairing();
            }
        };

        // mPairing is set before startScan because startScan can call onScanFinished(null)
        // synchronously, and that path calls stopPairing; the other order would leave mPairing
        // true with no process.
        mPairing = true;
        startScan();

        // True only means scanning was started; the outcome is reported later through State
        // broadcasts.
        return true;
    }


    /**
     * WxBeacon2とのペアリングを停止します
     */
    public void stopPairing() {
        // Clears only the flags and the process reference; scanning and the connection are stopped
        // by the callers' own steps.
        mConnecting = false;
        mPairing = false;
        mCommunicationProcess = null;
    }


    /**
     * ペアリング済みのWxBeacon2の登録を解除します
     */
    public void unregisterPairing() {
        // Clears the identity fields, ends any pairing or sync, then persists nulls and -1 so a
        // restarted service also sees no device.
        mSerialId = null;
        mDeviceAddress = null;
        mBeaconMode = null;
        mLoggingInterval = -1;

        if (mPairing) {
            stopPairing();
        }

        if (mSyncing) {
            stopSync();
        }

        saveBeaconState();
    }


    //----------------------------------------------------------------------
    // 同期
    //----------------------------------------------------------------------

    /**
     * WxBeacon2から同期を開始します。
     *
     * @return 成功したらtrue、失敗したらfalse
     */
    public boolean startSync(final Activity activity) {
        // Refuses when the service is destroyed, busy, or has no registered device. A device must
        // be paired first.
        if (mBleScanner == null) {
            return false;
        }
        if (mCommunicationProcess != null) {
            return false;
        }
        if (mDeviceAddress == null) {     // DeviceAddressがないときはペアリングさせるために同期させない
            return false;
        }
        // With the adapter off, a notification is posted whose tap starts this service with the
        // sync extra. That retry then runs through onStartCommand and startSyncInner.
        if (!mBleScanner.getBluetoothAdapter().isEnabled()) {
            Logger.w(TAG, "Bluetoothアダプタが無効なため通知を表示します");
            this.setOnWxBeacon2Status(getString(R.string.beacon_status_bluetooth_disabled), true);
            // ステータスバーに通知を表示する
            final NotificationManagerCompat manager = NotificationManagerCompat.from(this);
            manager.notify(BLUETOOTH_DISABLED_ID, NotificationChannel.DATA_SYNC_SERVICE.newNotificationBuilder(this)
                    .setLargeIcon(Bitmaps.getBitmap(getResources(), R.drawable.ic_wxbeacon2))
                    .setSmallIcon(android.R.drawable.stat_notify_error)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.message_wxbeacon2_retry))
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getService(this, 123, new Intent(this, WxBeacon2Service.class).putExtra(INTENT_KEY_SCAN_START, true), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE))
                    .setCategory(NotificationCompat.CATEGORY_ERROR)
                    .build());
            return false;
        }

        // startForegroundService()で既に通常実行のサービスとして実行されているときは再度呼び出されるだけ
        final Intent intent = new Intent(this, WxBeacon2Service.class).putExtra(INTENT_KEY_SCAN_START, true);
        // An activity is needed to call startForegroundService. The sync itself begins later, in
        // onStartCommand.
        if (activity == null) {
            return false;
        }
        // Returns true once the start request is made; progress then shows in the foreground
        // notification, the status listeners and the broadcasts.
        activity.startForegroundService(intent);
        return true;
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // Only intents carrying the sync extra start a sync. START_NOT_STICKY means the system
        // will not recreate the service just to continue after it is killed.
        if (intent.getBooleanExtra(INTENT_KEY_SCAN_START, false)) {
            startSyncInner();
        }
        return START_NOT_STICKY;
    }

    private void startSyncInner() {
        Logger.v(TAG, "startSync()");

        // Must be set here because stopSync returns early unless mSyncing is true, and every end
        // path of the sync relies on stopSync.
        mSyncing = true;

        // 前回までの同期失敗の通知が残っていた場合は消去する
        final NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        // The searching notification set next goes through startForeground, which a service
        // launched with startForegroundService has to call soon after starting.
        manager.cancel(BLUETOOTH_DISABLED_ID);

        // ステータスバーに同期中を示す通知を表示する
        setNotification(getString(R.string.message_wxbeacon2_searching), -1, -1);
        this.setOnWxBeacon2Status(getString(R.string.beacon_status_scanning), false);

        // 同期共通処理
        mCommunicationProcess = new CommunicationProcess() {

            // After setup, onInitialCommunicationFinished starts the sync chain: Error Status,
            // Latest Data, Latest Page, then per page a Request Page write. Each entry needs a
            // Response Flag poll and a Response Data read, walking backwards. The chain ends with
            // a Time Information write and a disconnect, and rows are saved only in
            // onDisconnected.
            BleConnection mConnection = new WxBeacon2CommonConnection() {
                // mReceivePage and mReceiveIndex point at the entry being fetched and count down.
                // mBaseUnixTime is the current page's base epoch, and mCompleted marks that the
                // stored data or the log start was reached.
                private int mReceivePage = 0;
                private int mReceiveIndex = 0;
                private long mBaseUnixTime = 0;
                private List<WxBeacon2Info> mReceivedDataList = new ArrayList<>();
                private boolean mCompleted = false;

                // Both counters stay -1 until Latest Page is read. They drive the "n of total"
                // progress only while mTotalLogs is positive.
                private int mTotalLogs = -1;
                private int mDownloadedLogs = -1;

                // Starts as UTC. Latest Page may switch it to JST, and it then applies to every
                // epoch conversion in this sync, including the completion time written back.
                private ZoneId mZoneId = Dates.UTC;

                {
                    onCharacteristicRead(CHARACTERISTIC_ERROR_STATUS, characteristic -> {
                        final byte[] value = characteristic.getValue();
                        // Error Status must be at least 4 bytes long, although the flags read
                        // below come from bytes 0 to 2.
                        if (value == null || value.length < 4) {
                            Logger.e(TAG, "データ形式エラー");
                            disconnect();
                            return;
                        }
                        final boolean temperatureError = ByteArrays.toBoolean(value, 0, 0);
                        final boolean humidityError = ByteArrays.toBoolean(value, 0, 1);
                        final boolean illuminanceError = ByteArrays.toBoolean(value, 0, 2);
                        final boolean uvError = ByteArrays.toBoolean(value, 0, 3);
                        final boolean pressureError = ByteArrays.toBoolean(value, 0, 4);
                        final boolean noiseError = ByteArrays.toBoolean(value, 0, 5);
                        final boolean accelError = ByteArrays.toBoolean(value, 0, 6);
                        final boolean memoryError = ByteArrays.toBoolean(value, 1, 0);
                        final boolean lowBatteryError = ByteArrays.toBoolean(value, 2, 0);
                        final boolean otherBatteryError = ByteArrays.toBoolean(value, 2, 1);
                        Logger.d(TAG, "temperatureError = %s", temperatureError);
                        Logger.d(TAG, "humidityError = %s", humidityError);
                        Logger.d(TAG, "illuminanceError = %s", illuminanceError);
                        Logger.d(TAG, "uvError = %s", uvError);
                        Logger.d(TAG, "pressureError = %s", pressureError);
                        Logger.d(TAG, "noiseError = %s", noiseError);
                        Logger.d(TAG, "accelError = %s", accelError);
                        Logger.d(TAG, "memoryError = %s", memoryError);
                        Logger.d(TAG, "lowBatteryError = %s", lowBatteryError);
                        Logger.d(TAG, "otherBatteryError = %s", otherBatteryError);
                        // The sensor/memory flags, the other-battery flag and the low-battery flag
                        // each post on the same ERROR_NOTIFY_ID. When several are set, the last
                        // one shown (low battery) is the one that stays visible. None of these
                        // stops the sync.
                        if (temperatureError | humidityError | illuminanceError | uvError | pressureError | noiseError | accelError | memoryError) {
                            showErrorNotification(getString(R.string.message_wxbeacon2_sensor_trouble));
                            WxBeacon2Service.this.setOnWxBeacon2Status(getString(R.string.beacon_status_beacon_error), true);
                        }
                        if (otherBatteryError) {
                            showErrorNotification(getString(R.string.message_wxbeacon2_battery_trouble));
                            WxBeacon2Service.this.setOnWxBeacon2Status(getString(R.string.beacon_status_beacon_error), true);
                        }
                        if (lowBatteryError) {
                            showErrorNotification(getString(R.string.message_wxbeacon2_low_battery));
                            WxBeacon2Service.this.setOnWxBeacon2Status(getString(R.string.beacon_status_beacon_error), true);
                        }

                        // The chain goes on to Latest Data even when errors were reported.
                        if (!read(characteristic(SERVICE_SENSOR, CHARACTERISTIC_LATEST_DATA))) {
                            Logger.w(TAG, "Latest Dataキャラクタリスティックを読み込み開始できませんでした");
                            disconnect();
                        }
                    });
                    onCharacteristicRead(CHARACTERISTIC_LATEST_DATA, new Consumer<BluetoothGattCharacteristic>() {
                        @Override
                        public void accept(final BluetoothGattCharacteristic characteristic) {
                            final byte[] value = characteristic.getValue();
                            // Requires 19 bytes because parse reads 16-bit fields up to offset
                            // 17-18.
                            if (value == null || value.length < 19) {
                                Logger.e(TAG, "データ形式エラー");
                                disconnect();
                                return;
                            }
                            // The latest reading is stamped with the phone's current time, not a
                            // device time.
                            mLastMeasured = parse(value, Dates.now());
                            Logger.d(TAG, "latest = %s", mLastMeasured.toString());
                            // Persisted here at once, apart from saveBeaconState, so
                            // restoreBeaconState finds it even if the rest of the sync fails.
                            preferences().set(PreferenceKey.WXBEACON2_LAST_MEASURED, mLastMeasured);

                            // リスナー内の例外は通信処理に影響させずログに残す
                            if (mOnLatestDataReceivedListener != null) {
                                try {
                                    mOnLatestDataReceivedListener.onWxBeacon2LatestDataReceived(mLastMeasured);
                                } catch (Throwable ex) {
                                    Logger.e(this, ex);
                                }
                            }

                            if (!read(characteristic(SERVICE_SENSOR, CHARACTERISTIC_LATEST_PAGE))) {
                                Logger.w(TAG, "Latest Pageキャラクタリスティックを読み込み開始できませんでした");
                                disconnect();
                            }
                        }
                    });

                    onCharacteristicRead(CHARACTERISTIC_LATEST_PAGE, new Consumer<BluetoothGattCharacteristic>() {
                        @Override
                        public void accept(final BluetoothGattCharacteristic characteristic) {
                            final byte[] value = characteristic.getValue();
                            // Expected layout, all little-endian: bytes 0-3 base epoch, 4-5
                            // logging span, 6-7 last page, byte 8 last index. That is why 9 bytes
                            // are required.
                            if (value == null || value.length < 9) {
                                Logger.e(TAG, "データ形式エラー");
                                disconnect();
                                return;
                            }
                            final long baseUnixTime = ByteArrays.toUnsignedInt(value, ByteOrder.LITTLE_ENDIAN, 0, 4);
                            final int loggingSpan = ByteArrays.toUnsignedInt(value, ByteOrder.LITTLE_ENDIAN, 4, 2);
                            final int lastPage = ByteArrays.toUnsignedInt(value, ByteOrder.LITTLE_ENDIAN, 6, 2);
                            final int lastIndex = ByteArrays.toUnsignedInt(value, ByteOrder.LITTLE_ENDIAN, 8, 1);

                            Logger.d(TAG, "baseUnixTime = %d", baseUnixTime);
                            Logger.d(TAG, "loggingSpan = %d", loggingSpan);
                            Logger.d(TAG, "lastPage = %d", lastPage);
                            Logger.d(TAG, "lastIndex = %d", lastIndex);

                            // Page 0 with index 0 is taken as an empty log, so the sync ends by
                            // disconnecting with nothing received.
                            if (lastPage == 0 && lastIndex == 0) {
                                // ログが空っぽの場合
                                Logger.i(TAG, "ログがありません");
                                disconnect();
                                return;
                            }

                            // 同期開始する前に、新しいデータがあるかどうかを判定
                            final long lastMeasuredEpoch = baseUnixTime + (lastIndex + 1) * loggingSpan;
                            // The next measurement epoch is base + (lastIndex + 1) * span; for
                            // base 1000, index 5 and span 300 that is 2800. If it lies more than
                            // 3600 s past the phone's UTC epoch, device times are read as JST
                            // instead.
                            if (Dates.toUtcEpoch(Dates.now()) + (60 * 60) < lastMeasuredEpoch) {
                                Logger.w(TAG, "次回計測日時が1時間以上先を指しています。環境センサと併用していると思われます。記録日時の解釈をJSTに切り替えます");
                                mZoneId = Dates.JST;
                            }

                            // The time checked is base + (lastIndex - 1) * span, for example 1000
                            // + 4 * 300 = 2200 in mZoneId. If that is before the stored row's
                            // time, nothing new is assumed and the sync disconnects.
                            final ZonedDateTime logged = Dates.inHere(Dates.fromEpoch(baseUnixTime + (lastIndex - 1) * loggingSpan, mZoneId));
                            if (mLastStored != null && logged.isBefore(mLastStored.getCreated())) {
                                Logger.i(TAG, "新しいデータはありません stored = %s, logged = %s", mLastStored.getCreated(), logged);
                                disconnect();
                                return;
                            }

                            // データの受信に移る
                            Logger.i(TAG, "新しいデータがありそうなので受信します");
                            // Reading starts at the last page and index and walks backwards. The
                            // device's span also replaces mLoggingInterval, which is saved after
                            // the sync.
                            mReceivePage = lastPage;
                            mReceiveIndex = lastIndex;
                            mBaseUnixTime = baseUnixTime;
                            mLoggingInterval = loggingSpan;

                            // On a first sync, every entry up to the last one is counted at 13 per
                            // page, since indexes run 0 to 12 as in the wrap below. For example,
                            // page 2 with index 5 gives 13 * 2 + 5 = 31.
                            if (mLastStored == null) {
                                // 初回同期
                                mTotalLogs = 13 * lastPage + lastIndex;
                                mDownloadedLogs = 0;
                            } else {
                                // Otherwise the total is the number of intervals since the stored
                                // row. With base 1000, interval 300 and index 5, the begin epoch
                                // is 2500; a row stored at 1600 gives (2500 - 1600) / 300 = 3, and
                                // integer division drops any remainder.
                                final long beginEpoch = mBaseUnixTime + mLoggingInterval * mReceiveIndex;
                                mTotalLogs = (int) ((beginEpoch - Dates.toEpoch(mLastStored.getCreated(), mZoneId)) / mLoggingInterval);
                                mDownloadedLogs = 0;
                            }

                            // requestLog writes the page and index. Its write callback then starts
                            // polling Response Flag.
                            requestLog();
                        }
                    });

                    onCharacteristicWrite(CHARACTERISTIC_REQUEST_PAGE, characteristic -> {
                        Logger.i(TAG, "%s のページ更新に成功しました", mDeviceAddress);
                        // Once the device accepts the page request, Response Flag tells whether
                        // the requested data is ready.
                        if (!read(characteristic(SERVICE_SENSOR, CHARACTERISTIC_RESPONSE_FLAG))) {
                            Logger.w(TAG, "Response Flagキャラクタリスティックを読み込み開始できませんでした");
                            disconnect();
                        }
                    });

                    onCharacteristicRead(CHARACTERISTIC_RESPONSE_FLAG, characteristic -> {
                        byte[] value = characteristic.getValue();
                        // Response Flag must hold 5 bytes: byte 0 is the state and bytes 1-4 are a
                        // little-endian epoch.
                        if (value.length < 5) {
                            Logger.e(TAG, "データ形式エラー");
                            disconnect();
                            return;
                        }
                        final int updateState = ByteArrays.toUnsignedInt(value, ByteOrder.LITTLE_ENDIAN, 0, 1);
                        final long unixTime = ByteArrays.toUnsignedLong(value, ByteOrder.LITTLE_ENDIAN, 1, 4);
                        Logger.d(TAG, "updateState = %d", updateState);
                        Logger.d(TAG, "unixTime = %d", unixTime);
                        if (updateState == RESPONSE_FLAG_UPDATING) {
                            // まだ更新中ですよ
                            if (!read(characteristic(SERVICE_SENSOR, CHARACTERISTIC_RESPONSE_FLAG))) {
                                Logger.w(TAG, "Response Flagキャラクタリスティックを読み込み開始できませんでした");
                                disconnect();
                            }
                        } else if (updateState == RESPONSE_FLAG_SUCCESS) {
                            // The epoch from the flag replaces the base time, and each entry's
                            // timestamp is computed from it.
                            mBaseUnixTime = unixTime;
                            if (!read(characteristic(SERVICE_SENSOR, CHARACTERISTIC_RESPONSE_DATA))) {
                                Logger.w(TAG, "Response Dataキャラクタリスティックを読み込み開始できませんでした");
                                disconnect();
                            }
                        } else if (updateState == RESPONSE_FLAG_ERROR) {
                            Logger.e(TAG, "データが更新できないようです");
                            disconnect();
                        }
                    });

                    onCharacteristicRead(CHARACTERISTIC_RESPONSE_DATA, new Consumer<BluetoothGattCharacteristic>() {
                        @Override
                        public void accept(final BluetoothGattCharacteristic characteristic) {
                            byte[] value = characteristic.getValue();
                            // The 19-byte minimum matches what parse reads.
                            if (value == null || value.length < 19) {
                                Logger.e(TAG, "データ形式エラー");
                                disconnect();
                                return;
                            }

                            // Timestamp = base + interval * index; for example base 1000, interval
                            // 300 and index 4 give 2200. It is read in mZoneId and then converted
                            // with Dates.inHere.
                            final ZonedDateTime created = Dates.inHere(Dates.fromEpoch(mBaseUnixTime + mLoggingInterval * mReceiveIndex, mZoneId));
                            final WxBeacon2Info response = parse(value, created);
                            Logger.d(TAG, "page = %d", mReceivePage);
                            Logger.d(TAG, "index = %d", mReceiveIndex);
                            Logger.d(TAG, "response = %s", response.toString());

                            // An entry at or before the stored row's time ends the walk without
                            // being added, so rows already in the database are not inserted again.
                            // Page 0 index 0 ends the walk after its entry is added.
                            if (mLastStored != null && response.getCreated().compareTo(mLastStored.getCreated()) <= 0) {
                                Logger.i(TAG, "既に受信済みのデータまで到達しました");
                                mCompleted = true;
                            } else {
                                mReceivedDataList.add(response);

                                if (mReceiveIndex == 0 && mReceivePage == 0) {
                                    Logger.i(TAG, "ログの先頭まで読み取り完了しました");
                                    mCompleted = true;
                                }
                            }

                            if (mCompleted) {
                                // Time Information に受信終了したことをWxBeacon2に通知する
                                Logger.i(TAG, "Time Informationを書き込みます");
                                // On completion, Time Information gets the current time as a
                                // 4-byte little-endian epoch in mZoneId. Its write callback then
                                // disconnects. If the characteristic is missing, the sync simply
                                // disconnects.
                                final BluetoothGattCharacteristic timeInformation = characteristic(SERVICE_CONTROL, CHARACTERISTIC_TIME_INFORMATION);
                                if (timeInformation == null) {
                                    disconnect();
                                    return;
                                }
                                timeInformation.setValue(ByteArrays.toBytes(Dates.toEpoch(Dates.now(), mZoneId), ByteOrder.LITTLE_ENDIAN, 4));
                                if (!write(timeInformation)) {
                                    Logger.e(TAG, "Time Informationを書き込み開始できませんでした");
                                    disconnect();
                                    return;
                                }
                            } else {
                                // まだ最新データに到達できていないので次のデータを読み込む
                                Logger.i(TAG, "次のデータを読み込みます");

                                // Progress advances only when a positive total was computed;
                                // otherwise the notification keeps its indeterminate state.
                                if (mTotalLogs > 0) {
                                    mDownloadedLogs += 1;
                                    setNotification(getString(R.string.message_wxbeacon2_syncing), mDownloadedLogs, mTotalLogs);
                                    WxBeacon2Service.this.setOnWxBeacon2Status(getString(R.string.beacon_status_receiving_count, mDownloadedLogs, mTotalLogs), false);
                                }

                                // The walk goes backwards. From index 3, the next step is index 2
                                // on the same page, reached by reading Response Flag again. From
                                // index 0, it wraps to 12 on the previous page, for example page 5
                                // index 0 to page 4 index 12, which needs a new Request Page write
                                // first.
                                mReceiveIndex -= 1;
                                if (mReceiveIndex < 0) {
                                    mReceiveIndex = 12;
                                    mReceivePage -= 1;
                                    requestLog();
                                } else {
                                    BluetoothGattCharacteristic responseFlag = characteristic(SERVICE_SENSOR, CHARACTERISTIC_RESPONSE_FLAG);
                                    if (!read(responseFlag)) {
                                        Logger.w(TAG, "Response Flagキャラクタリスティックを読み込み開始できませんでした");
                                        disconnect();
                                    }
                                }
                            }
                        }
                    });
                    // This handler is registered after the same-UUID handler in the
                    // WxBeacon2CommonConnection constructor, because instance initializers run
                    // after the superclass constructor. Before completion it continues setup by
                    // reading Measurement Interval; after completion it ends the connection.
                    onCharacteristicWrite(CHARACTERISTIC_TIME_INFORMATION, characteristic -> {
                        if (!mCompleted) {
                            if (!read(characteristic(SERVICE_SENSOR_SETTING, CHARACTERISTIC_MEASUREMENT_INTERVAL))) {
                                Logger.e(TAG, "Measure Intervalを読み込み開始できませんでした");
                                disconnect();
                            }
                            return;
                        }
                        disconnect();
                    });

                    // Rows are saved only if the walk reached mCompleted; a partial download is
                    // dropped and reported with "e0". stopSync, the FINISHED broadcast and
                    // saveBeaconState run even when btGatt is null.
                    onDisconnected(btGatt -> {
                        if (btGatt != null) {
                            final int receivedCount = mReceivedDataList.size();
                            Logger.i(TAG, "%s から切断しました", mDeviceAddress);

                            // 受信したデータを保存する
                            if (receivedCount > 0) {
                                if (mCompleted) {
                                    Logger.i(TAG, "%d 件のデータを保存します", receivedCount);
                                    getContentResolver();

                                    // The rows arrive newest first because the walk goes
                                    // backwards. After sorting by their natural order, the last
                                    // element becomes mLastStored, the stop point for the next
                                    // sync.
                                    final long inserted = new WxBeacon2InfoDb(WxBeacon2Service.this).insert(mReceivedDataList);
                                    Logger.d(TAG, "投入後: %d", inserted);

                                    Collections.sort(mReceivedDataList); // 受信順 -> 時系列順
                                    mLastStored = mReceivedDataList.get(mReceivedDataList.size() - 1);
                                    WxBeacon2Service.this.setOnWxBeacon2Status(getString(R.string.beacon_status_received, receivedCount), false);
                                } else {
                                    Logger.e(TAG, "%d 件のデータを受信しましたが受信が完了していないためデータは保存しません", receivedCount);
                                    showErrorNotification(getString(R.string.message_wxbeacon2_error_state, "e0"));
                                    WxBeacon2Service.this.setOnWxBeacon2Status(getString(R.string.beacon_status_error), true);
                                }
                            } else {
                                Logger.i(TAG, "受信したデータはありません");
                                WxBeacon2Service.this.setOnWxBeacon2Status(getString(R.string.beacon_status_not_new_data), false);
                            }
                        }
                        stopSync();
                        sendBroadcast(State.FINISHED);
                        saveBeaconState();
                    });
                    onConnectionError(issue -> {
                        // A connection failure ends the sync without saving anything and reports
                        // through the notification, the status listeners and an ERROR broadcast.
                        Logger.e(TAG, "接続に問題が発生しました: %s", issue);
                        stopSync();
                        sendBroadcast(State.ERROR);
                        showErrorNotification(getString(R.string.message_wxbeacon2_error_state, issue.toString()));
                        WxBeacon2Service.this.setOnWxBeacon2Status(getString(R.string.beacon_status_connect_failed), true);
                    });
                }

                @Override
                protected void onInitialCommunicationFinished() {
                    setNotification(getString(R.string.message_wxbeacon2_syncing), -1, -1);
                    WxBeacon2Service.this.setOnWxBeacon2Status(getString(R.string.beacon_status_receiving), false);
                    if (!read(characteristic(SERVICE_CONTROL, CHARACTERISTIC_ERROR_STATUS))) {
                        Logger.w(TAG, "Error Statusキャラクタリスティックを読み込み開始できませんでした");
                        disconnect();
                    }
                }

                /**
                 * 測定データのバイト列を解析します
                 */
                private WxBeacon2Info parse(final byte[] data, final ZonedDateTime created) {
                    // Byte 0 is skipped. Eight little-endian 16-bit fields follow at odd offsets 1
                    // to 17; all are signed except the one at offset 5, which is unscaled. Most
                    // are scaled by 0.01, offset 9 by 0.1 and offset 17 by 0.001. For example,
                    // bytes 5C 09 at offset 1 give 2396 * 0.01 = 23.96.
                    return new WxBeacon2Info(
                            ByteArrays.toSignedInt(data, ByteOrder.LITTLE_ENDIAN, 1, 2) * 0.01f,
                            ByteArrays.toSignedInt(data, ByteOrder.LITTLE_ENDIAN, 3, 2) * 0.01f,
                            ByteArrays.toUnsignedInt(data, ByteOrder.LITTLE_ENDIAN, 5, 2),
                            ByteArrays.toSignedInt(data, ByteOrder.LITTLE_ENDIAN, 7, 2) * 0.01f,
                            ByteArrays.toSignedInt(data, ByteOrder.LITTLE_ENDIAN, 9, 2) * 0.1f,
                            ByteArrays.toSignedInt(data, ByteOrder.LITTLE_ENDIAN, 11, 2) * 0.01f,
                            ByteArrays.toSignedInt(data, ByteOrder.LITTLE_ENDIAN, 13, 2) * 0.01f,
                            ByteArrays.toSignedInt(data, ByteOrder.LITTLE_ENDIAN, 15, 2) * 0.01f,
                            ByteArrays.toSignedInt(data, ByteOrder.LITTLE_ENDIAN, 17, 2) * 0.001f,
                            created);
                }

                // Writes a 3-byte request: the page as 2 little-endian bytes, then the index as 1
                // byte. For example, page 258 with index 7 is sent as 02 01 07. A missing
                // characteristic ends the sync.
                private void requestLog() {
                    // 次にログ番号を指定してログ読み込み要求
                    BluetoothGattCharacteristic characteristic = characteristic(SERVICE_SENSOR, CHARACTERISTIC_REQUEST_PAGE);
                    if (characteristic == null) {
                        disconnect();
                        return;
                    }
                    byte[] request = new byte[3];
                    ByteArrays.write(request, 0, ByteArrays.toBytes(mReceivePage, ByteOrder.LITTLE_ENDIAN, 2));
                    ByteArrays.write(request, 2, ByteArrays.toBytes(mReceiveIndex, ByteOrder.LITTLE_ENDIAN, 1));
                    characteristic.setValue(request);
                    if (!write(characteristic)) {
                        Logger.e(TAG, "Request Pageのデータ書き込み開始できませんでした");
                        disconnect();
                    }
                }
            };

            @Override
            public void onScanFinished(final BleAdvertise advertise) {
                // On a null result, stopSync also removes the foreground notification and stops
                // the service, in addition to clearing the process.
                if (advertise == null) {
                    sendBroadcast(State.NO_DEVICE);
                    stopSync();
                    return;
                }

                if (mConnecting) {
                    return;
                }

                Logger.d(TAG, "%s に接続しています (電波強度 = %d)", mDeviceAddress, advertise.getRssi());
                mDeviceAddress = advertise.getDevice().getAddress();
                // The RSSI is passed as current with total -1, so setNotification shows signal
                // quality instead of progress.
                setNotification(getString(R.string.message_wxbeacon2_connecting, mDeviceAddress), advertise.getRssi(), -1);
                WxBeacon2Service.this.setOnWxBeacon2Status(getString(R.string.beacon_status_connecting), false);
                mConnecting = true;
                mConnection.connect(advertise.getDevice(), WxBeacon2Service.this);
            }

            @Override
            public void onCancel() {
                // Called when Bluetooth turns off. It cancels the connection and ends the sync,
                // and listeners see ERROR.
                sendBroadcast(State.ERROR);
                mConnection.cancel();
                stopSync();
            }

        };
        // A connection needs the BluetoothDevice taken from an advertisement, so a scan always
        // comes first, even for a known address.
        startScan();    // 本処理は接続処理であり、接続前にスキャンが必要
    }

    /**
     * 現在のWxBeacon2から同期を停止します。
     */
    synchronized public void stopSync() {
        // Synchronized so that concurrent callers run the teardown one at a time. It returns early
        // unless a sync is active, which makes repeated calls harmless.
        Logger.v(TAG, "stopSync()");
        if (mBleScanner == null || !mSyncing) {
            Logger.w(TAG, "同期中ではありません");
            return;
        }
        if (mScanning) {
            stopScan();
        }

        // 同期中表示をオフにする（フォアグラウンドサービスとして実行してしまうため）
        stopForeground(true);
        // stopForeground(true) removes the ongoing notification, and stopService ends the started
        // state begun through startForegroundService.
        stopService(new Intent(this, WxBeacon2Service.class));

        mConnecting = false;
        mSyncing = false;
        mCommunicationProcess = null;
    }

    //----------------------------------------------------------------------
    // 計測間隔の変更
    //----------------------------------------------------------------------
    /**
     * WxBeacon2の測定間隔を取得します。
     * モードが不明、もしくはログ非対応のモードのときは -1 を返します。
     *
     * @return 測定間隔[s]
     */
    public long getMeasureInterval() {
        // Returns -1 for an unknown mode or one without logging. Otherwise it returns
        // mLoggingInterval, which can itself still be -1 if it was never read.
        if (mBeaconMode == null || !mBeaconMode.logAvailable) {
            return -1;
        }
        return mLoggingInterval;
    }

    /**
     * WxBeacon2の測定間隔を変更します。
     *
     * @param span 測定間隔[s]
     * @return 処理開始時の状態
     */
    public State setMeasureInterval(final int span) {
        // The return value only reflects the start. NO_DEVICE means the feature is disabled or no
        // device is registered; ERROR means the service is destroyed or the adapter is off;
        // COMMUNICATING means another process runs; SCANNING means the scan began.
        if (!preferences().get(PreferenceKey.WXBEACON2_ENABLED, false)) {
            return State.NO_DEVICE;
        }
        Logger.v(TAG, "setMeasureInterval(): span = %d", span);
        if (mBleScanner == null) {
            Logger.w(TAG, "同期を中断しました");
            return State.ERROR;
        }

        if (mCommunicationProcess != null) {
            Logger.w(TAG, "別の処理が実行中なので終了");
            return State.COMMUNICATING;
        }

        if (mDeviceAddress == null) {     // DeviceAddressがないときはペアリングさせるために間隔指定しない
            return State.NO_DEVICE;
        }

        if (!mBleScanner.getBluetoothAdapter().isEnabled()) {
            Logger.w(TAG, "Bluetoothアダプタが無効です");
            return State.ERROR;
        }

        sendBroadcast(State.SCANNING);

        mCommunicationProcess = new CommunicationProcess() {

            // Uses a plain BleConnection without the shared setup. On connect it writes the
            // interval, then Time Information, then disconnects.
            BleConnection mConnection = new BleConnection() {
                {
                    final int measurementInterval = span;
                    onConnected(btGatt -> {
                        final BluetoothGattCharacteristic characteristic = characteristic(SERVICE_SENSOR_SETTING, CHARACTERISTIC_MEASUREMENT_INTERVAL);
                        if (characteristic == null) {
                            disconnect();
                            return;
                        }
                        // The span is written as 2 little-endian bytes, so 600 is sent as 58 02.
                        characteristic.setValue(ByteArrays.toBytes(measurementInterval, ByteOrder.LITTLE_ENDIAN, 2));
                        sendBroadcast(State.COMMUNICATING);
                        if (!write(characteristic)) {
                            Logger.e(TAG, "Measurement Intervalを書き込み開始できませんでした");
                            disconnect();
                        }
                    });

                    onCharacteristicWrite(CHARACTERISTIC_MEASUREMENT_INTERVAL, characteristic -> {
                        // saveBeaconState runs here before mLoggingInterval changes, so the
                        // persisted interval stays the old one until the Time Information write
                        // succeeds and saves again.
                        saveBeaconState();

                        // 計測間隔の変更に続けて時刻情報を書き込む
                        final BluetoothGattCharacteristic characteristic1 = characteristic(SERVICE_CONTROL, CHARACTERISTIC_TIME_INFORMATION);
                        if (characteristic1 == null) {
                            disconnect();
                            return;
                        }
                        // This path writes a UTC epoch, while the sync's completion write uses
                        // mZoneId.
                        characteristic1.setValue(ByteArrays.toBytes(Dates.toUtcEpoch(Dates.now()), ByteOrder.LITTLE_ENDIAN, 4));
                        if (!write(characteristic1)) {
                            Logger.e(TAG, "Time Informationを書き込み開始できませんでした");
                            disconnect();
                            return;
                        }
                    });

                    final int newInterval = span;
                    // Only after Time Information succeeds is the new interval adopted and saved.
                    // An error before that point leaves the previous interval in place.
                    onCharacteristicWrite(CHARACTERISTIC_TIME_INFORMATION, characteristic -> {
                        Logger.i(TAG, "Time Informationを書き込み完了しました");
                        mLoggingInterval = newInterval;
                        saveBeaconState();
                        disconnect();
                    });

                    // finishWritingInterval clears mConnecting and the process, so another
                    // operation can start afterwards.
                    onDisconnected(gatt -> {
                        if (gatt != null) {
                            Logger.d(TAG, "%s から切断しました", mDeviceAddress);
                        }
                        finishWritingInterval();
                        sendBroadcast(State.FINISHED);
                    });
                    onConnectionError(issue -> {
                        Logger.e(TAG, "Measurement Interval書き込みエラー: %s", issue);
                        finishWritingInterval();
                        sendBroadcast(State.ERROR);
                    });
                }
            };


            @Override
            public void onScanFinished(final BleAdvertise advertise) {
                if (advertise == null) {
                    sendBroadcast(State.NO_DEVICE);
                    // On a null result, stopPairing clears mConnecting, mPairing and the process,
                    // the same state finishWritingInterval clears.
                    stopPairing();
                    return;
                }

                if (mConnecting) {
                    return;
                }

                Logger.d(TAG, "%s に接続しています", advertise.getDevice().getAddress());
                mDeviceAddress = advertise.getDevice().getAddress();
                mConnecting = true;
                sendBroadcast(State.CONNECTING);
                mConnection.connect(advertise.getDevice(), WxBeacon2Service.this);
            }

            @Override
            public void onCancel() {
                sendBroadcast(State.ERROR);
                mConnection.cancel();
                finishWritingInterval();
            }

            // Does no foreground or service teardown, because this operation never calls
            // setNotification or startForeground.
            void finishWritingInterval() {
                mConnecting = false;
                mCommunicationProcess = null;
            }
        };

        startScan();
        // SCANNING here only means the scan started; the result is reported by broadcast.
        return State.SCANNING;
    }

    //----------------------------------------------------------------------
    // 通知
    //----------------------------------------------------------------------

    /**
     * ステータスバーに同期の状態を表示します。
     *
     * @param message 表示内容
     * @param current 現在の進捗
     * @param total 合計値
     */
    void setNotification(final String message, final int current, final int total) {
        final String summary;
        // Picks the summary from current and total. With (5, 31) it shows the syncing count. With
        // (-65, -1) it shows good, since -70 < -65; -75 gives ok and -85 gives poor. (-1, -1)
        // falls through to please_wait.
        if (total >= 0 && current >= 0) {
            summary = getString(R.string.message_wxbeacon2_syncing_summary, current, total);
        } else if (total == -1 && current < -1) {
            if (RSSI_GOOD < current) {
                summary = getString(R.string.message_wxbeacon2_rssi_good);
            } else if (RSSI_WEAK < current) {
                summary = getString(R.string.message_wxbeacon2_rssi_ok);
            } else {
                summary = getString(R.string.message_wxbeacon2_rssi_poor);
            }
        } else {
            summary = getString(R.string.please_wait);
        }

        // Each call updates the same foreground notification. Progress max is total when positive
        // and the bar is indeterminate when either value is negative, so (5, 31) shows 5 of 31 and
        // an RSSI call shows a spinner.
        startForeground(FOREGROUND_ID, NotificationChannel.DATA_SYNC_SERVICE.newNotificationBuilder(this)
                .setLargeIcon(Bitmaps.getBitmap(getResources(), R.drawable.ic_wxbeacon2))
                .setSmallIcon(R.drawable.ic_wxbeacon2_sync)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(summary))
                .setContentTitle(message)
                .setContentText(summary)
                .setOngoing(true)
                .setCategory(NotificationCompat.CATEGORY_PROGRESS)
                .setProgress((total > 0 ? total : 0), (current > 0 ? current : 0), total < 0 || current < 0)
                .build());
    }

    /**
     * エラーステータスを表示します。
     *
     * @param message 表示内容
     */
    void showErrorNotification(final String message) {
        // Posts on a fixed ID, so a new error replaces the previous one. It is not ongoing, so the
        // user can dismiss it.
        NotificationManagerCompat.from(this).notify(ERROR_NOTIFY_ID, NotificationChannel.DATA_SYNC_SERVICE.newNotificationBuilder(this)
                .setLargeIcon(Bitmaps.getBitmap(getResources(), R.drawable.ic_wxbeacon2))
                .setSmallIcon(android.R.drawable.stat_notify_error)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setCategory(NotificationCompat.CATEGORY_ERROR)
                .build());
    }

    @Override
    public void onDestroy() {
        // Stops the scan, the sync and pairing, in that order, then unregisters the receiver from
        // onCreate. Nulling the scanner makes the public operations return early afterwards.
        super.onDestroy();
        if (mScanning) {
            stopScan();
        }
        if (mSyncing) {
            stopSync();
        }
        if (mPairing) {
            stopPairing();
        }
        unregisterReceiver(mBluetoothStateChangeReceiver);
        mBleScanner = null;
    }

    /**
     * Only the turning-off and off states need action; the other state callbacks are left empty.
     */
    @Override
    public void onBluetoothOn() {
    }

    @Override
    public void onBluetoothDisconnecting() {
    }

    @Override
    public void onBluetoothDisconnected() {
    }

    @Override
    public void onBluetoothConnecting() {
    }

    @Override
    public void onBluetoothConnected() {
    }

    @Override
    public void onBluetoothTurningOn() {
    }

    @Override
    public void onBluetoothTurningOff() {
        // onCancel ends the process through its own stop method. The flag checks after it run
        // whether or not a process existed.
        if (mCommunicationProcess != null) {
            Logger.w(TAG, "通信中にBluetoothが無効になりました");
            this.setOnWxBeacon2Status(getString(R.string.beacon_status_bluetooth_disabled), true);
            mCommunicationProcess.onCancel();
        }
        if (mPairing) {
            stopPairing();
        }
        if (mSyncing) {
            stopSync();
        }
    }

    @Override
    public void onBluetoothOff() {
        // Handled like turning off. If both events arrive, the second one finds the process
        // already cleared.
        if (mCommunicationProcess != null) {
            Logger.w(TAG, "通信中にBluetoothがOFFになりました");
            this.setOnWxBeacon2Status(getString(R.string.beacon_status_bluetooth_disabled), true);
            mCommunicationProcess.onCancel();
        }
        if (mPairing) {
            stopPairing();
        }
        if (mSyncing) {
            stopSync();
        }
    }

    private static boolean structureMatches(final ADStructure data, final int length, final int type, final byte... startsWith) {
        // A structure matches when its length and type equal the given values and its data starts
        // with the given bytes. For example, length 18, type 0xFF and data D5 02 ... matches the
        // four-structure ENV check.
        if (data.getLength() != length) {
            return false;
        }
        if (data.getType() != type) {
            return false;
        }
        return ByteArrays.startsWith(data.getData(), startsWith);
    }

    /**
     * Returns null while no device is registered.
     */
    public String getDeviceAddress() {
        return mDeviceAddress;
    }

    /**
     * Set from the Serial Number read during connection setup and restored from preferences. It is
     * null after unregisterPairing.
     */
    public String getSerialId() {
        return mSerialId;
    }

    /**
     * 測定値ブロードキャストの状態を表す種別
     */
    public enum State {
        /**
         * Only the code travels in the broadcast. StateReceiver matches codes against values(), so
         * each code must be unique and must not be -1.
         */
        SCANNING(0),    // スキャン中
        CONNECTING(1),  // 接続処理中
        NO_DEVICE(2),    // デバイスが見つからない
        COMMUNICATING(3),   // データ送受信中
        FINISHED(4),
        ERROR(999);

        final int code;

        State(final int code) {
            this.code = code;
        }
    }

    public abstract static class StateReceiver extends BroadcastReceiver {

        /**
         * Tracks the contexts this receiver is registered with, so register adds nothing twice.
         * unregister skips unknown contexts, because unregisterReceiver throws
         * IllegalArgumentException for a receiver that is not registered.
         */
        private final List<Context> mRegisteredContextList = new ArrayList<>();

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent == null) {
                return;
            }
            // -1 means the extra is missing. A code that matches no State is ignored without a
            // callback.
            final int code = intent.getIntExtra(BROADCAST_EXTRA_KEY_NEW_STATE, -1);
            if (code == -1) {
                return;
            }
            for (State state : State.values()) {
                if (state.code == code) {
                    onWxBeacon2StateChange(state);
                    return;
                }
            }
        }

        public boolean isRegistered(final Context context) {
            return mRegisteredContextList.contains(context);
        }

        public void register(final Context context) {
            if (mRegisteredContextList.contains(context)) {
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From API 33 a registration must state whether it is exported; this receiver is
                // registered as exported.
                context.registerReceiver(this, new IntentFilter(BROADCAST_ACTION_CHANGE_STATE), Context.RECEIVER_EXPORTED);
            } else {
                //noinspection UnspecifiedRegisterReceiverFlag
                context.registerReceiver(this, new IntentFilter(BROADCAST_ACTION_CHANGE_STATE));
            }
            // The list uses Context.equals, so the same context object passed to unregister is
            // found and removed.
            mRegisteredContextList.add(context);
            Logger.v(this, "Registered to %s", context);
        }

        public void unregister(final Context context) {
            if (!mRegisteredContextList.contains(context)) {
                return;
            }

            context.unregisterReceiver(this);
            mRegisteredContextList.remove(context);
            Logger.v(this, "Unregistered from %s", context);
        }

        protected abstract void onWxBeacon2StateChange(State state);
    }

    /**
     * Shared setup chain: on connect it reads the Serial Number, then ADV Setting, then Time
     * Information. If the time is zero it writes the current time first, then reads Measurement
     * Interval and calls onInitialCommunicationFinished. Modes without logging finish right after
     * Time Information.
     */
    private abstract class WxBeacon2CommonConnection extends BleConnection {
        protected abstract void onInitialCommunicationFinished();

        private WxBeacon2CommonConnection() {

            onConnected(btGatt -> {
                Logger.d(TAG, "%s に接続しました", mDeviceAddress);
                // If the first read cannot start, the raw gatt is disconnected and no later step
                // runs.
                if (!read(characteristic(GattServices.DEVICE_INFORMATION, GattCharacteristics.SERIAL_NUMBER_STRING))) {
                    Logger.w(TAG, "Serial Numberキャラクタリスティックを読み込み開始できませんでした");
                    btGatt.disconnect();
                }
            });

            onCharacteristicRead(GattCharacteristics.SERIAL_NUMBER_STRING, new Consumer<BluetoothGattCharacteristic>() {
                @Override
                public void accept(final BluetoothGattCharacteristic characteristic) {
                    // The serial bytes are decoded with the platform default charset and kept in
                    // mSerialId, which saveBeaconState persists.
                    String serialNumberString = new String(characteristic.getValue());
                    Logger.d(TAG, "serialNumberString = " + serialNumberString);
                    mSerialId = serialNumberString;

                    if (!read(characteristic(SERVICE_PARAMETER, CHARACTERISTIC_ADV_SETTING))) {
                        Logger.w(TAG, "ADV Settingキャラクタリスティックを読み込み開始できませんでした");
                        disconnect();
                    }
                }
            });

            onCharacteristicRead(CHARACTERISTIC_ADV_SETTING, new Consumer<BluetoothGattCharacteristic>() {
                @Override
                public void accept(final BluetoothGattCharacteristic characteristic) {
                    byte[] value = characteristic.getValue();
                    // ADV Setting needs 10 bytes, since the antenna power is read at offset 9.
                    if (value == null || value.length < 10) {
                        Logger.e(TAG, "データ形式エラー");
                        disconnect();
                        return;
                    }
                    // The first two 16-bit fields are multiplied by 0.625, so a raw 160 becomes
                    // 100.0. Apart from the mode at byte 8, these values are only logged.
                    final float adbIndSendSpan = ByteArrays.toUnsignedInt(value, ByteOrder.LITTLE_ENDIAN, 0, 2) * 0.625f;
                    final float adbNonconIndSendSpan = ByteArrays.toUnsignedInt(value, ByteOrder.LITTLE_ENDIAN, 2, 2) * 0.625f;
                    final int broadcasterAdvertiseSendSpan = ByteArrays.toUnsignedInt(value, ByteOrder.LITTLE_ENDIAN, 4, 2);
                    final int broadcasterAdvertiseSendLimit = ByteArrays.toUnsignedInt(value, ByteOrder.LITTLE_ENDIAN, 6, 2);
                    final int beaconModeValue = ByteArrays.toUnsignedInt(value, ByteOrder.LITTLE_ENDIAN, 8, 1);
                    final int antennaPower = ByteArrays.toSignedInt(value, ByteOrder.LITTLE_ENDIAN, 9, 1);
                    Logger.d(TAG, "adbIndSendSpan = " + adbIndSendSpan);
                    Logger.d(TAG, "adbNonconIndSendSpan = " + adbNonconIndSendSpan);
                    Logger.d(TAG, "broadcasterAdvertiseSendSpan = " + broadcasterAdvertiseSendSpan);
                    Logger.d(TAG, "broadcasterAdvertiseSendLimit = " + broadcasterAdvertiseSendLimit);
                    Logger.d(TAG, "beaconMode = " + beaconModeValue);
                    Logger.d(TAG, "antennaPower = " + antennaPower);

                    // The mode read here decides, in the Time Information handler, whether the
                    // time check and interval read run.
                    mBeaconMode = WxBeacon2Mode.of(beaconModeValue);

                    // 時刻情報を読み込み、未設定なら書き込む
                    if (!read(characteristic(SERVICE_CONTROL, CHARACTERISTIC_TIME_INFORMATION))) {
                        disconnect();
                    }
                }
            });

            onCharacteristicRead(CHARACTERISTIC_TIME_INFORMATION, new Consumer<BluetoothGattCharacteristic>() {
                @Override
                public void accept(final BluetoothGattCharacteristic characteristic) {
                    final byte[] value = characteristic.getValue();
                    if (value == null || value.length < 4) {
                        Logger.e(TAG, "データ形式エラー");
                        disconnect();
                        return;
                    }

                    final long timeInformation = ByteArrays.toUnsignedLong(value, ByteOrder.LITTLE_ENDIAN, 0, 4);
                    Logger.d(TAG, "timeInformation = " + timeInformation);

                    // For an unknown mode or one without logging, the time check and interval read
                    // are skipped and setup ends here.
                    if (mBeaconMode == null || !mBeaconMode.logAvailable) {
                        // ログ非対応のモードでは測定間隔の読み込みを行わずに終了
                        onInitialCommunicationFinished();
                        return;
                    }

                    // A zero time means the device clock is unset. The current UTC epoch is
                    // written as 4 little-endian bytes, and the write callback then reads the
                    // interval.
                    if (timeInformation == 0) {
                        Logger.i(TAG, "%s の時刻情報が未設定です", gatt().getDevice().getAddress());
                        final BluetoothGattCharacteristic characteristic1 = characteristic(SERVICE_CONTROL, CHARACTERISTIC_TIME_INFORMATION);
                        if (characteristic1 == null) {
                            disconnect();
                            return;
                        }
                        characteristic1.setValue(ByteArrays.toBytes(Dates.toUtcEpoch(Dates.now()), ByteOrder.LITTLE_ENDIAN, 4));
                        if (!write(characteristic1)) {
                            Logger.e(TAG, "Time Informationを書き込み開始できませんでした");
                            disconnect();
                            return;
                        }
                    } else {
                        if (!read(characteristic(SERVICE_SENSOR_SETTING, CHARACTERISTIC_MEASUREMENT_INTERVAL))) {
                            Logger.e(TAG, "Measure Intervalを読み込み開始できませんでした");
                            disconnect();
                        }
                    }
                }
            });
            // Continues setup after a time write by reading Measurement Interval. The sync
            // connection registers its own handler for this UUID.
            onCharacteristicWrite(CHARACTERISTIC_TIME_INFORMATION, characteristic -> {
                Logger.i(TAG, "%s の時刻情報の更新に成功しました", gatt().getDevice().getAddress());
                if (!read(characteristic(SERVICE_SENSOR_SETTING, CHARACTERISTIC_MEASUREMENT_INTERVAL))) {
                    Logger.e(TAG, "Measure Intervalを読み込み開始できませんでした");
                    disconnect();
                }
            });
            onCharacteristicRead(CHARACTERISTIC_MEASUREMENT_INTERVAL, new Consumer<BluetoothGattCharacteristic>() {
                @Override
                public void accept(final BluetoothGattCharacteristic characteristic) {
                    final byte[] value = characteristic.getValue();
                    if (value == null || value.length < 2) {
                        Logger.e(TAG, "データ形式エラー");
                        disconnect();
                        return;
                    }
                    // An unsigned 16-bit value, 0 to 65535, stored in the service field, so
                    // pairing saves it and the sync uses it for timestamps.
                    mLoggingInterval = ByteArrays.toUnsignedInt(value, ByteOrder.LITTLE_ENDIAN, 0, 2);
                    Logger.d(TAG, "mLoggingInterval = " + mLoggingInterval);

                    onInitialCommunicationFinished();
                }
            });
        }
    }

    /**
     * startScan calls onScanFinished with the accepted advertisement, or with null when the device
     * was not found. The Bluetooth state callbacks call onCancel.
     */
    interface CommunicationProcess {

        /**
         * Bluetoothスキャン終了時
         *
         * @param advertise 見つかったデバイスの通知パケット null = キャンセルする
         */
        void onScanFinished(final BleAdvertise advertise);

        /**
         * Bluetooth処理の中止時に呼び出し
         */
        void onCancel();

    }

    /**
     * Called from the Latest Data handler with the newly parsed reading. Any exception it throws
     * is logged and does not stop the sync.
     */
    public interface OnLatestDataReceivedListener {
        void onWxBeacon2LatestDataReceived(WxBeacon2Info wxBeacon2Data);
    }

    // WxBeacon2の状態の変化を伝えるリスナー
    public interface OnWxBeacon2StatusListener {
        /**
         * Receives the status text and whether it is a warning, each time setOnWxBeacon2Status
         * runs.
         */
        void onWxBeacon2StatusChanged(String status, Boolean isWarn);
    }

    // WxBeacon2の状態の変化を伝えるリスナー
    public interface OnWxBeacon2DataStatusListener {
        /**
         * Gets the same text and flag as OnWxBeacon2StatusListener; setOnWxBeacon2Status notifies
         * both listeners.
         */
        void onWxBeacon2StatusChanged(String status, Boolean isWarn);
    }

    /**
     * Holds a single listener, so setting a new one replaces the old one and null removes it.
     */
    private OnLatestDataReceivedListener mOnLatestDataReceivedListener;
    public void setOnLatestDataReceivedListener(OnLatestDataReceivedListener listener) {
        mOnLatestDataReceivedListener = listener;
    }

    private OnWxBeacon2StatusListener mOnWxBeacon2StatusListener;
    private OnWxBeacon2DataStatusListener mOnWxBeacon2DataStatusListener;
    public void setOnWxBeacon2StatusListener(OnWxBeacon2StatusListener listener) {
        mOnWxBeacon2StatusListener = listener;
    }
    public void setOnWxBeacon2DataStatusListener(OnWxBeacon2DataStatusListener listener) {
        mOnWxBeacon2DataStatusListener = listener;
    }

    // 最後に通知した状態を保持する
    private String mWxBeacon2StatusText = null;
    /**
     * Returns the last status text, so a listener attached late can show the current state. It is
     * null until the first status change.
     */
    public String getWxBeacon2StatusText() {
        return mWxBeacon2StatusText;
    }
    private boolean mIsWxBeacon2StatusWarn = false;
    public boolean isWxBeacon2StatusWarn() {
        return mIsWxBeacon2StatusWarn;
    }
    /**
     * Stores the status first, then notifies both listeners synchronously on the calling thread.
     */
    private void setOnWxBeacon2Status(String status, Boolean isWarn) {
        mWxBeacon2StatusText = status;
        mIsWxBeacon2StatusWarn = isWarn;
        if(mOnWxBeacon2StatusListener != null) {
            mOnWxBeacon2StatusListener.onWxBeacon2StatusChanged(status, isWarn);
        }
        if(mOnWxBeacon2DataStatusListener != null) {
            mOnWxBeacon2DataStatusListener.onWxBeacon2StatusChanged(status, isWarn);
        }
    }

    /**
     * Sends the state code as an implicit broadcast on BROADCAST_ACTION_CHANGE_STATE, which
     * StateReceiver instances pick up.
     */
    void sendBroadcast(final State state) {
        sendBroadcast(new Intent(BROADCAST_ACTION_CHANGE_STATE).putExtra(BROADCAST_EXTRA_KEY_NEW_STATE, state.code));
    }
}
