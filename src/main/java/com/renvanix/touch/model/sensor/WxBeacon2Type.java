/*
 * The three beacon device families, each with a short name and a full device name string.
 */
package com.renvanix.touch.model.sensor;

public enum WxBeacon2Type {
    ENV ("Env", "EnvSensor-BL01"),
    EP  ("EP",  "EP-BL01"),
    IM  ("IM",  "IM-BL01"),
    ;

    public final String shortDeviceName;
    public final String deviceName;

    WxBeacon2Type(final String shortDeviceName, final String deviceName) {
        this.shortDeviceName = shortDeviceName;
        this.deviceName = deviceName;
    }
}
