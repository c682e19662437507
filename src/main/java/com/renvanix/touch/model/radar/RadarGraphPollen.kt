/*
 * Pollen graph response read from "pollen_list", where each point has only time, text and rank,
 * and its value is fixed at 0, so any point with a time is valid.
 */
package com.renvanix.touch.model.radar

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class RadarGraphPollen(
    @SerializedName("pollen_list")
    private val _risk_list: List<PollenRank>?
) : RadarGraphInfoBase() {

    @Keep
    class PollenRank : RadarGraphDataBase() {

        override val value: Float = 0f

        override val valueIfValid: Float = 0f

        override val valueWithUnit: String = ""
    }

    override val list: List<PollenRank>
        get() = _risk_list!!
}
