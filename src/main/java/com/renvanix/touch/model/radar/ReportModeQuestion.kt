/*
 * Describes the question buttons offered in report mode, read from JSON by Gson. buttons keeps
 * only filters whose type string matches a Type code, and each Filter turns its raw nullable
 * fields into defaulted or range-checked values on every read. Type is a Parcelable enum that
 * travels by its constant name rather than its code.
 */
package com.renvanix.touch.model.radar

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.model.LatLon
import com.renvanix.model.pattern.Validatable

class ReportModeQuestion @JvmOverloads constructor(
    @SerializedName("buttons") private val _buttons: List<Filter>?
) {
    val buttons: List<Filter> get() = this._buttons.orEmpty().filter { it.isValid }

    class Filter(
        @SerializedName("type") private val _type: String? = null,
        @SerializedName("title") private val _title: String? = null,
        @SerializedName("icon_photo_url") private val _iconPhotoUrl: Uri? = null,
        @SerializedName("icon_movie_url") private val _iconMovieUrl: Uri? = null,
        @SerializedName("base_time") private val _baseTime: String? = null,
        @SerializedName("relative_time") private val _relativeTime: String? = null,
        @SerializedName("keyword") private val _keyword: String? = null,
        @SerializedName("lat") private val _lat: Double? = null,
        @SerializedName("lon") private val _lon: Double? = null,
        @SerializedName("zoom") private val _zoom: Float? = null,
        @SerializedName("question_id") private val _questionId: String? = null,
        @SerializedName("soramission_id")private  val _soraMissionId: String? = null,
        @SerializedName("carousel") private val _carousel: Boolean = false,
    ): Validatable {
        var prompt: String? = null
        val title: String get() = _title ?: ""
        val iconPhotoUrl: Uri? get() = _iconPhotoUrl
        val iconMovieUrl: Uri? get() = _iconMovieUrl
        val baseTime: String? get() = _baseTime
        val relativeTime: String? get() = _relativeTime
        val keyword: String get() = _keyword ?: ""
        /**
         * Matches the raw string against codes, not enum names: "question" gives OPS_QUESTION and
         * "keyword" gives PROMPT; anything else gives null and makes the filter invalid.
         */
        val type: Type? get() = Type.entries.find { it.code == _type }
        /**
         * Only WEATHER and FEELING have a question string; other types give an empty one.
         */
        val question: String get() = when (type) {
            Type.WEATHER -> "weather"
            Type.FEELING -> "feeling"
            else         -> ""
        }
        val hasIcon: Boolean get() = iconPhotoUrl != null || iconMovieUrl != null
        val latLon: LatLon? get() = when {
            // A position needs both coordinates; one alone yields null.
            _lat != null && _lon != null -> LatLon(_lat, _lon)
            else                         -> null
        }
        /**
         * A zoom outside 0 to 13.5 inclusive is dropped: 13.5 is kept, and 14 becomes null.
         */
        val zoom: Float? get() = _zoom?.takeIf { 0F <= it && it <= 13.5F }
        val questionId: String? get() = _questionId
        val soraMissionId: String? get() = _soraMissionId
        val isShowCarousel: Boolean get() = _carousel

        override fun isValid(): Boolean = this.type != null
    }

    enum class Type(val code: String) : Parcelable {
        WEATHER("weather"),
        FEELING("feeling"),
        OPS_QUESTION("question"),
        SORAMISSION("soramission"),
        PROMPT("keyword");

        /**
         * Same as code except for OPS_QUESTION, which reports "ops_question" instead of
         * "question".
         */
        val analyticsCode: String get() = when (this) {
            OPS_QUESTION -> "ops_question"
            else -> this.code
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Writes the constant name, such as "OPS_QUESTION", which createFromParcel must read
            // back through valueOf.
            parcel.writeString(name)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Type> {
            /**
             * Throws if the stored string is null or names no constant.
             */
            override fun createFromParcel(parcel: Parcel): Type = Type.valueOf(parcel.readString()!!)

            override fun newArray(size: Int): Array<Type?> = arrayOfNulls(size)
        }
    }
}
