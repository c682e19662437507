/*
 * Enumerates the contest entry choices: photo, movie or none. Each choice pairs the numeric code
 * sent with a report with a string resource for its label. Only the code crosses a Parcel, and
 * reading it back selects the entry whose code matches.
 */
package com.renvanix.touch.model.report.type

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.StringRes

import com.renvanix.touch.R
import com.renvanix.touch.model.report.Value

enum class SakuraContestValue(val code: Int, @param:StringRes private val labelRes: Int) :
    Value {
    PHOTO(1, R.string.sakura_contest_photo),
    MOVIE(2, R.string.sakura_contest_movie),
    /**
     * NONE has code 0 but is declared last, so ordinal order differs from code order; the parcel
     * identifies the entry by code, not by ordinal.
     */
    NONE(0, R.string.sakura_contest_none),
    ;

    override fun getLabel(context: Context): String {
        return context.getString(labelRes)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SakuraContestValue> = object : Parcelable.Creator<SakuraContestValue> {
            override fun createFromParcel(parcel: Parcel): SakuraContestValue {
                val code = parcel.readInt()
                // Throws NoSuchElementException if the parcel holds a code other than 0, 1 or 2.
                return entries.first { it.code == code }
            }

            override fun newArray(size: Int): Array<SakuraContestValue?> {
                return arrayOfNulls(size)
            }
        }
    }
}
