/*
 * Shows one report search result as a list row. The view binding is created in onFinishInflate, so
 * setLifecycleContext and setData work only after inflation. setData then fills the comment,
 * formatted time, place, reporter, play icon and thumbnail from one ReportData.
 */
package com.renvanix.touch.view.report

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.util.setVisible
import com.renvanix.android.view.WebDrawable
import com.renvanix.touch.R
import com.renvanix.touch.databinding.SearchReportResultItemViewBinding
import com.renvanix.touch.model.wxreport.SearchReportInfo.ReportData
import java.time.format.DateTimeFormatter

class SearchReportResultItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned only in onFinishInflate; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: SearchReportResultItemViewBinding

    /**
     * The pattern comes from a localized string resource and is built once, on the first row that
     * has a time.
     */
    private val formatter: DateTimeFormatter by lazy {
        DateTimeFormatter.ofPattern(context.getString(R.string.format_date_time_with_week))
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = SearchReportResultItemViewBinding.bind(this)
    }

    fun setLifecycleContext(lifecycleContext: LifecycleContext) {
        binding.imageThumbnail.setLifecycle(lifecycleContext)
    }

    /** [data] をこの View に表示する */
    fun setData(data: ReportData) {
        binding.textComment.text = data.comment
        // A null time sets the text to null, so the field shows empty.
        binding.textTime.text = data.time?.let { formatter.format(it) }
        binding.textPlace.text = data.place
        binding.textReporter.text = data.reporter
        setVisible(binding.iconPlay, data.isMovie)

        // When there is no thumbnail the drawable is cleared, so a reused row does not keep
        // another report's image.
        data.thumbnail?.let {
            binding.imageThumbnail.setImageDrawable(WebDrawable(it))
        } ?: binding.imageThumbnail.setImageDrawable(null)
    }
}
