package com.renvanix.touch.model.radar

import androidx.annotation.ColorRes
import com.google.gson.annotations.SerializedName
import com.renvanix.touch.R

/**
 * 河川の氾濫危険度
 *
 * level matches the serialized rank number, from "1" to "5".
 *
 * @property riverColor 河川の線の色
 * @property balloonColor 河川名の吹き出しの背景色
 * @property balloonEdgeColor 河川名の吹き出しの枠の色
 * @property balloonTextColor 河川名の吹き出しの文字色
 */
enum class RiverFloodRisk(
    val level: Int,
    @ColorRes val riverColor: Int,
    @ColorRes val balloonColor: Int,
    @ColorRes val balloonEdgeColor: Int,
    @ColorRes val balloonTextColor: Int,
) {
    /**
     * NONE has no serialized name, so Gson never produces it. RiverRiskRank falls back to it when
     * the rank is missing or unknown.
     */
    NONE(0, R.color.river_default, R.color.white, R.color.river_balloon_blue, R.color.river_balloon_blue),

    @SerializedName("1")
    LEVEL1(1, R.color.river_default, R.color.white, R.color.river_balloon_blue, R.color.river_balloon_blue),

    @SerializedName("2")
    LEVEL2(2, R.color.river_warn, R.color.river_warn, R.color.white, R.color.river_balloon_text_black),

    @SerializedName("3")
    LEVEL3(3, R.color.river_alarm, R.color.river_alarm, R.color.white, R.color.white),

    @SerializedName("4")
    LEVEL4(4, R.color.river_danger, R.color.river_danger, R.color.white, R.color.white),

    @SerializedName("5")
    LEVEL5(5, R.color.river_flooding, R.color.river_flooding, R.color.white, R.color.white),
}
