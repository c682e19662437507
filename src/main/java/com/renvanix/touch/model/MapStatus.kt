/*
 * Holds a map position and zoom level, and decides whether two such states count as the same,
 * logging both positions before it compares them.
 */
package com.renvanix.touch.model

import com.google.android.gms.maps.model.LatLng
import com.renvanix.util.Logger

class MapStatus(private val mLatLng: LatLng, private val mZoomLevel: Float) {
    // Coordinates are compared after rounding to five decimal places
    fun equals(status: MapStatus): Boolean {
        Logger.d(this,
                "before(lat, lon): %f,%f", status.mLatLng.latitude, status.mLatLng.longitude)
        Logger.d(this,
                "after(lat, lon): %f,%f", mLatLng.latitude, mLatLng.longitude)
        val beforeLat = Math.round(status.mLatLng.latitude * 100000.0) / 100000.0
        val beforeLng = Math.round(status.mLatLng.longitude * 100000.0) / 100000.0
        val beforeZoomLevel = status.mZoomLevel
        val afterLat = Math.round(mLatLng.latitude * 100000.0) / 100000.0
        val afterLng = Math.round(mLatLng.longitude * 100000.0) / 100000.0
        // Zoom is compared exactly. For latitude, 35.123454 and 35.123451 both round to 35.12345
        // and so match.
        return beforeLat == afterLat && beforeLng == afterLng && beforeZoomLevel == mZoomLevel
    }

    override fun hashCode(): Int {
        // Sums the scaled, rounded values and truncates the Long to Int, so states that are equal
        // after rounding get the same hash.
        return (Math.round(mLatLng.latitude * 100000.0) + Math.round(mLatLng.longitude * 100000.0) + Math.round(mZoomLevel * 100000.0f)).toInt()
    }
}
