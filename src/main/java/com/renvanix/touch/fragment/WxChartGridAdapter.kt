/*
 * Fills a grid of weather-chart thumbnails, each with a date label, and outlines the selected
 * position. getView inflates and wires a cell only when no recycled view is given. It then rebinds
 * every cell's image, outline, label text and label color from its item. setCurrentItem stores the
 * selection and redraws all cells so the previous outline is cleared.
 */
package com.renvanix.touch.fragment

import android.content.res.ColorStateList
import android.text.Layout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import com.renvanix.android.app.LifecycleContext
import com.renvanix.touch.R
import com.renvanix.touch.databinding.FragmentWxchartThumbnailLayoutBinding
import com.renvanix.touch.model.user.WxChartItem
import com.renvanix.touch.util.Devices
import com.renvanix.util.Dates
import java.time.DayOfWeek
import java.time.format.DateTimeFormatter

class WxChartGridAdapter(
    context: LifecycleContext,
    private val mLayoutResourceId: Int,
    private val mData: List<WxChartItem>
) : ArrayAdapter<WxChartItem>(context.context(), mLayoutResourceId, mData) {

    private val mContext: LifecycleContext = context
    private val inflater: LayoutInflater = LayoutInflater.from(mContext.context())
    private val longFormatter: DateTimeFormatter =
        DateTimeFormatter.ofPattern(mContext.context().getString(R.string.format_wxchart_date))
    private val shortFormatter: DateTimeFormatter =
        DateTimeFormatter.ofPattern(mContext.context().getString(R.string.format_wxchart_date_short))
    /**
     * Captured from the first inflated label and reused to reset recycled labels that were colored
     * for a holiday or Saturday.
     */
    private var mDefaultTextColors: ColorStateList? = null

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view =
            if (convertView == null) {
                val binding = FragmentWxchartThumbnailLayoutBinding.inflate(inflater, parent, false)
                if (mDefaultTextColors == null) {
                    mDefaultTextColors = binding.tvThumbnailWxChart.textColors
                }
                binding.ivThumbnailWxChart.apply {
                    setLifecycle(mContext)
                    setLoadingIndicator(false)
                    // Set once per inflated cell: success shows the chart and hides the background
                    // placeholder while keeping its space, and failure removes the chart and shows
                    // the placeholder.
                    setOnLoadSuccessListener { _, _ ->
                        visibility = View.VISIBLE
                        binding.ivThumbnailWxChartBackground.visibility = View.INVISIBLE
                    }
                    setOnLoadFailedListener { _, _ ->
                        visibility = View.GONE
                        binding.ivThumbnailWxChartBackground.visibility = View.VISIBLE
                    }
                }
                binding.root
            } else {
                convertView
            }

        // Binds fresh and recycled cells alike, since both come from this layout.
        val binding = FragmentWxchartThumbnailLayoutBinding.bind(view)
        val item = mData[position]
        binding.ivThumbnailWxChart.setImageDrawable(item.wxChartImage)

        // 選択項目に対して背景を設定
        if (position == mCurrentItem) {
            binding.wxchartThumbnailLayout.setBackgroundResource(R.drawable.forecast_status_border)
        } else {
            // Resource 0 removes an outline a recycled cell may still carry.
            binding.wxchartThumbnailLayout.setBackgroundResource(0)
        }

        if (item.wxChartTime != null) {
            val dateTime = Dates.inJst(item.wxChartTime!!)
            // The long format marks the first cell and each 1st of the month; every other cell
            // uses the short format.
            if (position == 0 || dateTime.dayOfMonth == 1) {
                binding.tvThumbnailWxChart.text = dateTime.format(longFormatter)

                val textWidth =
                    Layout.getDesiredWidth(
                        binding.tvThumbnailWxChart.text,
                        binding.tvThumbnailWxChart.paint
                    ).toInt()
                val screenSize = Devices.getScreenSize(mContext.context())
                // The long label stays only when narrower than a fifth of the screen: on a 1080 px
                // screen the limit is 216 px, so a 230 px label falls back to the short format.
                // Without a screen size the long label stays.
                if (screenSize != null && screenSize.x / 5 <= textWidth) {
                    // 余白が足りない場合は短い形式で表示する
                    binding.tvThumbnailWxChart.text = dateTime.format(shortFormatter)
                }
            } else {
                binding.tvThumbnailWxChart.text = dateTime.format(shortFormatter)
            }

            // The holiday color wins over Saturday; other days, Sundays included, get the captured
            // default colors.
            if (item.isHoliday) {
                binding.tvThumbnailWxChart.setTextColor(
                    ContextCompat.getColor(mContext.context(), R.color.chart_date_text_holiday)
                )
            } else if (dateTime.dayOfWeek == DayOfWeek.SATURDAY) {
                binding.tvThumbnailWxChart.setTextColor(
                    ContextCompat.getColor(mContext.context(), R.color.chart_date_text_saturday)
                )
            } else {
                mDefaultTextColors?.let { binding.tvThumbnailWxChart.setTextColor(it) }
            }
        }
        return view
    }

    /**
     * Starts at 0, so the first cell is outlined until setCurrentItem is called.
     */
    private var mCurrentItem = 0

    fun setCurrentItem(currentItem: Int) {
        mCurrentItem = currentItem
        // A full refresh redraws both the previously selected and the newly selected cell.
        notifyDataSetChanged()
    }
}
