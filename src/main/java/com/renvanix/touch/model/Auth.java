/*
 * Maps the JSON strings OK and NG to a two-value result, and the static isOK treats a null result
 * as not OK.
 */
package com.renvanix.touch.model;

import com.google.gson.annotations.SerializedName;

public enum Auth {
    @SerializedName("OK") OK,
    @SerializedName("NG") NG,
    ;

    public boolean isOK() {
        return this == OK;
    }

    public boolean isNG() {
        return this == NG;
    }

    public static boolean isOK(Auth auth) {
        return auth != null && auth.isOK();
    }
}
