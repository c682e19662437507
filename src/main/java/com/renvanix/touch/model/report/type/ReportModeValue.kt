/*
 * Holds the optional weather and feeling picks for a report, each with a code for sending and a
 * label for display. Both nested classes parcel the same way, code then label, and turn a null
 * read into an empty string. The outer value writes weather and then feeling as nested
 * parcelables, and CREATOR must read them in that order, where either may come back null.
 */
package com.renvanix.touch.model.report.type

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.renvanix.touch.R
import com.renvanix.touch.model.report.Value

data class ReportModeValue(
    val weather: WeatherData? = null,
    val feeling: FeelingData? = null
) : Value {

    data class WeatherData(
        val code: String,
        val label: String
    ) : Parcelable {

        /**
         * Reads in writeToParcel's order, code first and then label; a null string becomes "" so
         * the non-null properties hold.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: ""
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(code)
            parcel.writeString(label)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<WeatherData> {
            override fun createFromParcel(parcel: Parcel) = WeatherData(parcel)

            override fun newArray(size: Int): Array<WeatherData?> = arrayOfNulls(size)
        }
    }

    data class FeelingData(
        val code: String,
        val label: String
    ) : Parcelable {

        constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: ""
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(code)
            parcel.writeString(label)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<FeelingData> {
            override fun createFromParcel(parcel: Parcel) = FeelingData(parcel)

            override fun newArray(size: Int): Array<FeelingData?> = arrayOfNulls(size)
        }
    }

    /**
     * Builds "weather text: label" and "feeling text: label" for the parts present and joins them
     * with ", ". With only feeling set, the result is just its entry; with none set, it is an
     * empty string.
     */
    override fun getLabel(context: Context): String {
        val labels = mutableListOf<String>()
        weather?.let {
            labels += context.getString(R.string.edit_radar_report_weather) + ": " + it.label
        }
        feeling?.let {
            labels += context.getString(R.string.edit_radar_report_feeling) + ": " + it.label
        }
        // joinToString on an empty list also yields "", so both branches give the same result for
        // no picks.
        return if (labels.isNotEmpty()) labels.joinToString(", ") else ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(weather, flags)
        parcel.writeParcelable(feeling, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReportModeValue> {
        /**
         * Order matches writeToParcel: weather, then feeling; swapping them would put each part's
         * data in the other's slot.
         */
        override fun createFromParcel(parcel: Parcel) = ReportModeValue(
            parcel.readParcelable(WeatherData::class.java.classLoader),
            parcel.readParcelable(FeelingData::class.java.classLoader)
        )

        override fun newArray(size: Int): Array<ReportModeValue?> = arrayOfNulls(size)
    }
}
