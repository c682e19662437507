/*
 * A month calendar widget made of a header showing the displayed month, previous and next buttons,
 * a year-month picker dialog opened from the header, and a seven-column RecyclerView filled by a
 * MonthlyCalendarAdapter subclass. Every month change, whether from a button or the dialog, goes
 * through setYearMonth. That method stores the month as epoch seconds, reformats the header,
 * re-evaluates which buttons are enabled and then notifies the OnMonthChangeListener. The adapter
 * is supplied separately through setData and is not rebuilt by month changes, so a caller reacts
 * to a new month through the listener. Navigation is bounded between January 2006 and the current
 * month.
 */
package com.renvanix.touch.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvanix.android.view.BindingCustomView
import com.renvanix.touch.R
import com.renvanix.touch.databinding.MonthlyCalendarViewBinding
import com.renvanix.touch.model.CalendarManger
import com.renvanix.util.Dates
import java.text.SimpleDateFormat
import java.time.YearMonth
import java.time.ZoneId
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale

class MonthlyCalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BindingCustomView<MonthlyCalendarViewBinding>(context, attrs, defStyleAttr) {
    /**
     * The displayed month as epoch seconds (setYearMonth formats it as Date(seconds * 1000)). It
     * stays 0 until setYearMonth is first called, and the initial button states are computed from
     * that 0.
     */
    private var yearMonth: Long = 0 // 表示中の月
    private var onMonthChangeListener: OnMonthChangeListener? = null
    private val simpleDateFormat = SimpleDateFormat(
        resources.getString(R.string.calendar_header_time_format),
        Locale.getDefault(),
    )

    init {
        // Seven columns, so each row holds seven consecutive entries in the adapter's key order.
        val manager = GridLayoutManager(context, 7)
        views.calendarView.setLayoutManager(manager)
        views.calendarView.addItemDecoration(
            MonthlyCalendarDividerItemDecoration(
                context,
                DividerItemDecoration.HORIZONTAL,
                R.drawable.report_calendar_horizontal_divider,
            )
        )
        views.calendarView.addItemDecoration(
            MonthlyCalendarDividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL,
                R.drawable.report_calendar_vertical_divider,
            )
        )
        // Keeps the grid out of nested scrolling, so a scrolling parent handles the scroll.
        views.calendarView.isNestedScrollingEnabled = false

        setupClickListeners()
        updateButtonStates()
    }

    private fun setupClickListeners() {
        views.prevButton.setOnClickListener { goToPreviousMonth() }
        views.nextButton.setOnClickListener { goToNextMonth() }
        views.headerTextView.setOnClickListener { showYearMonthPickerDialog() }
    }

    private fun goToPreviousMonth() {
        // Returns at a range limit, so the enabled flags set by updateButtonStates are what bound
        // navigation.
        if (!views.prevButton.isEnabled) return
        val current = YearMonth.from(Dates.fromUtcEpoch(yearMonth).toLocalDate())
        // Normalises to day 1 at local midnight before converting back, so any value inside March
        // yields the start of February, whatever day it held.
        val previousMonth = current.minusMonths(1).atDay(1).atStartOfDay(ZoneId.systemDefault())
        setYearMonth(Dates.toUtcEpoch(previousMonth))
    }

    private fun goToNextMonth() {
        if (!views.nextButton.isEnabled) return
        val current = YearMonth.from(Dates.fromUtcEpoch(yearMonth).toLocalDate())
        val nextMonth = current.plusMonths(1).atDay(1).atStartOfDay(ZoneId.systemDefault())
        setYearMonth(Dates.toUtcEpoch(nextMonth))
    }

    /**
     * Next is enabled only while the shown month is strictly before the current month, and
     * previous only while it is strictly after January 2006. For example, showing the current
     * month disables next and dims it to alpha 0.5, and showing January 2006 does the same for
     * previous.
     */
    private fun updateButtonStates() {
        val currentMonth: YearMonth = YearMonth.from(Dates.now().toLocalDate())
        val shownMonth: YearMonth = YearMonth.from(Dates.fromUtcEpoch(yearMonth).toLocalDate())

        // 次月ボタン
        views.nextButton.isEnabled = shownMonth.isBefore(currentMonth)
        views.nextButton.alpha = if (views.nextButton.isEnabled) 1.0f else 0.5f

        // 前月ボタン
        views.prevButton.isEnabled = shownMonth.isAfter(MIN_YEAR_MONTH)
        views.prevButton.alpha = if (views.prevButton.isEnabled) 1.0f else 0.5f
    }

    private fun showYearMonthPickerDialog() {
        val themedContext = context
        val dialogView = LayoutInflater.from(themedContext)
            .inflate(R.layout.dialog_year_month_picker, null)
        val picker = dialogView.findViewById<YearMonthPicker>(R.id.year_month_picker)

        val currentYearMonth = YearMonth.from(Dates.now().toLocalDate())

        // Both picker limits are the first day of a month at local midnight, and the picker takes
        // milliseconds, hence the multiplication by 1000.
        val maxSeconds = Dates.toUtcEpoch(
            currentYearMonth.atDay(1)
                .atStartOfDay(ZoneId.systemDefault())
        )
        picker.setMaxDate(maxSeconds * 1000)

        val minSeconds = Dates.toUtcEpoch(
            MIN_YEAR_MONTH.atDay(1)
                .atStartOfDay(ZoneId.systemDefault())
        )
        picker.setMinDate(1000 * minSeconds)

        // Opens the picker at the month currently shown.
        picker.updateYearMonth(yearMonth)

        AlertDialog.Builder(themedContext)
            .setView(dialogView)
            .setPositiveButton(R.string.search) { _, _ ->
                val selectedYearMonth = picker.getYearMonthSeconds()
                val selected = YearMonth.from(Dates.fromUtcEpoch(selectedYearMonth).toLocalDate())
                // Clamps the choice: a month after the current one becomes maxSeconds, one before
                // January 2006 becomes minSeconds, and anything else uses the picker's seconds as
                // returned.
                when {
                    selected.isAfter(currentYearMonth) -> {
                        setYearMonth(maxSeconds)
                    }
                    selected.isBefore(MIN_YEAR_MONTH) -> {
                        setYearMonth(minSeconds)
                    }
                    else -> setYearMonth(selectedYearMonth)
                }
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun findAndHideDayPicker(parent: ViewGroup) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)

            // NumberPickerの場合、子要素から日のピッカーを特定
            if (child::class.java.simpleName.contains("NumberPicker")) {
                // 年月のピッカーは通常2つ、日のピッカーは3つ目
                if (i == 2) {
                    child.visibility = View.GONE
                    return
                }
            }

            if (child is ViewGroup) {
                findAndHideDayPicker(child)
            }
        }
    }

    /**
     * The single entry point for month changes. The listener is called on every call, even when
     * the month is unchanged, and only after the buttons are updated.
     */
    fun setYearMonth(seconds: Long) {
        this.yearMonth = seconds
        views.headerTextView.text = simpleDateFormat.format(Date(seconds * 1000))
        updateButtonStates()
        onMonthChangeListener?.onMonthChanged(seconds)
    }

    /**
     * The adapter carries its own month and data, so showing a different month means passing a new
     * adapter here.
     */
    fun setData(adapter: MonthlyCalendarAdapter<*, *>) {
        views.calendarView.setAdapter(adapter)
    }

    fun setOnMonthChangeListener(listener: OnMonthChangeListener?) {
        onMonthChangeListener = listener
    }

    interface OnMonthChangeListener {
        fun onMonthChanged(seconds: Long)
    }

    /**
     * Only carries the item view; the type bound ties the view to MonthlyCalendarItem so the
     * adapter can cast it.
     */
    class MonthlyCalendarViewHolder<V>(view: V) : RecyclerView.ViewHolder(view)
        where V : View, V : MonthlyCalendarView.MonthlyCalendarItem<*>

    /**
     * レポートカレンダーのRecyclerViewに設定するアダプタの親クラス
     */
    abstract class MonthlyCalendarAdapter<V, D>(
        context: Context,
        private val resId: Int,
        private val yearMonthMillis: Long,
        private val dailyMap: LinkedHashMap<Long, D>,
        private val onClickDayListener: OnClickDayListener<D>? = null,
    ) : RecyclerView.Adapter<MonthlyCalendarViewHolder<V>>() where V : View, V : MonthlyCalendarItem<D> {
        /**
         * A snapshot of the keys in the map's insertion order, where position i shows the i-th
         * key, so that order decides the grid layout. Keys added to dailyMap later are not
         * reflected.
         */
        private val mapKeys: List<Long> = dailyMap.keys.toList()
        private val simpleDateFormat = SimpleDateFormat(
            context.getString(R.string.calendar_item_time_format),
            Locale.getDefault(),
        )

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthlyCalendarViewHolder<V> {
            @Suppress("UNCHECKED_CAST")
            val view = LayoutInflater.from(parent.context).inflate(this.resId, parent, false) as V
            val holder = MonthlyCalendarViewHolder(view)
            view.setOnClickListener {
                // Reads the holder's position at click time instead of capturing it here, because
                // one holder is rebound to many positions.
                val key = mapKeys[holder.bindingAdapterPosition]
                val value = dailyMap[key]
                onClickDayListener?.onClickDay(view, key, value)
            }
            return holder
        }

        override fun getItemCount(): Int = mapKeys.size

        override fun onBindViewHolder(holder: MonthlyCalendarViewHolder<V>, position: Int) {
            val view = holder.itemView
            // Keys are epoch milliseconds formatted with the calendar_item_time_format pattern.
            // setData is skipped when the map has no value for the key.
            val key = mapKeys[position]
            val value: D? = dailyMap[key]
            if (value != null && view != null) {
                @Suppress("UNCHECKED_CAST")
                (view as MonthlyCalendarItem<D>).setData(simpleDateFormat.format(Date(key)), value)
            }
            // Reset first because holders are recycled and an earlier binding may have set GONE.
            // Keys that CalendarManger.inDayOfMonth rejects for yearMonthMillis are then hidden.
            holder.itemView.visibility = View.VISIBLE

            if (!CalendarManger.inDayOfMonth(yearMonthMillis, key)) {
                holder.itemView.visibility = View.GONE
            }
        }
    }

    interface MonthlyCalendarItem<D> {
        var dayText: String
        var item: D

        fun setData(day: String, item: D) {
            this.dayText = day
            this.item = item
        }
    }

    private class MonthlyCalendarDividerItemDecoration(context: Context, orientation: Int, @DrawableRes res: Int) :
        DividerItemDecoration(context, orientation) {
        init {
            // Replaces the default divider only when the drawable resolves; otherwise the default
            // divider stays.
            context?.let {
                ContextCompat.getDrawable(it, res)?.let { d -> setDrawable(d) }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(viewGroup: ViewGroup): MonthlyCalendarView {
            // Inflated without attaching to viewGroup, and the cast relies on the layout's root
            // being a MonthlyCalendarView.
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.monthly_calendar_view, viewGroup, false)
            return view as MonthlyCalendarView
        }
        /**
         * The lower bound for both button navigation and the picker dialog.
         */
        private val MIN_YEAR_MONTH: YearMonth = YearMonth.of(2006, 1)
    }

    interface OnClickDayListener<D> {
        fun onClickDay(view: View, day: Long, item: D?)
    }
}
