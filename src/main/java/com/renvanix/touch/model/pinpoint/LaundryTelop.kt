/*
 * Laundry index codes that Gson reads through @SerializedName. Each code carries a text string and
 * a day icon, and some carry a night icon. UNKNOWN has no serialized code; LaundryDetail uses it
 * as the fallback when the telop is missing. getIconRes picks the day or night icon. When a code
 * has no night icon, the night request falls back to UNKNOWN's icon, so the result is never null.
 */
package com.renvanix.touch.model.pinpoint

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import com.renvanix.touch.R

/**
 * 洗濯指数に対するテロップです.
 *
 * @param _textRes 洗濯指数の文言のリソースID
 * @param _iconRes 洗濯指数のアイコンのリソースID
 * @param _nightIconRes 洗濯指数のアイコンのリソースID（夜）
 */
enum class LaundryTelop(
    @StringRes private val _textRes: Int,
    @DrawableRes private val _iconRes: Int,
    @DrawableRes private val _nightIconRes: Int?
) {
    /**
     * Its text is R.string.blank, and both of its icons are the unknown icon.
     */
    UNKNOWN(R.string.blank, R.drawable.icon_sentaku_rank_unknown, R.drawable.icon_sentaku_rank_unknown),
    @SerializedName("10") CODE10(R.string.laundry_telop_10, R.drawable.icon_sentaku_rank_10, R.drawable.icon_sentaku_rank_10n),
    @SerializedName("20") CODE20(R.string.laundry_telop_20, R.drawable.icon_sentaku_rank_20, R.drawable.icon_sentaku_rank_20n),
    @SerializedName("30") CODE30(R.string.laundry_telop_30, R.drawable.icon_sentaku_rank_30, R.drawable.icon_sentaku_rank_30n),
    @SerializedName("40") CODE40(R.string.laundry_telop_40, R.drawable.icon_sentaku_rank_40, R.drawable.icon_sentaku_rank_40n),
    /**
     * From here on the codes have no night icon, so a night request for them resolves to UNKNOWN's
     * icon.
     */
    @SerializedName("50") CODE50(R.string.laundry_telop_50, R.drawable.icon_sentaku_rank_50, null),
    @SerializedName("13") CODE13(R.string.laundry_telop_13, R.drawable.icon_sentaku_rank_13, null),
    @SerializedName("14") CODE14(R.string.laundry_telop_14, R.drawable.icon_sentaku_rank_14, null),
    @SerializedName("15") CODE15(R.string.laundry_telop_15, R.drawable.icon_sentaku_rank_15, null),
    @SerializedName("23") CODE23(R.string.laundry_telop_23, R.drawable.icon_sentaku_rank_23, null),
    @SerializedName("24") CODE24(R.string.laundry_telop_24, R.drawable.icon_sentaku_rank_24, null),
    @SerializedName("25") CODE25(R.string.laundry_telop_25, R.drawable.icon_sentaku_rank_25, null),
    @SerializedName("31") CODE31(R.string.laundry_telop_31, R.drawable.icon_sentaku_rank_31, null),
    @SerializedName("32") CODE32(R.string.laundry_telop_32, R.drawable.icon_sentaku_rank_32, null),
    @SerializedName("41") CODE41(R.string.laundry_telop_41, R.drawable.icon_sentaku_rank_41, null),
    @SerializedName("42") CODE42(R.string.laundry_telop_42, R.drawable.icon_sentaku_rank_42, null),
    @SerializedName("51") CODE51(R.string.laundry_telop_51, R.drawable.icon_sentaku_rank_51, null),
    @SerializedName("52") CODE52(R.string.laundry_telop_52, R.drawable.icon_sentaku_rank_52, null);

    @StringRes fun getTextRes() = _textRes
    /**
     * The elvis sits inside the else branch. CODE20 at night gives icon_sentaku_rank_20n, and
     * CODE13 at night gives icon_sentaku_rank_unknown. Day always returns _iconRes.
     */
    @DrawableRes fun getIconRes(isNoon: Boolean): Int {
        return if (isNoon) _iconRes else _nightIconRes ?: UNKNOWN._iconRes
    }
}
