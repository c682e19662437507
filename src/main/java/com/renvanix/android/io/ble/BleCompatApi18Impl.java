/*
 * Opens a GATT connection with the platform's connectGatt overload that takes no transport,
 * logging which path was taken.
 */
package com.renvanix.android.io.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;

import com.renvanix.util.Logger;

class BleCompatApi18Impl {
    private static final String TAG = "BleCompatApi18Impl";

    /**
     * Returns whatever the platform returns, including null, without reporting anything to the
     * callback.
     */
    static BluetoothGatt connectGatt(final BluetoothDevice device, final Context context, final boolean autoConnect, final BluetoothGattCallback callback) {
        Logger.i(TAG, "Using non BLE specific method call with API 18+");
        return device.connectGatt(context, autoConnect, callback);
    }
}
