/*
 * Lists smart alarm failure kinds, each carrying its message's string resource ID.
 */
package com.renvanix.touch.work

import com.renvanix.touch.R

enum class SmartAlarmError(val id: Int) {
    LOCATION_NO_PROVIDER(R.string.location_no_provider),
    BACKGROUND_LOCATION_NO_PROVIDER(R.string.background_location_no_provider),
    NO_WEATHER_DATA(R.string.no_weather_data)
}
