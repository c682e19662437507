/*
 * Date helpers for a month grid with seven columns that starts on Sunday. Every method works on
 * one shared companion Calendar and first sets its time from the argument, so no call relies on
 * state left by an earlier call. Callers on different threads still share that one instance.
 * getDays calls getWeeks, which resets the calendar, so getDays sets the day of month again after
 * that call.
 */
package com.renvanix.touch.model

import java.util.ArrayList
import java.util.Calendar
import java.util.Calendar.DATE
import java.util.Calendar.DAY_OF_WEEK
import java.util.Calendar.HOUR_OF_DAY
import java.util.Calendar.MILLISECOND
import java.util.Calendar.MINUTE
import java.util.Calendar.MONTH
import java.util.Calendar.SECOND
import java.util.Calendar.WEEK_OF_MONTH
import java.util.Calendar.YEAR
import java.util.Date

class CalendarManger {
    companion object {
        private val calendar = Calendar.getInstance()

        const val COLUMN_NUMBER = 7

        @JvmStatic
        fun clearTime(cal: Calendar): Long {
            // Mutates the given calendar to midnight of its day and returns that instant in
            // milliseconds.
            cal[HOUR_OF_DAY] = 0
            cal.clear(MINUTE)
            cal.clear(SECOND)
            cal.clear(MILLISECOND)
            return cal.timeInMillis
        }

        fun getDays(month: Long): List<Date> {
            // 表示すべき日リストを取得
            val monthDate = Date(month)
            calendar.time = monthDate

            // 月の1日を表す
            calendar[DATE] = 1

            // 必要な行数を算出
            val weeks = getWeeks(month)

            // 列数も含めた総表示数を算出
            val dayCount = weeks * COLUMN_NUMBER

            // 月の初日の曜日を取得
            calendar[DATE] = 1
            // getWeeks has reset the shared calendar to the passed date, so day 1 must be set
            // again here. Sunday is 1, so a month starting on Wednesday gives 4, then 3 after the
            // decrement.
            var todayWeek = calendar[DAY_OF_WEEK]
            todayWeek--

            // 月の初日を含む週の先頭（日曜日）までずらす
            calendar.add(DATE, -todayWeek)

            val dd: MutableList<Date> = ArrayList()
            // With 5 weeks, 35 dates are added, one day apart, starting from that Sunday.
            for (i in 0 until dayCount) {
                dd.add(calendar.time)
                calendar.add(DATE, 1)
            }

            return dd
        }

        /**
         * 月の週数を取得します。
         */
        fun getWeeks(month: Long): Int {
            val monthDate = Date(month)
            calendar.time = monthDate

            // The count of week rows that the month spans.
            return calendar.getActualMaximum(WEEK_OF_MONTH)
        }

        fun beginningOfMonth(month: Long): Long {
            // 月の初日を取得
            calendar.time = Date(month)

            calendar[DATE] = 1
            calendar[HOUR_OF_DAY] = 0
            calendar.clear(MINUTE)
            calendar.clear(SECOND)
            calendar.clear(MILLISECOND)

            return calendar.timeInMillis
        }

        /**
         * Both days are truncated to local midnight, so any two times on the same calendar day
         * compare equal.
         */
        fun equalDate(day1: Long, day2: Long): Boolean {
            val today = clear(calendar, day1)
            return today == clear(calendar, day2)
        }

        fun inDayOfMonth(month: Long, day: Long): Boolean {
            calendar.time = Date(month)
            val monthY = calendar[YEAR]
            val monthM = calendar[MONTH]
            calendar.time = Date(day)
            val dayY = calendar[YEAR]
            val dayM = calendar[MONTH]
            // True when both instants fall in the same year and month, regardless of day.
            return (monthY == dayY) && (monthM == dayM)
        }

        private fun clear(cal: Calendar, ms: Long): Long {
            val today = Date(ms)
            cal.time = today
            cal[HOUR_OF_DAY] = 0
            cal.clear(MINUTE)
            cal.clear(SECOND)
            cal.clear(MILLISECOND)

            return cal.timeInMillis
        }
    }
}
