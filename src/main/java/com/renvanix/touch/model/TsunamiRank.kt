/*
 * Gives each tsunami rank a number, a code string, a fill color and a marker stroke color, and
 * Gson reads it from the string SerializedName, e.g. "-9" gives RANK_MISSING. Codes repeat: RANK0
 * shares "rank1" and RANK_MISSING shares "rank4". Ranks 3 and 4 use a white stroke.
 */
package com.renvanix.touch.model

import androidx.annotation.ColorRes
import com.google.gson.annotations.SerializedName
import com.renvanix.touch.R

enum class TsunamiRank(val number: Int, val code: String, @ColorRes val color: Int, @ColorRes val markerStrokeColor: Int) {
    @SerializedName("0")
    RANK0(0, "rank1", R.color.tsunami_rank_0, R.color.tsunami_marker_stroke_dark),

    @SerializedName("1")
    RANK1(1, "rank1", R.color.tsunami_rank_1, R.color.tsunami_marker_stroke_dark),

    @SerializedName("2")
    RANK2(2, "rank2", R.color.tsunami_rank_2, R.color.tsunami_marker_stroke_dark),

    @SerializedName("3")
    RANK3(3, "rank3", R.color.tsunami_rank_3, R.color.white),

    @SerializedName("4")
    RANK4(4, "rank4", R.color.tsunami_rank_4, R.color.white),

    @SerializedName("-9")
    RANK_MISSING(-9, "rank4", R.color.white, R.color.tsunami_marker_stroke_dark)
}
