package com.renvanix.touch.model.pinpoint

import com.renvanix.touch.model.Direction16
import com.renvanix.touch.model.Telop
import java.time.ZonedDateTime

/**
 * ピンポイント画面で使用する1時間ごとの天気データです.
 */
data class HourlyWeather(
    override val time: ZonedDateTime,
    override val telop: Telop,
    val temperature: Float?,
    val precipitation: Float?,
    val windDirection: Direction16?,
    val windSpeed: Float?,
    val humidity: Int?,
    val pressure: Int?
): Weather
