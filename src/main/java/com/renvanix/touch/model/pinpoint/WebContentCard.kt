/*
 * Holds one web content card that Gson fills from the JSON keys card, url, height and text, and
 * that copies itself through an Android Parcel. The card and url getters throw on null, so
 * isValid, which needs both, should pass before they are read. The estimated height falls back to
 * 50 dp when it is absent or not positive.
 */
package com.renvanix.touch.model.pinpoint

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class WebContentCard(
    @SerializedName("card") private val _card: String?,
    @SerializedName("url") private val _url: Uri?,
    /**
     * WEBコンテンツのサイズが未定の場合に使用される暫定の高さ
     *
     * dp で指定できる
     */
    @SerializedName("height") private val _estimatedHeight: Int?,
    @SerializedName("text") private val _analyticsText: String?
) : OrderedContent {

    /**
     * Throws NullPointerException when the card key was absent.
     */
    override val cardId: String
        get() = _card!!

    val url: Uri
        get() = _url!!

    /**
     * WEBコンテンツのサイズが未定の場合に使用される暫定の高さ
     *
     * dp で指定できる。未指定または 0 以下の場合は [DEFAULT_ESTIMATION_HEIGHT_DP] となる
     */
    val estimatedHeight: Int
        get() = _estimatedHeight
            ?.takeIf { it > 0 }
            ?: DEFAULT_ESTIMATION_HEIGHT_DP

    val analyticsText: String
        get() = _analyticsText.orEmpty()

    override fun isValid(): Boolean
        = _card != null
            && _url != null

    /**
     * Reads the fields in the same order writeToParcel writes them. A height that was null is
     * written and read back as 0, which estimatedHeight maps to the same 50 dp default as null.
     */
    constructor(parcel: Parcel) : this(
        _card = parcel.readString(),
        _url = parcel.readParcelable(Uri::class.java.classLoader),
        _estimatedHeight = parcel.readInt(),
        _analyticsText = parcel.readString()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_card)
        parcel.writeParcelable(_url, flags)
        // writeInt needs a primitive, so null becomes 0.
        parcel.writeInt(_estimatedHeight ?: 0)
        parcel.writeString(_analyticsText)
    }

    companion object CREATOR : Parcelable.Creator<WebContentCard> {
        override fun createFromParcel(parcel: Parcel) = WebContentCard(parcel)
        override fun newArray(size: Int) = arrayOfNulls<WebContentCard>(size)

        private const val DEFAULT_ESTIMATION_HEIGHT_DP = 50
    }
}
