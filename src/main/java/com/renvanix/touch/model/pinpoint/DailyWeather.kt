/*
 * Holds one day's forecast as a Weather, with every measured value nullable so a value absent from
 * the data stays null instead of taking a default.
 */
package com.renvanix.touch.model.pinpoint

import com.renvanix.touch.model.Telop

import java.time.ZonedDateTime

data class DailyWeather(
    override val time: ZonedDateTime,
    override val telop: Telop,
    val minTemperature: Float?,
    val maxTemperature: Float?,
    val precipitation: Float?,
    val probability: Float?,
    val reliability: ReliabilityClass?,
    val isHoliday: Boolean
) : Weather {
}
