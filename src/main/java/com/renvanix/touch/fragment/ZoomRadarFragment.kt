package com.renvanix.touch.fragment

import com.google.android.gms.maps.model.LatLng
import com.renvanix.android.util.Locations

/**
 * 座標の有効性を確認します。
 */
private fun LatLng.isValid(): Boolean {
    // Latitude and longitude are passed to Locations in that order.
    return Locations.isValid(latitude, longitude)
}
