/*
 * Supplies a recommendation banner as a PinpointRecommend. Its card, title, text, link, optional
 * image and optional color come from JSON through Gson. The card, title, txt and url getters throw
 * when their value is missing, and isValid checks exactly those four, so it should pass before
 * they are read. The image and color may stay null. The Parcel form writes the six fields in
 * declaration order, and the private constructor reads them back in that same order.
 */
package com.renvanix.touch.model.pinpoint

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.touch.model.RecommendColor

class WxDrivenContents(
    @SerializedName("card") private val _card: String?,
    @SerializedName("title") private val _title: String?,
    @SerializedName("txt") private val _txt: String?,
    @SerializedName("img") private val _img: Uri?,
    @SerializedName("url") private val _url: Uri?,
    @SerializedName("banner_color") private val _color: RecommendColor?
) : PinpointRecommend() {

    /**
     * card throws on null, while cardId returns an empty string for the same missing value.
     */
    override val card: String
        get() = _card!!

    override val cardId: String
        get() = _card.orEmpty()

    override val title: String
        get() = _title!!

    override val txt: String
        get() = _txt!!

    override val imgUrl: Uri?
        get() = _img

    override val url: Uri
        get() = _url!!

    override val bannerColor: RecommendColor?
        get() = _color

    override fun isValid(): Boolean
        = _card != null
            && _title != null
            && _txt != null
            && _url != null

    /**
     * Private, so Parcel input arrives only through CREATOR.
     */
    private constructor(parcel: Parcel) : this(
        _card = parcel.readString(),
        _title = parcel.readString(),
        _txt = parcel.readString(),
        _img = parcel.readParcelable(Uri::class.java.classLoader),
        _url = parcel.readParcelable(Uri::class.java.classLoader),
        _color = parcel.readParcelable(RecommendColor::class.java.classLoader)
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(_card)
        dest.writeString(_title)
        dest.writeString(_txt)
        dest.writeParcelable(_img, flags)
        dest.writeParcelable(_url, flags)
        dest.writeParcelable(_color, flags)
    }

    companion object CREATOR : Parcelable.Creator<WxDrivenContents> {
        override fun createFromParcel(parcel: Parcel) = WxDrivenContents(parcel)
        override fun newArray(size: Int) = arrayOfNulls<WxDrivenContents>(size)
    }
}
