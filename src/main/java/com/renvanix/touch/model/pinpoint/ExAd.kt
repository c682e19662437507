/*
 * Holds a card id and an ad id mapped from Gson as an ExAdContent. It exposes both as non-null
 * strings that fall back to empty, and it never has a line id. Both strings are parceled in the
 * same order the Parcel constructor reads them.
 */
package com.renvanix.touch.model.pinpoint

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

@Deprecated("AdXに置き換わったため使用しません")
class ExAd private constructor(
    @SerializedName("card")
    private val _card: String?,
    @SerializedName("adid")
    private val _adId: String?
) : ExAdContent {

    override val adId: String
        get() = _adId.orEmpty()

    override val lineId: String?
        get() = null

    override val cardId: String
        get() = _card.orEmpty()

    override fun isValid(): Boolean {
        // A whitespace-only card is rejected because of the blank check, while a whitespace-only
        // ad id is accepted because only emptiness is tested.
        return !_card.isNullOrBlank() && !_adId.isNullOrEmpty()
    }

    // region imp Parcelable

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_card)
        parcel.writeString(_adId)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ExAd> {
        override fun createFromParcel(parcel: Parcel): ExAd = ExAd(parcel)
        override fun newArray(size: Int): Array<ExAd?> = arrayOfNulls(size)
    }

    constructor(parcel: Parcel) : this(
            _card = parcel.readString(),
            _adId = parcel.readString()
    )

    // endregion
}
