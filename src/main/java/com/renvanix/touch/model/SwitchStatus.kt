/*
 * On/off switch state, read from JSON names, booleans or code strings.
 */
package com.renvanix.touch.model

import com.google.gson.annotations.SerializedName

enum class SwitchStatus(private val code: String) {
    @SerializedName("ON")  ON("on"),
    @SerializedName("OFF") OFF("off");

    fun isOn() = this == ON
    fun isOff() = this == OFF

    companion object {
        @JvmStatic
        fun of(status: Boolean) = if (status) ON else OFF
        /**
         * The text is lowercased before matching, so "On" gives ON, while null or unknown text
         * gives null.
         */
        @JvmStatic
        fun of(stringValue: String?) = stringValue?.lowercase()?.let { option -> values().firstOrNull { it.code == option } }
    }
}
