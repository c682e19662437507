/*
 * Maps the JSON level strings "1" through "5" onto five constants, each naming the drawable and
 * string resource shown for that level.
 */
package com.renvanix.touch.model.pinpoint

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import com.renvanix.touch.R

enum class PollenLevel(
    @DrawableRes val iconRes: Int,
    @StringRes val titleRes: Int
) {
    /**
     * Gson matches these values by the SerializedName string, not by the constant name.
     */
    @SerializedName("1") LEVEL1(R.drawable.icon_pollen_rank_1, R.string.pollen_level_1_title),
    @SerializedName("2") LEVEL2(R.drawable.icon_pollen_rank_2, R.string.pollen_level_2_title),
    @SerializedName("3") LEVEL3(R.drawable.icon_pollen_rank_3, R.string.pollen_level_3_title),
    @SerializedName("4") LEVEL4(R.drawable.icon_pollen_rank_4, R.string.pollen_level_4_title),
    @SerializedName("5") LEVEL5(R.drawable.icon_pollen_rank_5, R.string.pollen_level_5_title),
}
