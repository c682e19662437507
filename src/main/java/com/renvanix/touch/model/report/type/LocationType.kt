/*
 * Maps each location kind to its integer gps code.
 */
package com.renvanix.touch.model.report.type

enum class LocationType(val gpsType: Int) {
    SELECTED_LOCATION(0),  //  選択した地域の天気
    CORRECT_CURRENT_LOCATION(1),  //  正確な現在地の天気
    APPROXIMATE_CURRENT_LOCATION(2);  //  おおよその現在地の天気

    companion object {
        @JvmStatic
        fun of(gpsType: Int): LocationType {
            // Unknown codes fall back to SELECTED_LOCATION, e.g. of(7).
            return entries.find { it.gpsType == gpsType } ?: SELECTED_LOCATION
        }
    }
}
