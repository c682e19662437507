/*
 * Wind time series response with timeline entries, each holding a time, premium and forecast flags
 * and a label, plus the URL parts for the wind graph. isValid needs a non-empty list and a urls
 * object, even though the point URL inside it may be null. getGraphUrl joins a string resource
 * with the point and fills in a map center.
 */
package com.renvanix.touch.model.radar

import android.content.Context
import androidx.annotation.Keep
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.R
import com.renvanix.touch.model.TimeSeriesModeContent
import java.time.ZonedDateTime

@Keep
class RadarGraphWindTimeSeries private constructor(
    @SerializedName("app")
    private val _timeSeries: List<TimeSeries>?,

    @SerializedName("urls")
    private val _urls: Urls?
) : Validatable {

    override fun isValid(): Boolean = !_timeSeries.isNullOrEmpty() && _urls != null

    class TimeSeries (
        /** 時刻 */
        @SerializedName("tm")
        private val _time: ZonedDateTime?,

        /** プレミアム機能かどうかを判定します。 */
        @SerializedName("isPremium")
        private val _premium: Boolean?,

        /** 予報値の時刻かどうかを判定します。 */
        @SerializedName("isForecast")
        private val _forecast: Boolean?,

        /** タイムスケールに表示するラベルです。 */
        @SerializedName("label")
        private val _label: String?,
    ) : Validatable, TimeSeriesModeContent {

        /**
         * An entry needs only a time; absent flags read as false and an absent label as empty.
         */
        override fun isValid(): Boolean = _time != null

        override val time: ZonedDateTime
            get() = _time!!

        override val isPremium: Boolean
            get() = _premium ?: false

        override val isForecast: Boolean
            get() = _forecast ?: false

        override val label: String
            get() = _label.orEmpty()
    }

    class Urls (
        /** グラフ取得用URL */
        @SerializedName("point")
        private val _point: String?
    ) {
        val point: String?
            get() = _point
    }

    fun getGraphUrl(context: Context, center: LatLng): String? {
        val urls = _urls ?: return null
        val point = urls.point ?: return null
        // Placeholders are replaced after joining, so they may sit in either part. Latitude 35.68
        // becomes "35.68", while very small values take Double.toString's exponent form, such as
        // "1.0E-4".
        return (context.getString(R.string.url_radarzoom_wind_graph) + point)
            .replace("{lat}", center.latitude.toString())
            .replace("{lon}", center.longitude.toString())
    }

    val timeSeries: List<TimeSeries>
        get() = _timeSeries!!
}
