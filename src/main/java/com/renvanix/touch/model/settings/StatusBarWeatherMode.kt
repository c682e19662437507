/*
 * Maps a stored integer index to a status-bar weather mode with its label resource and enabled
 * flag; of() returns OFF for any index no constant has, e.g. of(5) gives OFF.
 */
package com.renvanix.touch.model.settings

import androidx.annotation.StringRes
import com.renvanix.touch.R

enum class StatusBarWeatherMode(
    val index: Int,
    @StringRes val stringResId: Int,
    val isEnabled: Boolean
) {
    OBSERVATION( 0, R.string.statusbar_weather_observation, true),
    FORECAST(    1, R.string.statusbar_weather_forecast,    true),
    OFF(         2, R.string.statusbar_weather_off,         false);

    companion object {
        @JvmStatic
        fun of(index: Int): StatusBarWeatherMode = values()
            .firstOrNull { it.index == index }
            ?: OFF
    }
}
