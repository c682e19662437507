/*
 * Three scale levels that Gson reads from the strings M1 to M3, each also reachable by number or
 * by code. Both lookups return null when nothing matches.
 */
package com.renvanix.touch.model;

import com.google.gson.annotations.SerializedName;

public enum MScale {
    @SerializedName("M1") M1(1, "M1"),
    @SerializedName("M2") M2(2, "M2"),
    @SerializedName("M3") M3(3, "M3"),
    ;

    public final int id;
    public final String code;

    MScale(int id, String code) {
        this.id = id;
        this.code = code;
    }

    public static MScale of(final int value) {
        for (final MScale it : MScale.values()) {
            if (it.id == value) {
                return it;
            }
        }
        return null;
    }

    /**
     * The code comparison ignores case, so "m2" gives M2, while a null code matches nothing and
     * gives null.
     */
    public static MScale of(final String value) {
        for (final MScale it : MScale.values()) {
            if (it.code.equalsIgnoreCase(value)) {
                return it;
            }
        }
        return null;
    }

}
