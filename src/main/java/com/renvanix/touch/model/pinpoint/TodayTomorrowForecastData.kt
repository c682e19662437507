/*
 * Holds the raw daily forecast fields bound from JSON keys and turns them into a
 * DetailedDayWeather for a given time. Every field is nullable, and the Parcel constructor and
 * writeToParcel keep them in one shared order so the object survives being parceled. Conversion
 * happens only in the companion's toDetailedDayWeather, which applies the unit extension
 * functions, fills defaults for the telop and the holiday flag, and anchors the sunrise and sunset
 * strings on the date of the supplied time via parseTime.
 */
package com.renvanix.touch.model.pinpoint

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.android.util.readTypedSerializable
import com.renvanix.android.util.readTypedValue
import com.renvanix.touch.model.Direction16
import com.renvanix.touch.model.Telop
import com.renvanix.touch.util.asCelsius
import com.renvanix.touch.util.asDailyPrecipitation
import com.renvanix.touch.util.asPercentage
import com.renvanix.touch.util.asWindSpeed
import com.renvanix.util.Logger
import java.time.LocalTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlin.text.Regex

/**
 * 今日・明日天気用の天気表現です。
 *
 * @property telop 天気テロップ
 * @property minTemperature 最低気温（摂氏）
 * @property minTemperatureDiff 最低気温の昨日との変化（摂氏）
 * @property maxTemperature 最高気温（摂氏）
 * @property maxTemperatureDiff 最高気温の昨日との変化（摂氏）
 * @property amProbability 午前の降水確率
 * @property pmProbability 午後の降水確率
 * @property pastPrecipitation 現在までの積算降水量（ｍｍ）
 * @property windDirection 風向
 * @property windSpeed 風速（ｍ/秒）
 * @property sunrise 日の出時刻（形式：時:分)
 * @property sunset 日の入り時刻（形式：時:分)
 * @property holiday 祝日
 */
class TodayTomorrowForecastData(
    @SerializedName("WX") private val telop: Telop?,
    @SerializedName("TMIN") private val minTemperature: Float?,
    @SerializedName("TMIN_DIFF") private val minTemperatureDiff: Int?,
    @SerializedName("TMAX") private val maxTemperature: Float?,
    @SerializedName("TMAX_DIFF") private val maxTemperatureDiff: Int?,
    @SerializedName("POP_AM") private val amProbability: Float?,
    @SerializedName("POP_PM") private val pmProbability: Float?,
    @SerializedName("PREC") private val pastPrecipitation: Float?,
    @SerializedName("WNDDIR") private val windDirection: Direction16?,
    @SerializedName("WNDSPD") private val windSpeed: Float?,
    @SerializedName("sunrise") private val sunrise: String?,
    @SerializedName("sunset") private val sunset: String?,
    @SerializedName("holiday") private val holiday: Boolean?,
) : Parcelable {

    /**
     * Arguments are read in exactly the order writeToParcel writes them. Swapping any two of the
     * same type, such as the Float temperatures, would silently mix values instead of failing.
     */
    @Suppress("UNCHECKED_CAST")
    private constructor(parcel: Parcel) : this(
        parcel.readTypedSerializable(Telop::class),
        parcel.readTypedValue(Float::class),
        parcel.readTypedValue(Int::class),
        parcel.readTypedValue(Float::class),
        parcel.readTypedValue(Int::class),
        parcel.readTypedValue(Float::class),
        parcel.readTypedValue(Float::class),
        parcel.readTypedValue(Float::class),
        parcel.readTypedSerializable(Direction16::class),
        parcel.readTypedValue(Float::class),
        parcel.readString(),
        parcel.readString(),
        parcel.readTypedValue(Boolean::class)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The nullable numbers and the flag go through writeValue, which records null as its own
        // marker so it is not turned into zero or false.
        dest.writeSerializable(telop)
        dest.writeValue(minTemperature)
        dest.writeValue(minTemperatureDiff)
        dest.writeValue(maxTemperature)
        dest.writeValue(maxTemperatureDiff)
        dest.writeValue(amProbability)
        dest.writeValue(pmProbability)
        dest.writeValue(pastPrecipitation)
        dest.writeSerializable(windDirection)
        dest.writeValue(windSpeed)
        dest.writeString(sunrise)
        dest.writeString(sunset)
        dest.writeValue(holiday)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TodayTomorrowForecastData> = object : Parcelable.Creator<TodayTomorrowForecastData> {
            override fun createFromParcel(parcel: Parcel): TodayTomorrowForecastData {
                return TodayTomorrowForecastData(parcel)
            }

            override fun newArray(size: Int): Array<TodayTomorrowForecastData?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * The regex demands exactly two digits, a colon and two digits over the whole string. So
         * "5:30" is rejected before parsing even though the H:mm pattern would accept it.
         */
        private val TIME_FORMAT = Regex("\\d\\d:\\d\\d")
        private val TIME_PARSER = DateTimeFormatter.ofPattern("H:mm")

        /**
         * Returns baseTime with its hour and minute replaced and its seconds and nanos cleared,
         * keeping the date and zone. Example: "06:12" against a base of 14:00 gives 06:12:00.0 on
         * that same day. A string like "25:00" passes the regex but fails LocalTime.parse; the
         * exception is logged and null is returned, the same as for null or malformed input.
         */
        private fun parseTime(timeString: String?, baseTime: ZonedDateTime): ZonedDateTime? {
            if (timeString != null && timeString.matches(TIME_FORMAT)) {
                try {
                    val time = LocalTime.parse(timeString, TIME_PARSER)
                    return baseTime
                        .withHour(time.hour)
                        .withMinute(time.minute)
                        .withSecond(0)
                        .withNano(0)
                } catch (e: Exception) {
                    Logger.e(this, e)
                }
            }
            return null
        }

        /**
         * The given time becomes the result's time and also the base for sunrise and sunset. A
         * missing telop becomes Telop.UNKNOWN and a missing holiday flag becomes false, while the
         * wind direction is passed on as is, null included.
         */
        fun toDetailedDayWeather(raw: TodayTomorrowForecastData, time: ZonedDateTime): DetailedDayWeather {
            return DetailedDayWeather(
                time = time,
                telop = raw.telop ?: Telop.UNKNOWN,
                minTemperature = raw.minTemperature.asCelsius,
                minTemperatureDiff = raw.minTemperatureDiff.asCelsius,
                maxTemperature = raw.maxTemperature.asCelsius,
                maxTemperatureDiff = raw.maxTemperatureDiff.asCelsius,
                amProbability = raw.amProbability.asPercentage,
                pmProbability = raw.pmProbability.asPercentage,
                precipitation = raw.pastPrecipitation.asDailyPrecipitation(),
                windDirection = raw.windDirection,
                windSpeed = raw.windSpeed.asWindSpeed,
                sunrise = parseTime(raw.sunrise, time),
                sunset = parseTime(raw.sunset, time),
                isHoliday = raw.holiday ?: false,
            )
        }
    }
}
