/*
 * Holds an alarm card with an image URL. Gson fills it from JSON, and it is copied through Parcels
 * as the card string, then the URL. imgUrl throws on null, so isValid, which needs both fields,
 * should pass first.
 */
package com.renvanix.touch.model.pinpoint

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class WxAlarm(
    @SerializedName("card") private val _card: String?,
    @SerializedName("img") private val _imgUrl: Uri?
) : OrderedContent {

    override val cardId: String
        get() = _card.orEmpty()

    /**
     * Throws NullPointerException when the img key was absent.
     */
    val imgUrl: Uri
        get() = _imgUrl!!

    override fun isValid(): Boolean
        = _card != null && _imgUrl != null

    constructor(parcel: Parcel) : this(
        _card = parcel.readString(),
        _imgUrl = parcel.readParcelable(Uri::class.java.classLoader)
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_card)
        parcel.writeParcelable(_imgUrl, flags)
    }

    companion object CREATOR : Parcelable.Creator<WxAlarm> {
        override fun createFromParcel(parcel: Parcel) = WxAlarm(parcel)
        override fun newArray(size: Int) = arrayOfNulls<WxAlarm>(size)
    }
}
