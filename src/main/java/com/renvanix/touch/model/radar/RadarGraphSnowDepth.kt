/*
 * Snow depth graph response whose points read a depth from "depth" and show it in whole
 * centimeters.
 */
package com.renvanix.touch.model.radar

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.renvanix.touch.util.getAsSnowDepth

@Keep
class RadarGraphSnowDepth(
    @SerializedName("depth_list")
    private val _depth_list: List<Depth>?
) : RadarGraphInfoBase() {

    @Keep
    class Depth (
        /** 積雪深 */
        @SerializedName("depth")
        private val _depth: Float?
    ) : RadarGraphDataBase() {

        override val value: Float?
            get() = _depth

        override val valueIfValid: Float?
            get() = _depth?.getAsSnowDepth()

        override val valueWithUnit: String
            get() {
                // Depth is truncated, not rounded, so 12.8 shows "12 cm"; a null depth gives an
                // empty string.
                val depthStr = _depth?.toInt() ?: return ""
                return "$depthStr cm"
            }
    }

    override val list: List<Depth>
        get() = _depth_list!!
}
