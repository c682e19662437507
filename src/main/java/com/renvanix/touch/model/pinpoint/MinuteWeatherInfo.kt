/*
 * MinuteWeatherInfo is a minute forecast response filled by Gson. Its zone, update time and entry
 * list are worked out on first access and cached in @Transient fields, which Gson skips. The zone
 * feeds both lastUpdated and the conversion of each entry, and lastUpdated stamps the list, so all
 * three share one zone. The cached values are built only once.
 */
package com.renvanix.touch.model.pinpoint

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.model.Auth
import com.renvanix.util.Dates
import java.time.Duration
import java.time.ZoneId
import java.time.ZonedDateTime

class MinuteWeatherInfo : Validatable {
    @SerializedName("status")
    private var auth: Auth? = null

    @SerializedName("update_time")
    private var rawLastUpdated: Long? = null

    @SerializedName("fcst")
    private var rawMinuteWeathers: List<RawMinuteWeather>? = null

    @SerializedName("timezone")
    private var rawTimeZone: String? = null

    @SerializedName("reason")
    private var reason: String? = null

    @Transient
    private var _timezone: ZoneId? = null

    private val timezone: ZoneId
        get() = _timezone ?: run {
            // An empty id or an id not known to ZoneId falls back to Dates.JST, so ZoneId.of never
            // sees an unknown id.
            val zone = rawTimeZone?.takeIf { id ->
                id.isNotEmpty() && ZoneId.getAvailableZoneIds().contains(id)
            }?.let { ZoneId.of(it) } ?: Dates.JST
            _timezone = zone
            return zone
        }

    @Transient
    private var _lastUpdated: ZonedDateTime? = null

    val lastUpdated: ZonedDateTime
        get() = _lastUpdated ?: run {
            // checkNotNull throws IllegalStateException when update_time was absent, so check
            // isValid before reading this.
            val time = Dates.fromUtcEpoch(checkNotNull(rawLastUpdated), timezone)
            _lastUpdated = time
            return time
        }

    @Transient
    private var _minuteWeathers: WeatherList<MinuteWeather>? = null

    val minuteWeathers: WeatherList<MinuteWeather>
        get() = _minuteWeathers ?: run {
            val data =
                MutableWeatherList<MinuteWeather>(lastUpdated = lastUpdated, duration = DEFAULT_DURATION)
            // Invalid raw entries are dropped before conversion, and a missing list yields an
            // empty WeatherList with a five-minute duration.
            rawMinuteWeathers?.let { list ->
                data.addAll(list.filter { it.isValid }.map { it.toMinuteWeather(timezone) })
            }
            _minuteWeathers = data
            return data
        }

    override fun isValid(): Boolean
        = rawLastUpdated != null && !rawMinuteWeathers.isNullOrEmpty()

    fun isUnsupportedArea(): Boolean {
        // This is true only for an NG status together with the reason string "3". NG with any
        // other reason returns false.
        return auth == Auth.NG && reason == "3"
    }

    companion object {
        private val DEFAULT_DURATION = Duration.ofMinutes(5L)
    }
}
