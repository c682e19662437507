/*
 * Wraps the LocalDate chosen in a date step. getLabel formats it with a pattern read from a string
 * resource, and parceling stores the date as one Serializable.
 */
package com.renvanix.touch.model.report.type

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.renvanix.touch.R
import com.renvanix.touch.model.report.Value
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class DateValue(
    val date: LocalDate
) : Value {

    override fun getLabel(context: Context): String {
        // The formatter is built from the resource pattern on every call. A pattern that
        // DateTimeFormatter cannot parse throws IllegalArgumentException here.
        return DateTimeFormatter.ofPattern(context.getString(R.string.report_date_format)).format(date)
    }

    // Parcelable

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(date)
    }

    override fun toString(): String {
        return "DateValue(date=$date)"
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DateValue> = object : Parcelable.Creator<DateValue> {
            override fun createFromParcel(parcel: Parcel): DateValue {
                // The cast relies on writeToParcel having written a LocalDate as the first item.
                val date = parcel.readSerializable() as LocalDate
                return DateValue(date)
            }

            override fun newArray(size: Int): Array<DateValue?> {
                return arrayOfNulls(size)
            }
        }
    }
}
