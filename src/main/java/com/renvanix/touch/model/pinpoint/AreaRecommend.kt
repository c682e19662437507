/*
 * Holds one recommendation card parsed from JSON by Gson field names: a card key, a title and a
 * list of entries, each with text, image, link and a premium flag. The raw fields stay nullable,
 * and isValid reports whether they are all present. The non-null getters throw if read while a
 * field is missing, so isValid should pass first. The card and its entries can both be written to
 * a Parcel and rebuilt from one, with fields in the same order on both sides.
 */
package com.renvanix.touch.model.pinpoint

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * レコメンドコンテンツを表現するクラス
 */
class AreaRecommend(
        @SerializedName("card")           private val _card: String?,
        @SerializedName("title")          private val _title: String?,
        @SerializedName("recommend_list") private val _recommendList: List<AreaRecommendList>?
): OrderedContent {

    /**
     * Throws NullPointerException when card is absent, so check isValid first.
     */
    val card
        get() = _card!!

    val title
        get() = _title!!

    /**
     * Unlike card and title, a missing list yields an empty list instead of throwing.
     */
    val recommendList
        get() = _recommendList.orEmpty()

    override fun isValid() = _card != null && _title != null && _recommendList != null

    companion object CREATOR : Parcelable.Creator<AreaRecommend> {
        override fun createFromParcel(parcel: Parcel): AreaRecommend {
            return AreaRecommend(parcel)
        }

        override fun newArray(size: Int): Array<AreaRecommend?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(_card)
        dest.writeString(_title)
        // The order must match what the private Parcel constructor reads: card, then title, then
        // the typed list.
        dest.writeTypedList(_recommendList)
    }

    private constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.createTypedArrayList(AreaRecommendList.CREATOR)
    )

    class AreaRecommendList(
            @SerializedName("txt")     private val _txt: String?,
            @SerializedName("img")     private val _img: Uri?,
            @SerializedName("url")     private val _url: Uri?,
            @SerializedName("premium") private val _premium: Int?
    ): Content {
        // Reads fields in the exact order writeToParcel writes them; readInt cannot yield null, so
        // premium is always set after a round trip.
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readParcelable(Uri::class.java.classLoader),
                parcel.readParcelable(Uri::class.java.classLoader),
                parcel.readInt()
        )

        val contentTxt
            get() = _txt!!

        val contentImageUrl
            get() = _img!!

        val contentUrl
            get() = _url!!

        companion object CREATOR : Parcelable.Creator<AreaRecommendList> {
            override fun createFromParcel(parcel: Parcel): AreaRecommendList {
                return AreaRecommendList(parcel)
            }

            override fun newArray(size: Int): Array<AreaRecommendList?> {
                return arrayOfNulls(size)
            }
        }

        // Only an explicit 0 means not premium, and a missing value counts as premium: null gives
        // true, 1 gives true, 0 gives false.
        fun isPremium() = _premium == null || _premium != 0
        override fun isValid() = _txt != null && _img != null && _url != null && _premium != null
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_txt)
            parcel.writeParcelable(_img, flags)
            parcel.writeParcelable(_url, flags)
            // A missing premium is written as 0 because writeInt has no null marker.
            parcel.writeInt(_premium ?: 0)
        }
    }

    /**
     * Gives an empty string when card is absent instead of throwing like the card getter.
     */
    override val cardId get() = _card.orEmpty()
}
