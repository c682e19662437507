/*
 * Enumerates quake data kinds, each with a numeric code, an early-warning flag, and color and text
 * resources. Gson maps the string codes "0" to "3" onto these entries.
 */
package com.renvanix.touch.model

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import com.renvanix.touch.R

/**
 * 地震データの種類。
 */
@Suppress("UNUSED")
enum class QuakeDataType(val code: Int, val isEew: Boolean, @ColorRes val colorRes: Int, @StringRes val textRes: Int) {
    /** 緊急地震速報(プレミアム会員向け) */
    @SerializedName("0")
    EEW_FOR_PREMIUM(0, true, R.color.type_eew, R.string.eew),

    /** 緊急地震速報 */
    @SerializedName("1")
    EEW(1, true, R.color.type_eew, R.string.eew),

    /** 震度速報 */
    @SerializedName("2")
    QUAKE_BREAK(2, false, R.color.type_quake_break, R.string.quake_break),

    /** 震源情報（震源情報、各地の震度） */
    @SerializedName("3")
    PLACE_QUAKE(3, false, R.color.type_place_quake, R.string.place_quake),
    ;

    companion object {
        const val CODE_UNDEFINED = -1

        /**
         * Searches the entries linearly by code, and an unmatched code such as CODE_UNDEFINED (-1)
         * returns null.
         */
        fun of(code: Int): QuakeDataType? {
            return entries.firstOrNull { it.code == code }
        }
    }
}
