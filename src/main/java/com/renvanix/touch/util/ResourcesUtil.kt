/*
 * Resources extensions that build a Location from two float resources and format a coordinate pair
 * as a hemisphere-labelled string. Both first check the pair with Locations.isValid; an invalid
 * pair gives a Location left at its default coordinates or the empty string resource.
 */
package com.renvanix.touch.util

import android.content.res.Resources
import android.location.Location
import androidx.annotation.DimenRes
import androidx.core.content.res.ResourcesCompat
import com.renvanix.android.util.Locations
import com.renvanix.touch.R
import kotlin.math.abs

fun Resources.getLocation(@DimenRes latitudeResId: Int, @DimenRes longitudeResId: Int): Location {
    val latitude = ResourcesCompat.getFloat(this, latitudeResId).toDouble()
    val longitude = ResourcesCompat.getFloat(this, longitudeResId).toDouble()
    // The provider name is "Resources"; on a failed check the coordinates are simply never set.
    return Location("Resources").apply {
        if (Locations.isValid(latitude, longitude)) {
            setLatitude(latitude)
            setLongitude(longitude)
        }
    }
}

fun Resources.getLocationString(latitude: Double, longitude: Double): String {
    return if (Locations.isValid(latitude, longitude)) {
        // A latitude or longitude of exactly 0 is not > 0, so it gets the south or west label;
        // absolute values are formatted, leaving the sign to the label.
        getString(
            R.string.location_string_format,
            getString(if (latitude > 0) R.string.north_latitude else R.string.south_latitude),
            abs(latitude),
            getString(if (longitude > 0) R.string.east_longitude else R.string.west_longitude),
            abs(longitude)
        )
    } else {
        getString(R.string.empty)
    }
}
