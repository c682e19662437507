/*
 * Describes a live video card made of a card id, a YouTube id and a list of video items. Each item
 * has an id, thumbnail, title, live flag, publish time and length. Gson fills the fields from
 * JSON, and both types copy themselves through Parcels in a fixed field order. The card is valid
 * when the card and YouTube ids are present. videoItems drops entries that lack an id or title,
 * and the item getters turn empty strings and non-positive publish times into null.
 */
package com.renvanix.touch.model.pinpoint

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.android.util.writeZonedDateTime
import com.renvanix.util.Dates
import java.time.ZonedDateTime

class WniLive(
    @SerializedName("card") private val _card: String?,
    @SerializedName("youtubeID") private val _youtubeId: String?,
    @SerializedName("videos") private val _videoList: List<VideoItem>?
) : OrderedContent {
    /**
     * Checks only the two ids; a missing or invalid video list does not make the card invalid.
     */
    override fun isValid(): Boolean
        = _card != null && _youtubeId != null

    val card: String
        get() = _card!!

    override val cardId: String
        get() = _card.orEmpty()

    val youtubeId: String
        get() = _youtubeId!!

    /**
     * Filters on every read, so a new list is built on each call; a null list gives an empty one.
     */
    val videoItems: List<VideoItem>
        get() = (_videoList ?: emptyList()).filter { it.isValid() }

    private constructor(parcel: Parcel) : this(
        _card = parcel.readString(),
        _youtubeId = parcel.readString(),
        _videoList = parcel.createTypedArrayList(VideoItem.CREATOR)
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_card)
        parcel.writeString(_youtubeId)
        parcel.writeTypedList(_videoList)
    }

    class VideoItem(
        @SerializedName("id") private val _id: String?,
        @SerializedName("thumbnail") private val _thumbnail: Uri?,
        @SerializedName("title") private val _title: String?,
        @SerializedName("live") private val _live: Boolean?,
        @SerializedName("publishedAt") private val _publishedAt: ZonedDateTime?,
        @SerializedName("duration") private val _duration: Int?
    ) : Content {
        /**
         * Both a missing id and an empty id yield null.
         */
        val contentId: String?
            get() = _id.takeIf { it?.isNotEmpty() == true }

        val contentThumbnail: Uri?
            get() = _thumbnail

        val contentTitle: String?
            get() = _title.takeIf { it?.isNotEmpty() == true }

        val isLive: Boolean
            get() = _live == true

        /**
         * Keeps the time only when Dates.toUtcEpoch returns a value above 0; otherwise the item
         * reports no publish time.
         */
        val contentPublishedAt: ZonedDateTime?
            get() = _publishedAt?.takeIf { 0L < Dates.toUtcEpoch(it) }

        val contentDuration: Int?
            get() = _duration

        /**
         * Mirrors the writeToParcel order. A null live flag comes back as false, and a null
         * duration comes back as 0.
         */
        constructor(parcel: Parcel) : this(
            _id = parcel.readString(),
            _thumbnail = parcel.readParcelable(Uri::class.java.classLoader),
            _title = parcel.readString(),
            _live = parcel.readByte() == 1.toByte(),
            _publishedAt = parcel.readSerializable() as? ZonedDateTime,
            _duration = parcel.readInt()
        )

        override fun isValid(): Boolean {
            return _id != null && _title != null
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_id)
            parcel.writeParcelable(_thumbnail, flags)
            parcel.writeString(_title)
            // Null is written as 0, so after a round trip it reads back as false, which matches
            // isLive.
            parcel.writeByte(if (_live == true) 1 else 0)
            parcel.writeZonedDateTime(_publishedAt)
            parcel.writeInt(_duration ?: 0)
        }

        companion object CREATOR : Parcelable.Creator<VideoItem> {
            override fun createFromParcel(parcel: Parcel) = VideoItem(parcel)
            override fun newArray(size: Int) = arrayOfNulls<VideoItem>(size)
        }
    }

    companion object CREATOR : Parcelable.Creator<WniLive> {
        override fun createFromParcel(parcel: Parcel) = WniLive(parcel)
        override fun newArray(size: Int) = arrayOfNulls<WniLive>(size)
    }
}
