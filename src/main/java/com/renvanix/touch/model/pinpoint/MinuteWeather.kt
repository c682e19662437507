/*
 * One per-minute forecast entry: the time and telop that Weather requires, plus a SuperZoomTelop
 * and a label string.
 */
package com.renvanix.touch.model.pinpoint

import com.renvanix.touch.model.SuperZoomTelop
import com.renvanix.touch.model.Telop
import java.time.ZonedDateTime

data class MinuteWeather(
    override val time: ZonedDateTime,
    override val telop: Telop,
    val superZoomTelop: SuperZoomTelop,
    val label: String,
) : Weather
