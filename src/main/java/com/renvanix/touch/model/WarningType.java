/*
 * Lists the weather warning kinds. Each one carries a numeric pinpoint code, a string code, a text
 * resource and an alert level, and its background drawable is taken from that level when the
 * constant is built. Gson accepts either the string code or the numeric string given as alternate.
 * Two lookups, one by string code and one by int code, both fall back to WARN_NONE when nothing
 * matches.
 */
package com.renvanix.touch.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.google.gson.annotations.SerializedName;
import com.renvanix.touch.R;
import com.renvanix.util.Strings;

public enum WarningType {

    /**
     * The literal 01 is octal in Java but still equals 1, so getWarningType(1) returns this
     * constant.
     */
    @SerializedName(alternate = "01", value = "no_warn")
    WARN_NONE(         01,    "no_warn",        R.string.warn_none,             AlertLevel.NONE),

    /**
     * Warning group, all at LEVEL_2, with pinpoint codes 10 and 12 to 27; no constant uses 11.
     */
    @SerializedName(alternate = "10", value = "warn_rain")
    WARN_RAIN(         10,    "warn_rain",      R.string.heavy_rain,            AlertLevel.LEVEL_2),
    @SerializedName(alternate = "12", value = "warn_snow")
    WARN_SNOW(         12,    "warn_snow",      R.string.heavy_snow,            AlertLevel.LEVEL_2),
    @SerializedName(alternate = "13", value = "warn_windsnow")
    WARN_WINDSNOW(     13,    "warn_windsnow",  R.string.wind_snow,             AlertLevel.LEVEL_2),
    @SerializedName(alternate = "14", value = "warn_thunder")
    WARN_THUNDER(      14,    "warn_thunder",   R.string.thunder,               AlertLevel.LEVEL_2),
    @SerializedName(alternate = "15", value = "warn_wind")
    WARN_WIND(         15,    "warn_wind",      R.string.strong_wind,           AlertLevel.LEVEL_2),
    @SerializedName(alternate = "16", value = "warn_wave")
    WARN_WAVE(         16,    "warn_wave",      R.string.wave,                  AlertLevel.LEVEL_2),
    @SerializedName(alternate = "17", value = "warn_meltsnow")
    WARN_MELTSNOW(     17,    "warn_meltsnow",  R.string.melt_snow,             AlertLevel.LEVEL_2),
    @SerializedName(alternate = "18", value = "warn_flood")
    WARN_FLOOD(        18,    "warn_flood",     R.string.flood,                 AlertLevel.LEVEL_2),
    @SerializedName(alternate = "19", value = "warn_tide")
    WARN_TIDE(         19,    "warn_tide",      R.string.tide,                  AlertLevel.LEVEL_2),
    @SerializedName(alternate = "20", value = "warn_fog")
    WARN_FOG(          20,    "warn_fog",       R.string.fog,                   AlertLevel.LEVEL_2),
    @SerializedName(alternate = "21", value = "warn_dry")
    WARN_DRY(          21,    "warn_dry",       R.string.dry,                   AlertLevel.LEVEL_2),
    @SerializedName(alternate = "22", value = "warn_snowslide")
    WARN_SNOWSLIDE(    22,    "warn_snowslide", R.string.snow_slide,            AlertLevel.LEVEL_2),
    @SerializedName(alternate = "23", value = "warn_cold")
    WARN_COLD(         23,    "warn_cold",      R.string.cold,                  AlertLevel.LEVEL_2),
    @SerializedName(alternate = "24", value = "warn_frost")
    WARN_FROST(        24,    "warn_frost",     R.string.frost,                 AlertLevel.LEVEL_2),
    @SerializedName(alternate = "25", value = "warn_stickice")
    WARN_STICKICE(     25,    "warn_stickice",  R.string.stick_ice,             AlertLevel.LEVEL_2),
    @SerializedName(alternate = "26", value = "warn_sticksnow")
    WARN_STICKSNOW(    26,    "warn_sticksnow", R.string.stick_snow,            AlertLevel.LEVEL_2),
    @SerializedName(alternate = "27", value = "warn_other")
    WARN_OTHER(        27,    "warn_other",     R.string.other,                 AlertLevel.LEVEL_2),

    /**
     * Alarm group at LEVEL_3. The alternate strings are zero-padded, such as "02", while the int
     * codes are 2 to 8. Several constants reuse the text resource of their warning counterpart,
     * for example heavy_rain, so the text alone does not show the level.
     */
    @SerializedName(alternate = "02", value = "alrm_windsnow")
    ALARM_WINDSNOW(    2,     "alrm_windsnow",  R.string.snow_storm,            AlertLevel.LEVEL_3),
    @SerializedName(alternate = "03", value = "alrm_rain")
    ALARM_RAIN(        3,     "alrm_rain",      R.string.heavy_rain,            AlertLevel.LEVEL_3),
    @SerializedName(alternate = "04", value = "alrm_flood")
    ALARM_FLOOD(       4,     "alrm_flood",     R.string.flood,                 AlertLevel.LEVEL_3),
    @SerializedName(alternate = "05", value = "alrm_wind")
    ALARM_WIND(        5,     "alrm_wind",      R.string.wind_storm,            AlertLevel.LEVEL_3),
    @SerializedName(alternate = "06", value = "alrm_snow")
    ALARM_SNOW(        6,     "alrm_snow",      R.string.heavy_snow,            AlertLevel.LEVEL_3),
    @SerializedName(alternate = "07", value = "alrm_wave")
    ALARM_WAVE(        7,     "alrm_wave",      R.string.wave,                  AlertLevel.LEVEL_3),
    @SerializedName(alternate = "08", value = "alrm_tide")
    ALARM_TIDE(        8,     "alrm_tide",      R.string.tide,                  AlertLevel.LEVEL_3),

    /**
     * The only constant with no alternate, so Gson maps it only from "landslide"; its int code is
     * 900.
     */
    @SerializedName("landslide")
    LANDSLIDE(        900,    "landslide" ,     R.string.landslide,             AlertLevel.LEVEL_4),

    /**
     * LEVEL_5 group with codes 32, 33 and 35 to 38; no constant uses 34.
     */
    @SerializedName(alternate = "32", value = "exal_windsnow")
    EXAL_WINDSNOW(     32,    "exal_windsnow",  R.string.snow_storm,            AlertLevel.LEVEL_5),
    @SerializedName(alternate = "33", value = "exal_rain")
    EXAL_RAIN(         33,    "exal_rain",      R.string.heavy_rain,            AlertLevel.LEVEL_5),
    @SerializedName(alternate = "35", value = "exal_wind")
    EXAL_WIND(         35,    "exal_wind",      R.string.wind_storm,            AlertLevel.LEVEL_5),
    @SerializedName(alternate = "36", value = "exal_snow")
    EXAL_SNOW(         36,    "exal_snow",      R.string.heavy_snow,            AlertLevel.LEVEL_5),
    @SerializedName(alternate = "37", value = "exal_wave")
    EXAL_WAVE(         37,    "exal_wave",      R.string.wave,                  AlertLevel.LEVEL_5),
    @SerializedName(alternate = "38", value = "exal_tide")
    EXAL_TIDE(         38,    "exal_tide",      R.string.tide,                  AlertLevel.LEVEL_5),
    ;

    /**
     * Fields are package-private, so other classes in this package read them directly.
     */
    final int pinpointCode;
    final String warningCode;
    final @StringRes int resourceId;
    /**
     * Filled from the level inside the constructor, so the getter returns a stored value instead
     * of asking AlertLevel again.
     */
    final @DrawableRes int backgroundRes;
    final AlertLevel alertLevel;

    /**
     * The code parameter becomes warningCode, and in each constant it equals the Gson value
     * string, which is what the string lookup compares against.
     */
    WarningType(final int pinpointCode, final String code, final @StringRes int resourceId, final AlertLevel level) {
        this.pinpointCode = pinpointCode;
        this.warningCode = code;
        this.resourceId = resourceId;
        this.backgroundRes = level.getBackgroundRes();
        this.alertLevel = level;
    }

    public AlertLevel getAlertLevel() {
        return alertLevel;
    }

    public @StringRes int getResourceTextId() {
        return resourceId;
    }

    public @DrawableRes int getBackgroundRes() { return backgroundRes; }

    /**
     * Scans the constants in declaration order and compares warningCode only. The numeric
     * alternates are not matched here, so "10" returns WARN_NONE and not WARN_RAIN.
     */
    public static WarningType getWarningType(final String warnString) {
        for (final WarningType type : WarningType.values()) {
            if (Strings.equals(type.warningCode, warnString)) {
                return type;
            }
        }
        return WARN_NONE;
    }

    /**
     * Compares pinpoint codes, which are all distinct, so the scan order does not change the
     * result. For example, 15 gives WARN_WIND, 2 gives ALARM_WINDSNOW, and 34 finds nothing and
     * gives WARN_NONE.
     */
    public static WarningType getWarningType(final int warnCode) {
        for (final WarningType type : WarningType.values()) {
            if (type.pinpointCode == warnCode) {
                return type;
            }
        }
        return WARN_NONE;
    }

}
