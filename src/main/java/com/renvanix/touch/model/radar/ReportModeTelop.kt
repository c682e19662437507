/*
 * Maps each weather report code string to the icons and color for a plot, its legend title, and a
 * separate goten title and comment. Gson picks the constant whose @SerializedName equals the JSON
 * value, and of() does the same lookup from a plain string. Some codes share a legend title while
 * every other resource is named after its own code, so for those codes only codeString and the
 * other resources tell them apart.
 */
package com.renvanix.touch.model.radar

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import com.renvanix.touch.R

/**
 * Report モードの天気に関するデータ
 *
 * 投稿者の天気に関する主観的情報を提供します。
 */
enum class ReportModeTelop(
    val codeString: String,
    @DrawableRes val photoIconRes: Int,
    @DrawableRes val movieIconRes: Int,
    @ColorRes val colorRes: Int,
    @StringRes val legendTitleRes: Int,
    @StringRes val gotenTitleRes: Int,
    @StringRes val gotenCommentRes: Int
) {
    /**
     * Constants here are declared in ascending numeric order, and entries and ordinal follow that
     * order, so inserting a code in the middle shifts the ordinal of every later constant.
     */
    @SerializedName("100")
    CODE_100(
        codeString = "100",
        photoIconRes = R.drawable.plot_wxreport_weather_photo_100,
        movieIconRes = R.drawable.plot_wxreport_weather_movie_100,
        colorRes = R.color.radar_5ten_plot_100,
        legendTitleRes = R.string.weather_sunny,
        gotenTitleRes = R.string.report_goten_100,
        gotenCommentRes = R.string.report_goten_comment_100
    ),

    @SerializedName("101")
    CODE_101(
        codeString = "101",
        photoIconRes = R.drawable.plot_wxreport_weather_photo_101,
        movieIconRes = R.drawable.plot_wxreport_weather_movie_101,
        colorRes = R.color.radar_5ten_plot_101,
        legendTitleRes = R.string.weather_light_cloud,
        gotenTitleRes = R.string.report_goten_101,
        gotenCommentRes = R.string.report_goten_comment_101
    ),

    /**
     * The 200 group has a single code, and there is no 201, so of("201") returns null.
     */
    @SerializedName("200")
    CODE_200(
        codeString = "200",
        photoIconRes = R.drawable.plot_wxreport_weather_photo_200,
        movieIconRes = R.drawable.plot_wxreport_weather_movie_200,
        colorRes = R.color.radar_5ten_plot_200,
        legendTitleRes = R.string.weather_cloudy,
        gotenTitleRes = R.string.report_goten_200,
        gotenCommentRes = R.string.report_goten_comment_200
    ),

    /**
     * 300 and 301 share R.string.weather_light_rain, so their legend text is identical, while
     * their icons, colors and goten strings differ.
     */
    @SerializedName("300")
    CODE_300(
        codeString = "300",
        photoIconRes = R.drawable.plot_wxreport_weather_photo_300,
        movieIconRes = R.drawable.plot_wxreport_weather_movie_300,
        colorRes = R.color.radar_5ten_plot_300,
        legendTitleRes = R.string.weather_light_rain,
        gotenTitleRes = R.string.report_goten_300,
        gotenCommentRes = R.string.report_goten_comment_300
    ),

    /**
     * Same legend title as 300; the goten title and comment resources are 301's own.
     */
    @SerializedName("301")
    CODE_301(
        codeString = "301",
        photoIconRes = R.drawable.plot_wxreport_weather_photo_301,
        movieIconRes = R.drawable.plot_wxreport_weather_movie_301,
        colorRes = R.color.radar_5ten_plot_301,
        legendTitleRes = R.string.weather_light_rain,
        gotenTitleRes = R.string.report_goten_301,
        gotenCommentRes = R.string.report_goten_comment_301
    ),

    /**
     * 302 is the only constant using R.string.weather_rain.
     */
    @SerializedName("302")
    CODE_302(
        codeString = "302",
        photoIconRes = R.drawable.plot_wxreport_weather_photo_302,
        movieIconRes = R.drawable.plot_wxreport_weather_movie_302,
        colorRes = R.color.radar_5ten_plot_302,
        legendTitleRes = R.string.weather_rain,
        gotenTitleRes = R.string.report_goten_302,
        gotenCommentRes = R.string.report_goten_comment_302
    ),

    /**
     * 303 and 304 both use R.string.weather_heavyrain2 as their legend title.
     */
    @SerializedName("303")
    CODE_303(
        codeString = "303",
        photoIconRes = R.drawable.plot_wxreport_weather_photo_303,
        movieIconRes = R.drawable.plot_wxreport_weather_movie_303,
        colorRes = R.color.radar_5ten_plot_303,
        legendTitleRes = R.string.weather_heavyrain2,
        gotenTitleRes = R.string.report_goten_303,
        gotenCommentRes = R.string.report_goten_comment_303
    ),

    @SerializedName("304")
    CODE_304(
        codeString = "304",
        photoIconRes = R.drawable.plot_wxreport_weather_photo_304,
        movieIconRes = R.drawable.plot_wxreport_weather_movie_304,
        colorRes = R.color.radar_5ten_plot_304,
        legendTitleRes = R.string.weather_heavyrain2,
        gotenTitleRes = R.string.report_goten_304,
        gotenCommentRes = R.string.report_goten_comment_304
    ),

    /**
     * 400 is the only 40x code, and the codes then jump to 410.
     */
    @SerializedName("400")
    CODE_400(
        codeString = "400",
        photoIconRes = R.drawable.plot_wxreport_weather_photo_400,
        movieIconRes = R.drawable.plot_wxreport_weather_movie_400,
        colorRes = R.color.radar_5ten_plot_400,
        legendTitleRes = R.string.weather_snowyrain,
        gotenTitleRes = R.string.report_goten_400,
        gotenCommentRes = R.string.report_goten_comment_400
    ),

    /**
     * 410, 411 and 412 all use R.string.weather_snow, the largest group of shared legend titles in
     * this enum.
     */
    @SerializedName("410")
    CODE_410(
        codeString = "410",
        photoIconRes = R.drawable.plot_wxreport_weather_photo_410,
        movieIconRes = R.drawable.plot_wxreport_weather_movie_410,
        colorRes = R.color.radar_5ten_plot_410,
        legendTitleRes = R.string.weather_snow,
        gotenTitleRes = R.string.report_goten_410,
        gotenCommentRes = R.string.report_goten_comment_410
    ),

    @SerializedName("411")
    CODE_411(
        codeString = "411",
        photoIconRes = R.drawable.plot_wxreport_weather_photo_411,
        movieIconRes = R.drawable.plot_wxreport_weather_movie_411,
        colorRes = R.color.radar_5ten_plot_411,
        legendTitleRes = R.string.weather_snow,
        gotenTitleRes = R.string.report_goten_411,
        gotenCommentRes = R.string.report_goten_comment_411
    ),

    @SerializedName("412")
    CODE_412(
        codeString = "412",
        photoIconRes = R.drawable.plot_wxreport_weather_photo_412,
        movieIconRes = R.drawable.plot_wxreport_weather_movie_412,
        colorRes = R.color.radar_5ten_plot_412,
        legendTitleRes = R.string.weather_snow,
        gotenTitleRes = R.string.report_goten_412,
        gotenCommentRes = R.string.report_goten_comment_412
    ),

    /**
     * Each code from 420 to 422 has a legend title of its own, unlike the 41x codes.
     */
    @SerializedName("420")
    CODE_420(
        codeString = "420",
        photoIconRes = R.drawable.plot_wxreport_weather_photo_420,
        movieIconRes = R.drawable.plot_wxreport_weather_movie_420,
        colorRes = R.color.radar_5ten_plot_420,
        legendTitleRes = R.string.weather_heavysnow,
        gotenTitleRes = R.string.report_goten_420,
        gotenCommentRes = R.string.report_goten_comment_420
    ),

    @SerializedName("421")
    CODE_421(
        codeString = "421",
        photoIconRes = R.drawable.plot_wxreport_weather_photo_421,
        movieIconRes = R.drawable.plot_wxreport_weather_movie_421,
        colorRes = R.color.radar_5ten_plot_421,
        legendTitleRes = R.string.weather_hail,
        gotenTitleRes = R.string.report_goten_421,
        gotenCommentRes = R.string.report_goten_comment_421
    ),

    /**
     * 422 is the last constant, and the semicolon after it ends the list before the companion
     * object.
     */
    @SerializedName("422")
    CODE_422(
        codeString = "422",
        photoIconRes = R.drawable.plot_wxreport_weather_photo_422,
        movieIconRes = R.drawable.plot_wxreport_weather_movie_422,
        colorRes = R.color.radar_5ten_plot_422,
        legendTitleRes = R.string.weather_blizzard,
        gotenTitleRes = R.string.report_goten_422,
        gotenCommentRes = R.string.report_goten_comment_422
    );

    companion object {
        /**
         * Scans all constants for an exact codeString match and returns the first one, or null
         * when none matches; for example, of("303") yields CODE_303, while of("305") yields null
         * because no 305 constant exists.
         */
        fun of(codeString: String) = entries.find { it.codeString == codeString }
    }

}
