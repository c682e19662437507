/*
 * Holds an ad banner with targeting values (key/value map, pref, city code, latitude, longitude),
 * and reads a null map or pref as empty.
 */
package com.renvanix.touch.model.pinpoint

data class LazyLoadExAd(
    private val _exAdContent: AdXVariableSizeBanner,
    private val _keyValue: Map<String, String>?,
    private val _pref: String?,
    private val _citycode: String,
    private val _lat: Double,
    private val _lon: Double
) {
    val exAdContent: AdXVariableSizeBanner
        get() = _exAdContent

    /**
     * Equality and hashCode use the raw nullable field, so a null map and an empty map make two
     * instances unequal even though this getter returns the same value for both.
     */
    val keyValue: Map<String, String>
        get() = _keyValue.orEmpty()

    val pref: String
        get() = _pref.orEmpty()

    val cityCode: String
        get() = _citycode

    val latitude: Double
        get() = _lat

    val longitude: Double
        get() = _lon
}
