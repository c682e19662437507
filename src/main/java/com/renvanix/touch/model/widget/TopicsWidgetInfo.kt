/*
 * Holds a list of topics that Gson reads from JSON by the serialized field names, and carries that
 * list across Parcel boundaries. Only topics that pass their own validity check are exposed. That
 * filtered list is computed on first read and then cached. The whole info is valid only when at
 * least one topic survives the filter. Parceling writes the raw, unfiltered list, so the filter
 * runs again lazily after unparceling.
 */
package com.renvanix.touch.model.widget

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import java.time.ZonedDateTime

class TopicsWidgetInfo private constructor(
    @SerializedName("topics")
    private val _topicsList: List<Topic>?
) : Validatable, Parcelable {

    private var _filteredTopic: List<Topic>? = null
    /**
     * A null raw list becomes an empty list. The cache is never cleared, so the result is fixed
     * after the first read. For example, three raw topics where one has no title give a two-item
     * list from then on.
     */
    val topicsList get() = _filteredTopic ?: _topicsList.orEmpty().filter { it.isValid() }.also { _filteredTopic = it }

    override fun isValid(): Boolean = topicsList.isNotEmpty()

    class Topic private constructor(
        @SerializedName("edit_tm")
        private val _editTime: ZonedDateTime? = null,
        @SerializedName("thumb_url")
        private val _thumbnailUrl: Uri? = null,
        @SerializedName("url")
        private val _contentUrl: Uri? = null,
        @SerializedName("title")
        private val _title: String? = null
    ) : Validatable, Parcelable {

        val title get() = _title.orEmpty()
        val thumbnailUrl get() = _thumbnailUrl
        // Throws if the URL is null. Read it only from topics that passed isValid, which
        // guarantees a non-null absolute URL.
        val contentUrl get() = _contentUrl!!
        val editTime get() = _editTime

        // Both a non-empty title and an absolute URL (one with a scheme) are required. A titled
        // topic with a relative URL still fails.
        override fun isValid() = !_title.isNullOrEmpty() && _contentUrl?.isAbsolute == true

        // Reads the fields in exactly the order writeToParcel writes them: edit time, thumbnail,
        // content URL, title. Changing only one of the two orders breaks unparceling.
        constructor(parcel: Parcel) : this(
            parcel.readSerializable() as? ZonedDateTime,
            parcel.readParcelable(Uri::class.java.classLoader),
            parcel.readParcelable(Uri::class.java.classLoader),
            parcel.readString(),
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeSerializable(_editTime)
            parcel.writeParcelable(_thumbnailUrl, flags)
            parcel.writeParcelable(_contentUrl, flags)
            parcel.writeString(_title)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Topic> {

            override fun createFromParcel(parcel: Parcel): Topic {
                return Topic(parcel)
            }

            override fun newArray(size: Int): Array<Topic?> {
                return arrayOfNulls(size)
            }
        }
    }

    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(Topic)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes the raw list, invalid topics included. The cached filtered list is not written.
        parcel.writeTypedList(_topicsList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TopicsWidgetInfo> {
        override fun createFromParcel(parcel: Parcel): TopicsWidgetInfo {
            return TopicsWidgetInfo(parcel)
        }

        override fun newArray(size: Int): Array<TopicsWidgetInfo?> {
            return arrayOfNulls(size)
        }
    }
}
