/*
 * Drives BleScanner with the BluetoothLeScanner API. Each start builds a fresh ScanCallback that
 * copies the platform result into compat types for callScanAdvertise, and stop hands that same
 * callback to the platform. A start that throws NullPointerException is retried on a Handler up to
 * three times, one second apart. onStopScan cancels pending retries and resets the counter.
 */
package com.renvanix.android.io.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.Handler;

import com.renvanix.android.io.ble.backport.ScanRecordCompat;
import com.renvanix.android.io.ble.backport.ScanResultCompat;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
final class BleScannerApi21Impl extends BleScanner {
    /**
     * Replaced at every start and cleared at stop, so stop always refers to the callback from the
     * latest start.
     */
    private ScanCallback mScanCallback;
    private int mScanRetryCount = 0;
    /**
     * Created on the first retry; Handler() binds to the Looper of the thread where that failure
     * happens.
     */
    private Handler mRetryHandler;

    BleScannerApi21Impl(final BluetoothAdapter adapter) {
        super(adapter);
    }

    private ScanCallback createScanCallback() {
        return new ScanCallback() {
            @Override
            public void onScanResult(final int callbackType, final ScanResult result) {
                final ScanRecord scanRecord = result.getScanRecord();
                callScanAdvertise(
                        new ScanResultCompat(
                                result.getDevice(),
                                scanRecord == null ? null
                                        : new ScanRecordCompat(
                                        scanRecord.getServiceUuids(),
                                        scanRecord.getManufacturerSpecificData(),
                                        scanRecord.getServiceData(),
                                        scanRecord.getAdvertiseFlags(),
                                        scanRecord.getTxPowerLevel(),
                                        scanRecord.getDeviceName(),
                                        scanRecord.getBytes()
                                ),
                                result.getRssi(),
                                result.getTimestampNanos()
                        )
                );
            }
        };
    }

    @Override
    protected void onStartScan() {
        if (getBluetoothAdapter() == null)
            return;

        final BluetoothLeScanner scanner = getBluetoothAdapter().getBluetoothLeScanner();
        if (scanner == null)
            return;

        mScanCallback = createScanCallback();

        // Low-latency mode, reporting one advertisement per match.
        final ScanSettings.Builder builder = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);

        builder.setNumOfMatches(ScanSettings.MATCH_NUM_ONE_ADVERTISEMENT);

        scanner.flushPendingScanResults(mScanCallback);

        try {
            // A null filter list asks the platform for every advertisement, and filtering is left
            // to callScanAdvertise.
            scanner.startScan(null, builder.build(), mScanCallback);
            mScanRetryCount = 0;
        } catch (NullPointerException e) {
            // Example: three failures in a row each schedule a retry one second later, raising the
            // count to 3. The fourth failure resets the count to 0 and gives up, leaving
            // registrations with no scan running.
            if (mScanRetryCount < 3) {
                if (mRetryHandler == null)
                    mRetryHandler = new Handler();
                // The retry calls onStartScan directly, outside the BleScanner lock that startScan
                // holds.
                mRetryHandler.postDelayed(this::onStartScan, 1000);
                mScanRetryCount++;
            } else {
                mScanRetryCount = 0;
            }
        }
    }

    @Override
    protected void onStopScan() {
        // Pending retries are removed first, so a delayed start cannot restart scanning after this
        // stop.
        if (mRetryHandler != null)
            mRetryHandler.removeCallbacksAndMessages(null);
        mScanRetryCount = 0;

        if (getBluetoothAdapter() == null)
            return;

        final BluetoothLeScanner scanner = getBluetoothAdapter().getBluetoothLeScanner();
        if (scanner == null)
            return;

        scanner.stopScan(mScanCallback);
        mScanCallback = null;
    }

}
