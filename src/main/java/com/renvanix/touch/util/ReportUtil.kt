/*
 * Formats a report time with one of two localized patterns from string resources, depending on
 * whether the time falls in the current year.
 */
package com.renvanix.touch.util

import android.content.Context
import com.renvanix.touch.R
import com.renvanix.util.Dates
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

object ReportUtil {

    /**
     * By default, now uses the time's own zone, so the year check compares the same calendar.
     */
    fun formatTime(context: Context, time: ZonedDateTime, now: ZonedDateTime = Dates.now(time.zone)): String {
        // Only the year is compared, so a time from last December shows the full pattern in
        // January.
        return if (time.year == now.year) {
            val format = DateTimeFormatter.ofPattern(context.getString(R.string.format_date_time_localized_this_year))
            format.format(time)
        } else {
            val format = DateTimeFormatter.ofPattern(context.getString(R.string.format_date_time))
            format.format(time)
        }
    }

}
