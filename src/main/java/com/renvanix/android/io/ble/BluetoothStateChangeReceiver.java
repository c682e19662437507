package com.renvanix.android.io.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Bluetooth アダプタの ON/OFF と接続状態の変化を {@link BluetoothStateChangeListener} に通知するレシーバー。
 * 登録には {@link #INTENT_FILTER} を使う。
 */
public class BluetoothStateChangeReceiver extends BroadcastReceiver {
    /** アダプタの状態変化と接続状態変化の両方を受け取るフィルタ */
    public static final IntentFilter INTENT_FILTER = new IntentFilter();

    static {
        INTENT_FILTER.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        INTENT_FILTER.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
    }

    private BluetoothStateChangeListener mListener;

    public void setBluetoothStateChangeListener(BluetoothStateChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final BluetoothStateChangeListener listener = mListener;
        if (listener == null || intent == null || intent.getAction() == null) {
            return;
        }

        switch (intent.getAction()) {
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    case BluetoothAdapter.STATE_TURNING_ON:
                        listener.onBluetoothTurningOn();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        listener.onBluetoothOn();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        listener.onBluetoothTurningOff();
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        listener.onBluetoothOff();
                        break;
                }
                break;
            case BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED:
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.ERROR)) {
                    case BluetoothAdapter.STATE_CONNECTING:
                        listener.onBluetoothConnecting();
                        break;
                    case BluetoothAdapter.STATE_CONNECTED:
                        listener.onBluetoothConnected();
                        break;
                    case BluetoothAdapter.STATE_DISCONNECTING:
                        listener.onBluetoothDisconnecting();
                        break;
                    case BluetoothAdapter.STATE_DISCONNECTED:
                        listener.onBluetoothDisconnected();
                        break;
                }
                break;
        }
    }
}
