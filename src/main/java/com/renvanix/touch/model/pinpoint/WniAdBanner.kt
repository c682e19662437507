/*
 * Models an ad banner card that holds a list of ad entries, each with an id, a click URL, a still
 * image or a movie, a display count and a movie length. Gson fills both types from JSON, and both
 * copy themselves through Parcels. The card is valid only with a non-blank card id and at least
 * one entry. An entry is valid only with a non-blank id, a click URL, and an image URL or movie
 * URL.
 */
package com.renvanix.touch.model.pinpoint

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.android.util.readTypedParcelable
import com.renvanix.android.util.readTypedValue

class WniAdBanner(
    @SerializedName("card") private val _card: String?,
    /**
     * the result to display ad or not
     */
    _displayAd: Boolean?,
    @SerializedName("ad_list") private val _banners: List<AdBanner>?
) : OrderedContent {

    override val cardId: String
        get() = _card.orEmpty()

    val banners: List<AdBanner>
        get() = _banners.orEmpty()

    /**
     * Reads banners rather than _banners, so a null list counts as empty and fails the check.
     */
    override fun isValid(): Boolean
        = _card?.isNotBlank() == true && banners.isNotEmpty()

    /**
     * Reads in the order writeToParcel writes: card string, a boxed value, then the typed banner
     * list.
     */
    constructor(parcel: Parcel) : this(
        _card = parcel.readString(),
        _displayAd = parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        _banners = parcel.createTypedArrayList(AdBanner.CREATOR)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_card)
        parcel.writeValue(null)
        parcel.writeTypedList(_banners)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WniAdBanner> {

        override fun createFromParcel(parcel: Parcel): WniAdBanner {
            return WniAdBanner(parcel)
        }

        override fun newArray(size: Int): Array<WniAdBanner?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * One ad entry. The adId and url getters throw on null, so isValid must pass before they are
     * read.
     */
    class AdBanner(
        @SerializedName("adid") private var _adId: String?,
        /** 広告画像のURL（静止画） */
        @SerializedName("img") private var _imageUrl: Uri?,
        @SerializedName("url") private var _url: Uri?,
        /** 広告の表示回数 */
        @SerializedName("display_count") private var _displayCount: Int?,
        /**
         * 広告素材URL（動画）
         *
         * 動画広告の場合は値がセットされる
         */
        @SerializedName("movie") private var _movieUrl: Uri?,
        /** 動画広告の再生時間（秒） */
        @SerializedName("movie_seconds") private var _movieDurationSec: Float?
    ): Content {

        override fun isValid(): Boolean {
            return _adId?.isNotBlank() == true && _url != null
                && (_imageUrl != null || _movieUrl != null)
        }

        val adId: String
            get() = _adId!!

        val imageUrl: Uri?
            get() = _imageUrl

        val url: Uri
            get() = _url!!

        val displayCount: Int
            get() = _displayCount ?: 0

        val movieUrl: Uri?
            get() = _movieUrl

        /**
         * Negative durations are clamped to 0, and null stays null. For example, -3.5 gives 0.0,
         * 12.0 gives 12.0 and null gives null, because null is compared as 0 but still returned as
         * itself.
         */
        val movieDurationSec: Float?
            get() = if ((_movieDurationSec ?: 0.0F) < 0.0F) {
                0.0F
            } else {
                _movieDurationSec
            }

        /**
         * The movie URL alone decides the code, so an entry with both an image and a movie counts
         * as a movie banner.
         */
        val typeCode: String
            get() = if (_movieUrl != null) "wni_ad_movie_banner" else "wni_ad_banner"

        /**
         * Field order mirrors writeToParcel. The count and the duration go through writeValue,
         * which can carry null, unlike the writeInt used in the other cards.
         */
        private constructor(parcel: Parcel) : this(
            _adId = parcel.readString(),
            _imageUrl = parcel.readTypedParcelable(Uri::class),
            _url = parcel.readTypedParcelable(Uri::class),
            _displayCount = parcel.readTypedValue(Int::class),
            _movieUrl = parcel.readTypedParcelable(Uri::class),
            _movieDurationSec = parcel.readTypedValue(Float::class)
        )

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(_adId)
            dest.writeParcelable(_imageUrl, flags)
            dest.writeParcelable(_url, flags)
            dest.writeValue(_displayCount)
            dest.writeParcelable(_movieUrl, flags)
            dest.writeValue(_movieDurationSec)
        }

        override fun describeContents(): Int = 0

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<AdBanner> = object : Parcelable.Creator<AdBanner> {

                override fun createFromParcel(parcel: Parcel): AdBanner {
                    return AdBanner(parcel)
                }

                override fun newArray(size: Int): Array<AdBanner?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
