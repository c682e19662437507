/*
 * Maps each report code string to the photo icon, movie icon, color and legend string resources
 * used to draw and label a plot. Gson converts a JSON code into a constant through each
 * @SerializedName, which repeats that constant's codeString, and of() does the same lookup from a
 * plain string by scanning entries. Several codes share a legend title, and the 311xx group reuses
 * icons from the 71xx group while keeping colors of its own, so a resource cannot be taken as
 * belonging to only one code.
 */
package com.renvanix.touch.model.radar

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import com.renvanix.touch.R

/**
 * Report モードの体感に関するデータ
 *
 * 投稿者の気温に関する主観的情報を提供します。
 */
enum class ReportModeTaikan(
    val codeString: String,
    @DrawableRes val photoIconRes: Int,
    @DrawableRes val movieIconRes: Int,
    @ColorRes val colorRes: Int,
    @StringRes val legendTitleRes: Int
) {
    /**
     * Constants are declared out of numeric order, with 4104 before 4103, and entries and ordinal
     * follow declaration order, so moving a constant changes both for any code that iterates
     * entries or stores ordinals.
     */
    @SerializedName("4104")
    CODE_4104(
        codeString = "4104",
        photoIconRes = R.drawable.plot_wxreport_taikan_photo_4104,
        movieIconRes = R.drawable.plot_wxreport_taikan_movie_4104,
        colorRes = R.color.taikan_5ten_plot_4104,
        legendTitleRes = R.string.taikan_hot
    ),

    @SerializedName("4103")
    CODE_4103(
        codeString = "4103",
        photoIconRes = R.drawable.plot_wxreport_taikan_photo_4103,
        movieIconRes = R.drawable.plot_wxreport_taikan_movie_4103,
        colorRes = R.color.taikan_5ten_plot_4103,
        legendTitleRes = R.string.taikan_warm
    ),

    /**
     * R.string.taikan_just_right is also used by 6102, 7104, 1103 and 31103, so the legend title
     * alone cannot tell these codes apart; codeString or colorRes can.
     */
    @SerializedName("4102")
    CODE_4102(
        codeString = "4102",
        photoIconRes = R.drawable.plot_wxreport_taikan_photo_4102,
        movieIconRes = R.drawable.plot_wxreport_taikan_movie_4102,
        colorRes = R.color.taikan_5ten_plot_4102,
        legendTitleRes = R.string.taikan_just_right
    ),

    /**
     * Most constants name every resource after their own code; 9999 breaks this entirely, and the
     * 311xx group breaks it for its drawables only. R.string.taikan_chilly is shared with 9104.
     */
    @SerializedName("4105")
    CODE_4105(
        codeString = "4105",
        photoIconRes = R.drawable.plot_wxreport_taikan_photo_4105,
        movieIconRes = R.drawable.plot_wxreport_taikan_movie_4105,
        colorRes = R.color.taikan_5ten_plot_4105,
        legendTitleRes = R.string.taikan_chilly
    ),

    /**
     * R.string.taikan_cold is also used by 7107, 9105, 1102 and 31104, making it the most widely
     * shared title in this enum.
     */
    @SerializedName("4101")
    CODE_4101(
        codeString = "4101",
        photoIconRes = R.drawable.plot_wxreport_taikan_photo_4101,
        movieIconRes = R.drawable.plot_wxreport_taikan_movie_4101,
        colorRes = R.color.taikan_5ten_plot_4101,
        legendTitleRes = R.string.taikan_cold
    ),

    /**
     * The 61xx block is declared in ascending order, unlike the 41xx block above it, and 6101 is
     * the only constant using R.string.taikan_moist_chilly.
     */
    @SerializedName("6101")
    CODE_6101(
        codeString = "6101",
        photoIconRes = R.drawable.plot_wxreport_taikan_photo_6101,
        movieIconRes = R.drawable.plot_wxreport_taikan_movie_6101,
        colorRes = R.color.taikan_5ten_plot_6101,
        legendTitleRes = R.string.taikan_moist_chilly
    ),

    /**
     * Shares the just-right legend title with 4102, 7104, 1103 and 31103, while its icons and
     * color stay specific to 6102.
     */
    @SerializedName("6102")
    CODE_6102(
        codeString = "6102",
        photoIconRes = R.drawable.plot_wxreport_taikan_photo_6102,
        movieIconRes = R.drawable.plot_wxreport_taikan_movie_6102,
        colorRes = R.color.taikan_5ten_plot_6102,
        legendTitleRes = R.string.taikan_just_right
    ),

    /**
     * R.string.taikan_dry_hot is shared with 7103 and 9102.
     */
    @SerializedName("6103")
    CODE_6103(
        codeString = "6103",
        photoIconRes = R.drawable.plot_wxreport_taikan_photo_6103,
        movieIconRes = R.drawable.plot_wxreport_taikan_movie_6103,
        colorRes = R.color.taikan_5ten_plot_6103,
        legendTitleRes = R.string.taikan_dry_hot
    ),

    /**
     * R.string.taikan_humid_hot is shared with 7102 and 9101.
     */
    @SerializedName("6104")
    CODE_6104(
        codeString = "6104",
        photoIconRes = R.drawable.plot_wxreport_taikan_photo_6104,
        movieIconRes = R.drawable.plot_wxreport_taikan_movie_6104,
        colorRes = R.color.taikan_5ten_plot_6104,
        legendTitleRes = R.string.taikan_humid_hot
    ),

    /**
     * R.string.taikan_scorching_hot is shared with 7101.
     */
    @SerializedName("6105")
    CODE_6105(
        codeString = "6105",
        photoIconRes = R.drawable.plot_wxreport_taikan_photo_6105,
        movieIconRes = R.drawable.plot_wxreport_taikan_movie_6105,
        colorRes = R.color.taikan_5ten_plot_6105,
        legendTitleRes = R.string.taikan_scorching_hot
    ),

    /**
     * 7108 is declared ahead of 7101 in its block. Its photo and movie drawables are also used by
     * 31101, so replacing them changes both codes.
     */
    @SerializedName("7108")
    CODE_7108(
        codeString = "7108",
        photoIconRes = R.drawable.plot_wxreport_taikan_photo_7108,
        movieIconRes = R.drawable.plot_wxreport_taikan_movie_7108,
        colorRes = R.color.taikan_5ten_plot_7108,
        legendTitleRes = R.string.taikan_unbearable_hot
    ),

    /**
     * Its drawables are reused by 31102.
     */
    @SerializedName("7101")
    CODE_7101(
        codeString = "7101",
        photoIconRes = R.drawable.plot_wxreport_taikan_photo_7101,
        movieIconRes = R.drawable.plot_wxreport_taikan_movie_7101,
        colorRes = R.color.taikan_5ten_plot_7101,
        legendTitleRes = R.string.taikan_scorching_hot
    ),

    /**
     * Humid-hot title, as with 6104 and 9101.
     */
    @SerializedName("7102")
    CODE_7102(
        codeString = "7102",
        photoIconRes = R.drawable.plot_wxreport_taikan_photo_7102,
        movieIconRes = R.drawable.plot_wxreport_taikan_movie_7102,
        colorRes = R.color.taikan_5ten_plot_7102,
        legendTitleRes = R.string.taikan_humid_hot
    ),

    /**
     * Dry-hot title, as with 6103 and 9102.
     */
    @SerializedName("7103")
    CODE_7103(
        codeString = "7103",
        photoIconRes = R.drawable.plot_wxreport_taikan_photo_7103,
        movieIconRes = R.drawable.plot_wxreport_taikan_movie_7103,
        colorRes = R.color.taikan_5ten_plot_7103,
        legendTitleRes = R.string.taikan_dry_hot
    ),

    /**
     * Its drawables are reused by 31103.
     */
    @SerializedName("7104")
    CODE_7104(
        codeString = "7104",
        photoIconRes = R.drawable.plot_wxreport_taikan_photo_7104,
        movieIconRes = R.drawable.plot_wxreport_taikan_movie_7104,
        colorRes = R.color.taikan_5ten_plot_7104,
        legendTitleRes = R.string.taikan_just_right
    ),

    /**
     * Its drawables are reused by 31104, and it is the only constant using R.string.taikan_cool.
     */
    @SerializedName("7105")
    CODE_7105(
        codeString = "7105",
        photoIconRes = R.drawable.plot_wxreport_taikan_photo_7105,
        movieIconRes = R.drawable.plot_wxreport_taikan_movie_7105,
        colorRes = R.color.taikan_5ten_plot_7105,
        legendTitleRes = R.string.taikan_cool
    ),

    /**
     * There is no 7106 constant, so of("7106") returns null and Gson does not map that code to any
     * constant. The drawables of 7107 are reused by 31105.
     */
    @SerializedName("7107")
    CODE_7107(
        codeString = "7107",
        photoIconRes = R.drawable.plot_wxreport_taikan_photo_7107,
        movieIconRes = R.drawable.plot_wxreport_taikan_movie_7107,
        colorRes = R.color.taikan_5ten_plot_7107,
        legendTitleRes = R.string.taikan_cold
    ),

    /**
     * The 91xx block runs from 9101 to 9105 in ascending order.
     */
    @SerializedName("9101")
    CODE_9101(
        codeString = "9101",
        photoIconRes = R.drawable.plot_wxreport_taikan_photo_9101,
        movieIconRes = R.drawable.plot_wxreport_taikan_movie_9101,
        colorRes = R.color.taikan_5ten_plot_9101,
        legendTitleRes = R.string.taikan_humid_hot
    ),

    /**
     * Dry-hot title, as with 6103 and 7103.
     */
    @SerializedName("9102")
    CODE_9102(
        codeString = "9102",
        photoIconRes = R.drawable.plot_wxreport_taikan_photo_9102,
        movieIconRes = R.drawable.plot_wxreport_taikan_movie_9102,
        colorRes = R.color.taikan_5ten_plot_9102,
        legendTitleRes = R.string.taikan_dry_hot
    ),

    /**
     * R.string.taikan_pleasant_just_right is a different string from the
     * R.string.taikan_just_right shared by five other codes, and only 9103 uses it.
     */
    @SerializedName("9103")
    CODE_9103(
        codeString = "9103",
        photoIconRes = R.drawable.plot_wxreport_taikan_photo_9103,
        movieIconRes = R.drawable.plot_wxreport_taikan_movie_9103,
        colorRes = R.color.taikan_5ten_plot_9103,
        legendTitleRes = R.string.taikan_pleasant_just_right
    ),

    /**
     * Chilly title, as with 4105.
     */
    @SerializedName("9104")
    CODE_9104(
        codeString = "9104",
        photoIconRes = R.drawable.plot_wxreport_taikan_photo_9104,
        movieIconRes = R.drawable.plot_wxreport_taikan_movie_9104,
        colorRes = R.color.taikan_5ten_plot_9104,
        legendTitleRes = R.string.taikan_chilly
    ),

    /**
     * Cold title, one of the five codes that share it.
     */
    @SerializedName("9105")
    CODE_9105(
        codeString = "9105",
        photoIconRes = R.drawable.plot_wxreport_taikan_photo_9105,
        movieIconRes = R.drawable.plot_wxreport_taikan_movie_9105,
        colorRes = R.color.taikan_5ten_plot_9105,
        legendTitleRes = R.string.taikan_cold
    ),

    /**
     * The 11xx block runs from 1101 to 1104, and 1101 is the only constant using
     * R.string.taikan_extremely_cold.
     */
    @SerializedName("1101")
    CODE_1101(
        codeString = "1101",
        photoIconRes = R.drawable.plot_wxreport_taikan_photo_1101,
        movieIconRes = R.drawable.plot_wxreport_taikan_movie_1101,
        colorRes = R.color.taikan_5ten_plot_1101,
        legendTitleRes = R.string.taikan_extremely_cold
    ),

    /**
     * Cold title, one of the five codes that share it.
     */
    @SerializedName("1102")
    CODE_1102(
        codeString = "1102",
        photoIconRes = R.drawable.plot_wxreport_taikan_photo_1102,
        movieIconRes = R.drawable.plot_wxreport_taikan_movie_1102,
        colorRes = R.color.taikan_5ten_plot_1102,
        legendTitleRes = R.string.taikan_cold
    ),

    /**
     * Just-right title, one of the five codes that share it.
     */
    @SerializedName("1103")
    CODE_1103(
        codeString = "1103",
        photoIconRes = R.drawable.plot_wxreport_taikan_photo_1103,
        movieIconRes = R.drawable.plot_wxreport_taikan_movie_1103,
        colorRes = R.color.taikan_5ten_plot_1103,
        legendTitleRes = R.string.taikan_just_right
    ),

    /**
     * Warm title, as with 4103.
     */
    @SerializedName("1104")
    CODE_1104(
        codeString = "1104",
        photoIconRes = R.drawable.plot_wxreport_taikan_photo_1104,
        movieIconRes = R.drawable.plot_wxreport_taikan_movie_1104,
        colorRes = R.color.taikan_5ten_plot_1104,
        legendTitleRes = R.string.taikan_warm
    ),

    /**
     * The photo and movie icons are 7108's, while the color is its own, so a 31101 plot differs
     * from a 7108 plot only in colorRes and legend title. It is the only constant using
     * R.string.taikan_very_hot.
     */
    @SerializedName("31101")
    CODE_31101(
        codeString = "31101",
        photoIconRes = R.drawable.plot_wxreport_taikan_photo_7108,
        movieIconRes = R.drawable.plot_wxreport_taikan_movie_7108,
        colorRes = R.color.taikan_5ten_plot_31101,
        legendTitleRes = R.string.taikan_very_hot
    ),

    /**
     * Uses 7101's icons with its own color, and shares R.string.taikan_hot with 4104.
     */
    @SerializedName("31102")
    CODE_31102(
        codeString = "31102",
        photoIconRes = R.drawable.plot_wxreport_taikan_photo_7101,
        movieIconRes = R.drawable.plot_wxreport_taikan_movie_7101,
        colorRes = R.color.taikan_5ten_plot_31102,
        legendTitleRes = R.string.taikan_hot
    ),

    /**
     * Uses 7104's icons with its own color, and shares the just-right title with 7104.
     */
    @SerializedName("31103")
    CODE_31103(
        codeString = "31103",
        photoIconRes = R.drawable.plot_wxreport_taikan_photo_7104,
        movieIconRes = R.drawable.plot_wxreport_taikan_movie_7104,
        colorRes = R.color.taikan_5ten_plot_31103,
        legendTitleRes = R.string.taikan_just_right
    ),

    /**
     * Uses 7105's icons with its own color, but its legend title is R.string.taikan_cold, not
     * 7105's R.string.taikan_cool.
     */
    @SerializedName("31104")
    CODE_31104(
        codeString = "31104",
        photoIconRes = R.drawable.plot_wxreport_taikan_photo_7105,
        movieIconRes = R.drawable.plot_wxreport_taikan_movie_7105,
        colorRes = R.color.taikan_5ten_plot_31104,
        legendTitleRes = R.string.taikan_cold
    ),

    /**
     * Uses 7107's icons with its own color, and is the only constant using
     * R.string.taikan_very_cold.
     */
    @SerializedName("31105")
    CODE_31105(
        codeString = "31105",
        photoIconRes = R.drawable.plot_wxreport_taikan_photo_7107,
        movieIconRes = R.drawable.plot_wxreport_taikan_movie_7107,
        colorRes = R.color.taikan_5ten_plot_31105,
        legendTitleRes = R.string.taikan_very_cold
    ),

    /**
     * All of its resources are named after its own code, and its title is
     * R.string.taikan_not_applicable.
     */
    @SerializedName("9000")
    CODE_9000(
        codeString = "9000",
        photoIconRes = R.drawable.plot_wxreport_taikan_photo_9000,
        movieIconRes = R.drawable.plot_wxreport_taikan_movie_9000,
        colorRes = R.color.taikan_5ten_plot_9000,
        legendTitleRes = R.string.taikan_not_applicable
    ),

    /**
     * The only constant whose icons are the generic etc drawables and whose color is not named
     * after a code. The semicolon after it ends the constant list.
     */
    @SerializedName("9999")
    CODE_9999(
        codeString = "9999",
        photoIconRes = R.drawable.plot_wxreport_etc_photo,
        movieIconRes = R.drawable.plot_wxreport_etc_movie,
        colorRes = R.color.taikan_5ten_anything,
        legendTitleRes = R.string.taikan_anything
    );

    companion object {
        /**
         * Linearly scans all constants in declaration order and compares codeString exactly, so
         * case and surrounding spaces matter. Because no two constants share a codeString, at most
         * one can match: of("31103") returns CODE_31103, while of(" 31103") and of("7106") return
         * null.
         */
        fun of(codeString: String) = entries.find { it.codeString == codeString }
    }

}
