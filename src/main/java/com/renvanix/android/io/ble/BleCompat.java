/*
 * Static helpers for bonding and GATT connections. connectGatt connects at once over the LE
 * transport and wraps the handle, or null, in an already-completed Future. A null handle is also
 * reported to the caller's callback as a failed state change. BleBondingFuture bonds first,
 * listening for bond-state broadcasts, and then connects through a callback wrapper that removes
 * the bond again when the link drops. removeBond reaches a hidden platform method by reflection.
 */
package com.renvanix.android.io.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.renvanix.android.util.Services;
import com.renvanix.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class BleCompat {
    private static final String TAG = "BleCompat";

    /**
     * 特定のデバイスにペアリングする。<br>
     * すでにペアリング済み、またはペアリング中である場合は何もせずに即リターンする。
     *
     * @param device ペアリングするデバイス
     * @return 即リターンの場合も true が返る
     */
    public static boolean createBond(BluetoothDevice device) {
        // Any state other than BOND_NONE, bonding or bonded, counts as success without a new
        // request. Otherwise the platform result only says whether the bond request started, not
        // whether pairing finished.
        if (device.getBondState() != BluetoothDevice.BOND_NONE)
            return true;
        else {
            return device.createBond();
        }
    }

    /**
     * ペアリングを解除する。
     * <p>
     * リフレクションを使って内部的にペアリングを解除するため、Android 本体の実装に依存し、破綻する
     * 可能性が常にある。
     *
     * @param device ペアリング解除するデバイス
     * @return ペアリング解除に成功した場合は true
     */
    public static boolean removeBond(BluetoothDevice device) {
        // An unbonded device returns true without any reflective call.
        if (device.getBondState() == BluetoothDevice.BOND_NONE)
            return true;
        else {
            Method method;
            try {
                // Looks up a public no-argument method by name. If the platform has none, the
                // method returns false instead of throwing.
                method = BluetoothDevice.class.getMethod("removeBond", (Class<?>[]) null);
            }
            catch (NoSuchMethodException ex) {
                return false;
            }

            Object result;
            try {
                // An exception thrown inside the target arrives wrapped in
                // InvocationTargetException and, like an access failure, becomes false.
                result = method.invoke(device, (Object[]) null);
            }
            catch (IllegalAccessException | InvocationTargetException ex) {
                return false;
            }

            // The reflective call returns a boxed Boolean, which this cast unboxes.
            return (boolean) result;
        }
    }

    /**
     * GATT 接続を行い、その結果を {@link Future} として返す。
     *
     * @param device   接続相手の端末
     * @param context  context
     * @param callback {@link BluetoothDevice#connectGatt(Context, boolean, BluetoothGattCallback)} で用いるコールバック
     * @return 接続された gatt を保持する {@link Future}
     */
    public static Future<BluetoothGatt> connectGatt(final BluetoothDevice device, final Context context,
                                                    final BluetoothGattCallback callback) {
        // The connection call runs synchronously before the wrapper is built. The Future is
        // therefore done from the start, get returns the handle or null, and cancel has no effect.
        return new BleFuture(connectGattCompat(device, context, callback));
    }

    /**
     * 転送方法に {@link BluetoothDevice#TRANSPORT_LE} を指定した BLE GATT 接続。
     *
     * @param device   接続相手の端末
     * @param context  context
     * @param callback {@link BluetoothDevice#connectGatt(Context, boolean, BluetoothGattCallback)} で用いるコールバック
     * @return 接続された gatt。接続できなかった場合 null が返る
     */
    private static BluetoothGatt connectGattCompat(final BluetoothDevice device, final Context context,
                                                  final BluetoothGattCallback callback) {
        BluetoothGatt gatt;

        // autoConnect is false, so the platform makes a direct connection attempt instead of
        // waiting in the background for the device to appear.
        gatt = BleCompatApi23Impl.connectGatt(device, context, false, callback);

        // connectGatt が null を返した場合は、コールバックに失敗を通知する
        if (gatt == null)
            callback.onConnectionStateChange(null, BluetoothGatt.GATT_FAILURE, BluetoothGatt.GATT_FAILURE);
        return gatt;
    }

    /**
     * 指定したデバイスが現在 GATT 接続中かどうかを判定する。
     *
     * @param device 接続先の端末
     * @param context context
     * @return 接続中の場合は true、未接続ないし判定できなかった場合は false
     */
    public static boolean isConnected(final BluetoothDevice device, final Context context) {
        if (device == null || context == null)
            return false;

        // Asks the system BluetoothManager for this device's GATT profile state. A missing
        // manager, or any state other than STATE_CONNECTED (connecting included), gives false.
        BluetoothManager bluetoothManager = Services.getBluetoothManager(context);
        if (bluetoothManager != null && bluetoothManager.getConnectionState(device, BluetoothProfile.GATT) == BluetoothProfile.STATE_CONNECTED)
            return true;

        return false;
    }

    /**
     * Bonds with the device before connecting, and starts that work from its constructor. The
     * receiver registered in start, or start itself when the device is already bonded, stores the
     * gatt and then sets mDone, which both get methods poll. Because mDone is volatile and written
     * after mBluetoothGatt, a reader that sees true also sees the stored gatt.
     */
    private static class BleBondingFuture implements Future<BluetoothGatt> {
        private final BluetoothDevice mBluetoothDevice;
        private final Context mContext;
        private final BluetoothGattCallback mBluetoothGattCallback;
        private BluetoothGatt mBluetoothGatt;
        /**
         * Kept in a field so the anonymous receiver can unregister itself once a final bond state
         * arrives.
         */
        private BroadcastReceiver mBroadcastReceiver;
        private volatile boolean mDone;
        /**
         * Only a flag that the receiver reads when a bond state arrives. Setting it does not stop
         * bonding that is already under way.
         */
        private boolean mCancel;

        BleBondingFuture(final BluetoothDevice device, final Context context, final BluetoothGattCallback callback) {
            mBluetoothDevice = device;
            mContext = context;
            // The caller's callback is wrapped so that a disconnect also removes the bond.
            mBluetoothGattCallback = new AutoUnbondBluetoothGattCallback(callback);
            mBluetoothGatt = null;
            mDone = false;
            mCancel = false;
            // Registration and the bond request happen here, before the caller ever holds the
            // object.
            this.start();

        }

        @Override
        public boolean cancel(final boolean mayInterruptIfRunning) {
            // Only records the request and always reports success. It takes effect solely inside
            // the receiver.
            mCancel = true;
            return true;
        }

        @Override
        public boolean isCancelled() {
            // Once done, the future stops reporting itself cancelled even if cancel was called.
            return mCancel && !mDone;
        }

        @Override
        public boolean isDone() {
            return mDone;
        }

        @Override
        public BluetoothGatt get() throws InterruptedException, ExecutionException {
            // Polls every 50 ms with no upper bound, so it returns only after a path that sets
            // mDone has run, or throws when the thread is interrupted.
            while (!mDone)
                Thread.sleep(50);
            return mBluetoothGatt;
        }

        @Override
        public BluetoothGatt get(final long timeout, final TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            // The timeout is used up in 50 ms steps, so waits round up. For example, 120 ms sleeps
            // three times (120, 70, 20 left), then throws if still not done. A zero or negative
            // timeout throws at once unless the future is already done.
            long wait = unit.toMillis(timeout);
            while (!mDone && 0 < wait) {
                Thread.sleep(50);
                wait -= 50;
            }
            if (!mDone && wait <= 0)
                throw new TimeoutException();
            return mBluetoothGatt;
        }

        private void start() {
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, final Intent intent) {
                    // Bond-state broadcasts cover every device, so events for other devices are
                    // dropped by comparing addresses.
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (device == null || !device.getAddress().equals(mBluetoothDevice.getAddress()))
                        return;

                    // A broadcast without a state extra is read as BOND_NONE.
                    switch (intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE)) {
                        // Both final states end the wait. The receiver unregisters itself, then
                        // unbonds if cancelled, or else connects; the BOND_NONE case takes the
                        // connect path too.
                        case BluetoothDevice.BOND_BONDED:
                        case BluetoothDevice.BOND_NONE:
                            Logger.d(TAG, "Successfully paired to " + mBluetoothDevice.getAddress());

                            mContext.unregisterReceiver(mBroadcastReceiver);

                            // A cancel requested while bonding removes the bond and finishes with
                            // a null gatt.
                            if (mCancel) {
                                removeBond(mBluetoothDevice);
                                mDone = true;
                                return;
                            }

                            // On a null handle, connectGattCompat has already told the wrapper,
                            // with GATT_FAILURE as the new state. That is not STATE_DISCONNECTED,
                            // so the wrapper forwards it without touching the null gatt.
                            mBluetoothGatt = connectGattCompat(mBluetoothDevice, mContext, mBluetoothGattCallback);
                            mDone = true;
                            break;
                        case BluetoothDevice.BOND_BONDING:
                            Logger.d(TAG, "Pairing to " + mBluetoothDevice.getAddress() + "...");
                            break;
                        default:
                            // For any other state value the receiver unregisters, and mDone is
                            // left false on this path whether or not the future was cancelled.
                            mContext.unregisterReceiver(mBroadcastReceiver);
                            if (mCancel) {
                                mDone = false;
                                break;
                            }
                            mBluetoothGattCallback.onConnectionStateChange(null, BluetoothGatt.GATT_FAILURE, BluetoothGatt.GATT_FAILURE);
                            break;
                    }
                }
            };

            // Add intent filter to broadcast receiver.
            IntentFilter intentFilter = new IntentFilter() {{
                addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            }};
            // From API 33 the receiver is registered as not exported, so broadcasts from other
            // apps do not reach it.
            if (Build.VERSION.SDK_INT >= 33) {
                mContext.registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(mBroadcastReceiver, intentFilter);
            }

            // Initiate bonding. The result arrives through the receiver above, except when the
            // device is already bonded, in which case the connection is made directly.
            if (mBluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                // Unregistered first because no bond event is awaited on this path; the connection
                // is then made on the constructing thread.
                mContext.unregisterReceiver(mBroadcastReceiver);
                mBluetoothGatt = connectGattCompat(mBluetoothDevice, mContext, mBluetoothGattCallback);
                mDone = true;
            } else if (!createBond(mBluetoothDevice)) {
                // If bonding could not be initiated.
                mContext.unregisterReceiver(mBroadcastReceiver);
                // The failure goes straight to the wrapped callback with a null gatt, and mDone is
                // not set on this path.
                mBluetoothGattCallback.onConnectionStateChange(null, BluetoothGatt.GATT_FAILURE, 6);
            }
        }

        /**
         * Each callback overridden here is passed on unchanged to the caller's callback. The only
         * addition is removing the bond after a disconnect.
         */
        private static class AutoUnbondBluetoothGattCallback extends BluetoothGattCallback {
            private final BluetoothGattCallback mOriginalCallback;

            AutoUnbondBluetoothGattCallback(final BluetoothGattCallback callback) {
                mOriginalCallback = callback;
            }

            @Override
            public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
                // The caller is notified first, so its handler runs while the bond still exists.
                mOriginalCallback.onConnectionStateChange(gatt, status, newState);

                // Connection state has been changed.
                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // If a bond still remains, remove it.
                    if (gatt.getDevice().getBondState() != BluetoothDevice.BOND_NONE) {
                        Logger.d(TAG, "Remove pairing to " + gatt.getDevice().getAddress());
                        removeBond(gatt.getDevice());
                    }
                }
            }

            @Override
            public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
                mOriginalCallback.onServicesDiscovered(gatt, status);
            }

            @Override
            public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
                mOriginalCallback.onCharacteristicRead(gatt, characteristic, status);
            }

            @Override
            public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
                mOriginalCallback.onCharacteristicWrite(gatt, characteristic, status);
            }

            @Override
            public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
                mOriginalCallback.onCharacteristicChanged(gatt, characteristic);
            }

            @Override
            public void onDescriptorRead(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
                mOriginalCallback.onDescriptorRead(gatt, descriptor, status);
            }

            @Override
            public void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
                mOriginalCallback.onDescriptorWrite(gatt, descriptor, status);
            }

            @Override
            public void onReliableWriteCompleted(final BluetoothGatt gatt, final int status) {
                mOriginalCallback.onReliableWriteCompleted(gatt, status);
            }

            @Override
            public void onReadRemoteRssi(final BluetoothGatt gatt, final int rssi, final int status) {
                mOriginalCallback.onReadRemoteRssi(gatt, rssi, status);
            }
        }
    }

    /**
     * A completed Future around a handle obtained before construction. get never blocks and
     * ignores any timeout, and the future can never be cancelled.
     */
    private static class BleFuture implements Future<BluetoothGatt> {
        private final BluetoothGatt mBluetoothGatt;

        BleFuture(BluetoothGatt gatt) {
            mBluetoothGatt = gatt;
        }

        @Override
        public BluetoothGatt get() throws InterruptedException, ExecutionException {
            return mBluetoothGatt;
        }

        @Override
        public BluetoothGatt get(final long timeout, final TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            return mBluetoothGatt;
        }

        @Override
        public boolean cancel(final boolean mayInterruptIfRunning) {
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean isDone() {
            return true;
        }
    }
}
