/*
 * Parcelable ordered content naming a fortune card and its candidate count. isValid needs both,
 * cardId falls back to an empty string, and getMaxCount throws unless isValid held.
 */
package com.renvanix.touch.model.pinpoint

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 運勢コンテンツ。
 *
 * @property _card 運勢カード ID
 * @property _maxCount 候補数
 */
class Fortune(
    @SerializedName("card") private val _card: String?,
    @SerializedName("maxCount") private val _maxCount: Int?
) : OrderedContent {

    fun getMaxCount(): Int =
        _maxCount!!

    override val cardId: String
        get() = _card ?: ""

    override fun isValid(): Boolean =
        _card != null && _maxCount != null

    /*
     * Parcelable
     */

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int
    )

    /**
     * The card is written with writeString and the count with writeValue so a null count survives;
     * the Parcel constructor reads them back in this same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_card)
        parcel.writeValue(_maxCount)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Fortune> {
        override fun createFromParcel(parcel: Parcel): Fortune = Fortune(parcel)

        override fun newArray(size: Int): Array<Fortune?> = arrayOfNulls(size)
    }
}
