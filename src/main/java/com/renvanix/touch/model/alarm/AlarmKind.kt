/*
 * Lists the alarm kinds. Each constant carries its wire code, an icon, title and description
 * string resources, and a registration limit that defaults to 0. Gson maps JSON values to
 * constants through @SerializedName. QUAKE_ZENKOKU has no @SerializedName, so Gson can match it
 * only by its constant name and not by its code string.
 */
package com.renvanix.touch.model.alarm

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import com.renvanix.touch.R

enum class AlarmKind(
    val code: String,
    @DrawableRes val iconRes: Int,
    @StringRes val titleRes: Int,
    @StringRes val descriptionRes: Int,
    /** [FIXED]アラーム登録上限数 */
    val fixedAlarmRegistrationLimit: Int = 0
) {
    /**
     * The limits are 3 for RAIN, THUNDER, QUAKE and WARNING, and 1 for TSUNAMI, TYPHOON and
     * QUAKE_ZENKOKU. AlarmInfo sums these for its remaining count.
     */
    @SerializedName("rain") RAIN("rain", R.drawable.ic_radar, R.string.weather_alarm_rain, R.string.weather_alarm_rain_description, 3),
    @SerializedName("thunder") THUNDER("thunder", R.drawable.ic_thunder, R.string.weather_alarm_thunder, R.string.weather_alarm_thunder_description, 3),
    @SerializedName("quake") QUAKE("quake", R.drawable.ic_quake, R.string.weather_alarm_quake, R.string.weather_alarm_quake_description, 3),
    @SerializedName("tsunami") TSUNAMI("tsunami", R.drawable.ic_tsunami, R.string.weather_alarm_tsunami, R.string.weather_alarm_tsunami_description, 1),
    @SerializedName("warn") WARNING("warn", R.drawable.ic_warning, R.string.weather_alarm_warn, R.string.weather_alarm_warn_description, 3),
    @SerializedName("typhoon") TYPHOON("typhoon", R.drawable.ic_typhoon, R.string.weather_alarm_typhoon, R.string.weather_alarm_typhoon_description, 1),
    /**
     * From GENSAI through UNKNOWN the limit is omitted and stays 0, so these kinds allow no fixed
     * registrations.
     */
    @SerializedName("gensai") GENSAI("gensai", R.drawable.ic_gensai, R.string.weather_alarm_gensai, R.string.weather_alarm_gensai_description),
    @SerializedName("tsukin") TSUKIN("tsukin", R.drawable.icon_tsukin, R.string.weather_alarm_tsukin, R.string.weather_alarm_tsukin_description),
    @SerializedName("tornado") TORNADO("tornado", R.drawable.ic_tornado, R.string.weather_alarm_tornado, R.string.weather_alarm_tornado_description),
    @SerializedName("snow") SNOW("snow", R.drawable.icon_alarm_snow_c, R.string.weather_alarm_snow, R.string.weather_alarm_snow_description),
    @SerializedName("volcano") VOLCANO("volcano", R.drawable.ic_volcano, R.string.weather_alarm_volcano, R.string.weather_alarm_volcano_description),
    @SerializedName("guerrilla") GUERRILLA("guerrilla", R.drawable.ic_guerrilla, R.string.weather_alarm_guerrilla, R.string.weather_alarm_guerrilla_description),
    @SerializedName("heatstroke") HEAT_STROKE("heatstroke", R.drawable.ic_heatstroke, R.string.weather_alarm_heat_stroke, R.string.weather_alarm_heat_stroke_description),
    @SerializedName("season") SEASON("season", R.drawable.ic_season, R.string.weather_alarm_season, R.string.weather_alarm_season_description),
    @SerializedName("sakura") SAKURA("sakura", R.drawable.ic_sakura, R.string.weather_alarm_sakura, R.string.weather_alarm_sakura_description),
    @SerializedName("pollen") POLLEN("pollen", R.drawable.ic_pollen, R.string.weather_alarm_pollen, R.string.weather_alarm_pollen_description),
    @SerializedName("river") RIVER("river", R.drawable.ic_river, R.string.weather_alarm_river, R.string.blank),
    @SerializedName("hail") HAIL("hail", R.drawable.ic_hail, R.string.weather_alarm_hail, R.string.blank),
    /**
     * This is the fallback AlarmHistory.type returns when the JSON has no type; its title string
     * is also used as its description.
     */
    @SerializedName("unknown") UNKNOWN("unknown", R.drawable.ic_default, R.string.weather_alarm_unknown, R.string.weather_alarm_unknown),
    QUAKE_ZENKOKU("quake_zenkoku", R.drawable.ic_quake, R.string.weather_alarm_quake_zenkoku, R.string.weather_alarm_quake_zenkoku_description, 1);

    /**
     * Returns code, not the constant name, so string templates and logs show "warn" for WARNING.
     */
    override fun toString(): String {
        return code
    }
}
