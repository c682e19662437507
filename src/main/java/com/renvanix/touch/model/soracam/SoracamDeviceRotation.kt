/*
 * Camera image rotation, either none or 180 degrees.
 */
package com.renvanix.touch.model.soracam

import com.google.gson.annotations.SerializedName

enum class SoracamDeviceRotation(val degree: Int) {

    @SerializedName("0")
    NONE(0),

    @SerializedName("180")
    ROTATE_180(180),
    ;

    companion object {
        /**
         * Any other degree, e.g. 90, maps to NONE.
         */
        fun of(degree: Int) = values().firstOrNull { it.degree == degree } ?: NONE
    }
}
