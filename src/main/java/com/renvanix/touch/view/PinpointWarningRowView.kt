/*
 * Shows one area's warning row: the area name, a formatted time, a grid of warning labels, and an
 * optional button that reports a page URL. The child views are looked up in onFinishInflate, so
 * setData may be called only after inflation has finished. setData fills a private GridViewAdapter
 * from the area's warning types. The adapter draws one coloured label per type, or a single
 * no-warning cell when the list is empty. setData also wires the button to pass the full URL and
 * the row's index to warningSiteClickListener.
 */
package com.renvanix.touch.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat

import com.renvanix.touch.R
import com.renvanix.touch.model.AlertLevel
import com.renvanix.touch.model.pinpoint.WarningInfo

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

class PinpointWarningRowView : LinearLayoutCompat {

    private lateinit var headerView: TextView
    private lateinit var timeText: TextView
    private lateinit var warningTable: ExpandableHeightGridView
    private lateinit var futureHistoryButton: ImageButton
    /**
     * Position of this row, set by setData and passed to the listener; the click lambda reads this
     * field at click time, so it reports the most recently set index.
     */
    private var index = 0
    var warningSiteClickListener: OnWarningSiteClickListener? = null

    private class GridViewAdapter(private val context: Context, private val area: WarningInfo.Area) : BaseAdapter() {
        private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
        /**
         * Computed once when the adapter is built; getCount and getView both branch on it, which
         * gives a single placeholder cell for an area with no warning types.
         */
        private val noWarn = area.types.isEmpty()

        /**
         * Returns the position itself rather than a warning type; code that needs the type must
         * index area.types.
         */
        override fun getItem(position: Int): Any = position

        override fun getItemId(position: Int) = position.toLong()

        override fun getCount() = if (noWarn) 1 else area.types.size

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            if (noWarn) {
                // Reuses a recycled TextView when one is given, otherwise builds a plain one in
                // code instead of inflating the label layout.
                val textView = convertView as? TextView ?: AppCompatTextView(context)
                textView.setText(R.string.weather_pinpoint_no_warn)
                textView.background = ContextCompat.getDrawable(context, R.color.pinpoint_obs_dialog_bg)
                return textView
            }

            // convertView is reused as it is, which holds because in this branch every cell comes
            // from the same label layout.
            val view: View = convertView ?: layoutInflater.inflate(R.layout.pinpoint_warning_label, parent, false)
            val textView = view.findViewById<TextView>(R.id.warning_text)
            val type = area.types[position]
            // Level-4 types use the R.string.empty resource in place of the type's own text, while
            // the unit text still comes from the alert level.
            val typeTextId = if (type.alertLevel == AlertLevel.LEVEL_4) R.string.empty else type.resourceTextId
            // Type text and unit are joined through the format_string_and_unit resource; the
            // background and text colour then both come from the same alert level.
            textView.text = context.getString(R.string.format_string_and_unit, context.getString(typeTextId), context.getString(type.alertLevel.warningTypeUnitTextRes))
            val level = type.alertLevel
            textView.background = ContextCompat.getDrawable(context, level.backgroundRes)
            textView.setTextColor(ContextCompat.getColor(context, level.textColorRes))

            return view
        }
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()

        headerView = findViewById(R.id.header)
        timeText = findViewById(R.id.time_text)
        warningTable = findViewById(R.id.warning_table)
        futureHistoryButton = findViewById(R.id.future_history)
    }

    fun setData(time: ZonedDateTime, warnArea: WarningInfo.Area, index: Int) {
        this.index = index

        // One column lets the single placeholder cell fill the row; otherwise the labels are set
        // three per row, e.g. 5 types take two rows.
        if (warnArea.types.isEmpty()) {
            warningTable.setNumColumns(1)
        } else {
            warningTable.setNumColumns(3)
        }

        warningTable.setAdapter(GridViewAdapter(context, warnArea))
        warningTable.setExpanded(true)

        headerView.text = warnArea.name

        // The pattern is read from a string resource on each call and applied to the given time in
        // that time's own zone.
        val formatter = DateTimeFormatter.ofPattern(
            context.getString(R.string.pinpoint_comment_warning_title_format)
        )
        timeText.text = formatter.format(time)

        val urlSuffix = warnArea.urlSuffix
        // A null suffix or an empty string form hides the button, since no page URL can be built
        // from it.
        if (urlSuffix == null || urlSuffix.toString() == "") {
            futureHistoryButton.visibility = GONE
        } else {
            futureHistoryButton.visibility = VISIBLE
            // The URL is the api_base_url resource followed by the suffix; a click does nothing
            // when no listener is set.
            futureHistoryButton.setOnClickListener {
                val url = context.getString(R.string.api_base_url) + urlSuffix
                warningSiteClickListener?.onWarningSiteClick(url, this.index)
            }
        }
    }

    /**
     * Implemented by whoever hosts these rows; index tells which row's button was tapped.
     */
    interface OnWarningSiteClickListener {
        fun onWarningSiteClick(url: String, index: Int)
    }
}
