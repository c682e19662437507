package com.renvanix.touch.model.pinpoint

import com.renvanix.touch.model.Telop

import java.time.ZonedDateTime

data class DailyWeather(
    private val time: ZonedDateTime,
    override val telop: Telop,
    val minTemperature: Float?,
    val maxTemperature: Float?,
    val precipitation: Float?,
    val probability: Float?,
    val reliability: ReliabilityClass?,
    val isHoliday: Boolean
) : Weather {

    /**
     * The time field stays private and Weather callers read it only through this accessor.
     */
    override fun getTime(): ZonedDateTime = time
}
