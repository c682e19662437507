/*
 * Holds a news card that Gson reads from the JSON keys card and news_list, and carries it between
 * Android components as a Parcelable. The outer object writes its card id and item list, and the
 * Parcel constructor reads them back in the same order, with Item.CREATOR rebuilding each element.
 * Each Item keeps its raw fields private and exposes them through getters that return empty
 * strings, choose a fallback thumbnail or drop unusable timestamps. Callers should check isValid
 * on both levels before using getters that assert non-null.
 */
package com.renvanix.touch.model.pinpoint

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.util.Dates
import java.time.ZonedDateTime

class News private constructor(
    @SerializedName("card") private val _card: String?,
    @SerializedName("news_list") private val _items: List<Item?>?
) : OrderedContent {
    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing the order on
     * either side shifts every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.createTypedArrayList(Item.CREATOR)
    )

    override val cardId: String get() = _card.orEmpty()

    /**
     * A card needs a non-blank id and at least one entry; the entries themselves are not checked
     * here, so null or invalid items can still be in the list.
     */
    override fun isValid(): Boolean = !_card.isNullOrBlank() && !_items.isNullOrEmpty()

    fun getItems(): List<Item?> = _items ?: emptyList()

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_card)
        parcel.writeTypedList(_items)
    }

    companion object CREATOR : Parcelable.Creator<News> {
        override fun createFromParcel(parcel: Parcel): News = News(parcel)

        override fun newArray(size: Int): Array<News?> = arrayOfNulls(size)
    }

    class Item : Content {
        @SerializedName("txt")
        private var _title: String? = null

        @SerializedName("img")
        private var _smallImage: Uri? = null

        @SerializedName("thumb")
        private var _largeImage: Uri? = null

        @SerializedName("url")
        private var _contentUrl: Uri? = null

        @SerializedName("edit_tm")
        private var _lastUpdated: ZonedDateTime? = null

        /**
         * An item counts only with a non-empty title and an absolute content URL; a relative path
         * such as /news/1 fails.
         */
        override fun isValid(): Boolean {
            return !_title.isNullOrEmpty()
                && _contentUrl != null && _contentUrl!!.isAbsolute
        }

        fun getTitle(): String = _title.orEmpty()

        fun getThumbnailUrl(): Uri? {
            return _largeImage ?: _smallImage
        }

        /**
         * Throws if the URL is null, so call this only after isValid has returned true.
         */
        fun getContentUrl(): Uri = _contentUrl!!

        fun getLastUpdated(): ZonedDateTime? {
            // Returns null unless Dates.toUtcEpoch gives a value above zero for the stored time.
            return _lastUpdated?.takeIf { 0L < Dates.toUtcEpoch(it) }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(_title)
            dest.writeParcelable(_smallImage, flags)
            dest.writeParcelable(_largeImage, flags)
            dest.writeParcelable(_contentUrl, flags)
            dest.writeSerializable(_lastUpdated)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Item> = object : Parcelable.Creator<Item> {
                override fun createFromParcel(parcel: Parcel): Item {
                    // Fills the fields in the order writeToParcel wrote them; the as? cast leaves
                    // the timestamp null if the serialized value is absent or of another type.
                    return Item().apply {
                        _title = parcel.readString()
                        _smallImage = parcel.readParcelable(Uri::class.java.classLoader)
                        _largeImage = parcel.readParcelable(Uri::class.java.classLoader)
                        _contentUrl = parcel.readParcelable(Uri::class.java.classLoader)
                        _lastUpdated = parcel.readSerializable() as? ZonedDateTime
                    }
                }

                override fun newArray(size: Int): Array<Item?> = arrayOfNulls(size)
            }
        }
    }
}
