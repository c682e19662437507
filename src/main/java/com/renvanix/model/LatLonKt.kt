package com.renvanix.model

import android.location.Location

/**
 * Copies latitude and longitude only; other Location fields are dropped.
 */
fun Location.toLatLon(): LatLon {
    return LatLon.fromLocation(this)
}
