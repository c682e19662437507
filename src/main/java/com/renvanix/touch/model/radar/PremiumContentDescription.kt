/*
 * Maps content codes to optional sample movie and image resources that describe each premium
 * content type. The of function resolves a code by linear search and returns UNKNOWN for null or
 * unmatched codes. hasDescription tells whether either resource exists.
 */
package com.renvanix.touch.model.radar

import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import com.renvanix.touch.R

/**
 * [コンテンツ種別]
 * (1) AME(局地豪雨)：ame
 * (2) THUNDER(雷)：thunder
 * (3) GUERRILLA(ゲリラ)：grisk
 * (4) WBGT(熱中症指数)：wbgt
 * (5) TEIDEN(停電対策)：teiden
 * (6) AMEYUKI(雨雪判別)：ameyuki
 * (7) SNOW_DEPTH(降雪深)：snowdepth
 * (8) KAFUN(花粉)：kafun
 * (9) YELLOW_SAND(黄砂)：yellowsand
 * (10) TYPHOON(台風)：typhoon
 * (11) RIVER(河川)：river
 * (12) KOYO(紅葉)：koyo
 * (13) SAKURA(桜)：sakura
 * (14) SATELLITE(衛星雲)：satellite
 */
@Suppress("unused", "SpellCheckingInspection")
enum class PremiumContentDescription(val code: String, @RawRes val resIdMovie: Int?, @DrawableRes val resIdImage: Int?) {
    AME("ame", R.raw.radar_sample_ame, R.drawable.radar_sample_image_ame),
    THUNDER("thunder", R.raw.radar_sample_thunder, R.drawable.radar_sample_image_thunder),
    GUERRILLA("grisk", R.raw.radar_sample_guerrilla, R.drawable.radar_sample_image_guerrilla),
    WBGT("wbgt", null, R.drawable.radar_sample_image_wbgt),
    TEIDEN("teiden", null, null),
    AMEYUKI("ameyuki", null, R.drawable.radar_sample_image_ameyuki),
    SNOW_DEPTH("snowdepth", null, R.drawable.radar_sample_image_snowdepth),
    KAFUN("kafun", null, R.drawable.radar_sample_image_pollen),
    YELLOW_SAND("yellowsand", null, null),
    TYPHOON("typhoon", null, null),
    RIVER("river", null, null),
    KOYO("koyo", null, null),
    SAKURA("sakura", null, null),
    SATELLITE("satellite", R.raw.radar_sample_satellite, null),
    UNKNOWN("unknown", null, null);

    /**
     * True when at least one resource is set: SATELLITE has only a movie and gives true, while
     * TEIDEN has neither and gives false.
     */
    val hasDescription: Boolean get() = resIdMovie != null || resIdImage != null

    companion object {
        /**
         * 640 by 480, a 4:3 aspect.
         */
        const val WIDTH = 640f
        const val HEIGHT = 480f

        fun of(code: String?): PremiumContentDescription {
            // Matching is exact and case-sensitive, so "AME" yields UNKNOWN.
            return values().find { it.code == code } ?: UNKNOWN
        }
    }
}
