package com.renvanix.android.io.ble.backport;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.Nullable;

/**
 * BLE スキャン結果 1 件 (API レベルに依らない形)
 *
 */
public class ScanResultCompat {
    private final BluetoothDevice mDevice;
    @Nullable
    private final ScanRecordCompat mScanRecord;
    private final int mRssi;
    private final long mTimestampNanos;

    /**
     * @param device         検知したデバイス
     * @param scanRecord     スキャンレコード (無い場合は null)
     * @param rssi           受信信号強度 (dBm)
     * @param timestampNanos 検知時刻 (起動からのナノ秒)
     */
    public ScanResultCompat(BluetoothDevice device, @Nullable ScanRecordCompat scanRecord, int rssi, long timestampNanos) {
        mDevice = device;
        mScanRecord = scanRecord;
        mRssi = rssi;
        mTimestampNanos = timestampNanos;
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    @Nullable
    public ScanRecordCompat getScanRecord() {
        return mScanRecord;
    }

    public int getRssi() {
        return mRssi;
    }

    public long getTimestampNanos() {
        return mTimestampNanos;
    }

    @Override
    public String toString() {
        return "ScanResultCompat{device=" + mDevice + ", scanRecord=" + mScanRecord
                + ", rssi=" + mRssi + ", timestampNanos=" + mTimestampNanos + "}";
    }
}
