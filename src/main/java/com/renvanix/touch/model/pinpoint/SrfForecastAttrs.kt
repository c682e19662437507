/*
 * Extends ForecastAttrs with a prefecture Area, which is read from the parcel after the base class
 * fields and exposed through getPrefecture.
 */
package com.renvanix.touch.model.pinpoint

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.android.util.readTypedSerializable
import com.renvanix.touch.model.Area

internal class SrfForecastAttrs private constructor(parcel: Parcel) : ForecastAttrs(parcel) {

    @SerializedName("pref")
    private val rawPref: Area? = parcel.readTypedSerializable(Area::class)

    fun getPrefecture(): Area? {
        return rawPref
    }

    /**
     * The base class writes its fields first, so the parcel constructor, which runs
     * ForecastAttrs(parcel) before initializing rawPref, reads them back in the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)

        dest.writeValue(rawPref)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SrfForecastAttrs> {
        override fun createFromParcel(parcel: Parcel): SrfForecastAttrs {
            return SrfForecastAttrs(parcel)
        }

        override fun newArray(size: Int): Array<SrfForecastAttrs?> {
            return arrayOfNulls(size)
        }
    }
}
