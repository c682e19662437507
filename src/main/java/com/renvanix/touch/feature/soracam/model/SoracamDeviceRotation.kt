/*
 * Maps camera rotation in degrees to constants; of returns NONE for any degree other than 0 or
 * 180.
 */
package com.renvanix.touch.feature.soracam.model

import com.google.gson.annotations.SerializedName

/** ソラカムの向きを表す列挙型 */
enum class SoracamDeviceRotation(val degree: Int) {

    @SerializedName("0")
    NONE(0),

    @SerializedName("180")
    ROTATE_180(180);

    companion object {

        fun of(degree: Int) = values().find { it.degree == degree } ?: NONE
    }
}
