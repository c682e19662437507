/*
 * Holds one selectable alarm location: either a predefined Area named from its string resource, or
 * a city code and name with optional coordinates. The raw values stay private and are exposed
 * through derived properties, while data class equality still compares the raw constructor values.
 */
package com.renvanix.touch.fragment.setting.alarm

import android.content.Context
import com.renvanix.model.LatLon
import com.renvanix.touch.model.Area

data class LocationData(private val _area: Area? = null,
                        private val _cityCode: String? = null,
                        private val _cityName: String? = null,
                        private val _lat: Double? = null,
                        private val _lon: Double? = null) {
    val area = _area

    // Falls back to "-" when no name is set
    val cityName = if (_cityName == null || _cityName.isEmpty()) "-" else _cityName

    val cityCode = _cityCode

    /**
     * True only when both name and code are non-empty. An instance from the Area factory sets no
     * code, so it is never valid.
     */
    fun isValidResult(): Boolean {
        return _cityName != null && _cityName.isNotEmpty() && _cityCode != null && _cityCode.isNotEmpty()
    }

    /**
     * Null unless both coordinates are present. Each read builds a new LatLon.
     */
    val location: LatLon?
        get() {
            return if (_lat != null && _lon != null) {
                LatLon(_lat, _lon)
            } else null
        }

    companion object {
        fun newInstance(context: Context, area: Area): LocationData {
            val name = context.resources.getString(area.shortNameRes)
            return LocationData(_area = area, _cityName = name)
        }

        fun newInstance(cityCode: String, cityName: String): LocationData {
            return LocationData(_cityCode = cityCode, _cityName = cityName)
        }

        fun newInstance(cityCode: String, cityName: String, lat: Double, lon: Double): LocationData {
            return LocationData(_cityCode = cityCode, _cityName = cityName, _lat = lat, _lon = lon)
        }
    }
}
