/*
 * Holds the quake a report refers to: an id for sending plus optional QuakeData for display.
 * getLabel builds one line from the date, spot and max rank, or a fixed text when quake is null.
 * Parceling writes the id and then the quake, and CREATOR reads them back in that same order.
 */
package com.renvanix.touch.model.report.type

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.renvanix.touch.R
import com.renvanix.touch.model.QuakeData
import com.renvanix.touch.model.report.Value
import java.time.format.DateTimeFormatter

/**
 * 地震選択結果を表現します。
 *
 * [quake] が null の場合は今発生している地震を表します。
 */
class QuakeValue(val id: String, val quake: QuakeData?) : Value {

    companion object {
        /**
         * 今発生している地震を表現するオブジェクトです。
         */
        val NOW = QuakeValue(" ", null)

        @JvmField val CREATOR = object : Parcelable.Creator<QuakeValue> {

            // The non-null assertion on id throws if the string read is null; quake may come back
            // null, which yields the NOW-style label.
            override fun createFromParcel(parcel: Parcel) = QuakeValue(
                parcel.readString()!!,
                parcel.readParcelable(QuakeData::class.java.classLoader)
            )

            override fun newArray(size: Int): Array<QuakeValue?> = arrayOfNulls(size)
        }
    }

    override fun getLabel(context: Context): String =
        if (quake == null) {
            context.getString(R.string.edit_report_quake_item_now)
        } else {
            val pattern = context.getString(R.string.format_date_time_short)
            val formatter = DateTimeFormatter.ofPattern(pattern)
            // Date and spot are each null when QuakeData lacks them, and they still go to the
            // format string as arguments.
            val date = quake.quakeTime?.format(formatter)
            val spot = quake.spot?.name
            val rank = quake.maxRank
            context.getString(R.string.edit_report_quake_item_selection, date, spot, rank)
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeParcelable(quake, flags)
    }

    override fun describeContents(): Int = 0

    /**
     * Prints only the quake, so two values with different ids but equal quake data look the same
     * here.
     */
    override fun toString(): String = "QuakeValue(quake=$quake)"
}
