/*
 * Shows a month of weather reports on a calendar. setData sorts the given reports into days and
 * hands them to a new ReportCalendarAdapter on the inner MonthlyCalendarView, along with the
 * stored lifecycle context and day-click listener. That context and listener are read only when
 * setData runs, so they must be set before it. The month-change listener is passed to the calendar
 * by its own setter and again by every setData call. The adapter gives each ReportCalendarItem the
 * lifecycle context before the base class binds it.
 */
package com.renvanix.touch.view

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.LayoutRes
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.app.LifecycleDependent
import com.renvanix.android.view.BindingCustomView
import com.renvanix.touch.R
import com.renvanix.touch.databinding.ReportCalendarViewBinding
import com.renvanix.touch.model.CalendarManger
import com.renvanix.touch.model.wxreport.WxReportListInfo.WxReport
import com.renvanix.touch.scene.ReportCalendarItem
import com.renvanix.touch.view.MonthlyCalendarView.MonthlyCalendarAdapter
import com.renvanix.touch.view.MonthlyCalendarView.MonthlyCalendarViewHolder
import com.renvanix.touch.view.MonthlyCalendarView.OnClickDayListener
import com.renvanix.touch.view.MonthlyCalendarView.OnMonthChangeListener

class ReportCalendarView @JvmOverloads constructor(
    context: Context, attrs : AttributeSet? = null, defStyleAttr : Int = 0
) : BindingCustomView<ReportCalendarViewBinding>(context, attrs, defStyleAttr), LifecycleDependent {

    private var lifecycleContext : LifecycleContext? = null
    private var onClickDayListener : OnClickDayListener<List<WxReport>>? = null
    private var onMonthChangeListener : OnMonthChangeListener? = null

    fun setData(yearMonthSeconds : Long, reportList : List<WxReport>) {
        val dailyMap = LinkedHashMap<Long, List<WxReport>>()
        // The month comes in as epoch seconds, but the day grouping and the adapter use
        // milliseconds, so 1700000000 becomes 1700000000000.
        val yearMonthMillis = yearMonthSeconds * 1000L
        for (day in CalendarManger.getDays(yearMonthMillis)) {
            // Each report is checked against each day, so the work grows with days times reports.
            // A report with a null time matches no day and is dropped.
            val list = reportList.filter { report ->
                report.time?.let {
                    CalendarManger.equalDate(it.toInstant().toEpochMilli(), day.time)
                } ?: false
            }
            // A day with no matching report still gets an entry, holding an empty list. The
            // LinkedHashMap keeps the days in the order getDays returns them.
            dailyMap[day.time] = list
        }
        // The adapter captures the lifecycle context and click listener as they are now; later
        // setter calls do not reach it until setData runs again.
        val adapter = ReportCalendarAdapter(
            context, lifecycleContext,
            R.layout.report_calendar_item, yearMonthMillis, dailyMap, onClickDayListener
        )
        views.monthlyCalendarView.setYearMonth(yearMonthSeconds)
        views.monthlyCalendarView.setData(adapter)
        views.monthlyCalendarView.setOnMonthChangeListener(onMonthChangeListener)
    }

    fun setOnClickDayListener(listener : OnClickDayListener<List<WxReport>>?) {
        this.onClickDayListener = listener
    }

    override fun setLifecycle(lifecycleContext : LifecycleContext?) {
        this.lifecycleContext = lifecycleContext
    }

    fun setOnMonthChangeListener(listener : OnMonthChangeListener?) {
        this.onMonthChangeListener = listener
        views.monthlyCalendarView.setOnMonthChangeListener(onMonthChangeListener)
    }



    class ReportCalendarAdapter(
        context : Context, private val lifecycleContext : LifecycleContext?,
        @LayoutRes resId : Int, yearMonthMillis : Long, daylyMap : LinkedHashMap<Long, List<WxReport>>,
        onClickDayListener : OnClickDayListener<List<WxReport>>?
    ) : MonthlyCalendarAdapter<ReportCalendarItem, List<WxReport>>(
        context, resId, yearMonthMillis, daylyMap, onClickDayListener
    ) {
        override fun onBindViewHolder(
            holder : MonthlyCalendarViewHolder<ReportCalendarItem>, position : Int
        ) {
            // An item view that is not a ReportCalendarItem is bound without a lifecycle. The
            // lifecycle is set before super binds the item, so it is already in place during
            // binding.
            val reportCalendarItem = holder.itemView as? ReportCalendarItem
            reportCalendarItem?.setLifecycle(lifecycleContext)
            super.onBindViewHolder(holder, position)
        }
    }
}
