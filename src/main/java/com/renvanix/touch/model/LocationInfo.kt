/*
 * Carries a parsed point name and an optional Area between Android components as a Parcelable, and
 * reads the name back as an empty string when it is absent.
 */
package com.renvanix.touch.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.android.util.readTypedSerializable

class LocationInfo constructor(
    @SerializedName("point_name")
    private val rawPointName: String?,
    @SerializedName("area")
    private val rawArea: Area?
) : Parcelable {

    val pointName: String get() = rawPointName ?: ""

    val area: Area? get() = rawArea

    /**
     * The field order here must match the private Parcel constructor: the name first, then the
     * area as a Serializable.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(rawPointName)
        dest.writeSerializable(rawArea)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads the fields back in writeToParcel's order, so changing either side alone shifts the
     * fields.
     */
    private constructor(parcel: Parcel): this(parcel.readString(), parcel.readTypedSerializable<Area>(Area::class))

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<LocationInfo> {
            override fun createFromParcel(parcel: Parcel): LocationInfo {
                return LocationInfo(parcel)
            }

            override fun newArray(size: Int): Array<LocationInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
