/*
 * Wraps a LocationMode, defaulting to USE_CACHE, from which useLastLocation is derived.
 */
package com.renvanix.android.model

import com.renvanix.model.LocationMode

class LocationRequestArgs(val locationMode: LocationMode = LocationMode.USE_CACHE) {
    val useLastLocation: Boolean get() = locationMode == LocationMode.USE_CACHE
}
