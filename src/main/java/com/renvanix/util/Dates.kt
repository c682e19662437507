package com.renvanix.util

import java.time.ZonedDateTime
import java.util.Calendar
import java.util.Date

inline val ZonedDateTime.unixEpoch: Long get() = Dates.toUtcEpoch(this)

/**
 * The receiver is epoch milliseconds; the default time zone and locale apply.
 */
inline val Long.toCalendar: Calendar get() = Calendar.getInstance().apply {
  time = Date(this@toCalendar)
}
