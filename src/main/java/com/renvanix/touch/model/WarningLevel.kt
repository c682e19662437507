/*
 * Maps warning level codes, whether parsed by Gson or passed to of, to the color, icon and
 * description resources used to show each level.
 */
package com.renvanix.touch.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import com.renvanix.touch.R

enum class WarningLevel(
    val code: String,
    @ColorRes val colorRes: Int,
    @DrawableRes val iconRes: Int,
    @StringRes val descroptionRes: Int
) {
    @SerializedName("none") NONE("none", R.color.app_base_accent, R.drawable.ic_warning_level_none, R.string.warning_level_none),
    @SerializedName("warn") WARN("warn", R.color.warn, R.drawable.ic_warning_level_warn, R.string.warning_level_warn),
    /**
     * Gson reads both "alrm" and "alarm" as ALARM, while the code field stays "alrm".
     */
    @SerializedName(value = "alrm", alternate = ["alarm"]) ALARM("alrm", R.color.alarm, R.drawable.ic_warning_level_alarm, R.string.warning_level_alarm),
    @SerializedName("exalarm") EXAL("exalarm", R.color.exal, R.drawable.ic_warning_level_exal, R.string.warning_level_exal);

    companion object {
        @JvmStatic
        fun of(code: String?): WarningLevel {
            return code?.let { level -> values().firstOrNull { it.code == level } } ?: NONE
        }
    }
}
