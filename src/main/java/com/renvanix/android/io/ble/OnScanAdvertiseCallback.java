package com.renvanix.android.io.ble;

/**
 * スキャンフィルタに合致した Advertise を検知した時のコールバック
 */
public interface OnScanAdvertiseCallback {
    void onScanAdvertise(BleAdvertise advertise);
}
