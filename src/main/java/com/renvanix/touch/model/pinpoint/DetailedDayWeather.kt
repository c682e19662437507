/*
 * Holds a detailed forecast for one day as a Weather, adding integer temperature differences,
 * separate am/pm probabilities, wind and sunrise/sunset times, all nullable except the holiday
 * flag.
 */
package com.renvanix.touch.model.pinpoint

import com.renvanix.touch.model.Direction16
import com.renvanix.touch.model.Telop

import java.time.ZonedDateTime

data class DetailedDayWeather(
    override val time: ZonedDateTime,
    override val telop: Telop,
    val minTemperature: Float?,
    val minTemperatureDiff: Int?,
    val maxTemperature: Float?,
    val maxTemperatureDiff: Int?,
    val amProbability: Float?,
    val pmProbability: Float?,
    val precipitation: Float?,
    val windDirection: Direction16?,
    val windSpeed: Float?,
    val sunrise: ZonedDateTime?,
    val sunset: ZonedDateTime?,
    val isHoliday: Boolean
) : Weather {
}
