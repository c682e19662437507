/*
 * Models a radar-map response that Gson fills from JSON: a title and message pair plus a list of
 * radar images, each with a time, a type and a URL. Both the response and each image report
 * problems through error. An image with no time or no URL is filtered out of images. The non-null
 * getters throw on absent values, so read error before using them.
 */
package com.renvanix.touch.model

import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable2
import com.renvanix.model.pattern.validate
import java.time.ZonedDateTime

class WniMapRadar(
    @SerializedName("comment") val comment: Comment,
    @SerializedName("data") private val dataList: List<RadarImage>?
) : Validatable2 {

    /**
     * The filter is rerun on every read, and a null dataList throws here.
     */
    val images: List<RadarImage> get() = dataList!!.filter { it.isValid }

    /**
     * The && short-circuits, so images and its !! are reached only once dataList is known to be
     * non-null.
     */
    override val error: Throwable? get() = validate("data") {
        dataList != null && images.isNotEmpty()
    }

    class Comment(
        @SerializedName("title") private val _title: String?,
        @SerializedName("message") private val _message: String?
    ) {
        val title: String get() = _title ?: ""
        val message: String get() = _message ?: ""
    }

    class RadarImage(
        @SerializedName("time") private val _time: ZonedDateTime?,
        @SerializedName("type") private val type: String?,
        @SerializedName("url") private val _url: Uri?
    ) : Validatable2 {

        /**
         * The elvis chain tries the url check only when the time check yields null, so a missing
         * time is reported first.
         */
        override val error: Throwable?
            get() = validate("time") { _time != null }
                ?: validate("url") { _url != null }

        val time: ZonedDateTime get() = _time!!
        val url: Uri get() = _url!!

        /**
         * A missing type, or any type other than these two strings, makes both flags false.
         */
        val isObservation: Boolean get() = type != null && type == "observation"
        val isForecast: Boolean get() = type != null && type == "forecast"
    }
}
