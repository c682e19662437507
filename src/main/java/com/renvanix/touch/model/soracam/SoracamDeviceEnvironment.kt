/*
 * Camera placement (unknown, outside, inside) keyed by an integer code.
 */
package com.renvanix.touch.model.soracam

import com.google.gson.annotations.SerializedName

enum class SoracamDeviceEnvironment(val code: Int) {

    @SerializedName("0")
    UNKNOWN(0),

    @SerializedName("1")
    OUTSIDE(1),

    @SerializedName("2")
    INSIDE(2),
    ;

    companion object {
        /**
         * Unlisted codes, e.g. 7, fall back to UNKNOWN instead of throwing.
         */
        fun of(code: Int) = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
