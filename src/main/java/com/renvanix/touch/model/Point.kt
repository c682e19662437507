/*
 * Adds a name to LatLon coordinates and includes it in validity, equality, hashing and Parcel
 * round trips on top of the base class.
 */
package com.renvanix.touch.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.model.LatLon
import com.renvanix.util.Strings

/**
 * 名前付きの地点
 *
 */
class Point : LatLon, Parcelable {

    @SerializedName("name")
    private var _name: String? = null

    var name: String
        get() = Strings.nullToEmpty(_name)
        set(name) {
            _name = name
        }

    /**
     * A point with valid coordinates but a null or empty name is invalid.
     */
    override fun isValid(): Boolean {
        return super.isValid() && !Strings.isEmpty(_name)
    }

    override fun equals(o: Any?): Boolean {
        // Names are compared as empty-for-null, so a null name equals an empty one. Both also hash
        // to 0, which keeps hashCode consistent with this.
        return if (o is Point) name == o.name && super.equals(o) else false
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (_name?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Point(latitude=$latitude, longitude=$longitude, name=$_name)"
    }

    override fun describeContents(): Int = 0

    /**
     * Base coordinates are written first and the name last, and the Parcel constructor reads them
     * back in the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(_name)
    }

    private constructor(`in`: Parcel) : super(`in`) {
        _name = `in`.readString()
    }

    constructor(): super()

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<Point> {
            override fun createFromParcel(parcel: Parcel): Point {
                return Point(parcel)
            }

            override fun newArray(size: Int): Array<Point?> {
                return kotlin.arrayOfNulls(size)
            }
        }
    }
}
