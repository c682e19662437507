/*
 * Declares the callbacks a radar map layer receives: visibility, map, marker and info-window
 * clicks, camera movement and idle, clearing and resetting, an optional help page and zoom limit.
 */
package com.renvanix.touch.fragment.radar

import android.content.Context
import android.net.Uri
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

interface RadarLayerDelegate {
    fun setVisibility(visible: Boolean)
    fun onMapClick(latLng: LatLng)
    fun onMarkerClick(marker: Marker): Boolean
    fun onInfoWindowClick(marker: Marker)
    fun getHelpPageUri(context: Context): Uri?
    fun onCameraMoveStarted(reason: Int)
    fun onCameraIdle(googleMap: GoogleMap)
    fun clearMap()
    val zoomLimit: Float?
    fun reset()
}
