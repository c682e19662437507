/*
 * Rank levels that Gson reads from the strings "0" to "8". Each level holds one color resource for
 * each display rule, plus its numeric scale. getColor picks the resource for the current rule and
 * resolves it against a context. Some rules give the higher ranks a shared invalid color rather
 * than a color of their own.
 */
package com.renvanix.touch.model.radar

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import com.google.gson.annotations.SerializedName
import com.renvanix.touch.R

@Keep
enum class RadarGraphRank(
    @ColorRes
    private val colorPrecipitation: Int,

    @ColorRes
    private val colorSnowDepth: Int,

    @ColorRes
    private val colorGuerrilla: Int,

    @ColorRes
    private val colorTeiden: Int,

    @ColorRes
    private val colorPollen: Int,

    val scale: Int
) {
    /**
     * Scale equals declaration order here, so RANK0 is 0 and RANK8 is 8; adding a higher rank
     * means updating MAX_RANK too.
     */
    @SerializedName("0")
    RANK0 (
        R.color.radar_graph_precipitation_rank0,
        R.color.radar_graph_snow_depth_rank0,
        R.color.radar_graph_guerrilla_rank0,
        R.color.radar_graph_teiden_rank0,
        R.color.radar_graph_pollen_rank0,
        0
    ),
    @SerializedName("1")
    RANK1 (
        R.color.radar_graph_precipitation_rank1,
        R.color.radar_graph_snow_depth_rank1,
        R.color.radar_graph_guerrilla_rank1,
        R.color.radar_graph_teiden_rank1,
        R.color.radar_graph_pollen_rank1,
        1
    ),
    @SerializedName("2")
    RANK2 (
        R.color.radar_graph_precipitation_rank2,
        R.color.radar_graph_snow_depth_rank2,
        R.color.radar_graph_guerrilla_rank2,
        R.color.radar_graph_teiden_rank2,
        R.color.radar_graph_pollen_rank2,
        2
    ),
    /**
     * From here on, the TEIDEN column uses the shared invalid color, so ranks 3 to 8 all look the
     * same under that rule.
     */
    @SerializedName("3")
    RANK3 (
        R.color.radar_graph_precipitation_rank3,
        R.color.radar_graph_snow_depth_rank3,
        R.color.radar_graph_guerrilla_rank3,
        R.color.radar_graph_teiden_rank_invalid,
        R.color.radar_graph_pollen_rank3,
        3
    ),
    /**
     * From rank 4, the GUERRILLA column also switches to its invalid color.
     */
    @SerializedName("4")
    RANK4 (
        R.color.radar_graph_precipitation_rank4,
        R.color.radar_graph_snow_depth_rank4,
        R.color.radar_graph_guerrilla_rank_invalid,
        R.color.radar_graph_teiden_rank_invalid,
        R.color.radar_graph_pollen_rank4,
        4
    ),
    @SerializedName("5")
    RANK5 (
        R.color.radar_graph_precipitation_rank5,
        R.color.radar_graph_snow_depth_rank5,
        R.color.radar_graph_guerrilla_rank_invalid,
        R.color.radar_graph_teiden_rank_invalid,
        R.color.radar_graph_pollen_rank5,
        5
    ),
    /**
     * From rank 6, the POLLEN column switches to its invalid color, so pollen has distinct colors
     * only for ranks 0 to 5.
     */
    @SerializedName("6")
    RANK6 (
        R.color.radar_graph_precipitation_rank6,
        R.color.radar_graph_snow_depth_rank6,
        R.color.radar_graph_guerrilla_rank_invalid,
        R.color.radar_graph_teiden_rank_invalid,
        R.color.radar_graph_pollen_rank_invalid,
        6
    ),
    @SerializedName("7")
    RANK7 (
        R.color.radar_graph_precipitation_rank7,
        R.color.radar_graph_snow_depth_rank7,
        R.color.radar_graph_guerrilla_rank_invalid,
        R.color.radar_graph_teiden_rank_invalid,
        R.color.radar_graph_pollen_rank_invalid,
        7
    ),
    @SerializedName("8")
    RANK8 (
        R.color.radar_graph_precipitation_rank8,
        R.color.radar_graph_snow_depth_rank8,
        R.color.radar_graph_guerrilla_rank_invalid,
        R.color.radar_graph_teiden_rank_invalid,
        R.color.radar_graph_pollen_rank_invalid,
        8
    );

    fun getColor(context: Context, mode: RadarDisplayRule?): Int {
        // A null mode and any rule not listed fall back to the precipitation colors, so RANK2 with
        // no mode gives radar_graph_precipitation_rank2.
        val color = when (mode) {
            RadarDisplayRule.AME         -> colorPrecipitation
            RadarDisplayRule.SNOW_DEPTH  -> colorSnowDepth
            RadarDisplayRule.GUERRILLA   -> colorGuerrilla
            RadarDisplayRule.TEIDEN      -> colorTeiden
            RadarDisplayRule.POLLEN      -> colorPollen
            else        -> colorPrecipitation
        }
        // ContextCompat turns the resource id into an ARGB color int, using the context's theme
        // where the platform supports it.
        return ContextCompat.getColor(context, color)
    }

    companion object {
        /**
         * Always RANK8, the top of the 0 to 8 scale.
         */
        val MAX_RANK: RadarGraphRank
            get() = RANK8
    }
}
