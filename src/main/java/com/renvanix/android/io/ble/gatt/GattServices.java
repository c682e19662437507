package com.renvanix.android.io.ble.gatt;

import java.util.UUID;

/**
 * Named UUIDs for standard GATT services, in the Bluetooth base UUID
 * 0000xxxx-0000-1000-8000-00805f9b34fb like {@link GattCharacteristics}.
 */
final public class GattServices {

    /** Device Information (0x180a): serial number, model number, firmware revision... */
    public static final UUID DEVICE_INFORMATION = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");

    private GattServices() {
    }
}
