/*
 * Models a river water-level station read from JSON, turning nullable raw fields into typed
 * getters. Threshold and observation lists are built on first read and cached in private fields,
 * so later reads return the same list. Callers should check isValid before lastUpdated, and
 * Observation.isValid before time, since both getters force a non-null value.
 */
package com.renvanix.touch.model.radar

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import java.time.ZonedDateTime

class WaterLevelStation(
    @SerializedName("river_system")
    private val _system: String?,
    @SerializedName("name")
    private val _name: String?,
    @SerializedName("address")
    private val _address: String?,
    @SerializedName("current_water_level")
    private val _currentWaterLevel: Float?,
    @SerializedName("current_close_status")
    private val _closed: Boolean?,
    @SerializedName("warn_water_level")
    private val _advisoryWaterLevel: Float?,
    @SerializedName("alarm_water_level")
    private val _evacuationWaterLevel: Float?,
    @SerializedName("danger_water_level")
    private val _hazardousWaterLevel: Float?,
    @SerializedName("update_time")
    private val _lastUpdated: ZonedDateTime?,
    @SerializedName("observation_10m")
    private val _rawObservation10m: List<Observation>?,
    @SerializedName("observation_1h")
    private val _rawObservation1h: List<Observation>?
) : Validatable {
    class Observation(
        @SerializedName("tm")
        private val _time: ZonedDateTime?,
        @SerializedName("water_level")
        private val _waterLevel: Float?
    ) : Validatable {
        /**
         * Only the timestamp is required; a reading with no water level still passes.
         */
        override fun isValid(): Boolean = _time != null

        val time: ZonedDateTime
            get() = _time!!

        val waterLevel: Float?
            get() = _waterLevel
    }

    /**
     * Pairs one threshold kind with its level.
     */
    class Criteria(val criteria: WaterLevelCriteria, val waterLevel: Float)

    /**
     * Caches filled by the getters below; null means not yet computed.
     */
    private var _observations10min: List<Observation>? = null
    private var _observations1hour: List<Observation>? = null
    private var _criterias: List<Criteria>? = null

    override fun isValid(): Boolean {
        return _lastUpdated != null
    }

    /** 観測所の名称 */
    val name: String?
        get() = _name

    /** 河川 */
    val system: String?
        get() = _system

    /** 所在地 */
    val address: String?
        get() = _address

    /** 閉鎖中かどうか */
    val isClosed: Boolean
        get() = _closed == true

    /** 最終更新日 */
    val lastUpdated: ZonedDateTime
        get() = _lastUpdated!!

    /** 現在の水位 */
    val waterLevel: Float?
        get() = _currentWaterLevel

    /** 基準水位 */
    val criterias: List<Criteria>
        get() {
            // Order is advisory, evacuation, hazardous, skipping null levels: advisory 2.5,
            // evacuation null, hazardous 4.0 gives two entries. An empty result is still cached.
            return _criterias ?: buildList<Criteria> {
                _advisoryWaterLevel?.let { add(Criteria(WaterLevelCriteria.ADVISORY, it)) }
                _evacuationWaterLevel?.let { add(Criteria(WaterLevelCriteria.EVACUTION, it)) }
                _hazardousWaterLevel?.let { add(Criteria(WaterLevelCriteria.HAZARDOUS, it)) }
            }.also { _criterias = it }
        }

    val observations10min: List<Observation>
        get() {
            // Drops entries without a timestamp, so time can be read on every returned entry; a
            // missing list becomes an empty one.
            return _observations10min ?: _rawObservation10m.orEmpty()
                .filter { it.isValid() }
                .also { _observations10min = it }
        }

    val observations1hour: List<Observation>
        get() {
            // Same filtering and caching as the 10-minute list, over the hourly readings.
            return _observations1hour ?: _rawObservation1h.orEmpty()
                .filter { it.isValid() }
                .also { _observations1hour = it }
        }

}
