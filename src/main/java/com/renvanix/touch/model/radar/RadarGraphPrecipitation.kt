/*
 * Precipitation graph response whose points read an hourly amount from "prec" and format it with a
 * unit for display.
 */
package com.renvanix.touch.model.radar

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.renvanix.touch.util.getAsPrecipitation1Hour

@Keep
class RadarGraphPrecipitation(
    @SerializedName("prec_list")
    private val _prec_list: List<Precipitation>?
) : RadarGraphInfoBase() {

    @Keep
    class Precipitation (
        /** 1時間降水量 */
        @SerializedName("prec")
        private val _prec: Float?
    ) : RadarGraphDataBase() {

        override val value: Float?
            get() = _prec

        override val valueIfValid: Float?
            get() = _prec?.getAsPrecipitation1Hour()

        override val valueWithUnit: String
            get() {
                val precStr = _prec ?: return ""
                // Amounts of 1 or more are cut to whole numbers, so 2.7 shows "2 mm/h"; smaller
                // ones keep one decimal, so 0.5 shows "0.5 mm/h".
                return if (precStr >= 1.0f) "${precStr.toInt()} mm/h"
                else String.format("%.1f mm/h", precStr)
            }
    }

    override val list: List<Precipitation>
        get() = _prec_list!!
}
