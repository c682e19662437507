/*
 * Carries search criteria; only from and to have no default.
 */
package com.renvanix.touch.view.report

class SearchOption (
    val lat: Double? = null,
    val lon: Double? = null,
    val rad: Int? = null,
    val from: String,
    val to: String,
    val locationName: String? = null
)
