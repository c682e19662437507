/*
 * Holds an audience requirement, a request flag and a list of segment names, that Gson fills and
 * that can be passed in a Parcel. The raw fields stay nullable. isValid reports whether both
 * arrived, while the public getters fall back to false and to an empty list. The parcel
 * constructor must read in the same order that writeToParcel writes.
 */
package com.renvanix.touch.model.pinpoint

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable

class RequiredAudience(
    @SerializedName("im_request") private val _IMRequest: Boolean?,
    @SerializedName("require_segments") private val _requireSegments: List<String>?
) : Validatable, Parcelable {

    override fun isValid(): Boolean {
        return _IMRequest != null && _requireSegments != null
    }

    val isRequest: Boolean get() = _IMRequest ?: false
    val requireSegments: List<String> get() = _requireSegments ?: emptyList()

    /**
     * Reads the flag first and then the list, matching writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.createStringArrayList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(_IMRequest)
        parcel.writeStringList(_requireSegments)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RequiredAudience> {
        override fun createFromParcel(parcel: Parcel): RequiredAudience {
            return RequiredAudience(parcel)
        }

        override fun newArray(size: Int): Array<RequiredAudience?> {
            return arrayOfNulls(size)
        }
    }
}
