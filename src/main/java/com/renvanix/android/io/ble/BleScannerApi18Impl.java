/*
 * Drives BleScanner with the adapter-level LE scan API. One callback object, created with the
 * instance, is passed both to start and to stop. It parses each raw record into a ScanRecordCompat
 * and hands it to callScanAdvertise, stamped with System.nanoTime at receipt.
 */
package com.renvanix.android.io.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Build;

import com.renvanix.android.io.ble.backport.ScanRecordCompat;
import com.renvanix.android.io.ble.backport.ScanResultCompat;
import com.renvanix.util.Logger;

@SuppressWarnings("deprecation")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
final class BleScannerApi18Impl extends BleScanner {
    /**
     * The same instance must reach stopLeScan as reached startLeScan, which is why it is a final
     * field.
     */
    private final BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
                    callScanAdvertise(new ScanResultCompat(device, ScanRecordCompat.parseFromBytes(scanRecord), rssi, System.nanoTime()));
                }
            };

    BleScannerApi18Impl(BluetoothAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void onStartScan() {
        try {
            // A null UUID array applies no service filter at platform level, leaving filtering to
            // callScanAdvertise. Any Throwable is only logged, so a failed start leaves
            // registrations in place with no scan running.
            getBluetoothAdapter().startLeScan(null, mLeScanCallback);
        } catch (Throwable ex) {
            Logger.e("BleScanner", "adapter = " + getBluetoothAdapter() + ", callback = " + mLeScanCallback, ex);
        }
    }

    @Override
    protected void onStopScan() {
        try {
            // The failure handling matches the start path: errors are logged and not rethrown.
            getBluetoothAdapter().stopLeScan(mLeScanCallback);
        } catch (Throwable ex) {
            Logger.e("BleScanner", "adapter = " + getBluetoothAdapter() + ", callback = " + mLeScanCallback, ex);
        }
    }
}
