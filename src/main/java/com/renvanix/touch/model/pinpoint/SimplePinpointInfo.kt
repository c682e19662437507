/*
 * Models a pinpoint weather response as Gson maps it: the current observation plus raw short-range
 * (hourly) and medium-range (daily) entries. Callers read converted values through Now's getters
 * and through getHourlyWeathers and getDailyWeathers. Each of those two builds its list from the
 * raw entries on the first call and keeps it in a transient field, so later calls return the same
 * list. Each raw entry becomes a weather object through its companion converter, which drops
 * entries that have no time or are dated before the cutoff.
 */
package com.renvanix.touch.model.pinpoint

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.model.Direction16
import com.renvanix.touch.model.Telop
import com.renvanix.touch.util.getAsCelsius
import com.renvanix.touch.util.getAsPercentage
import com.renvanix.touch.util.getAsPrecipitation1Hour
import com.renvanix.touch.util.getAsPressure
import com.renvanix.touch.util.getAsWindSpeed
import com.renvanix.util.Dates
import java.time.Duration
import java.time.ZonedDateTime

open class SimplePinpointInfo protected constructor(
    @SerializedName("observation")
    val now: Now?,
    @SerializedName("srf")
    private val srfDatas: List<RawSrf>?,
    @SerializedName("mrf")
    private val mrfDatas: List<RawMrf>?
) {
    /**
     * Current observation. Each public getter converts its raw field through a unit helper on
     * every read, and telop falls back to Telop.UNKNOWN when absent.
     */
    class Now(
        @SerializedName("LNAME")
        val locationName: String?,
        @SerializedName("WX")
        private val rawTelop: Telop?,
        @SerializedName("AIRTMP")
        private val rawTemperature: Float?,
        @SerializedName("ARPRSS")
        private val rawPressure: Int?,
        @SerializedName("PREC")
        private val rawPrecipitation: Float?,
        @SerializedName("RHUM")
        private val rawHumidity: Int?,
        @SerializedName("WNDDIR")
        val windDirection: Direction16?,
        @SerializedName("WNDSPD")
        private val rawWindSpeed: Float?
    ) {
        val telop        : Telop get() = rawTelop ?: Telop.UNKNOWN
        val temperature  : Float? get() = rawTemperature.getAsCelsius()
        val pressure     : Int? get() = rawPressure.getAsPressure()
        val precipitation: Float? get() = rawPrecipitation.getAsPrecipitation1Hour()
        val humidity     : Int? get() = rawHumidity.getAsPercentage()
        val windSpeed    : Float? get() = rawWindSpeed.getAsWindSpeed()
    }

    @Transient
    private var _hourlyWeathers: WeatherList<HourlyWeather>? = null
    @Transient
    private var _dailyWeathers: WeatherList<DailyWeather>? = null

    val locationName: String? get() = now?.locationName

    /**
     * The cutoff is computed once, on the first call. For example, a first call at 14:37 keeps
     * entries from 14:00 onward, and a call hours later still returns that same list.
     */
    fun getHourlyWeathers(): WeatherList<HourlyWeather> {
        val weathers = _hourlyWeathers
        if (weathers == null) {
            // Forecasts are kept from the top of the current hour; the list itself starts at the current time
            val datetime = Dates.now().withMinute(0)
                                      .withSecond(0)
                                      .withNano(0)
            val weathers = MutableWeatherList<HourlyWeather>(Dates.now(), Duration.ofHours(1))
            // mapNotNull discards the entries the converter rejects. If srfDatas is null, the list
            // stays empty.
            srfDatas?.mapNotNull { RawSrf.toHourlyWeather(it, datetime) }
                     ?.let(weathers::addAll)
            _hourlyWeathers = weathers
            return weathers
        }
        return weathers
    }

    /**
     * Works like the hourly path, but the cutoff is midnight of the current day in the zone
     * Dates.now() returns. An entry dated 00:00 today is kept, and earlier ones are dropped.
     */
    fun getDailyWeathers(): WeatherList<DailyWeather> {
        val weathers = _dailyWeathers
        if (weathers == null) {
            // Forecasts are kept from the start of today; the list itself starts at the current time
            val datetime = Dates.now().withHour(0)
                                      .withMinute(0)
                                      .withSecond(0)
                                      .withNano(0)
            val weathers = MutableWeatherList<DailyWeather>(Dates.now(), Duration.ofDays(1))
            mrfDatas?.mapNotNull { RawMrf.toDailyWeather(it, datetime) }
                     ?.let(weathers::addAll)
            _dailyWeathers = weathers
            return weathers
        }
        return weathers
    }

    /**
     * One short-range entry. isValid requires only a time, and every other field may be null.
     */
    protected class RawSrf(
        @SerializedName("tm")
        private val time  : ZonedDateTime?,
        @SerializedName("WX")
        private val rawTelop: Telop?,
        @SerializedName("AIRTMP")
        private val rawTemperature: Float?,
        @SerializedName("RHUM")
        private val rawHumidity: Int?,
        @SerializedName("PREC")
        private val rawPrecipitation: Float?,
        @SerializedName("WNDDIR")
        private val rawWindDirection: Direction16?,
        @SerializedName("WNDSPD")
        private val rawWindSpeed: Float?
    ) : Validatable {
        override fun isValid(): Boolean {
            return time != null
        }

        companion object {
            fun toHourlyWeather(raw: RawSrf?, now: ZonedDateTime): HourlyWeather? {
                // isValid has already checked that time is non-null, so the !! cannot throw here.
                // An entry exactly at the cutoff passes because the check is >=.
                if (raw != null && raw.isValid() && raw.time!! >= now) {
                    val time        = raw.time!!
                    val telop       = raw.rawTelop ?: Telop.UNKNOWN
                    val temperature = raw.rawTemperature.getAsCelsius()
                    val chanceOfRain = raw.rawPrecipitation.getAsPercentage()
                    val windDirection = raw.rawWindDirection
                    val windSpeed   = raw.rawWindSpeed.getAsWindSpeed()
                    val humidity    = raw.rawHumidity.getAsPercentage()
                    // Pressure is passed as null because this entry type has no pressure field.
                    return HourlyWeather(time, telop, temperature, chanceOfRain, windDirection, windSpeed, humidity, null)
                }
                return null
            }
        }
    }

    protected class RawMrf(
        @SerializedName("tm")
        private val time  : ZonedDateTime?,
        @SerializedName("WX")
        private val rawTelop: Telop?,
        @SerializedName("MAXT")
        private val rawMaxTemperature: Float?,
        @SerializedName("MINT")
        private val rawMinTemperature: Float?,
        @SerializedName("POP")
        private val rawProbability: Float?,
        @SerializedName("holiday")
        private val rawHoliday: Boolean?
    ) : Validatable {
        override fun isValid(): Boolean {
            return time != null
        }

        companion object {
            /**
             * Works like RawSrf.toHourlyWeather: it returns null for a null entry, a missing time
             * or a time before today. A missing holiday flag counts as false.
             */
            fun toDailyWeather(raw: RawMrf?, today: ZonedDateTime): DailyWeather? {
                if (raw != null && raw.isValid() && raw.time!! >= today) {
                    val time           = raw.time!!
                    val telop          = raw.rawTelop ?: Telop.UNKNOWN
                    val minTemperature = raw.rawMinTemperature.getAsCelsius()
                    val maxTemperature = raw.rawMaxTemperature.getAsCelsius()
                    val rainProbability = raw.rawProbability.getAsPercentage()
                    val holiday        = raw.rawHoliday == true
                    // mrf entries carry no precipitation or reliability, so both are passed as null.
                    return DailyWeather(time, telop, minTemperature, maxTemperature, precipitation = null, probability = rainProbability, reliability = null, isHoliday = holiday)
                }
                return null
            }
        }
    }

}
