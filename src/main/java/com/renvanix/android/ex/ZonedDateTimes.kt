/*
 * Formats the weekday of a zoned date-time and replaces its time of day.
 */
package com.renvanix.android.ex

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

val ZonedDateTime.dayOfWeekString: String?
  // e.g. Tue
  get() = DateTimeFormatter.ofPattern("E", Locale.getDefault())?.format(this)

/**
 * Keeps the date and zone, sets hour and minute, and zeroes seconds and nanoseconds; an
 * out-of-range hour or minute makes ZonedDateTime.of throw.
 */
fun ZonedDateTime.setTime(hour: Int, minute: Int): ZonedDateTime {
  return ZonedDateTime.of(
    year,
    monthValue, dayOfMonth,
    hour, minute,
    0, 0,
    zone,
  )
}

/** [dayOfWeekString] を関数として取得する。 */
@JvmName("dayOfWeekStringOf")
fun ZonedDateTime.getDayOfWeekString(): String? = dayOfWeekString

/** [dayOfWeekString] を対象の日時を引数に取って取得する。 */
@JvmName("dayOfWeekStringOfTime")
fun getDayOfWeekString(time: ZonedDateTime): String? = time.dayOfWeekString
