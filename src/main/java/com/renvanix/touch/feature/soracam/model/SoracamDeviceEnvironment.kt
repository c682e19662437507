/*
 * Maps installation-environment codes to constants; JSON uses the names "0" to "2", and of returns
 * UNKNOWN for any other code.
 */
package com.renvanix.touch.feature.soracam.model

import com.google.gson.annotations.SerializedName

/**
 * ソラカムが設置されている環境を表す列挙型
 */
enum class SoracamDeviceEnvironment(val code: Int) {

    @SerializedName("0")
    UNKNOWN(0),

    @SerializedName("1")
    OUTSIDE(1),

    @SerializedName("2")
    INSIDE(2);

    companion object {

        fun of(code: Int) = values().find { it.code == code } ?: UNKNOWN
    }
}
