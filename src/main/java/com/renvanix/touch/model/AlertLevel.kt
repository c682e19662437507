/*
 * Maps each alert level code received in JSON to the background, text colour, icon and legend
 * string used to show it. Gson picks the constant whose SerializedName string matches the JSON
 * value.
 */
package com.renvanix.touch.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import com.renvanix.touch.R

enum class AlertLevel(
    val code: Int,
    @get:DrawableRes
    val backgroundRes: Int,
    @get:ColorRes
    val textColorRes: Int,
    @get:DrawableRes
    val iconRes: Int,
    @get:StringRes
    val warningTypeUnitTextRes: Int
) {
    /**
     * Uses 0 for the legend string, which is not a valid resource ID, so the text lookup must be
     * skipped for this level.
     */
    @SerializedName("0")
    NONE(0, R.drawable.alartlevel_none_bg, R.color.white, R.drawable.ic_warning_level_none, 0),

    /**
     * No constant has code 1, so Gson reads an unmatched value such as 1 as null.
     */
    @SerializedName("2")
    LEVEL_2(
        2,
        R.drawable.alartlevel_warn_bg,
        R.color.warn_text,
        R.drawable.ic_warning_level_warn,
        R.string.pinpoint_comment_warning_legend
    ),

    @SerializedName("3")
    LEVEL_3(
        3,
        R.drawable.alartlevel_alarm_bg,
        R.color.alarm_text,
        R.drawable.ic_warning_level_alarm,
        R.string.pinpoint_comment_alarm_legend
    ),

    @SerializedName("4")
    LEVEL_4(
        4,
        R.drawable.alartlevel_landslide_bg,
        R.color.landslide_text,
        R.drawable.ic_warning_level_landslide,
        R.string.pinpoint_comment_landslide_legend
    ),

    @SerializedName("5")
    LEVEL_5(
        5,
        R.drawable.alartlevel_exal_bg,
        R.color.exal_text,
        R.drawable.ic_warning_level_exal,
        R.string.pinpoint_comment_exal_legend
    )
}
