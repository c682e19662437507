/*
 * Extensions that turn a ZonedDateTime into an epoch value via Dates.toUtcEpoch, and a Long into a
 * Calendar.
 */
package com.renvanix.util

import java.time.ZonedDateTime
import java.util.Calendar
import java.util.Date

inline val ZonedDateTime.unixEpoch: Long get() = Dates.toUtcEpoch(this)

/**
 * Date(Long) reads the value as epoch milliseconds, and the Calendar keeps the default time zone
 * and locale.
 */
inline val Long.toCalendar: Calendar get() = Calendar.getInstance().apply {
  time = Date(this@toCalendar)
}

/** [unixEpoch] を関数として取得する。 */
@JvmName("unixEpochOf")
fun ZonedDateTime.getUnixEpoch(): Long = unixEpoch

/** [unixEpoch] を対象の日時を引数に取って取得する。 */
@JvmName("unixEpochOfTime")
fun getUnixEpoch(time: ZonedDateTime): Long = time.unixEpoch
