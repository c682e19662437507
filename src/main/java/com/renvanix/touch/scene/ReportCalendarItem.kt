/*
 * Calendar day cell that shows the day text and up to two report thumbnails. It uses one thumbnail
 * view for a single report and a pair of views for two or more. The view binding is created in
 * onFinishInflate, so dayText, setData and setLifecycle work only after inflation. setLifecycle
 * forwards the lifecycle to all three image views.
 */
package com.renvanix.touch.scene

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.app.LifecycleDependent
import com.renvanix.touch.R
import com.renvanix.touch.databinding.ReportCalendarItemBinding
import com.renvanix.touch.model.wxreport.WxReportListInfo.WxReport
import com.renvanix.touch.view.MonthlyCalendarView

/**
 * レポートカレンダーの日別アイテム.
 *
 * [item]で写真付きWxReportリストを受け取り、レイアウト三パターンから対応したものを表示する.
 */
class ReportCalendarItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), MonthlyCalendarView.MonthlyCalendarItem<List<WxReport>>, LifecycleDependent {

    private lateinit var binding: ReportCalendarItemBinding

    /**
     * Reads back the displayed text and gives an empty string when the TextView holds none.
     */
    override var dayText: String
        get() = binding.day.text?.toString() ?: ""
        set(value) {
            binding.day.text = value
        }

    override var item: List<WxReport> = emptyList()

    override fun onFinishInflate() {
        super.onFinishInflate()
        // bind looks up the inflated child views, so it can run only once inflation has finished.
        binding = ReportCalendarItemBinding.bind(this)
    }

    /**
     * MonthlyCalendarItemの基底実装をもとに、レイアウト設定を行う.
     *
     * itemの中身に応じてレイアウトの view の visibility を設定後、画像取得処理に進む.
     */
    override fun setData(day: String, item: List<WxReport>) {
        super.setData(day, item)

        // With three reports, for example, thumbnails1 and thumbnails2 show the first two reports'
        // images and the third report is not shown.
        when(item.size) {
            0 -> {
                // An empty day hides all three image views and leaves only the day text.
                binding.thumbnail.isGone = true
                binding.thumbnails1.isGone = true
                binding.thumbnails2.isGone = true
            }
            1 -> {
                binding.thumbnail.isVisible = true
                binding.thumbnails1.isGone = true
                binding.thumbnails2.isGone = true
                binding.thumbnail.load(item[0].thumbnail, R.drawable.photo_undefined)
            }
            else -> {
                binding.thumbnail.isGone = true
                binding.thumbnails1.isVisible = true
                binding.thumbnails2.isVisible = true
                binding.thumbnails1.load(item[0].thumbnail, R.drawable.photo_undefined)
                binding.thumbnails2.load(item[1].thumbnail, R.drawable.photo_undefined)
            }
        }
    }

    override fun setLifecycle(lifecycleContext: LifecycleContext?) {
        binding.thumbnail.setLifecycle(lifecycleContext)
        binding.thumbnails1.setLifecycle(lifecycleContext)
        binding.thumbnails2.setLifecycle(lifecycleContext)
    }
}
