/*
 * Lists the flood warning levels. Each level bundles a river colour resource, a numeric level, an
 * optional water-level label, and the balloon fill, edge and text colours. Gson maps the JSON
 * values "1" to "5" onto LEVEL1 to LEVEL5. ERROR has no serialized name, and the rank getters fall
 * back to it when a rank is absent.
 */
package com.renvanix.touch.model

import com.google.gson.annotations.SerializedName
import wni.RenvanixTouch.jp.R

/**
 * 洪水推定
 */
enum class FloodForecast(val riverColor: Int, val level: Int, val waterLevelText: String?, val balloonColor: Int, val balloonEdgeColor: Int, val balloonTextColor: Int) {
    /**
     * A level of -1 with no label, so a cluster snippet for this rank is empty.
     */
    @SuppressWarnings("unused") ERROR(R.color.white, -1, null, R.color.white, R.color.river_balloon_blue, R.color.river_balloon_blue),

    @SuppressWarnings("unused")
    @SerializedName("1") LEVEL1(R.color.river_default, 1, "水防団待機水位", R.color.white, R.color.river_balloon_blue, R.color.river_balloon_blue),

    @SuppressWarnings("unused")
    @SerializedName("2") LEVEL2(R.color.river_warn, 2, "氾濫注意水位", R.color.river_warn, R.color.white, R.color.river_balloon_text_black),

    @SuppressWarnings("unused")
    @SerializedName("3") LEVEL3(R.color.river_alarm, 3, "避難判断水位", R.color.river_alarm, R.color.white, R.color.white),

    @SuppressWarnings("unused")
    @SerializedName("4") LEVEL4(R.color.river_danger, 4, "氾濫危険水位", R.color.river_danger, R.color.white, R.color.white),

    /**
     * The highest level has no label, so its snippet is empty like ERROR's.
     */
    @SuppressWarnings("unused")
    @SerializedName("5") LEVEL5(R.color.river_flooding, 5, null, R.color.river_flooding, R.color.white, R.color.white),
}
