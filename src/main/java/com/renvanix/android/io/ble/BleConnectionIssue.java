/*
 * Immutable holder for one string code, which toString returns as is.
 */
package com.renvanix.android.io.ble;

public class BleConnectionIssue {
    public final String code;

    public BleConnectionIssue(String code) {
        this.code = code;
    }

    public String toString() {
        return code;
    }
}
