/*
 * Holds one set of optional observation readings: temperature, humidity, pressure, wind speed and
 * wind direction, any of which may be null. getLabel joins the readings that are present into one
 * display string. equals and hashCode compare all five fields. The Parcelable methods write and
 * read the fields in the same fixed order. WindDirection maps eight compass points onto
 * Direction16 ids and wind text, plus an extra UNKNOWN entry.
 */
package com.renvanix.touch.model.report.type

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import com.renvanix.touch.R
import com.renvanix.touch.model.Direction16
import com.renvanix.touch.model.ObservationDataFormatter
import com.renvanix.touch.model.report.Value
import java.math.BigDecimal

/** 観測データの値 */
class ObservationValue(
    val temperature: BigDecimal?,
    val humidity: BigDecimal?,
    val pressure: BigDecimal?,
    val windSpeed: BigDecimal?,
    val windDirection: WindDirection?,
) : Value {

    /** 全ての項目が入力されていない場合は null になる */
    fun emptyToNull(): ObservationValue? = takeIf {
        // True when at least one field is set, so takeIf returns this. Only an all-null value
        // becomes null.
        temperature != null || humidity != null || pressure != null || windSpeed != null || windDirection != null
    }

    /**
     * Formats each present reading and skips null ones. For example, with only temperature and
     * wind direction set, the label has two parts joined by the separator string. With nothing
     * set, the label is empty.
     */
    override fun getLabel(context: Context) = buildList {
        temperature?.let { add(ObservationDataFormatter.TEMPERATURE.format(context, it.toString())) }
        humidity?.let { add(ObservationDataFormatter.HUMIDITY.format(context, it.toString())) }
        pressure?.let { add(ObservationDataFormatter.PRESSURE.format(context, it.toString())) }
        windSpeed?.let { add(ObservationDataFormatter.WIND_SPEED.format(context, it.toString())) }
        windDirection?.let { add(context.getString(it.nameRes)) }
    }.joinToString(context.getString(R.string.edit_report_selection_separator))

    /**
     * BigDecimal equals also compares scale, so readings such as 1.0 and 1.00 make two values
     * unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ObservationValue

        if (temperature != other.temperature) return false
        if (humidity != other.humidity) return false
        if (pressure != other.pressure) return false
        if (windSpeed != other.windSpeed) return false
        return windDirection == other.windDirection
    }

    /**
     * Combines the fields in the same order that equals checks them, with a null field
     * contributing 0. This keeps equal values on equal hashes.
     */
    override fun hashCode(): Int {
        var result = temperature?.hashCode() ?: 0
        result = 31 * result + (humidity?.hashCode() ?: 0)
        result = 31 * result + (pressure?.hashCode() ?: 0)
        result = 31 * result + (windSpeed?.hashCode() ?: 0)
        result = 31 * result + (windDirection?.hashCode() ?: 0)
        return result
    }

    /**
     * Every field, null or not, is written as a Serializable in this order. createFromParcel must
     * read the same five entries in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(temperature)
        parcel.writeSerializable(humidity)
        parcel.writeSerializable(pressure)
        parcel.writeSerializable(windSpeed)
        parcel.writeSerializable(windDirection)
    }

    override fun describeContents() = 0

    /** 風向 */
    enum class WindDirection(
        val code: Int,
        @StringRes val nameRes: Int,
    ) {
        N(Direction16.N),
        NE(Direction16.NE),
        E(Direction16.E),
        SE(Direction16.SE),
        S(Direction16.S),
        SW(Direction16.SW),
        W(Direction16.W),
        NW(Direction16.NW),
        /**
         * UNKNOWN has no Direction16 counterpart, so it passes its code and the generic unknown
         * text directly.
         */
        UNKNOWN(18, R.string.unknown),
        ;

        /**
         * Gives each compass constant the id and wind text of the matching Direction16 entry.
         */
        private constructor(common: Direction16) : this(common.id, common.windTextRes)
    }

    companion object CREATOR : Parcelable.Creator<ObservationValue> {
        /**
         * The safe casts turn a null entry into a null field. An entry of another type also
         * becomes null instead of throwing.
         */
        override fun createFromParcel(parcel: Parcel) = ObservationValue(
            parcel.readSerializable() as? BigDecimal,
            parcel.readSerializable() as? BigDecimal,
            parcel.readSerializable() as? BigDecimal,
            parcel.readSerializable() as? BigDecimal,
            parcel.readSerializable() as? WindDirection,
        )

        override fun newArray(size: Int) = arrayOfNulls<ObservationValue>(size)
    }
}
