/*
 * Wraps a RecyclerView around WeatherAlarmHistoryAdapter, forwards item clicks to a callback set
 * later, and exposes a text header whose count is filled in by updateHeader. The layout manager
 * and header are only set up in onFinishInflate, which Android calls only when the view is
 * inflated from XML.
 */
package com.renvanix.touch.fragment.setting.alarm

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvanix.android.util.dpToPx
import com.renvanix.touch.R
import com.renvanix.touch.model.alarm.AlarmHistory

class HistoryListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    private var callback: ((AlarmHistory) -> Unit)? = null
    /**
     * The lambda reads callback at click time, so setOnItemClick can be called after construction,
     * and clicks before that are ignored.
     */
    private val historyAdapter = WeatherAlarmHistoryAdapter {
        callback?.invoke(it)
    }

    init {
        adapter = historyAdapter
    }

    fun setOnItemClick(callback: (AlarmHistory) -> Unit) {
        this.callback = callback
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setHasFixedSize(false)
        layoutManager = LinearLayoutManager(context)

        historyAdapter.headerView = AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            typeface = Typeface.DEFAULT_BOLD
            setText(R.string.blank)
            setPadding(dpToPx(this, 10), dpToPx(this, 20), 0, dpToPx(this, 3))
        }
    }

    /**
     * Does nothing until onFinishInflate has installed the header. The header's text color is also
     * first applied here.
     */
    fun updateHeader(num: Int) {
        (historyAdapter.headerView as? AppCompatTextView)?.apply {
            text = resources.getString(R.string.alarm_history_header, num)
            setTextColor(ContextCompat.getColor(context, R.color.app_base_title_text))
        }
    }

    fun update(list: List<AlarmHistory>) {
        historyAdapter.update(context, list)
    }
}
