/*
 * Models one river plot point's detail as nullable fields filled by Gson from its serialized
 * names, exposed through getters that apply defaults, drop invalid entries and cache some results.
 * The criteria list and both observation lists are built on first read and stored in private
 * nullable fields, so later reads return the same list. isValid needs non-empty system, name and
 * address. It also needs lastUpdated when any observatory field is present, and the camera list
 * otherwise. The nested LivecamImage and Observation entries are validated one by one, and the
 * getters filter out those that fail.
 */
package com.renvanix.touch.model.radar

import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvanix.model.Size
import com.renvanix.model.pattern.Validatable
import java.time.ZonedDateTime

/**
 * 河川の観測点詳細
 */
class RiverPlotPointDetail(
    @SerializedName("river_system") private val _system: String?,
    @SerializedName("name") private val _name: String?,
    @SerializedName("address") private val _address: String?,
    @SerializedName("current_water_level") private val _currentWaterLevel: Float?,
    @SerializedName("current_close_status") private val _closed: Boolean?,
    @SerializedName("warn_water_level") private val _advisoryWaterLevel: Float?,
    @SerializedName("alarm_water_level") private val _evacuationWaterLevel: Float?,
    @SerializedName("danger_water_level") private val _hazardousWaterLevel: Float?,
    @SerializedName("high_water_level") private val _plannedHighWaterLevel: Float?,
    @SerializedName("update_time") private val _lastUpdated: ZonedDateTime?,
    @SerializedName("observation_10m") private val _rawObservation10m: List<Observation>?,
    @SerializedName("observation_1h") private val _rawObservation1h: List<Observation>?,
    @SerializedName("camera_list") private val _livecamImages: List<LivecamImage>?,
    @SerializedName("normal_img_url") private val _normalStateLivecamImageUrl: Uri?,
    @SerializedName("img_width") private val _livecamWidth: Int?,
    @SerializedName("img_height") private val _livecamHeight: Int?
) : Validatable {

    val name: String?
        get() = _name

    val system: String?
        get() = _system

    val address: String?
        get() = _address

    /**
     * Null counts as not closed, so only an explicit true reports closure.
     */
    val isClosed: Boolean
        get() = _closed == true

    /**
     * Throws when the field is null; isValid only guarantees a value when isObservatory is true.
     */
    val lastUpdated: ZonedDateTime
        get() = _lastUpdated!!

    val waterLevel: Float?
        get() = _currentWaterLevel

    /**
     * Thresholds are added in fixed order (advisory, evacuation, hazardous, planned high), and
     * null levels are skipped; e.g. only advisory 2.5 and hazardous 4.0 gives two entries in that
     * order.
     */
    val criterias: List<Criteria>
        get() = _criterias ?: run {
            _criterias = mutableListOf<Criteria>().apply {
                _advisoryWaterLevel?.let { add(Criteria(WaterLevelCriteria.ADVISORY, it)) }
                _evacuationWaterLevel?.let { add(Criteria(WaterLevelCriteria.EVACUTION, it)) }
                _hazardousWaterLevel?.let { add(Criteria(WaterLevelCriteria.HAZARDOUS, it)) }
                _plannedHighWaterLevel?.let { add(Criteria(WaterLevelCriteria.PLANNED_HIGH, it)) }
            }.toList()
            // This return leaves the getter itself with the freshly cached list, so later reads
            // take the _criterias branch.
            return _criterias!!
        }

    // 10分毎の観測データ
    val observations10min: List<Observation>
        get() = _observations10min ?: run {
            // Entries without a timestamp are dropped so that Observation.time never throws for
            // kept entries; a missing raw list becomes an empty list.
            _observations10min = (_rawObservation10m ?: emptyList<Observation>()).filter { it.isValid }
            return _observations10min!!
        }

    // 1時間毎の観測データ
    val observations1hour: List<Observation>
        get() = _observations1hour ?: run {
            _observations1hour = (_rawObservation1h ?: emptyList<Observation>()).filter { it.isValid }
            return _observations1hour!!
        }

    /**
     * Not cached: each read filters again and sorts by ascending time. Filtering must come first
     * because LivecamImage.time throws on a null timestamp.
     */
    val livecamImages: List<LivecamImage>
        get() = (_livecamImages ?: emptyList()).filter { it.isValid }.sortedBy { it.time }

    val normalStateLivecamImageUrl: Uri?
        get() = _normalStateLivecamImageUrl

    /**
     * A missing, zero or negative dimension becomes 0; e.g. width -1 and height 480 gives Size(0,
     * 480).
     */
    val livecamSize: Size
        get() = Size(
            _livecamWidth?.takeIf { it > 0 } ?: 0,
            _livecamHeight?.takeIf { it > 0 } ?: 0
        )

    /**
     * Null means the list has not been built yet; the matching getter fills it on first access.
     */
    private var _criterias: List<Criteria>? = null

    private var _observations10min: List<Observation>? = null

    private var _observations1hour: List<Observation>? = null

    /**
     * A point with no observatory field counts as camera-only, and then needs a non-null camera
     * list instead of an update time.
     */
    override fun isValid() = !_system.isNullOrEmpty()
            && !_name.isNullOrEmpty()
            && !_address.isNullOrEmpty()
            && if (isObservatory) _lastUpdated != null else _livecamImages != null

    /**
     * True if any level, status, time or observation field was delivered, even an empty
     * observation list.
     */
    val isObservatory: Boolean
        get() = _lastUpdated != null ||
                _currentWaterLevel != null ||
                _closed != null ||
                _advisoryWaterLevel != null ||
                _evacuationWaterLevel != null ||
                _hazardousWaterLevel != null ||
                _plannedHighWaterLevel != null ||
                _rawObservation10m != null ||
                _rawObservation1h != null

    /**
     * 河川の水位基準情報
     */
    class Criteria(val criteria: WaterLevelCriteria, val waterLevel: Float)

    /**
     * ライブカメラの撮影情報
     */
    class LivecamImage(
        @SerializedName("date") private val _time: ZonedDateTime?,
        @SerializedName("url") private val _url: Uri?
    ) : Validatable {
        /**
         * Throws on null; read only from entries that pass isValid.
         */
        val time: ZonedDateTime
            get() = _time!!

        /**
         * Throws on null; isValid requires a URL, so filtered entries always have one.
         */
        val imageUrl: Uri
            get() = _url!!

        override fun isValid() = _time != null && _url != null
    }

    /**
     * 河川の観測点の観測情報
     */
    class Observation(
        @SerializedName("tm") private val _time: ZonedDateTime?,
        @SerializedName("water_level") private val _waterLevel: Float?
    ) : Validatable {
        val time: ZonedDateTime
            get() = _time!!

        /**
         * May stay null even on a valid observation, since isValid checks only the time.
         */
        val waterLevel: Float?
            get() = _waterLevel

        override fun isValid() = _time != null
    }
}
