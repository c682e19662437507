/*
 * Describes an ad card with a card ID, an ad ID and a line ID taken from JSON. It exposes them
 * through the ExAdContent properties and travels between components as a Parcelable of three
 * strings.
 */
package com.renvanix.touch.model.pinpoint

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * ・AdXに置き換わったため使用しません
 */
@Deprecated("AdXに置き換わったため使用しません")
class AdMobBanner100 private constructor(
        @SerializedName("card")
        private val rawCard: String?,

        @SerializedName("adid")
        private val rawAdId: String?,

        @SerializedName("lineid")
        private val rawLineId: String?
) : ExAdContent {
    /**
     * A missing ad ID is exposed as an empty string, while lineId stays nullable.
     */
    override val adId: String
        get() = rawAdId.orEmpty()

    override val lineId: String?
        get() = rawLineId

    override val cardId
        get() = rawCard.orEmpty()

    /**
     * Needs a non-blank card and a non-empty ad ID; a card of only spaces fails, whereas an ad ID
     * of only spaces passes.
     */
    override fun isValid() = !rawCard.isNullOrBlank() && !rawAdId.isNullOrEmpty()

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents() = 0

    @Suppress("UNUSED_PARAMETER")
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rawCard)
        parcel.writeString(rawAdId)
        parcel.writeString(rawLineId)
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android's
     * Parcelable lookup expects.
     */
    companion object CREATOR : Parcelable.Creator<AdMobBanner100> {
        override fun createFromParcel(parcel: Parcel): AdMobBanner100 {
            return AdMobBanner100(parcel)
        }

        override fun newArray(size: Int): Array<AdMobBanner100?> {
            return arrayOfNulls(size)
        }
    }
}
