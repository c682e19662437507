/*
 * Map plot layer read by Gson: a titled group with an icon and a list of points, each of which can
 * serve as a map cluster item. isValid checks only the group fields. items drops points that lack
 * a title, coordinates or URL.
 */
package com.renvanix.touch.model.radar

import android.net.Uri
import androidx.annotation.Keep
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import com.google.maps.android.clustering.ClusterItem
import com.renvanix.model.pattern.Validatable

@Keep
class RadarPlotInfo(
    /** プロット情報名 */
    @SerializedName("title")
    private val _title: String?,

    /** アイコン画像データ */
    @SerializedName("iconM")
    private val _icon: Uri?,

    @SerializedName("list")
    private val _list: List<Plot>?
): Validatable {
    /**
     * As a ClusterItem, each point is placed by the maps clustering utility through getPosition,
     * with no snippet and no z-index.
     */
    class Plot(
        /** 地点名 */
        @SerializedName("title")
        private val _title: String?,

        @SerializedName("lat")
        private val _lat: Double?,

        @SerializedName("lon")
        private val _lon: Double?,

        /** 地点画像データ URL */
        @SerializedName("url")
        private val _url: Uri?
    ) : Validatable, ClusterItem {

        override fun isValid(): Boolean = !_title.isNullOrEmpty()
                && _lat != null
                && _lon != null
                && _url != null

        val url: Uri
            get() = _url!!

        override fun getTitle(): String = _title.orEmpty()

        /**
         * Throws if either coordinate is null; points obtained through items always have both.
         */
        override fun getPosition(): LatLng {
            val lat = _lat!!
            val lon = _lon!!
            return LatLng(lat, lon)
        }

        override fun getSnippet(): String? = null

        override fun getZIndex(): Nothing? = null
    }

    override fun isValid(): Boolean =
        !_title.isNullOrEmpty() && _icon != null && _list != null

    val title: String
        get() = _title.orEmpty()

    val icon: Uri
        get() = _icon!!

    /**
     * The filter runs on every read and builds a new list; an empty result still passes isValid.
     */
    val items: List<Plot>
        get() = _list!!
            .filter { it.isValid() }
}
