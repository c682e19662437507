/*
 * A DatePicker limited to year and month. The day picker is hidden, every date update pins the day
 * to 1, and the range runs from January 2006 to the current month. updateYearMonth and getMonth
 * use 1-based months, while the underlying picker stays 0-based. Dates converts in epoch seconds,
 * and the picker's bounds are those values times 1000.
 */
package com.renvanix.touch.view

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import com.renvanix.util.Dates
import com.renvanix.util.Logger
import java.time.YearMonth
import java.time.ZoneId

class YearMonthPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                defStyleAttr: Int = 0) : DatePicker(context, attrs, defStyleAttr) {
    companion object {
        private val MIN_YEAR_MONTH = YearMonth.of(2006, 1)
        private const val FIXED_DAY = 1
    }

    init {
        // The maximum is local midnight on the first of the current month, converted from epoch
        // seconds to the milliseconds DatePicker expects.
        maxDate = Dates.toUtcEpoch(YearMonth.from(Dates.now().toLocalDate()).atDay(1).atStartOfDay(ZoneId.systemDefault())) * 1000L
        minDate = Dates.toUtcEpoch(MIN_YEAR_MONTH.atDay(1).atStartOfDay(ZoneId.systemDefault())) * 1000L
        findAndHideDayPicker(this)
    }

    /**
     * Hides the child NumberPicker at the day position of the locale's date order. Only the
     * first match is hidden.
     */
    private fun findAndHideDayPicker(viewGroup: ViewGroup) {
        for (i in 0 until viewGroup.childCount) {
            val childAt = viewGroup.getChildAt(i)
            val simpleName = childAt.javaClass.simpleName
            // The child index is compared with the position of 'd' in the locale's order. For
            // example, with order "dMy", a NumberPicker-named child at index 0 of a searched group
            // is hidden.
            if (simpleName.contains("NumberPicker") && i == DateFormat.getDateFormatOrder(context).indexOf('d')) {
                childAt.visibility = View.GONE
                return
            }
            if (childAt is ViewGroup) {
                findAndHideDayPicker(childAt)
            }
        }
    }

    override fun updateDate(year: Int, month: Int, dayOfMonth: Int) {
        // Any day passed in, by callers or by the framework, is replaced with 1.
        super.updateDate(year, month, FIXED_DAY)
    }

    // DatePickerがZero-orientedなので合わせる
    fun updateYearMonth(year: Int, month: Int) {
        Logger.d(this, "updateYearMonth(), year = %s, month = %s", year, month)
        updateDate(year, month - 1, FIXED_DAY)
    }

    // DatePickerがZero-orientedなので合わせる
    override fun getMonth(): Int {
        return super.getMonth() + 1
    }

    fun updateYearMonth(seconds: Long) {
        // Converts the seconds through Dates to a date and keeps only its year and month, which
        // updateYearMonth then turns 0-based.
        val yearMonth = YearMonth.from(Dates.fromUtcEpoch(seconds).toLocalDate())
        updateYearMonth(yearMonth.year, yearMonth.monthValue)
    }

    fun getYearMonthSeconds(): Long {
        // Reads the 1-based month from the overridden getMonth, so YearMonth.of gets a valid
        // month. The result is epoch seconds at local midnight on day 1.
        return Dates.toUtcEpoch(YearMonth.of(year, month).atDay(FIXED_DAY).atStartOfDay(ZoneId.systemDefault()))
    }
}
