/*
 * Holds a laundry index card id and its Uri, read by Gson from "card" and "url". The
 * force-unwrapping getters are for use only after isValid has passed. The Parcel round trip writes
 * the Uri as a Parcelable, unlike HeatStroke, which writes it as a string.
 */
package com.renvanix.touch.model.pinpoint

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 洗濯指数に対するURLなどを表します.
 */
class Laundry(
    @SerializedName("card") private val _card: String?,
    @SerializedName("url") private val _url: Uri?
): OrderedContent {

    /**
     * Throws NullPointerException when _card is null.
     */
    override val cardId: String get() = _card!!
    val url: Uri get() = _url!!

    /**
     * An empty card id is rejected as well as a null one.
     */
    override fun isValid()= !_card.isNullOrEmpty() && _url != null

    /**
     * Reads the Uri with readParcelable, matching the writeParcelable call in writeToParcel; the
     * two must change together.
     */
    constructor(parcel: Parcel): this(
        parcel.readString(),
        parcel.readParcelable(Uri::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_card)
        parcel.writeParcelable(_url, flags)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Laundry> {

        override fun createFromParcel(parcel: Parcel) = Laundry(parcel)

        override fun newArray(size: Int) = arrayOfNulls<Laundry>(size)
    }
}
