/*
 * Holds a reported location (coordinates, optional area, city code, display address and optional
 * note) and carries it across a Parcel; getLabel shows only the address.
 */
package com.renvanix.touch.model.report.type

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.renvanix.touch.model.Area
import com.renvanix.touch.model.report.Value

class LocationValue(
    val latitude: Double,
    val longitude: Double,
    val area: Area?,
    val cityCode: String,
    val address: String,
    val note: String? = null,
    val locationType: LocationType
) : Value {

    /**
     * Reads fields in exactly the order writeToParcel writes them. cityCode and address are
     * asserted non-null, a missing area stays null, and the type is restored from its gps code
     * through LocationType.of.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readSerializable() as? Area,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        LocationType.of(parcel.readInt())) {
    }

    override fun getLabel(context: Context): String {
        return address
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeSerializable(area)
        parcel.writeString(cityCode)
        parcel.writeString(address)
        parcel.writeString(note)
        // The type is stored as its integer code rather than the enum, so reading it back maps it
        // through LocationType.of.
        parcel.writeInt(locationType.gpsType)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "LocationValue(latitude=$latitude, longitude=$longitude, area=$area" +
                " cityCode='$cityCode', address='$address', note=$note, locationType=$locationType)"
    }

    companion object CREATOR : Parcelable.Creator<LocationValue> {
        override fun createFromParcel(parcel: Parcel): LocationValue {
            return LocationValue(parcel)
        }

        override fun newArray(size: Int): Array<LocationValue?> {
            return arrayOfNulls(size)
        }
    }
}
