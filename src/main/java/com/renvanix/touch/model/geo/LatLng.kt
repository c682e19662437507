/*
 * Converts between Maps LatLng, LatLon and Android Location by copying latitude and longitude
 * only; no other Location field is set or read.
 */
package com.renvanix.touch.model.geo

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.renvanix.model.LatLon

fun LatLng.toLatLon(): LatLon {
	return LatLon(latitude, longitude)
}

fun LatLon.toLatLng(): LatLng {
	return LatLng(latitude, longitude)
}

fun LatLng.toLocation(): Location {
	return Location("LatLon").also {
		it.latitude = latitude
		it.longitude = longitude
	}
}

fun Location.toLatLng(): LatLng {
	return LatLng(latitude, longitude)
}
