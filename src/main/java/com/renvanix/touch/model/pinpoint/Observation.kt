/*
 * Holds one weather observation that Gson reads from upper-case JSON keys, and carries it between
 * components as a Parcelable. writeToParcel and the private Parcel constructor move the ten fields
 * in one shared order, using writeValue and readValue so that null numbers survive the round trip.
 * Getters pass the raw numbers through util conversion helpers and replace missing text or
 * forecast with an empty string or Telop.UNKNOWN. Only the timestamp decides validity, so
 * getLastUpdated is the one getter that needs isValid to have passed first.
 */
package com.renvanix.touch.model.pinpoint

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.touch.model.Telop
import com.renvanix.touch.util.getAsCelsius
import com.renvanix.touch.util.getAsPercentage
import com.renvanix.touch.util.getAsPrecipitation1Hour
import com.renvanix.touch.util.getAsPressure
import com.renvanix.touch.util.getAsWindDirection
import com.renvanix.touch.util.getAsWindSpeed
import java.time.ZonedDateTime

class Observation(
    @SerializedName("LNAME") private val _locationName: String?,
    @SerializedName("date") private val _lastUpdated: ZonedDateTime?,
    @SerializedName("WX") private val _forecast: Telop?,
    @SerializedName("AIRTMP") private val _temperature: Float?,
    @SerializedName("ARPRSS") private val _pressure: Int?,
    @SerializedName("PREC") private val _precipitation: Float?,
    @SerializedName("RHUM") private val _humidity: Int?,
    @SerializedName("WNDDIR") private val _windDirection: Int?,
    @SerializedName("WNDSPD") private val _windSpeed: Float?,
    @SerializedName("FEEL") private val _feel: String?
) : Content {
    /**
     * The order must match writeToParcel; the as? casts turn a null or mismatched value into null
     * instead of throwing.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readSerializable() as? ZonedDateTime,
        parcel.readSerializable() as? Telop,
        parcel.readValue(Float::class.java.classLoader) as? Float,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Float::class.java.classLoader) as? Float,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Float::class.java.classLoader) as? Float,
        parcel.readString()
    )

    /**
     * Every other field may be absent, so an observation with nothing but a timestamp still counts
     * as valid.
     */
    override fun isValid(): Boolean = _lastUpdated != null

    fun getName(): String = _locationName.orEmpty()

    /**
     * Throws when the timestamp is missing; isValid guards against this.
     */
    fun getLastUpdated(): ZonedDateTime = _lastUpdated!!

    fun getForecast(): Telop = _forecast ?: Telop.UNKNOWN

    fun getPrecipitation(): Float? {
        return _precipitation.getAsPrecipitation1Hour()
    }

    fun getTemperature(): Float? {
        // Only temperature is converted when present, while the other numeric getters pass the
        // possibly-null value straight to their helper.
        return _temperature?.getAsCelsius()
    }

    fun getHumidity(): Int? {
        return _humidity.getAsPercentage()
    }

    fun getPressure(): Int? {
        return _pressure.getAsPressure()
    }

    fun getWindDirection(): Int? {
        return _windDirection.getAsWindDirection()
    }

    fun getWindSpeed(): Float? {
        return _windSpeed.getAsWindSpeed()
    }

    fun getFeel(): String = _feel.orEmpty()

    override fun describeContents(): Int = 0

    /**
     * Numbers go through writeValue, which records a type marker and accepts null, unlike
     * writeFloat or writeInt.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_locationName)
        parcel.writeSerializable(_lastUpdated)
        parcel.writeSerializable(_forecast)
        parcel.writeValue(_temperature)
        parcel.writeValue(_pressure)
        parcel.writeValue(_precipitation)
        parcel.writeValue(_humidity)
        parcel.writeValue(_windDirection)
        parcel.writeValue(_windSpeed)
        parcel.writeString(_feel)
    }

    companion object CREATOR : Parcelable.Creator<Observation> {
        override fun createFromParcel(parcel: Parcel): Observation = Observation(parcel)

        override fun newArray(size: Int): Array<Observation?> = arrayOfNulls(size)
    }
}
