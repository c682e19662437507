/*
 * Livecam wraps a Gson-mapped Data record and gives non-null views of its fields. It goes into a
 * Parcel as one nested Data parcelable, and it is read back through CREATOR. JSON goes both ways
 * through a Gson context, with no validation on the way in, so callers must check isValid. Each
 * Photo keeps its own URI and date and reports its own validity.
 */
package com.renvanix.touch.model.pinpoint

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import java.time.ZonedDateTime

class Livecam private constructor(
    private val data: Data
) : Content {
    val id: String
        get() = data.id.orEmpty()

    val name: String
        get() = data.name.orEmpty()

    /**
     * This list is rebuilt on every access and drops invalid photos. It can be empty even when
     * isValid is true, because Data only checks that the raw list is non-empty.
     */
    val photos: List<Photo>
        get() = data.photos.orEmpty().filter { it.isValid }

    override fun isValid(): Boolean
        = data.isValid

    fun toJson(context: JsonSerializationContext): JsonElement {
        return context.serialize(data)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    private class Data : Validatable, Parcelable {
        @SerializedName("id")
        var id: String? = null

        @SerializedName("name")
        var name: String? = null

        @SerializedName("photo_list")
        var photos: List<Photo>? = null

        @SerializedName("type")
        var type: String? = null

        override fun isValid(): Boolean
            = !name.isNullOrEmpty() && !id.isNullOrEmpty() && !photos.isNullOrEmpty()

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The write order (name, id, photos) must match createFromParcel. The type field is not
         * written, so it comes back null after a round trip.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(id)
            parcel.writeTypedList(photos)
        }

        companion object CREATOR : Creator<Data> {
            override fun createFromParcel(parcel: Parcel): Data = Data().apply {
                name = parcel.readString()
                id = parcel.readString()
                photos = parcel.createTypedArrayList(Photo.CREATOR)
            }

            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The url and time getters unwrap with !!, so they throw when the field is null. They always
     * succeed once isValid has returned true.
     */
    class Photo() : Validatable, Parcelable {
        @SerializedName("url")
        private var _url: Uri? = null

        @SerializedName("date")
        private var _time: ZonedDateTime? = null

        val url: Uri
            get() = _url!!

        val time: ZonedDateTime
            get() = _time!!

        override fun isValid(): Boolean
            = _url != null && _url!!.isAbsolute && _time != null

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(_url, flags)
            // The date uses Java serialization. On reading, the as? cast turns any other type into
            // null instead of throwing.
            parcel.writeSerializable(_time)
        }

        private constructor(parcel: Parcel) : this() {
            _url = parcel.readParcelable(Uri::class.java.classLoader)
            _time = parcel.readSerializable() as? ZonedDateTime
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Creator<Photo> {
            override fun createFromParcel(parcel: Parcel): Photo = Photo(parcel)

            override fun newArray(size: Int): Array<Photo?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Creator<Livecam> = object : Creator<Livecam> {
            override fun createFromParcel(parcel: Parcel): Livecam {
                // The !! makes unparcelling throw when the nested Data reads back null.
                return Livecam(parcel.readParcelable(Data::class.java.classLoader)!!)
            }

            override fun newArray(size: Int): Array<Livecam?> {
                return arrayOfNulls(size)
            }
        }

        fun fromJson(
            json: JsonElement,
            context: JsonDeserializationContext
        ): Livecam {
            return Livecam(context.deserialize(json, Data::class.java))
        }
    }
}
