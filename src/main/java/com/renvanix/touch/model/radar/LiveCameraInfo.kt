/*
 * Holds a list of live camera points parsed by Gson and prepares them for map layers. prepare
 * gives each valid camera a z-index from its position in the list. Where two cameras share the
 * same coordinates, it marks one of the pair so that its longitude is shifted west and the two
 * markers no longer overlap. Invalid entries are dropped each time cameras is read.
 */
package com.renvanix.touch.model.radar

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import com.renvanix.android.util.Locations
import com.renvanix.model.pattern.Validatable
import com.renvanix.util.Logger

class LiveCameraInfo private constructor(
    @SerializedName("list") private val _cameras: List<Data>?
) : Validatable {

    /**
     * The list counts as valid when it has at least one entry, even if none of its entries are
     * valid.
     */
    override fun isValid(): Boolean
        = !_cameras.isNullOrEmpty()

    /**
     * Requires isValid, because a null list makes the !! throw. Each read filters the list again,
     * but the Data objects are shared, so flags set in prepare persist.
     */
    val cameras: List<Data>
        get() = _cameras!!.filter { it.isValid }

    fun prepare() {
        if (!isValid) {
            return
        }

        // The index counts valid cameras only. For example, the fourth valid camera gets 3 / 100 =
        // 0.03.
        cameras.forEachIndexed { index, data ->
            data.zIndex = index.toFloat() / 100

            if (!data.isAdjustLongitude) {
                // Cameras that are already adjusted are excluded as partners. Once marked, an
                // adjusted camera is not checked itself.
                val equalPoint = cameras
                    .filter { it.camId != data.camId && !it.isAdjustLongitude }
                    .firstOrNull { it.lat == data.lat && it.lon == data.lon }

                if (equalPoint != null) {
                    Logger.d(TAG, "緯度経度重複地点 [%s]%f/%f [%s]%f/%f", data.name, data.lat, data.lon, equalPoint.name, equalPoint.lat, equalPoint.lon)
                    equalPoint.isAdjustLongitude = true
                }
            }
        }
    }

    class Data(
        @SerializedName("camid") private val _camid: String?,
        @SerializedName("name") private val _name: String?,
        @SerializedName("lat") private val _lat: Double?,
        @SerializedName("lon") private val _lon: Double?,
        @SerializedName("image") private val _image: String?,
        @SerializedName("type") private val _type: CameraType?
    ) : Validatable {
        /**
         * 経度補正の有無
         */
        var isAdjustLongitude = false

        /**
         * レイヤ用Z-Index値
         */
        var zIndex = 0.0f

        override fun isValid(): Boolean
            = _camid != null && _name != null && _lat != null && _lon != null && Locations.isValid(_lat, _lon) && _image != null

        val camId: String
            get() = _camid ?: ""

        val name: String
            get() = _name ?: ""

        val lat: Double
            get() = _lat ?: 0.0

        val lon: Double
            get() = when (isAdjustLongitude) {
                // Shifts the longitude west by LONGITUDE_OFFSET, a Float widened to Double, so by
                // about 0.008 degrees.
                true -> (_lon ?: 0.0) - LONGITUDE_OFFSET
                false -> _lon ?: 0.0
            }

        val location: LatLng
            get() = LatLng(lat, lon)

        /**
         * This is non-null only when isValid holds; otherwise it throws.
         */
        val imageUrl: String
            get() = _image!!

        val markerId: String
            get() = camId

        val type: CameraType
            get() = _type ?: CameraType.LIVECAM
    }

    enum class CameraType {
        @SerializedName("livecam") LIVECAM, @SerializedName("soracam") SORACAM
    }

    companion object {
        private const val LONGITUDE_OFFSET = 0.008f
    }
}

internal const val TAG = "LiveCameraInfo"
