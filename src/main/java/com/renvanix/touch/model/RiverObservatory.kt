/*
 * A river observatory with an id, coordinates, a name and a flood rank, usable as a map cluster
 * item. Its title is the name and its snippet is the rank's water-level label. merge joins the CSV
 * list with forecast points by matching id to code, and builds new instances that carry the rank.
 */
package com.renvanix.touch.model

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import com.renvanix.model.pattern.Validatable

/**
 * 河川観測所 observatory
 */
class RiverObservatory(
        private val _id: String?,
        private val _lat: Double?,
        private val _lon: Double?,
        private val _name: String?,
        private val _rank: FloodForecast?
) : Validatable, ClusterItem {
    /**
     * Rejects a coordinate of exactly 0.0. Latitude may run from -90 to 90 inclusive, while
     * longitude excludes -180 but allows 180. For example, lat 35.6 with lon -180.0 is invalid.
     */
    override fun isValid(): Boolean {
        return !_id.isNullOrEmpty()
                && (_lat != null && _lon != null && _lat != 0.0 && _lon != 0.0)
                && (-90.0 <= _lat && _lat <= 90.0)
                && (-180.0 < _lon && _lon <= 180.0)
                && !_name.isNullOrEmpty()
    }

    override fun getSnippet(): String {
        return rank?.waterLevelText ?: ""
    }

    override fun getTitle(): String {
        return name
    }

    override fun getZIndex(): Float? = null

    override fun getPosition(): LatLng {
        // Throws on null coordinates, so it is safe to call only on instances that passed isValid.
        return LatLng(_lat!!, _lon!!)
    }

    val id: String get() = _id!!

    /**
     * Instances built from CSV have no rank and read as ERROR until merge assigns one.
     */
    val rank: FloodForecast get() = _rank ?: FloodForecast.ERROR

    val name: String get() = _name ?: ""

    companion object {
        /**
         * マージ
         */
        @JvmStatic
        fun merge(allObservatory: List<RiverObservatory>, rankList: List<FloodRiskPointList.FloodRiskPoint>): List<RiverObservatory> {
            // With duplicate codes, the later point overwrites the earlier one.
            val rankMap = mutableMapOf<String, FloodForecast>()
            rankList.filter { it.isValid() }.forEach {
                rankMap[it.code] = it.rank
            }

            // Invalid observatories are dropped. An observatory whose id matches no point gets
            // ERROR. For example, id "A1" with a point coded "A1" at LEVEL3 comes out with LEVEL3.
            return allObservatory.filter { it.isValid() }.map {
                val rank = rankMap[it.id] ?: FloodForecast.ERROR

                RiverObservatory(
                        _id = it.id,
                        _lat = it._lat,
                        _lon = it._lon,
                        _name = it.name,
                        _rank = rank
                )
            }
        }
    }
}
