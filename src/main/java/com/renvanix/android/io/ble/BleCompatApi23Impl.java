/*
 * Opens a GATT connection pinned to the LE transport; BleCompat's connectGattCompat sends every
 * connection through this path.
 */
package com.renvanix.android.io.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;
import android.os.Build;

import com.renvanix.util.Logger;

@TargetApi(Build.VERSION_CODES.M)
class BleCompatApi23Impl {
    private static final String TAG = "BleCompatApi23Impl";

    static BluetoothGatt connectGatt(final BluetoothDevice device, final Context context, final boolean autoConnect, final BluetoothGattCallback callback) {
        Logger.i(TAG, "Using BLE specific method call with API 23+");
        // TRANSPORT_LE asks for the LE link even when the device also supports classic Bluetooth.
        // A null handle from the platform is returned unchanged.
        return device.connectGatt(context, autoConnect, callback, BluetoothDevice.TRANSPORT_LE);
    }
}
