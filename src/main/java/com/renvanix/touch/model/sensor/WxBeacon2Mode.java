/*
 * Beacon operating modes keyed by their integer code, each marked with whether logging is
 * available and with the WxBeacon2Type it belongs to; only the four ENV modes have logAvailable
 * set to true.
 */
package com.renvanix.touch.model.sensor;

public enum WxBeacon2Mode {
    EVENT_BEACON_SCAN_RSP     (0x00, true, WxBeacon2Type.ENV),
    STANDARD_BEACON           (0x01, true, WxBeacon2Type.ENV),
    ALTERNATE_BEACON          (0x07, true, WxBeacon2Type.ENV),
    EVENT_BEACON_ADV          (0x08, true, WxBeacon2Type.ENV),
    GENERAL_BROADCASTER_1     (0x02, false, WxBeacon2Type.IM),
    LIMITED_BROADCASTER_1     (0x03, false, WxBeacon2Type.IM),
    GENERAL_BROADCASTER_2     (0x04, false, WxBeacon2Type.EP),
    LIMITED_BROADCASTER_2     (0x05, false, WxBeacon2Type.EP),
    ;

    public final int code;
    public final boolean logAvailable;
    public final WxBeacon2Type type;

    WxBeacon2Mode(final int code, boolean logAvailable, final WxBeacon2Type type) {
        this.code = code;
        this.logAvailable = logAvailable;
        this.type = type;
    }

    /**
     * Linear search by code. The codes are not in declaration order and 0x06 is unused, so
     * of(0x06) returns null, as does any code not listed.
     */
    public static WxBeacon2Mode of(final int code) {
        for (WxBeacon2Mode b : values()) {
            if (b.code == code) {
                return b;
            }
        }

        return null;
    }

}
