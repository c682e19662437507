/*
 * Manages one Bluetooth LE GATT link from connection through service discovery to teardown, and
 * routes the platform's asynchronous GATT callbacks to handlers registered per characteristic or
 * descriptor UUID. A caller registers handlers, calls connect once, and issues read and write
 * requests from inside or after the connected handler; results come back through the shared
 * BluetoothGattCallback. A single atomic State moves from INITIALIZED through CONNECTING,
 * CONNECTED and DISCONNECTING to CLOSED, and a CLOSED instance cannot be reconnected. One error
 * counter bounds every retry: connection attempts, service discovery, and read and write requests.
 * When the link ends, onDisconnected reports either the recorded issue code or a plain disconnect,
 * at most once.
 */
package com.renvanix.android.io.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.renvanix.util.Logger;
import com.renvanix.util.Timers;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/**
 * 1インスタンスあたり1接続しか保てない
 * 一度切断されたら再接続は不可能。新しいインスタンスを生成すること
 * trouble code: e1-〜 接続失敗、e2 サービスのスキャンに失敗、e2-〜 キャラクタリスティック読み込み失敗、e3-〜 キャラクタリスティック書き込み失敗
 */
public class BleConnection {
    private static final String TAG = "BleConnection";
    /**
     * Pause between synchronous retries in the read and write methods; the sleep blocks whichever
     * thread called them.
     */
    private static final long RETRY_WAIT_MS = TimeUnit.SECONDS.toMillis(1);
    /**
     * Checked as "mErrorRetryCount++ < MAX_RETRY", so counts 0 to 4 pass and five retries are
     * allowed before the counter reaches 5 and the error path is taken.
     */
    private static final int MAX_RETRY = 5;

    /**
     * Set once a link is connected and not cancelled, refreshed by each GATT callback, and cleared
     * by closeGatt; while null, service lookups return null and read and write return false.
     */
    private BluetoothGatt mBluetoothGatt = null;
    /**
     * Receives the GATT handle after a successful service discovery; if none is registered, the
     * link is torn down right after discovery.
     */
    private Consumer<BluetoothGatt> mOnConnectedHandler = null;
    /**
     * Called from onDisconnected only when no issue was recorded; otherwise the error handler gets
     * the issue instead.
     */
    private Consumer<BluetoothGatt> mOnDisconnectedHandler = null;
    private Consumer<BleConnectionIssue> mOnConnectionErrorHandler = null;

    /**
     * Handler tables keyed by characteristic or descriptor UUID; each callback looks up the UUID
     * it received, and a missing entry is only logged.
     */
    private Map<UUID, Consumer<BluetoothGattCharacteristic>> mOnCharacteristicReadHandlerMap = new HashMap<>();
    private Map<UUID, Consumer<BluetoothGattCharacteristic>> mOnCharacteristicWriteHandlerMap = new HashMap<>();
    private Map<UUID, Consumer<BluetoothGattCharacteristic>> mOnCharacteristicChangeHandlerMap = new HashMap<>();
    private Map<UUID, Consumer<BluetoothGattDescriptor>> mOnDescriptorReadHandlerMap = new HashMap<>();
    private Map<UUID, Consumer<BluetoothGattDescriptor>> mOnDescriptorWriteHandlerMap = new HashMap<>();

    /**
     * Created once and reused for every connection attempt, so the watchdog in connectInner can
     * replay a connected event through the same instance.
     */
    private BluetoothGattCallback mCallback;

    /**
     * Connect watchdog, delayed gatt.connect after a failed state change, and the five-second
     * fallback that closes the handle if no disconnect callback arrives.
     */
    private Timer mConnectionTimeout, mReconnectionTimer, mCloseTimeout;

    /**
     * The connected flag tells disconnect whether a GATT link must be torn down and awaited, or
     * whether it can finish at once.
     */
    private enum State {
        INITIALIZED(false),
        CONNECTING(false),
        CONNECTED(true),
        DISCONNECTING(true),
        CLOSED(false);

        private final boolean connected;

        State(final boolean connected) {
            this.connected = connected;
        }
    }

    /**
     * Also serves as the lock in connect, so two threads calling connect cannot both leave
     * INITIALIZED.
     */
    private final AtomicReference<State> mCurrentState = new AtomicReference<>(State.INITIALIZED);
    /**
     * Shared by all retry paths and reset only in connect, so failures in discovery, reads and
     * writes all draw on the same budget of MAX_RETRY.
     */
    private int mErrorRetryCount = 0;
    private String mDeviceAddress;
    /**
     * Set by cancel; each discovery, read, write and change callback checks it and tears the link
     * down instead of dispatching.
     */
    private boolean mCancelConnection = false;
    /**
     * Non-null when the link is ending because of an error; onDisconnected uses it to pick the
     * error handler. It is cleared on each successful connect.
     */
    private BleConnectionIssue mIssue;

    /**
     * May be null before connection and after closeGatt.
     */
    protected BluetoothGatt gatt() {
        return mBluetoothGatt;
    }

    public BleConnection onConnected(final Consumer<BluetoothGatt> onConnectedHandler) {
        mOnConnectedHandler = onConnectedHandler;
        return this;
    }

    public BleConnection onDisconnected(final Consumer<BluetoothGatt> onDisconnectedHandler) {
        mOnDisconnectedHandler = onDisconnectedHandler;
        return this;
    }

    public BleConnection onConnectionError(final Consumer<BleConnectionIssue> onConnectionErrorHandler) {
        mOnConnectionErrorHandler = onConnectionErrorHandler;
        return this;
    }

    /**
     * Passing a null handler removes the entry for that UUID; registering again for the same UUID
     * replaces the earlier handler.
     */
    public BleConnection onCharacteristicRead(final UUID uuid, final Consumer<BluetoothGattCharacteristic> onCharacteristicReadHandler) {
        if (onCharacteristicReadHandler == null) {
            mOnCharacteristicReadHandlerMap.remove(uuid);
            return this;
        }
        mOnCharacteristicReadHandlerMap.put(uuid, onCharacteristicReadHandler);
        return this;
    }

    public BleConnection onCharacteristicWrite(final UUID uuid, final Consumer<BluetoothGattCharacteristic> onCharacteristicWriteHandler) {
        if (onCharacteristicWriteHandler == null) {
            mOnCharacteristicWriteHandlerMap.remove(uuid);
            return this;
        }
        mOnCharacteristicWriteHandlerMap.put(uuid, onCharacteristicWriteHandler);
        return this;
    }

    public BleConnection onCharacteristicChange(final UUID uuid, final Consumer<BluetoothGattCharacteristic> onCharacteristicChangeHandler) {
        if (onCharacteristicChangeHandler == null) {
            mOnCharacteristicChangeHandlerMap.remove(uuid);
            return this;
        }
        mOnCharacteristicChangeHandlerMap.put(uuid, onCharacteristicChangeHandler);
        return this;
    }

    public BleConnection onDescriptorRead(final UUID uuid, final Consumer<BluetoothGattDescriptor> onDescriptorReadHandler) {
        if (onDescriptorReadHandler == null) {
            mOnDescriptorReadHandlerMap.remove(uuid);
            return this;
        }
        mOnDescriptorReadHandlerMap.put(uuid, onDescriptorReadHandler);
        return this;
    }

    public BleConnection onDescriptorWrite(final UUID uuid, final Consumer<BluetoothGattDescriptor> onDescriptorWriteHandler) {
        if (onDescriptorWriteHandler == null) {
            mOnDescriptorWriteHandlerMap.remove(uuid);
            return this;
        }
        mOnDescriptorWriteHandlerMap.put(uuid, onDescriptorWriteHandler);
        return this;
    }

    /**
     * Null when no GATT handle is held or the service was not discovered; characteristic and
     * descriptor chain through this, so a missing level at any depth yields null.
     */
    public BluetoothGattService service(UUID serviceUuid) {
        if (mBluetoothGatt == null) return null;
        return mBluetoothGatt.getService(serviceUuid);
    }

    public BluetoothGattCharacteristic characteristic(UUID serviceUuid, UUID characteristicUuid) {
        BluetoothGattService service = service(serviceUuid);
        if (service == null) return null;
        return service.getCharacteristic(characteristicUuid);
    }

    public BluetoothGattDescriptor descriptor(UUID serviceUuid, UUID characteristicUuid, UUID descriptorUuid) {
        BluetoothGattCharacteristic characteristic = characteristic(serviceUuid, characteristicUuid);
        if (characteristic == null) return null;
        return characteristic.getDescriptor(descriptorUuid);
    }

    /**
     * Returns whether the request was queued, not the value; the value arrives in
     * onCharacteristicRead. Failed queuing is retried with a one-second sleep until the shared
     * counter reaches MAX_RETRY. If earlier failures already used up the counter, the loop body
     * never runs and false is returned without trying.
     */
    public boolean read(final BluetoothGattCharacteristic characteristic) {
        if (mBluetoothGatt == null) return false;
        if (characteristic == null) return false;
        boolean readCharacteristicResult = false;
        while (mErrorRetryCount < MAX_RETRY) {
            readCharacteristicResult = mBluetoothGatt.readCharacteristic(characteristic);
            if (readCharacteristicResult) break;

            mErrorRetryCount++;
            Logger.w(TAG, "キャラクタリスティック %s の読み込みに失敗したので %d 回目の再試行を実行します...", characteristic.getUuid(), mErrorRetryCount);
            try {
                Thread.sleep(RETRY_WAIT_MS);
            } catch (InterruptedException e) {
                // An interrupt during the wait abandons the remaining retries and reports false.
                return false;
            }
        }
        return readCharacteristicResult;
    }

    /**
     * Same retry scheme as the characteristic read; the value is delivered through
     * onDescriptorRead.
     */
    public boolean read(final BluetoothGattDescriptor descriptor) {
        if (mBluetoothGatt == null) return false;
        if (descriptor == null) return false;
        boolean readDescriptorResult = false;
        while (mErrorRetryCount < MAX_RETRY) {
            readDescriptorResult = mBluetoothGatt.readDescriptor(descriptor);
            if (readDescriptorResult) break;

            mErrorRetryCount++;
            Logger.w(TAG, "デスクリプタ %s の読み込みに失敗したので %d 回目の再試行を実行します...", descriptor.getUuid(), mErrorRetryCount);
            try {
                Thread.sleep(RETRY_WAIT_MS);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return readDescriptorResult;
    }

    /**
     * Queues the characteristic's current value with the same bounded retry; completion is
     * reported through onCharacteristicWrite.
     */
    public boolean write(final BluetoothGattCharacteristic characteristic) {
        if (mBluetoothGatt == null) return false;
        if (characteristic == null) return false;
        boolean writeCharacteristicResult = false;
        while (mErrorRetryCount < MAX_RETRY) {
            writeCharacteristicResult = mBluetoothGatt.writeCharacteristic(characteristic);
            if (writeCharacteristicResult) break;

            mErrorRetryCount++;
            Logger.w(TAG, "キャラクタリスティック %s の書き込みに失敗したので %d 回目の再試行を実行します...", characteristic.getUuid(), mErrorRetryCount);
            try {
                Thread.sleep(RETRY_WAIT_MS);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return writeCharacteristicResult;
    }

    /**
     * Queues the descriptor's value with the same bounded retry; completion is reported through
     * onDescriptorWrite.
     */
    public boolean write(final BluetoothGattDescriptor descriptor) {
        if (mBluetoothGatt == null) return false;
        if (descriptor == null) return false;
        boolean writeDescriptorResult = false;
        while (mErrorRetryCount < MAX_RETRY) {
            writeDescriptorResult = mBluetoothGatt.writeDescriptor(descriptor);
            if (writeDescriptorResult) break;

            mErrorRetryCount++;
            Logger.w(TAG, "キャラクタリスティック %s の書き込みに失敗したので %d 回目の再試行を実行します...", descriptor.getUuid(), mErrorRetryCount);
            try {
                Thread.sleep(RETRY_WAIT_MS);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return writeDescriptorResult;
    }

    /**
     * The device must be non-null, because its address is read before the state check. A second
     * call on the same instance throws, even after a disconnect.
     */
    public void connect(final BluetoothDevice device, final Context context) {
        mDeviceAddress = device.getAddress();
        Logger.d(TAG, "Bluetoothデバイス %s に接続します...", mDeviceAddress);
        synchronized (mCurrentState) {
            if (mCurrentState.get() != State.INITIALIZED) {
                throw new IllegalStateException("Unable to reuse BleConnection. Create BleConnection instance per connection");
            }
            mCurrentState.set(State.CONNECTING);
        }
        // A fresh attempt starts with the full retry budget.
        mErrorRetryCount = 0;
        connectInner(device, context);
    }

    /**
     * Starts one connection attempt and arms a one-minute watchdog. If the attempt finished and
     * the device reports connected but no callback arrived, the watchdog replays STATE_CONNECTED
     * through mCallback. Otherwise it closes the attempt and starts another. Counting from 0,
     * watchdogs one to five retry, and the sixth, seeing 5, records e1-999, so at most six
     * attempts run, about six minutes in all.
     */
    private void connectInner(final BluetoothDevice device, final Context context) {
        final Future<BluetoothGatt> connecting = BleCompat.connectGatt(device, context, createCallback());

        mConnectionTimeout = Timers.delay(() -> {
            if (connecting.isDone() && BleCompat.isConnected(device, context)) {
                try {
                    final BluetoothGatt gatt = connecting.get();
                    mCallback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
                    return;
                } catch (Exception ignored) {
                }
            }
            closeAttempt(connecting);
            if (mErrorRetryCount++ < MAX_RETRY) {
                connectInner(device, context);
                return;
            }
            mIssue = new BleConnectionIssue("e1-999");
            disconnect();
        }, 1, TimeUnit.MINUTES);
    }

    /**
     * Only a finished attempt is closed; a still-pending future is left alone, and any exception
     * from get is ignored.
     */
    private static void closeAttempt(final Future<BluetoothGatt> connecting) {
        if (!connecting.isDone()) return;
        try {
            final BluetoothGatt gatt = connecting.get();
            if (gatt != null) gatt.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Bluetooth切断を行う
     */
    public void disconnect() {
        // The watchdog is cancelled first so it cannot start a new attempt after the teardown.
        Timers.cancel(mConnectionTimeout);
        mConnectionTimeout = null;
        if (mReconnectionTimer != null) {
            Timers.cancel(mReconnectionTimer);
            mReconnectionTimer = null;
        }

        // getAndUpdate lets only the previous state decide the path, and a CLOSED instance stays
        // closed. Other states whose connected flag is false have no GATT link to tear down, so
        // they finish at once. Connected states wait for the disconnect callback.
        final State state = mCurrentState.getAndUpdate(s -> s == State.CLOSED ? s : State.DISCONNECTING);
        if (state == State.CLOSED) return;
        if (!state.connected) {
            onDisconnected();
        } else {
            // The disconnect callback normally calls onDisconnected; the delayed closeGatt only
            // releases the handle and does not move the state or call any handler.
            if (mBluetoothGatt != null) {
                Logger.d(TAG, "Bluetoothデバイス %s から切断します...", mDeviceAddress);
                mBluetoothGatt.disconnect();
                mCloseTimeout = Timers.delay(this::closeGatt, 5, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * Clearing the field makes repeated calls harmless.
     */
    private void closeGatt() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    /**
     * getAndSet to CLOSED makes handler dispatch happen at most once, even when both disconnect
     * and the state callback reach this point. The handle is captured before closeGatt so the
     * handler still receives it, and it is closed only after the handler returns.
     */
    private void onDisconnected() {
        Timers.cancel(mCloseTimeout);
        mCloseTimeout = null;
        final State previous = mCurrentState.getAndSet(State.CLOSED);
        final BluetoothGatt gatt = mBluetoothGatt;
        if (previous != State.CLOSED) {
            Logger.d(TAG, "Bluetoothデバイス %s から切断しました", mDeviceAddress);
            if (mIssue != null) {
                if (mOnConnectionErrorHandler != null) {
                    mOnConnectionErrorHandler.accept(mIssue);
                }
            } else if (mOnDisconnectedHandler != null) {
                mOnDisconnectedHandler.accept(gatt);
            }
            closeGatt();
        }
    }

    /**
     * The flag is set before disconnect so any callback that arrives during teardown also
     * disconnects instead of dispatching.
     */
    public void cancel() {
        mCancelConnection = true;
        disconnect();
    }

    private BluetoothGattCallback createCallback() {
        // Reusing the cached instance keeps every retry of connectInner on one callback object.
        if (mCallback != null) return mCallback;

        return mCallback = new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int errorCode, int newState) {
                // A null handle is treated as the value 0, which is
                // BluetoothProfile.STATE_DISCONNECTED, after a teardown has been requested.
                if (gatt == null) {
                    disconnect();
                    newState = 0;
                }
                Logger.v(TAG, "onConnectionStateChange(): status = %d, newState = %d", errorCode, newState);
                if (errorCode != BluetoothGatt.GATT_SUCCESS) {
                    Logger.e(TAG, "不明なエラーコード: code = %d, state = %d", errorCode, newState);
                    // Any error other than a clean disconnect of a known handle records an issue
                    // named from both numbers, so status 133 with newState 2 gives "e1-133.2". The
                    // handle is kept so disconnect has something to close. Treating it as
                    // disconnected makes the onDisconnected call below run, and it does nothing if
                    // disconnect already reached CLOSED.
                    if (gatt == null || newState != BluetoothProfile.STATE_DISCONNECTED) {
                        mIssue = new BleConnectionIssue("e1-" + errorCode + "." + newState);
                        if (gatt != null) mBluetoothGatt = gatt;
                        disconnect();
                        // エラー時は切断済みとして扱う
                        newState = BluetoothProfile.STATE_DISCONNECTED;
                    } else {
                        // A failing disconnect is retried with gatt.connect after three seconds.
                        // Once the budget is spent while connecting, the still-pending one-minute
                        // watchdog reports e1-999; for an established link the error is reported here.
                        if (mErrorRetryCount++ < MAX_RETRY) {
                            Logger.w(TAG, "再接続を試みています... [%d]", mErrorRetryCount);
                            mReconnectionTimer = Timers.delay(gatt::connect, 3000, TimeUnit.MILLISECONDS);
                        } else if (mCurrentState.get().connected) {
                            mIssue = new BleConnectionIssue("e1-" + errorCode + "." + newState);
                            onDisconnected();
                        }
                        return;
                    }
                }

                // Any successful state change ends a pending delayed reconnect.
                if (mReconnectionTimer != null) {
                    Timers.cancel(mReconnectionTimer);
                    mReconnectionTimer = null;
                }

                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    onDisconnected();
                } else if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // CONNECTED is set before the cancel check so that disconnect sees a connected
                    // state and waits for the link to drop.
                    mCurrentState.set(State.CONNECTED);
                    Timers.cancel(mConnectionTimeout);
                    mConnectionTimeout = null;

                    Logger.d(TAG, "Bluetoothデバイス %s に接続しました", mDeviceAddress);
                    if (mCancelConnection) {
                        // With no stored handle, disconnect would have nothing to close, so this
                        // handle is dropped and closed directly, and the state becomes CLOSED
                        // without any handler being called.
                        if (mBluetoothGatt == null) {
                            mCurrentState.set(State.CLOSED);
                            gatt.disconnect();
                            gatt.close();
                        } else {
                            disconnect();
                        }
                    } else {
                        mBluetoothGatt = gatt;
                        Logger.d(TAG, "Bluetoothデバイス %s のサービスをスキャンします...", mDeviceAddress);

                        // Clears any issue recorded during earlier retried failures, so a later
                        // normal disconnect is not reported as an error.
                        mIssue = null;

                        // 接続パラメータの最適化を要求
                        mBluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);

                        // 少し待ってからサービスのスキャンを開始する
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if (mBluetoothGatt != null && !mCancelConnection) mBluetoothGatt.discoverServices();
                            }
                        }, 1500);
                    }
                } else {
                    // Intermediate states such as connecting or disconnecting are not expected
                    // here and end the link.
                    Logger.e(TAG, "不明な接続状態なのでBluetoothデバイス %s から切断します newState = %d", mDeviceAddress, newState);
                    disconnect();
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                if (mCancelConnection) {
                    disconnect();
                } else {
                    mBluetoothGatt = gatt;
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        if (mErrorRetryCount++ < MAX_RETRY) {
                            Logger.w(TAG, "Bluetoothデバイス %s のサービススキャンを再試行します...", mDeviceAddress);
                            gatt.discoverServices();
                        } else {
                            mIssue = new BleConnectionIssue("e2");
                            disconnect();
                        }
                    } else {
                        Logger.d(TAG, "Bluetoothデバイス %s のサービススキャン完了", mDeviceAddress);
                        if (mOnConnectedHandler == null) {
                            disconnect();
                        } else {
                            mOnConnectedHandler.accept(gatt);
                        }
                    }
                }
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                if (mCancelConnection) {
                    disconnect();
                    return;
                }
                Logger.v(TAG, "onCharacteristicRead(): gatt = %s, char = %s, status = %d", mDeviceAddress, characteristic.getUuid(), status);
                mBluetoothGatt = gatt;
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    Logger.e(TAG, "BLE Characteristicの読み込みに失敗: %d", status);
                    if (mErrorRetryCount++ < MAX_RETRY) {
                        Logger.w(TAG, "readCharacteristic()を再試行します...");
                        gatt.readCharacteristic(characteristic);
                    } else {
                        mIssue = new BleConnectionIssue("e2-" + shortUuid(characteristic.getUuid()));
                        disconnect();
                    }
                } else {
                    Consumer<BluetoothGattCharacteristic> onCharacteristicReadHandler = mOnCharacteristicReadHandlerMap.get(characteristic.getUuid());
                    if (onCharacteristicReadHandler != null) {
                        onCharacteristicReadHandler.accept(characteristic);
                    } else {
                        Logger.e(TAG, "不明なキャラクタリスティックが読み込まれました: %s", characteristic.getUuid());
                    }
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                if (mCancelConnection) {
                    disconnect();
                    return;
                }
                Logger.v(TAG, "onCharacteristicWrite(): gatt = %s, char = %s, status = %d", mDeviceAddress, characteristic.getUuid(), status);
                mBluetoothGatt = gatt;
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    Logger.e(TAG, "BLE Characteristicの書き込みに失敗: %d", status);
                    if (mErrorRetryCount++ < MAX_RETRY) {
                        Logger.w(TAG, "writeCharacteristic()を再試行します...");
                        gatt.writeCharacteristic(characteristic);
                    } else {
                        mIssue = new BleConnectionIssue("e3-" + shortUuid(characteristic.getUuid()));
                        disconnect();
                    }
                } else {
                    Consumer<BluetoothGattCharacteristic> onCharacteristicWriteHandler = mOnCharacteristicWriteHandlerMap.get(characteristic.getUuid());
                    if (onCharacteristicWriteHandler != null) {
                        onCharacteristicWriteHandler.accept(characteristic);
                    } else {
                        Logger.w(TAG, "処理が未定義のキャラクタリスティックが書き込まれました: %s", characteristic.getUuid());
                    }
                }
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                if (mCancelConnection) {
                    disconnect();
                    return;
                }
                Logger.v(TAG, "onCharacteristicChanged(): gatt = %s, char = %s", mDeviceAddress, characteristic);
                mBluetoothGatt = gatt;
                Consumer<BluetoothGattCharacteristic> onCharacteristicChangeHandler = mOnCharacteristicChangeHandlerMap.get(characteristic.getUuid());
                if (onCharacteristicChangeHandler != null) {
                    onCharacteristicChangeHandler.accept(characteristic);
                } else {
                    Logger.w(TAG, "処理が未定義のキャラクタリスティックが変更されました: %s", characteristic.getUuid());
                }
            }

            @Override
            public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                if (mCancelConnection) {
                    disconnect();
                    return;
                }
                Logger.v(TAG, "onDescriptorRead(): gatt = %s, desc = %s, status = %d", mDeviceAddress, descriptor, status);
                mBluetoothGatt = gatt;
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    Logger.e(TAG, "BLE Descriptorの書き込みに失敗: %d", status);
                    if (mErrorRetryCount++ < MAX_RETRY) {
                        Logger.w(TAG, "readDescriptor()を再試行します...");
                        gatt.readDescriptor(descriptor);
                    } else {
                        mIssue = new BleConnectionIssue("e6-" + shortUuid(descriptor.getUuid()));
                        disconnect();
                    }
                } else {
                    Consumer<BluetoothGattDescriptor> onDescriptorReadHandler = mOnDescriptorReadHandlerMap.get(descriptor.getUuid());
                    if (onDescriptorReadHandler != null) {
                        onDescriptorReadHandler.accept(descriptor);
                    } else {
                        Logger.w(TAG, "処理が未定義のデスクリプタが読み込まれました: %s", descriptor.getUuid());
                    }
                }
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                if (mCancelConnection) {
                    disconnect();
                    return;
                }
                Logger.v(TAG, "onDescriptorWrite(): gatt = %s, desc = %s, status = %d", mDeviceAddress, descriptor, status);
                mBluetoothGatt = gatt;
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    Logger.e(TAG, "BLE Descriptorの書き込みに失敗: %d", status);
                    if (mErrorRetryCount++ < MAX_RETRY) {
                        Logger.w(TAG, "writeDescriptor()を再試行します...");
                        gatt.writeDescriptor(descriptor);
                    } else {
                        mIssue = new BleConnectionIssue("e8-" + shortUuid(descriptor.getUuid()));
                        disconnect();
                    }
                } else {
                    Consumer<BluetoothGattDescriptor> onDescriptorWriteHandler = mOnDescriptorWriteHandlerMap.get(descriptor.getUuid());
                    if (onDescriptorWriteHandler != null) {
                        onDescriptorWriteHandler.accept(descriptor);
                    } else {
                        Logger.w(TAG, "処理が未定義のデスクリプタが書き込まれました: %s", descriptor.getUuid());
                    }
                }
            }
        };
    }

    /**
     * Takes the top 32 bits of the UUID as a zero-padded, eight-digit lowercase hex string. The
     * arithmetic shift is masked back to 32 bits, and OR-ing in 0x100000000 forces nine digits so
     * that substring(1) keeps leading zeros. For 0000abcd-0000-1000-8000-000000000000 this gives
     * 0x10000abcd, then "10000abcd", then "0000abcd".
     */
    static String shortUuid(UUID uuid) {
        return Long.toHexString(0x100000000L | ((uuid.getMostSignificantBits() >> 32) & 0xffffffffL)).substring(1);
    }
}
