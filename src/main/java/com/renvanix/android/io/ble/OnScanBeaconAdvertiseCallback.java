package com.renvanix.android.io.ble;

/**
 * 指定した UUID の iBeacon を含む Advertise を検知した時のコールバック
 */
public interface OnScanBeaconAdvertiseCallback {
    void onScanBeaconAdvertise(BleBeaconAdvertise advertise);
}
