/*
 * Fills a report card with the reporter's avatar and name, plus the report's date, place, comment
 * and photo or movie preview. setData does nothing unless the context is a FragmentActivity.
 * Clicks on the avatar or the name call the listener's onClickIconImageView, and clicks on the
 * preview call onClickReportImage. The listener is read only when a click happens, so it can be
 * set at any time. The avatar and the preview both get the lifecycle context, and the playback
 * position is read from and written to the preview.
 */
package com.renvanix.touch.view

import android.content.Context
import android.net.Uri.EMPTY
import android.util.AttributeSet
import android.view.View
import androidx.annotation.AttrRes
import androidx.fragment.app.FragmentActivity
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.app.LifecycleDependent
import com.renvanix.android.view.BindingCustomView
import com.renvanix.android.view.WebDrawable
import com.renvanix.touch.R
import com.renvanix.touch.databinding.ReportPanelViewBinding
import com.renvanix.touch.model.ReportViewModel
import com.renvanix.touch.model.wxreport.WxReportListInfo.WxReport
import com.renvanix.util.Dates
import java.time.format.DateTimeFormatter

class ReportPanelView @JvmOverloads constructor(
    context : Context, attrs : AttributeSet? = null, @AttrRes defStyleAttr : Int = 0
) : BindingCustomView<ReportPanelViewBinding>(context, attrs, defStyleAttr), LifecycleDependent {

    /**
     * Callbacks for the two click targets on the card. Each callback gets the clicked view and the
     * report that was bound at the time.
     */
    interface OnClickReportPanelViewListener {
        fun onClickIconImageView(view : View, report : WxReport)
        fun onClickReportImage(view : View, report : WxReport)
    }

    private var listener : OnClickReportPanelViewListener? = null

    /**
     * Reads and writes the preview's position directly; nothing is stored in this view.
     */
    var currentPosition: Long
        get() = views.reportPreviewView.currentPosition
        set(value) { views.reportPreviewView.currentPosition = value }

    fun setData(report : WxReport, lines : Int = Int.MAX_VALUE) {
        val activity = context as? FragmentActivity ?: return
        // If there is a reporter photo, the avatar is loaded from the web and avatar_undefined is
        // shown on error. If there is none, avatar_undefined is set directly.
        report.reporterPhoto?.let {
            views.iconImageView.setImageDrawable(WebDrawable(it))
            views.iconImageView.setErrorResource(R.drawable.avatar_undefined)
        } ?: views.iconImageView.setImageResource(R.drawable.avatar_undefined)
        views.iconImageView.setOnClickListener {
            listener?.onClickIconImageView(it, report)
        }
        views.nameTextView.text = report.reporterName
        views.nameTextView.setOnClickListener {
            listener?.onClickIconImageView(it, report)
        }
        views.dateTextView.text = report.time?.let {
            val year = Dates.now(it.zone).year
            // A report made last year or earlier, in the report's own zone, gets the pattern with
            // the weekday. This year's reports get the localized pattern. A null time leaves the
            // date text empty.
            if (it.year < year) {
                DateTimeFormatter.ofPattern(context.getString(R.string.format_date_time_with_week)).format(it)
            } else {
                DateTimeFormatter.ofPattern(context.getString(R.string.format_date_time_localized)).format(it)
            }
        }
        views.placeTextView.text = report.place
        views.reportPreviewView.setReportViewModel(
            ReportViewModel.of(activity, report)
        )
        // A missing photo or movie is passed as Uri.EMPTY.
        views.reportPreviewView.setSource(report.photo ?: EMPTY, report.movie ?: EMPTY)
        views.reportPreviewView.setOnClickListener {
            listener?.onClickReportImage(it, report)
        }
        views.reportTextView.text = report.comment
        // Zero or negative lines hides the comment. Otherwise lines caps the comment's height, and
        // the default Int.MAX_VALUE caps nothing.
        if(lines <= 0){
            views.reportTextView.visibility = View.GONE
        } else {
            views.reportTextView.maxLines = lines
        }
    }

    fun setListener(listener : OnClickReportPanelViewListener?) {
        this.listener = listener
    }

    /**
     * Both views that can hold lifecycle-bound work, the web avatar and the preview, get the same
     * context.
     */
    override fun setLifecycle(lifecycleContext : LifecycleContext?) {
        views.iconImageView.setLifecycle(lifecycleContext)
        views.reportPreviewView.setLifecycle(lifecycleContext)
    }
}
