/*
 * Maps the heat stroke level strings "1" to "6" to a drawable, a title string and a comment
 * string. Gson matches the JSON value against each @SerializedName, so level "3" becomes CAUTION.
 * Gson turns a level with no matching name into null, and HeatStroke.isValid then rejects the
 * card.
 */
package com.renvanix.touch.model.pinpoint

import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import com.renvanix.touch.R

/**
 * 熱中症情報のアイコンと対応するメッセージを表します.
 *
 * @param iconRes 熱中症情報アイコンのリソースID
 * @param titleRes 熱中症情報のタイトルのリソースID
 * @param commentRes 熱中症情報のコメントのリソースID
 */
enum class HeatStrokeIcon(val iconRes: Int, @StringRes val titleRes: Int, @StringRes val commentRes: Int) {
    /**
     * HeatStroke stores this enum in a Parcel with writeSerializable, which records constants by
     * name, so renaming a constant breaks the restoring of parcels written earlier.
     */
    @SerializedName("1") SAFE(R.drawable.heatstroke_icon_1, R.string.heatstroke_icon_1_title, R.string.heatstroke_icon_1_comment),
    @SerializedName("2") ATTENTION(R.drawable.heatstroke_icon_2, R.string.heatstroke_icon_2_title, R.string.heatstroke_icon_2_comment),
    @SerializedName("3") CAUTION(R.drawable.heatstroke_icon_3, R.string.heatstroke_icon_3_title, R.string.heatstroke_icon_3_comment),
    @SerializedName("4") WARNING(R.drawable.heatstroke_icon_4, R.string.heatstroke_icon_4_title, R.string.heatstroke_icon_4_comment),
    @SerializedName("5") DANGER(R.drawable.heatstroke_icon_5, R.string.heatstroke_icon_5_title, R.string.heatstroke_icon_5_comment),
    @SerializedName("6") EXTREMELY_DANGEROUS(R.drawable.heatstroke_icon_6, R.string.heatstroke_icon_6_title, R.string.heatstroke_icon_6_comment),
}
