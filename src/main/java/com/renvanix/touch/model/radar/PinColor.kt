/*
 * Maps each pin color to its marker drawable and a color name string, with RED as the default.
 */
package com.renvanix.touch.model.radar

import androidx.annotation.DrawableRes
import com.google.gson.annotations.SerializedName
import com.renvanix.touch.R

enum class PinColor(@SerializedName("resId") @DrawableRes val resId: Int, @SerializedName("colorName") val colorName: String) {
    RED(R.drawable.radar_pin_red, "red"),
    /**
     * The colorName here is "orange", so the enum name and colorName differ.
     */
    YELLOW(R.drawable.radar_pin_yellow, "orange"),
    GREEN(R.drawable.radar_pin_green, "green"),
    BLUE(R.drawable.radar_pin_blue, "blue"),
    NAVY(R.drawable.radar_pin_navy, "deepblue"),
    PURPLE(R.drawable.radar_pin_purple, "purple");

    companion object {
        /**
         * JvmField exposes DEFAULT as a static field to Java callers.
         */
        @JvmField
        val DEFAULT = RED
    }
}
