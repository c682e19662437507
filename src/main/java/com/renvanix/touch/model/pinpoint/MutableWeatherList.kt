/*
 * A resizable ArrayList of weather entries that also carries the WeatherList timestamp and
 * duration fixed at construction.
 */
package com.renvanix.touch.model.pinpoint

import java.time.Duration
import java.time.ZonedDateTime
import java.util.ArrayList

class MutableWeatherList<T : Weather>(
    override val lastUpdated: ZonedDateTime,
    override val duration: Duration
) : WeatherList<T>, ArrayList<T>()
