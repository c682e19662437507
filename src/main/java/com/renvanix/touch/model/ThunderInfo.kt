/*
 * Holds lightning data parsed by Gson: an announced time and a list of time slices, each with
 * strike positions usable as map cluster items. The accessors drop invalid entries. dataList keeps
 * only slices that have a time, and each slice's positions keeps only points with both latitude
 * and longitude. getData() reads one slice by index after checking that the whole object is valid.
 */
package com.renvanix.touch.model

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import com.google.maps.android.clustering.ClusterItem
import com.renvanix.model.pattern.Validatable
import java.time.ZonedDateTime

class ThunderInfo private constructor(
    @SerializedName("announced_tm") private val _announcedTime: ZonedDateTime? = null,
    @SerializedName("data") private val _dataList: List<Data>? = null
) : Validatable {

    class Position(
        @SerializedName("tm") private val _time: ZonedDateTime? = null,
        @SerializedName("lat") private val _lat: Double? = null,
        @SerializedName("lon") private val _lon: Double? = null,
        @SerializedName("type") private val _type: Int?
    ) : ClusterItem, Validatable {

        /**
         * Throws when lat or lon is missing; points reached through positions have already passed
         * isValid().
         */
        override fun getPosition(): LatLng = LatLng(_lat!!, _lon!!)
        override fun getTitle(): String? = null
        override fun getSnippet(): String? = null
        override fun getZIndex(): Nothing? = null

        override fun isValid(): Boolean = _lat != null && _lon != null
    }

    class Data(
        @SerializedName("tm") private val _time: ZonedDateTime? = null,
        @SerializedName("pos") private val _positions: List<Position>? = null,
        @SerializedName("isPremium") private val _premium: Boolean? = null,
        @SerializedName("isForecast") private val _forecast: Boolean? = null,
        @SerializedName("label") private val _label: String? = null
    ) : Validatable, TimeSeriesModeContent {
        val positions: List<Position> get() = _positions?.filter { it.isValid() }.orEmpty()

        override fun isValid(): Boolean = _time != null
        /**
         * Throws when the time is missing; slices reached through dataList have already passed
         * isValid().
         */
        override val time: ZonedDateTime get() = _time!!
        override val isPremium: Boolean get() = _premium ?: false
        override val isForecast: Boolean get() = _forecast ?: false
        override val label: String get() = _label.orEmpty()
    }

    val dataList: List<Data> get() = _dataList?.filter { it.isValid() }.orEmpty()

    /**
     * The index is checked against the filtered list, so with three raw slices of which one lacks
     * a time, index 2 returns null.
     */
    fun getData(index: Int): Data? = if (isValid() && index < dataList.size && index >= 0) {
        dataList[index]
    } else {
        null
    }

    /**
     * Validity checks the raw list, so a list whose slices all lack a time counts as valid, yet
     * dataList is empty and getData returns null for every index.
     */
    override fun isValid(): Boolean = !(_dataList == null || _dataList.isEmpty())
}
