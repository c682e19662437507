/*
 * Spinner adapter over hour values that shows each value as "hour:00". Both the closed view and
 * the drop-down rows are built by formatToTime. That method reuses a recycled view or creates a
 * fixed-size, centred TextView, then sets the text. Calling update replaces the whole list.
 */
package com.renvanix.touch.fragment.setting.alarm

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.renvanix.touch.R

/**
 * [java.util.Calendar.HOUR_OF_DAY] の値に ":00" を末尾に付与する Spinner 用のアダプター
 */
class TimePickerArrayAdapter(context: Context, @LayoutRes resource: Int, objects: List<Int>)
    : ArrayAdapter<Int>(context, resource, objects) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return formatToTime(position, convertView)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return formatToTime(position, convertView)
    }

    private fun formatToTime(position: Int, convertView: View?): TextView {
        // A recycled view is reused as a TextView, because every view this adapter creates is one.
        // Only newly created views get their size and style set.
        return convertView?.let { it as TextView } ?: run {
            val width = context.resources.getDimensionPixelSize(R.dimen.dp60)
            val height = context.resources.getDimensionPixelSize(R.dimen.dp40)

            // 各選択肢のサイズを固定で指定する
            TextView(context).also {
                it.layoutParams = AbsListView.LayoutParams(width, height)
                it.gravity = Gravity.CENTER
                it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            }
        }.also {
            // The text is set on every call, whether the view is new or reused. For example, item
            // 7 shows "7:00", with no zero padding.
            it.text = "${getItem(position)}:00"
        }
    }

    /**
     * 要素を更新する
     */
    fun update(items: List<Int>) {
        // Clearing and then adding replaces the contents entirely, so the items passed in become
        // the full list.
        clear()
        addAll(items)
        notifyDataSetChanged()
    }
}
