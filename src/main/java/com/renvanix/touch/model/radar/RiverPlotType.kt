/*
 * Lists river plot kinds. Each kind carries an integer code and flags for being an observatory and
 * having a live camera. Gson maps serialized string codes to constants, and fromCode maps integer
 * codes.
 */
package com.renvanix.touch.model.radar

import com.google.gson.annotations.SerializedName

/**
 * 河川観測所の表示種別
 *
 * 通常の観測点のほかに、カメラ敷設地点を示す種別も存在する
 */
enum class RiverPlotType(
    val code: Int,
    val isObservatory: Boolean,
    val hasLivecam: Boolean
) {
    @SerializedName("") UNKNOWN(-1, isObservatory = false, hasLivecam = false),
    @SerializedName("1") OBSERVATORY(1, isObservatory = true, hasLivecam = false),
    @SerializedName("2") OBSERVATORY_WITH_CAMERA(2, isObservatory = true, hasLivecam = true),
    @SerializedName("3") LIVE_CAMERA(3, isObservatory = false, hasLivecam = true);

    /**
     * fromCode falls back to UNKNOWN for any unmatched code, e.g. fromCode(5) returns UNKNOWN.
     */
    companion object {
        /**
         * コードからプロットタイプを取得する
         */
        @JvmStatic
        fun fromCode(code: Int): RiverPlotType = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
