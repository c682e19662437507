/*
 * MidRangeForecastData is one day of a mid-range forecast as parsed by Gson, with every field
 * nullable and keyed by short JSON codes. It can pass through a Parcel, with a private constructor
 * that reads the fields back in the order they were written. toDailyWeather turns a raw record
 * into a DailyWeather by filling defaults and applying the unit helpers.
 */
package com.renvanix.touch.model.pinpoint

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.android.util.readTypedSerializable
import com.renvanix.android.util.readTypedValue
import com.renvanix.touch.model.Telop
import com.renvanix.touch.util.asCelsius
import com.renvanix.touch.util.asDailyPrecipitation
import com.renvanix.touch.util.asPercentage
import java.time.ZonedDateTime

internal class MidRangeForecastData(
    @SerializedName("WX")
    private val telop: Telop?,
    @SerializedName("MINT")
    private val minTemperature: Float?,
    @SerializedName("MAXT")
    private val maxTemperature: Float?,
    @SerializedName("PREC")
    private val precipitation: Float?,
    @SerializedName("POP")
    private val probability: Float?,
    @SerializedName("reliability")
    private val reliability: ReliabilityClass?,
    @SerializedName("holiday")
    private val holiday: Boolean?,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order (telop, the four floats, holiday, reliability code) differs from the
     * declaration order. The parcel constructor must read in this same order, or the values shift
     * between fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(telop)
        // writeValue stores a type tag with each value, so a null Float or Boolean survives the
        // round trip as null.
        dest.writeValue(minTemperature)
        dest.writeValue(maxTemperature)
        dest.writeValue(precipitation)
        dest.writeValue(probability)
        dest.writeValue(holiday)
        // Reliability is stored as its code string and is rebuilt through ReliabilityClass.of when
        // read.
        dest.writeString(reliability?.code)
    }

    private constructor(parcel: Parcel) : this(
        telop = parcel.readTypedSerializable(Telop::class),
        minTemperature = parcel.readTypedValue(Float::class),
        maxTemperature = parcel.readTypedValue(Float::class),
        precipitation = parcel.readTypedValue(Float::class),
        probability = parcel.readTypedValue(Float::class),
        holiday = parcel.readTypedValue(Boolean::class),
        reliability = ReliabilityClass.of(parcel.readString()),
    )

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MidRangeForecastData> = object :
            Parcelable.Creator<MidRangeForecastData> {
            override fun createFromParcel(parcel: Parcel): MidRangeForecastData {
                return MidRangeForecastData(parcel)
            }

            override fun newArray(size: Int): Array<MidRangeForecastData?> {
                return arrayOfNulls(size)
            }
        }

        // A missing telop becomes Telop.UNKNOWN. Holiday is true only when it was explicitly true,
        // so null gives false. The numeric fields go through asCelsius, asDailyPrecipitation and
        // asPercentage, and reliability stays nullable.
        fun toDailyWeather(
            raw: MidRangeForecastData,
            time: ZonedDateTime
        ): DailyWeather =
            DailyWeather(
                time = time,
                telop = raw.telop ?: Telop.UNKNOWN,
                minTemperature = raw.minTemperature.asCelsius,
                maxTemperature = raw.maxTemperature.asCelsius,
                precipitation = raw.precipitation.asDailyPrecipitation(),
                probability = raw.probability.asPercentage,
                reliability = raw.reliability,
                isHoliday = raw.holiday == true,
            )
    }
}
