/*
 * Fills one timeline row for a weather report. setData needs the view's context to be a
 * FragmentActivity; it then sets the weather icon, a date whose format depends on the year, the
 * place, the thanks count, the comment and a photo or movie preview. A click on the row or on the
 * preview goes to the listener's onClickReportImage. The listener is read at click time, so
 * setListener may come before or after setData. Playback position and lifecycle are passed through
 * to the preview view.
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
import com.renvanix.touch.R
import com.renvanix.touch.databinding.ReportListItemViewBinding
import com.renvanix.touch.fragment.OnClickReportTimelineItemListener
import com.renvanix.touch.model.ReportViewModel
import com.renvanix.touch.model.radar.ReportModeTaikan
import com.renvanix.touch.model.radar.ReportModeTelop
import com.renvanix.touch.model.wxreport.WxReportListInfo.WxReport
import com.renvanix.util.Dates
import java.time.format.DateTimeFormatter

class ReportListItemView @JvmOverloads constructor(
    context : Context, attrs : AttributeSet? = null, @AttrRes defStyleAttr : Int = 0
) : BindingCustomView<ReportListItemViewBinding>(context, attrs, defStyleAttr), LifecycleDependent {

    private var listener : OnClickReportTimelineItemListener? = null

    /**
     * Reads and writes the preview's position directly; this view stores nothing itself.
     */
    var currentPosition: Long
        get() = views.reportPreviewView.currentPosition
        set(value) {
            views.reportPreviewView.currentPosition = value
        }

    fun setData(report : WxReport, lines : Int = Int.MAX_VALUE) {
        // Without a FragmentActivity no ReportViewModel can be built, so the row is left as it
        // was.
        val activity = context as? FragmentActivity ?: return
        views.root.setOnClickListener {
            listener?.onClickReportImage(it, report)
        }
        // A null weather code, or one that ReportModeTelop.of maps to null, falls back to the
        // CODE_9000 icon.
        views.reportWeatherIcon.setImageResource(
            report.weather?.let(ReportModeTelop::of)?.photoIconRes
                ?: ReportModeTaikan.CODE_9000.photoIconRes
        )
        views.dateTextView.text = report.time?.let {
            val year = Dates.now(it.zone).year
            // A report from a year earlier than the current year, measured in the report's own
            // zone, uses the pattern with the weekday. A report from this year uses the localized
            // pattern. A null time clears the text.
            if (it.year < year) {
                DateTimeFormatter.ofPattern(
                    context.getString(R.string.format_date_time_with_week)
                ).format(it)
            } else {
                DateTimeFormatter.ofPattern(
                    context.getString(R.string.format_date_time_localized)
                ).format(it)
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
        views.favoriteCount.text = report.thanksCount.toString()
        views.reportTextView.text = report.comment

        // A lines value of zero or less hides the comment. The default Int.MAX_VALUE shows all of
        // it.
        if(lines <= 0){
            views.reportTextView.visibility = View.GONE
        } else {
            views.reportTextView.maxLines = lines
        }
    }

    fun setListener(listener : OnClickReportTimelineItemListener?) {
        this.listener = listener
    }

    override fun setLifecycle(lifecycleContext : LifecycleContext?) {
        views.reportPreviewView.setLifecycle(lifecycleContext)
    }

}
