/*
 * Maps numeric weather codes to a small icon, a larger icon and a label string resource; the codes
 * arrive from JSON through the SerializedName strings or are looked up with of. Several codes
 * share resources: 100, 500 and 600 all use the clear icons, 500 and 600 also share one label, and
 * 400 and 430 share the snow icons with different labels. Any code without a constant resolves to
 * UNKNOWN.
 */
package com.renvanix.touch.model;

import com.google.gson.annotations.SerializedName;
import com.renvanix.touch.R;

public enum SmartAlarmWeatherType {

    @SerializedName("100")
    WX_100(100, R.drawable.icon_alarm_clear, R.drawable.icon_alarm_clear_c, R.string.weather_sunny),

    @SerializedName("200")
    WX_200(200, R.drawable.icon_alarm_cloudy, R.drawable.icon_alarm_cloudy_c, R.string.weather_cloudy),

    @SerializedName("300")
    WX_300(300, R.drawable.icon_alarm_rain, R.drawable.icon_alarm_rain_c, R.string.weather_rain),

    @SerializedName("400")
    WX_400(400, R.drawable.icon_alarm_snow, R.drawable.icon_alarm_snow_c, R.string.weather_snow),

    @SerializedName("430")
    WX_430(430, R.drawable.icon_alarm_snow, R.drawable.icon_alarm_snow_c, R.string.weather_snowyrain),

    @SerializedName("500")
    WX_500(500, R.drawable.icon_alarm_clear, R.drawable.icon_alarm_clear_c, R.string.weather_fine),

    @SerializedName("550")
    WX_550(550, R.drawable.icon_alarm_heat, R.drawable.icon_alarm_heat_c, R.string.weather_heatwave),

    @SerializedName("600")
    WX_600(600, R.drawable.icon_alarm_clear, R.drawable.icon_alarm_clear_c, R.string.weather_fine),

    @SerializedName("650")
    WX_650(650, R.drawable.icon_alarm_rain, R.drawable.icon_alarm_rain_c, R.string.weather_light_rain),

    @SerializedName("850")
    WX_850(850, R.drawable.icon_alarm_heavyrain, R.drawable.icon_alarm_heavyrain_c, R.string.weather_heavyrain),

    @SerializedName("950")
    WX_950(950, R.drawable.icon_alarm_heavysnow, R.drawable.icon_alarm_heavysnow_c, R.string.weather_heavysnow),

    /**
     * UNKNOWN has no SerializedName, so it is reached only through of when no code matches.
     */
    UNKNOWN(-1, R.drawable.icon_alarm_2, R.drawable.icon_alarm_info_c, R.string.weather_nodata);

    final int telopId;
    final int iconIdSmall;
    final int iconId;
    final int stringId;

    /**
     * The second drawable argument is stored as iconIdSmall and the third, the _c variant, as
     * iconId.
     */
    SmartAlarmWeatherType(int telopId, int iconIdSmall, int iconId, int stringId) {
        this.telopId = telopId;
        this.iconIdSmall = iconIdSmall;
        this.iconId = iconId;
        this.stringId = stringId;
    }

    public int getIconIdSmall() {
        return iconIdSmall;
    }

    public int getIconId() {
        return iconId;
    }

    public int getStringId() {
        return stringId;
    }

    /**
     * Linear scan over values(); the codes are distinct, so at most one constant matches. Example:
     * of(430) gives WX_430, and of(700) gives UNKNOWN.
     */
    public static SmartAlarmWeatherType of(final int telopId) {
        for (SmartAlarmWeatherType smartAlarmWeatherType : values())
            if (smartAlarmWeatherType.telopId == telopId)
                return smartAlarmWeatherType;
        return UNKNOWN;
    }

    /**
     * Same lookup keyed on telop.code; telop must not be null, because its field is read directly.
     */
    public static SmartAlarmWeatherType of(Telop telop) {
        for (SmartAlarmWeatherType smartAlarmWeatherType : values())
            if (smartAlarmWeatherType.telopId == telop.code)
                return smartAlarmWeatherType;
        return UNKNOWN;
    }
}
