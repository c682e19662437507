/*
 * Describes a flexible AdX banner card read from JSON: a card ID, a list of allowed size names and
 * a targeting pattern. validSize turns the names into Ad.AdSizeType values on each access. The
 * three fields round-trip through a Parcel in a fixed order.
 */
package com.renvanix.touch.model.pinpoint

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.wrapper.ad.Ad

/**
 * AdX フレキシブルバナー広告カードの情報です。
 */
class AdXVariableSizeBanner private constructor(
    @SerializedName("card")
    private val rawCard: String?,

    @SerializedName("valid_size")
    private val rawValidSize: Array<String>?,

    @SerializedName("targeting_pattern")
    val targetingPattern: String?

) : OrderedContent {
    override val cardId
        get() = rawCard.orEmpty()

    override fun isValid() = !rawCard.isNullOrEmpty()

    /**
     * Each name goes through Ad.AdSizeType.of, names it maps to null are dropped, and the rest are
     * sorted by order. If nothing is left, including when valid_size is absent,
     * bannerAndMovieAdSizes is returned. For example, two recognised names with orders 3 and 1
     * come back as [order 1, order 3].
     */
    val validSize: Array<Ad.AdSizeType>
        get() = sequence {
            rawValidSize?.forEach { spec ->
                Ad.AdSizeType.of(spec)?.let { size -> yield(size) }
            }
        }.sortedBy { size ->
            size.order
        }.toList().toTypedArray().ifEmpty {
            Ad.AdSizeType.bannerAndMovieAdSizes
        }

    /**
     * createStringArray pairs with writeStringArray, so a null array stays null and still falls
     * back to the default sizes in validSize.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.createStringArray(),
        parcel.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rawCard)
        parcel.writeStringArray(rawValidSize)
        parcel.writeString(targetingPattern)
    }

    companion object CREATOR : Parcelable.Creator<AdXVariableSizeBanner> {
        override fun createFromParcel(parcel: Parcel): AdXVariableSizeBanner {
            return AdXVariableSizeBanner(parcel)
        }

        override fun newArray(size: Int): Array<AdXVariableSizeBanner?> {
            return arrayOfNulls(size)
        }
    }
}
