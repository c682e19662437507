/*
 * Holds a tweet's text with an optional media file and coordinates, set by chaining withMedia and
 * withLocation on a new instance, and passes it between Android components as a Parcelable. The
 * parcel order is message, latitude, longitude, file, and the Parcel constructor must read in
 * exactly the order writeToParcel writes.
 */
package com.renvanix.wrapper.twitter.model

import android.os.Parcel
import android.os.Parcelable
import java.io.File

class Tweet(internal val message: String) : Parcelable {

    internal var file: File? = null
    internal var latitude: Double? = null
    internal var longitude: Double? = null

    fun withMedia(file: File?) = apply {
        this.file = file
    }

    fun withLocation(latitude: Double, longitude: Double) = apply {
        this.latitude = latitude
        this.longitude = longitude
    }

    /**
     * A null message string is read back as an empty message, and each coordinate is restored on
     * its own, so one can be null while the other is set.
     */
    constructor(parcel: Parcel) : this(parcel.readString() ?: "") {
        // -999.0 stands for a missing coordinate
        parcel.readDouble().let {
            latitude = if (it == -999.0) null else it
        }
        parcel.readDouble().let {
            longitude = if (it == -999.0) null else it
        }
        parcel.readSerializable()?.let {
            @Suppress("UNCHECKED_CAST")
            file = it as File
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        parcel.writeDouble(latitude ?: -999.0)
        parcel.writeDouble(longitude ?: -999.0)
        // A null file is written as a null serializable, which the reader's let skips, so file
        // stays null.
        parcel.writeSerializable(file)
    }

    override fun toString(): String {
        return "Tweet(message='$message', file=$file, latitude=$latitude, longitude=$longitude)"
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Tweet> {
        override fun createFromParcel(parcel: Parcel): Tweet = Tweet(parcel)
        override fun newArray(size: Int): Array<Tweet?> = arrayOfNulls(size)
    }
}
