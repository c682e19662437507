@file:JvmName("LocationUtilKt")

package com.renvanix.touch.util

import android.location.Location
import android.os.Build

import com.google.android.gms.maps.model.LatLng
import com.renvanix.android.model.Locatable

fun Locatable.toLatLng(): LatLng = LatLng(latitude, longitude)
/**
 * isFromMockProvider is deprecated from API 31 (S), where isMock takes its place.
 */
fun Location.isMockedLocation(): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            isMock
        } else {
            @Suppress("DEPRECATION")
            isFromMockProvider
        }
