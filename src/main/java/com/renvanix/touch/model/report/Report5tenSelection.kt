/*
 * Parcelable Gson model for one selection, pairing display text with an int code that maps to a
 * SuperZoomTelop. Both getters assert non-null, so reading them on an instance whose isValid is
 * false throws.
 */
package com.renvanix.touch.model.report

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.model.SuperZoomTelop

data class Report5tenSelection(

        @SerializedName("display_string")
        private val _displayText: String?,

        @SerializedName("code")
        private val _code: Int?

) : Validatable, Parcelable {

    val displayText get() = _displayText!!

    /**
     * Throws if the code is null or if SuperZoomTelop.of returns null for it.
     */
    val telopCode get() = SuperZoomTelop.of(_code!!)!!

    override fun isValid() = _displayText != null && _code != null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_displayText)
        // writeValue keeps a null code as null, and the Parcel constructor reads it back, casting
        // anything that is not an Int to null.
        parcel.writeValue(_code)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Report5tenSelection> {

        override fun createFromParcel(parcel: Parcel) = Report5tenSelection(parcel)

        override fun newArray(size: Int) = arrayOfNulls<Report5tenSelection>(size)

    }

    /**
     * Reads fields in the same order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
            _displayText = parcel.readString(),
            _code = parcel.readValue(Int::class.java.classLoader) as? Int
    )

}
