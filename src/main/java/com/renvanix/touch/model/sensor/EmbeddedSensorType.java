/*
 * Built-in sensor kinds, each keyed by an integer code.
 */
package com.renvanix.touch.model.sensor;

/**
 * 端末内蔵センサーの種別を表します。
 */
public enum EmbeddedSensorType {

    TEMPERATURE(0),
    PRESSURE(1),
    ;

    public final int code;

    EmbeddedSensorType(final int code) {
        this.code = code;
    }

    /**
     * Overloads the String-based valueOf with a linear search by code; 1 gives PRESSURE, and any
     * unknown code, such as 5, gives null.
     */
    public static EmbeddedSensorType valueOf(final int code) {
        for (final EmbeddedSensorType embeds : EmbeddedSensorType.values()) {
            if (embeds.code == code) {
                return embeds;
            }
        }

        return null;
    }

}
