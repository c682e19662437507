/*
 * Null-safe check that a Location has valid coordinates.
 */
package com.renvanix.android.util

import android.location.Location

fun Location?.isValid(): Boolean {
    return this != null && Locations.isValid(latitude, longitude)
}
