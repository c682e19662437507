/*
 * Gson-parsed AdX banner ad that can also travel in a Parcel. The four nullable JSON fields stay
 * private, and the public getters turn null into an empty string, except lineId, which can stay
 * null. The parcel constructor and writeToParcel must keep the same field order: card, adid,
 * lineid, tamid.
 */
package com.renvanix.touch.model.pinpoint

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.touch.model.PinpointAdType

/**
 * ## 【非推奨】 AdXVariableSizeBanner を使用すること
 *
 * バナー広告
 */
@Suppress("DEPRECATION")
@Deprecated("AdXVariableSizeBannerを使用してください")
class AdXBanner private constructor(
    @SerializedName("card") private val _card: String?,
    @SerializedName("adid") private val _adId: String?,
    @SerializedName("lineid") private val _lineId: String?,
    @SerializedName("tamid") private val _tamId: String?,
) : ExAdContent {

    /**
     * Set by callers after parsing. It is not written to the parcel, so a recreated instance has
     * it null.
     */
    var adType: PinpointAdType? = null

    override val adId: String
        get() = _adId ?: ""

    override val lineId: String?
        get() = _lineId

    override val cardId: String
        get() = _card ?: ""

    @Suppress("unused") val tamId: String
        get() = _tamId ?: ""

    /**
     * Card must have non-whitespace text, while adId only needs to be non-empty, so an adId of " "
     * still passes.
     */
    override fun isValid(): Boolean {
        return !_card.isNullOrBlank() && !_adId.isNullOrEmpty()
    }

    /**
     * Reads in exactly the order writeToParcel writes; reordering either side would swap field
     * values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_card)
        parcel.writeString(_adId)
        parcel.writeString(_lineId)
        parcel.writeString(_tamId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android's Parcelable lookup finds it as the static field it expects.
     */
    companion object CREATOR : Parcelable.Creator<AdXBanner> {
        override fun createFromParcel(parcel: Parcel): AdXBanner {
            return AdXBanner(parcel)
        }

        override fun newArray(size: Int): Array<AdXBanner?> {
            return arrayOfNulls(size)
        }
    }

}
