/*
 * Carries a pollen card from JSON: its card id, level, date text and link. It writes them to a
 * Parcel in a fixed order that the Parcel constructor reads back.
 */
package com.renvanix.touch.model.pinpoint

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable

class Pollen(
    @SerializedName("card") private val _cardId: String?,
    @SerializedName("level") private val _level: PollenLevel?,
    @SerializedName("date") private val _dateText: String?,
    @SerializedName("url") private val _url: Uri?
) : Validatable, OrderedContent {
    /**
     * Each getter asserts its field with !!, so reading a null field throws NullPointerException;
     * isValid checks the card id, level and url.
     */
    override val cardId: String
        get() = _cardId!!

    val level: PollenLevel
        get() = _level!!

    val dateString: String
        get() = _dateText!!

    val url: Uri
        get() = _url!!

    override fun isValid(): Boolean {
        return _cardId != null && _level != null && _url != null
    }

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readSerializable() as? PollenLevel,
        parcel.readString(),
        parcel.readParcelable(Uri::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_cardId)
        parcel.writeSerializable(_level)
        parcel.writeString(_dateText)
        parcel.writeParcelable(_url, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Pollen> {
        override fun createFromParcel(parcel: Parcel): Pollen {
            return Pollen(parcel)
        }

        override fun newArray(size: Int): Array<Pollen?> {
            return arrayOfNulls(size)
        }
    }
}
