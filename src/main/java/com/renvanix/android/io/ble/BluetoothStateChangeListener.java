package com.renvanix.android.io.ble;

/**
 * Bluetooth アダプタの状態変化を受け取るリスナー。
 * {@link BluetoothStateChangeReceiver} から呼ばれる。
 */
public interface BluetoothStateChangeListener {
    void onBluetoothTurningOn();

    void onBluetoothOn();

    void onBluetoothTurningOff();

    void onBluetoothOff();

    void onBluetoothConnecting();

    void onBluetoothConnected();

    void onBluetoothDisconnecting();

    void onBluetoothDisconnected();
}
