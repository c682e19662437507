/*
 * Carries one raw short-range forecast entry as Gson parsed it and lets it travel in a Parcel.
 * writeToParcel and the private parcel constructor must keep the same field order. Numbers go
 * through writeValue and the two enums through writeSerializable. toHourlyWeather turns an entry
 * into an HourlyWeather in a given zone, converting each measurement through the unit helpers.
 */
package com.renvanix.touch.model.pinpoint

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.android.util.readTypedSerializable
import com.renvanix.android.util.readTypedValue
import com.renvanix.touch.model.Direction16
import com.renvanix.touch.model.Telop
import com.renvanix.touch.util.getAsCelsius
import com.renvanix.touch.util.getAsPercentage
import com.renvanix.touch.util.getAsPrecipitation1Hour
import com.renvanix.touch.util.getAsPressure
import com.renvanix.touch.util.getAsWindSpeed
import com.renvanix.util.Dates
import java.time.ZoneId

internal class ShortRangeForecastData(
    @SerializedName("time")
    private val epoch     : Long?,
    @SerializedName("WX")
    private val telop     : Telop?,
    @SerializedName("TEMP")
    private val temperature: Float?,
    @SerializedName("PREC")
    private val precipitation: Float?,
    @SerializedName("WNDDIR")
    private val windDirection: Direction16?,
    @SerializedName("WNDSPD")
    private val windSpeed: Float?,
    @SerializedName("RHUM")
    private val humidity: Int?,
    @SerializedName("ARPRSS")
    private val pressure     : Int?
) : Parcelable {

    /**
     * This order is the parcel layout: epoch, telop, temperature, precipitation, wind direction,
     * wind speed, humidity, pressure. The parcel constructor reads in exactly this order, so
     * adding or moving a field means changing both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(epoch)
        dest.writeSerializable(telop)
        dest.writeValue(temperature)
        dest.writeValue(precipitation)
        dest.writeSerializable(windDirection)
        dest.writeValue(windSpeed)
        dest.writeValue(humidity)
        dest.writeValue(pressure)
    }

    override fun describeContents(): Int {
        return 0
    }

    private constructor(parcel: Parcel) : this(
        parcel.readTypedValue(Long::class),
        parcel.readTypedSerializable(Telop::class),
        parcel.readTypedValue(Float::class),
        parcel.readTypedValue(Float::class),
        parcel.readTypedSerializable(Direction16::class),
        parcel.readTypedValue(Float::class),
        parcel.readTypedValue(Int::class),
        parcel.readTypedValue(Int::class)
    )

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ShortRangeForecastData> = object : Parcelable.Creator<ShortRangeForecastData> {
            override fun createFromParcel(parcel: Parcel): ShortRangeForecastData {
                return ShortRangeForecastData(parcel)
            }

            override fun newArray(size: Int): Array<ShortRangeForecastData?> {
                return arrayOfNulls(size)
            }
        }

        // Returns null only when the entry has no epoch. Every other missing field is passed on as
        // null, except telop, which falls back to Telop.UNKNOWN. The epoch is read as UTC and
        // moved to the same instant in zone, so the wall-clock hour follows zone.
        fun toHourlyWeather(raw: ShortRangeForecastData, zone: ZoneId): HourlyWeather? {
            val epoch = raw.epoch
            if (epoch != null) {
                val datetime = Dates.fromUtcEpoch(epoch).withZoneSameInstant(zone)
                val telop = raw.telop ?: Telop.UNKNOWN
                val temperature = raw.temperature.getAsCelsius()
                val precipitation = raw.precipitation.getAsPrecipitation1Hour()
                val windDirection = raw.windDirection
                val windSpeed = raw.windSpeed.getAsWindSpeed()
                val humidity = raw.humidity.getAsPercentage()
                // Pressure alone is converted through a safe call, so getAsPressure runs only when
                // a value is present.
                val pressure = raw.pressure?.getAsPressure()
                return HourlyWeather(datetime, telop, temperature, precipitation, windDirection, windSpeed, humidity, pressure)
            }
            return null
        }
    }
}
