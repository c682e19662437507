/*
 * Pairs a marker's horizontal position with a type that may be null.
 */
package com.renvanix.touch.view

data class MarkerData(
    val markerPosition: MarkerPosition,
    val markerType: MarkerType?
)
