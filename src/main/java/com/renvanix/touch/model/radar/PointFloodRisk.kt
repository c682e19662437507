/*
 * Maps flood ranks, which arrive in JSON as the strings "1" to "5", onto a level number, a
 * water-level text resource and four plot icons: small and large, each with and without a live
 * camera. NONE has no SerializedName, so it is never produced from JSON directly; PointRiskRank
 * substitutes it when the rank is missing.
 */
package com.renvanix.touch.model.radar

import com.google.gson.annotations.SerializedName
import com.renvanix.touch.R

/**
 * For this declaration order, level equals the ordinal, and reordering entries would break that
 * match.
 */
enum class PointFloodRisk(
        val level: Int,
        val waterLevelTextRes: Int,
        val obsPlotSmallRes: Int,
        val obsPlotLargeRes: Int,
        val obsAndLivecamPlotSmallRes: Int,
        val obsAndLivecamPlotLargeRes: Int
) {
    /**
     * Level 0 uses an empty text resource and shares LEVEL1's default icons, so the two differ
     * only in their label.
     */
    NONE(0,
            R.string.empty,
            R.drawable.river_plot_obs_default,
            R.drawable.river_plot_obs_default_big,
            R.drawable.river_plot_obs_with_livecam_default,
            R.drawable.river_plot_obs_with_livecam_default_big),

    @SerializedName("1")
    LEVEL1(1,
            R.string.water_level_1,
            R.drawable.river_plot_obs_default,
            R.drawable.river_plot_obs_default_big,
            R.drawable.river_plot_obs_with_livecam_default,
            R.drawable.river_plot_obs_with_livecam_default_big),

    /**
     * From this level upward, each level gets its own icon set: warn, alarm, danger, then planned
     * high.
     */
    @SerializedName("2")
    LEVEL2(2,
            R.string.water_level_2,
            R.drawable.river_plot_obs_warn,
            R.drawable.river_plot_obs_warn_big,
            R.drawable.river_plot_obs_with_livecam_warn,
            R.drawable.river_plot_obs_with_livecam_warn_big),

    @SerializedName("3")
    LEVEL3(3,
            R.string.water_level_3,
            R.drawable.river_plot_obs_alarm,
            R.drawable.river_plot_obs_alarm_big,
            R.drawable.river_plot_obs_with_livecam_alarm,
            R.drawable.river_plot_obs_with_livecam_alarm_big),

    @SerializedName("4")
    LEVEL4(4,
            R.string.water_level_4,
            R.drawable.river_plot_obs_danger,
            R.drawable.river_plot_obs_danger_big,
            R.drawable.river_plot_obs_with_livecam_danger,
            R.drawable.river_plot_obs_with_livecam_danger_big),

    @SerializedName("5")
    LEVEL5(5,
            R.string.water_level_5,
            R.drawable.river_plot_obs_planned_high,
            R.drawable.river_plot_obs_planned_high_big,
            R.drawable.river_plot_obs_with_livecam_planned_high,
            R.drawable.river_plot_obs_with_livecam_planned_high_big),
}
