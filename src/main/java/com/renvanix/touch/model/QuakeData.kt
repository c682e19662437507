/*
 * Holds one earthquake report that Gson fills from JSON and that is passed between Android
 * components as a Parcelable. Gson writes the raw values into nullable private fields. Public
 * getters then either force a value with !!, fall back to Points.ERROR for missing lists, or pass
 * null through. Callers should check isValid before reading the forced getters, because each of
 * those reads a field that isValid checks. writeToParcel and CREATOR must handle the fields in the
 * same order, with nulls written as 0 or -1 sentinels and turned back into null on read.
 */
package com.renvanix.touch.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorRes
import com.google.gson.annotations.SerializedName
import com.renvanix.android.util.readTypedList
import com.renvanix.android.util.readTypedParcelable
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.R
import com.renvanix.util.Dates
import java.time.ZonedDateTime

data class QuakeData(
    @SerializedName("cities")
    private val _cities: List<Points>?,

    @SerializedName("text")
    private val _text: String?,

    @SerializedName("tsunami")
    private val _tsunamiWarningType: TsunamiWaningType?,

    @SerializedName("tsunamiText")
    private val _tsunamiText: String?,

    @SerializedName("quakeID")
    private val _quakeID: String?,

    @SerializedName("dataType")
    private val _dataType: QuakeDataType?,

    @SerializedName("quakeTime")
    private val _quakeTime: Long?,

    @SerializedName("maxRank")
    private val _maxRank: String?,

    @SerializedName("points")
    private val _points: List<Points>?,

    @SerializedName("areas")
    private val _areas: List<Points>?,

    @SerializedName("prefs")
    private val _prefs: List<Points>?,

    @SerializedName("magnitude")
    private val _magnitude: String?,

    @SerializedName("spot")
    private val _spot: Spot?,

) : Parcelable, Validatable {

    companion object CREATOR : Parcelable.Creator<QuakeData> {
        /**
         * Reads the fields in the exact order writeToParcel writes them, so any new field must be
         * added at the same position on both sides. A stored time of 0 comes back as null, so an
         * epoch of exactly 0 cannot survive the round trip. A tsunami code of -1 matches no entry,
         * so of returns null for it.
         */
        override fun createFromParcel(parcel: Parcel): QuakeData {
            return QuakeData(
                parcel.readTypedList(Points.CREATOR),
                parcel.readString(),
                TsunamiWaningType.of(parcel.readInt()),
                parcel.readString(),
                parcel.readString(),
                QuakeDataType.of(parcel.readInt()),
                parcel.readLong().let { if (it == 0L) null else it },
                parcel.readString(),
                parcel.readTypedList(Points.CREATOR),
                parcel.readTypedList(Points.CREATOR),
                parcel.readTypedList(Points.CREATOR),
                parcel.readString(),
                parcel.readTypedParcelable(Spot::class),
            )
        }

        override fun newArray(size: Int): Array<QuakeData?> = arrayOfNulls(size)
    }

    /**
     * code is the value written to the parcel, and the SerializedName strings are the JSON values
     * Gson maps to each entry. backgroundColorRes is a color resource id for the warning level.
     */
    enum class TsunamiWaningType(
        val code: Int,
        @ColorRes val backgroundColorRes: Int,
    ) {
        @SerializedName("0")
        NONE(0, R.color.type_tsunami_none),

        @SerializedName("1")
        WARN_ANNOUNCE(1, R.color.type_tsunami_warn_announce),

        @SerializedName("2")
        WARN(2, R.color.type_pre_tsunami_warn);

        companion object {
            /**
             * Written to the parcel when the tsunami type is null; because no entry has code -1,
             * of turns it back into null.
             */
            const val CODE_UNDEFINED = -1
            /**
             * A linear search over entries that returns null for any unknown code instead of
             * throwing.
             */
            fun of(code: Int) = entries.find { it.code == code }
        }
    }

    data class Points(
        @SerializedName("lat")
        private val _lat: Double?,

        @SerializedName("lon")
        private val _lon: Double?,

        @SerializedName("code")
        private val _code: String?,

        @SerializedName("rank")
        private val _rank: String?,

        @SerializedName("pointName")
        private val _pointName: String?,
    ) : Validatable, Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Points> {
                override fun createFromParcel(parcel: Parcel): Points {
                    // A coordinate of 0.0 reads back as null, mirroring writeToParcel, which
                    // writes 0.0 for null. A real coordinate of exactly 0.0 therefore becomes null
                    // after parcelling.
                    return Points(
                        parcel.readDouble().takeIf { it != 0.0 },
                        parcel.readDouble().takeIf { it != 0.0 },
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                    )
                }

                override fun newArray(size: Int): Array<Points?> = arrayOfNulls(size)
            }

            /**
             * A one-element list holding an all-null Points, which fails isValid. Missing lists
             * resolve to this, so callers get a non-empty list and must check isValid on its
             * elements.
             */
            val ERROR = listOf(Points(null, null, null, null, null))
        }

        override fun isValid(): Boolean =
            _lat != null
                    && _lon != null
                    && _code != null
                    && _rank != null
                    && _pointName != null

        /**
         * Returns -999.0 both when the value is null and when it is exactly 0.0. For example, _lat
         * = 0.0 gives -999.0, and _lat = 35.6 gives 35.6.
         */
        val lat: Double
            get() = _lat?.takeIf { it != 0.0 } ?: -999.0

        val lon: Double
            get() = _lon?.takeIf { it != 0.0 } ?: -999.0

        /**
         * Throws NullPointerException when the field is null, so these three getters are only safe
         * on elements where isValid returned true.
         */
        val code: String
            get() = _code!!

        val rank: String
            get() = _rank!!

        val pointName: String
            get() = _pointName!!

        /**
         * Combines all five fields with multiplier 31, and each null field contributes 0.
         */
        override fun hashCode(): Int {
            var result = _lat?.hashCode() ?: 0
            result = 31 * result + (_lon?.hashCode() ?: 0)
            result = 31 * result + (_code?.hashCode() ?: 0)
            result = 31 * result + (_rank?.hashCode() ?: 0)
            result = 31 * result + (_pointName?.hashCode() ?: 0)
            return result
        }

        /**
         * The order here must match CREATOR.createFromParcel, and null doubles are encoded as 0.0.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeDouble(_lat ?: 0.0)
            parcel.writeDouble(_lon ?: 0.0)
            parcel.writeString(_code)
            parcel.writeString(_rank)
            parcel.writeString(_pointName)
        }

        override fun describeContents(): Int = 0
    }

    data class Spot(
        @SerializedName("code")
        private val _code: String?,

        @SerializedName("name")
        private val _name: String?,

        @SerializedName("depth")
        private val _depth: String?,

        @SerializedName("lat")
        private val _lat: Double?,

        @SerializedName("lon")
        private val _lon: Double?,
    ) : Validatable, Parcelable {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Spot> {
                override fun createFromParcel(parcel: Parcel): Spot {
                    // Uses the same 0.0-to-null decoding as Points, so a zero coordinate is lost
                    // after parcelling.
                    return Spot(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readDouble().takeIf { it != 0.0 },
                        parcel.readDouble().takeIf { it != 0.0 },
                    )
                }

                override fun newArray(size: Int): Array<Spot?> = arrayOfNulls(size)
            }
        }

        override fun isValid(): Boolean =
            _code != null
                    && _name != null
                    && _depth != null
                    && _lat != null
                    && _lon != null

        val code: String
            get() = _code!!

        val name: String
            get() = _name!!

        val depth: String
            get() = _depth!!

        /**
         * Unlike Points, this maps only null to -999.0 and returns a stored 0.0 unchanged. A Spot
         * read from a parcel has already turned 0.0 into null, though.
         */
        val lat: Double
            get() = _lat ?: -999.0

        val lon: Double
            get() = _lon ?: -999.0

        override fun hashCode(): Int {
            var result = _code?.hashCode() ?: 0
            result = 31 * result + (_name?.hashCode() ?: 0)
            result = 31 * result + (_depth?.hashCode() ?: 0)
            result = 31 * result + (_lat?.hashCode() ?: 0)
            result = 31 * result + (_lon?.hashCode() ?: 0)
            return result
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_code)
            parcel.writeString(_name)
            parcel.writeString(_depth)
            parcel.writeDouble(_lat ?: 0.0)
            parcel.writeDouble(_lon ?: 0.0)
        }

        override fun describeContents(): Int = 0
    }

    /**
     * Falls back to Points.ERROR when the JSON had no cities list.
     */
    val cities: List<Points> get() = _cities ?: Points.ERROR

    val text: String get() = _text!!

    val tsunamiWarningType: TsunamiWaningType get() = _tsunamiWarningType!!

    val tsunamiText: String? get() = _tsunamiText

    val quakeID: String get() = _quakeID!!

    val dataType: QuakeDataType get() = _dataType!!

    /**
     * Converts the stored epoch value to a ZonedDateTime in Dates.JST, and throws if the time is
     * missing.
     */
    val quakeTime: ZonedDateTime get() = _quakeTime!!.let { Dates.fromUtcEpoch(it, Dates.JST) }


    val maxRank: String get() = _maxRank!!

    val points: List<Points> get() = _points ?: Points.ERROR

    val areas: List<Points> get() = _areas ?: Points.ERROR

    /**
     * Unlike cities, points and areas, this list is optional: isValid does not check it and it has
     * no ERROR fallback.
     */
    val prefs: List<Points>? get() = _prefs

    val magnitude: String? get() = _magnitude

    /**
     * Returns null when Spot is missing or any of its five fields is null, so a non-null result
     * can use Spot's forced getters.
     */
    val spot: Spot? get() = _spot?.takeIf { it.isValid() }

    /**
     * Multiplies the stored value by 1000, so a stored 120 gives 120000.
     */
    val quakeTimeAsEpoch: Long get() = _quakeTime!! * 1000

    /**
     * tsunamiText, prefs, magnitude and spot are left out, so a valid report may still return null
     * for those getters.
     */
    override fun isValid() = _cities != null
            && _text != null
            && _tsunamiWarningType != null
            && _quakeID != null
            && _dataType != null
            && _quakeTime != null
            && _maxRank != null
            && _points != null
            && _areas != null

    /**
     * Leaves out _tsunamiText and _spot.
     */
    override fun toString(): String {
        return "QuakeData(_cities=$_cities, _text=$_text, _tsunami=$_tsunamiWarningType, _quakeID=$_quakeID, " +
                "_dataType=$_dataType, _quakeTime=$_quakeTime, _maxRank=$_maxRank, _points=$_points, " +
                "_areas=$_areas, _prefs=$_prefs, _magnitude=$_magnitude)"
    }

    override fun describeContents(): Int = 0

    /**
     * Null enums are written as -1 and a null time as 0, and CREATOR decodes these back into null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(_cities)
        parcel.writeString(_text)
        parcel.writeInt(_tsunamiWarningType?.code ?: TsunamiWaningType.CODE_UNDEFINED)
        parcel.writeString(_tsunamiText)
        parcel.writeString(_quakeID)
        parcel.writeInt(_dataType?.code ?: -1)
        parcel.writeLong(_quakeTime ?: 0)
        parcel.writeString(_maxRank)
        parcel.writeTypedList(_points)
        parcel.writeTypedList(_areas)
        parcel.writeTypedList(_prefs)
        parcel.writeString(_magnitude)
        parcel.writeParcelable(_spot, flags)
    }
}
