/*
 * Renders grouped AlarmHistory items as a RecyclerView list of bold text headers and HistoryButton
 * rows through the GroupedRecyclerViewAdapter hooks. Each group becomes a HistoryGroup holding its
 * label and items, and a tap on a row passes that row's AlarmHistory to the constructor's
 * callback.
 */
package com.renvanix.touch.fragment.setting.alarm

import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.renvanix.touch.R
import com.renvanix.touch.model.alarm.AlarmHistory

internal class WeatherAlarmHistoryAdapter(
  private val itemClickListener: (AlarmHistory) -> Unit
) : GroupedRecyclerViewAdapter<AlarmHistory, HistoryGroup>() {

  override fun onGrouping(label: String, items: List<AlarmHistory>) = HistoryGroup(label, items)

  override fun onCreateGroupHeaderView(parent: ViewGroup): View = TextView(parent.context).apply {
    layoutParams = ViewGroup.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.WRAP_CONTENT
    )
    setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
    // Only the left side is padded, and the text is centered vertically below.
    setPadding(resources.getDimensionPixelSize(R.dimen.dp10), 0, 0, 0)
    setBackgroundColor(ContextCompat.getColor(context, R.color.alarm_history_header))
    typeface = Typeface.DEFAULT_BOLD
    gravity = Gravity.CENTER_VERTICAL
  }

  override fun onCreateGroupItemView(parent: ViewGroup): View =
    HistoryButton(parent.context)

  override fun onBindGroupItemView(holder: GroupedRecyclerViewHolder, item: AlarmHistory) {
    (holder.itemView as? HistoryButton)?.apply {
      setHistory(item)
      // The listener is replaced on every bind, so a recycled row reports the item it currently
      // shows.
      setOnClickListener { itemClickListener(item) }
    }
  }

  override fun onBindGroupHeaderView(holder: GroupedRecyclerViewHolder, group: HistoryGroup) {
    (holder.itemView as? TextView)?.apply {
      text = group.label
    }
  }
}
