/*
 * Shares one scan per Bluetooth adapter among callers that register either a filter list or an
 * iBeacon UUID, each with a callback. The first registration of either kind starts the platform
 * scan through onStartScan, and removing the last one stops it through onStopScan. Subclasses pass
 * each result to callScanAdvertise. That method calls every filter-list callback whose filters all
 * match, and for records with the iBeacon prefix, the callback registered for that beacon's UUID.
 * getInstance keeps one scanner per adapter in a static map.
 */
package com.renvanix.android.io.ble;

import android.bluetooth.BluetoothAdapter;

import com.renvanix.android.io.ble.backport.ScanFilterCompat;
import com.renvanix.android.io.ble.backport.ScanResultCompat;
import com.renvanix.util.ByteArrays;
import com.renvanix.util.Logger;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * BLE のアドバタイズをスキャンするスキャナの抽象クラス。
 * 具体的な実装クラスの取得には {@link #getInstance()} を使う。
 */
public abstract class BleScanner {
    private static final String TAG = "BleScanner";
    /**
     * Prefix compared against the start of the raw record by isIBeacon.
     */
    private static final byte[] BEACON_FIXED_PDU = {
            (byte) 0x02, (byte) 0x01, (byte) 0x06,              /* Flags */
            (byte) 0x1A, (byte) 0xFF, (byte) 0x4C, (byte) 0x00, /* Manufacture Specific Data */
            (byte) 0x02, (byte) 0x15,                           /* iBeacon type, length */
    };

    /**
     * Keyed by adapter, so repeated getInstance calls return the same scanner and the same
     * registrations.
     */
    private static Map<BluetoothAdapter, BleScanner> sInstanceMap;

    static {
        sInstanceMap = new ConcurrentHashMap<>();
    }

    private final BluetoothAdapter mBluetoothAdapter;
    /**
     * Keyed by the filter list itself, so lookup and removal depend on the list's equals and
     * hashCode. A list must not be changed while registered, or its entry can no longer be found.
     */
    private final Map<List<ScanFilterCompat>, OnScanAdvertiseCallback> mScanMap;
    private final Map<UUID, OnScanBeaconAdvertiseCallback> mScanBeaconMap;

    protected BleScanner(final BluetoothAdapter adapter) {
        if (adapter == null)
            throw new IllegalStateException("No Bluetooth adapter specified.");
        mScanMap = new ConcurrentHashMap<>();
        mScanBeaconMap = new ConcurrentHashMap<>();
        mBluetoothAdapter = adapter;
    }

    /**
     * 指定したフィルタに合致する Advertise のスキャンを開始する。
     * 最初の登録時にスキャンそのものを開始する。
     *
     * @param filters 適用するスキャンフィルタ (すべてに合致したものが対象)
     * @param callback ↑を満たす Advertise を検知した時のコールバック
     */
    public synchronized void startScan(final List<ScanFilterCompat> filters, final OnScanAdvertiseCallback callback) {
        if (filters == null || callback == null) {
            Logger.e(TAG, "Arguments \"filters\" and \"callback\" must not be null");
            return;
        }

        // Measured before the put, so it is true only when both maps were empty. That is the point
        // at which scanning has to be started.
        boolean neverScan = (mScanMap.isEmpty() && mScanBeaconMap.isEmpty());

        // Registering an equal list again replaces its callback, with a warning only when the
        // callback differs.
        final OnScanAdvertiseCallback oldCallback = mScanMap.put(filters, callback);
        if (oldCallback != null && oldCallback != callback) {
            Logger.w(TAG, "Specified filters was already registered. Old callback was purged.");
        }

        if (neverScan) {
            Logger.i(TAG, "Starting BLE scan...");
            onStartScan();
        }
    }

    /**
     * 指定した Beacon UUID でフィルタリングを行う。
     * {@link com.neovisionaries.bluetooth.ble.advertising.IBeacon} のない Advertise には
     * このメソッドは適用されない。
     *
     * @param uuid 適用する Beacon の UUID
     * @param callback ↑を満たす Advertise を検知した時のコールバック
     */
    public synchronized void startScan(final UUID uuid, final OnScanBeaconAdvertiseCallback callback) {
        if (uuid == null || callback == null) {
            Logger.e(TAG, "Arguments \"uuid\" and \"callback\" must not be null");
            return;
        }

        boolean neverScan = (mScanMap.isEmpty() && mScanBeaconMap.isEmpty());

        // One callback per UUID; a later registration for the same UUID replaces the earlier one.
        final OnScanBeaconAdvertiseCallback oldCallback = mScanBeaconMap.put(uuid, callback);
        if (oldCallback != null && oldCallback != callback) {
            Logger.w(TAG, "Specified filters was already registered. Old callback was purged.");
        }

        if (neverScan) {
            Logger.i(TAG, "Starting BLE scan...");
            onStartScan();
        }
    }

    public synchronized void stopScan(final List<ScanFilterCompat> filters) {
        // Unknown lists are logged and ignored, so an unmatched call never stops the scan.
        if (!mScanMap.containsKey(filters)) {
            Logger.w(TAG, "Specified callback had not registered.");
            return;
        }

        mScanMap.remove(filters);

        // The platform scan stops only when neither map has entries left.
        if (mScanMap.isEmpty() && mScanBeaconMap.isEmpty()) {
            Logger.i(TAG, "Stopping BLE scan...");
            onStopScan();
        }
    }

    public synchronized void stopScan(final UUID uuid) {
        if (uuid == null) {
            Logger.e(TAG, "Argument \"uuid\" must not be null.");
            return;
        }
        if (!mScanBeaconMap.containsKey(uuid)) {
            Logger.w(TAG, "Specified callback had not registered.");
            return;
        }

        mScanBeaconMap.remove(uuid);

        if (mScanBeaconMap.isEmpty() && mScanMap.isEmpty()) {
            Logger.i(TAG, "Stopping BLE scan...");
            onStopScan();
        }
    }

    /**
     * 登録されているコールバックの如何に関わらず、Bluetooth のスキャンを終了する。
     */
    public synchronized void terminateScan() {
        Logger.i(TAG, "Terminating BLE scan...");

        // Both maps are emptied before stopping, so the next startScan of either kind sees them
        // empty and starts scanning again.
        mScanMap.clear();
        mScanBeaconMap.clear();
        onStopScan();
    }

    /**
     * Called with this scanner's lock held, on the first registration after both maps were empty.
     */
    protected abstract void onStartScan();

    /**
     * Called with this scanner's lock held, when the last registration goes or on terminateScan.
     */
    protected abstract void onStopScan();

    /**
     * Runs on whatever thread the subclass delivers results on. It locks mScanMap rather than
     * this, so registrations can change meanwhile; iterating a ConcurrentHashMap does not throw
     * when entries change during the loop.
     */
    protected void callScanAdvertise(ScanResultCompat scanResult) {
        synchronized (mScanMap) {
            for (Map.Entry<List<ScanFilterCompat>, OnScanAdvertiseCallback> entry : mScanMap.entrySet()) {
                final List<ScanFilterCompat> filters = entry.getKey();
                final OnScanAdvertiseCallback callback = entry.getValue();

                if (callback == null)
                    continue;

                boolean matched = true;
                // Every filter in the list must match. An empty list therefore matches every
                // result.
                for (final ScanFilterCompat filter : filters) {
                    if (!filter.matches(scanResult)) {
                        matched = false;
                        break;
                    }
                }

                // Each matching registration gets its own BleAdvertise, so the record is parsed
                // once per match.
                if (matched)
                    callback.onScanAdvertise(new BleAdvertise(scanResult));
            }
        }

        // The cheap prefix check runs before the full parse. The parsed record may still lack an
        // IBeacon structure, which the null check covers.
        if (BleScanner.isIBeacon(scanResult)) {
            BleBeaconAdvertise beacon = new BleBeaconAdvertise(scanResult);
            if (beacon.getBeacon() != null) {
                for (Map.Entry<UUID, OnScanBeaconAdvertiseCallback> entry : mScanBeaconMap.entrySet()) {
                    final OnScanBeaconAdvertiseCallback callback = entry.getValue();

                    if (callback == null)
                        continue;

                    if (entry.getKey().equals(beacon.getBeacon().getUUID()))
                        callback.onScanBeaconAdvertise(beacon);
                }
            }
        }
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return mBluetoothAdapter;
    }

    private static boolean isIBeacon(ScanResultCompat scanResult) {
        // The record must be longer than 24 bytes and start with the fixed prefix.
        return 24 < scanResult.getScanRecord().getBytes().length
                && ByteArrays.startsWith(scanResult.getScanRecord().getBytes(), BleScanner.BEACON_FIXED_PDU);
    }

    /**
     * デフォルトの Bluetooth アダプタに対応する Bluetooth アドバタイズスキャナを取得する。
     *
     * @return Bluetooth アドバタイズスキャナ。アダプタがない場合は null
     */
    public static BleScanner getInstance() {
        BleScanner scanner;

        // Only the default adapter is used. Without one, null is returned and nothing is cached.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null)
            return null;

        // Locking the map makes check-then-create one step, so concurrent first calls share one
        // scanner.
        synchronized (sInstanceMap) {
            scanner = sInstanceMap.get(adapter);
            if (scanner == null) {
                Logger.i(TAG, "Using implementation for API 21");
                // This method always creates the API 21 scanner.
                scanner = new BleScannerApi21Impl(adapter);
                sInstanceMap.put(adapter, scanner);
            }
        }

        return scanner;
    }


}
