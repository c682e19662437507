/*
 * Maps a wind speed to one of ten display ranks, each carrying a color resource and a range test;
 * the serialized names "0" to "9" let Gson read a rank from its number. Ranks are tried in
 * declaration order by from, which falls back to RANK0.
 */
package com.renvanix.touch.model.radar

import androidx.annotation.ColorRes
import com.google.gson.annotations.SerializedName
import com.renvanix.touch.R

enum class RadarWindGraphRank(
        @ColorRes val colorResId: Int,
        val checkRange: (speed: Float) -> Boolean
) {
    @SerializedName("0") RANK0(R.color.radar_graph_wind_rank0, { it <= 0.0F }),
    @SerializedName("1") RANK1(R.color.radar_graph_wind_rank1, { 0.0F < it && it < 1.0F }),
    @SerializedName("2") RANK2(R.color.radar_graph_wind_rank2, { 1.0F <= it && it < 5.0F }),
    @SerializedName("3") RANK3(R.color.radar_graph_wind_rank3, { 5.0F <= it && it < 8.0F }),
    @SerializedName("4") RANK4(R.color.radar_graph_wind_rank4, { 8.0F <= it && it < 12.0F }),
    @SerializedName("5") RANK5(R.color.radar_graph_wind_rank5, { 12.0F <= it && it < 16.0F }),
    @SerializedName("6") RANK6(R.color.radar_graph_wind_rank6, { 16.0F <= it && it < 20.0F }),
    @SerializedName("7") RANK7(R.color.radar_graph_wind_rank7, { 20.0F <= it && it < 25.0F }),
    @SerializedName("8") RANK8(R.color.radar_graph_wind_rank8, { 25.0F <= it && it < 30.0F }),
    @SerializedName("9") RANK9(R.color.radar_graph_wind_rank9, { 30.0F <= it });

    companion object {
        fun from(speed: Float?): RadarWindGraphRank {
            speed ?: return RANK0
            // The ranges touch without overlapping, so at most one matches: 5.0 lands in RANK3 and
            // 4.99 in RANK2. NaN fails every test and, like null, yields RANK0.
            return RadarWindGraphRank.entries.firstOrNull { it.checkRange(speed) } ?: RANK0
        }
    }
}
