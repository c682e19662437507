/*
 * A card for one weather report in a timeline, holding a report panel, a thanks and comment view,
 * and a show-more label that are bound after inflation. setData pushes the report into both child
 * views and passes them the listener held at that moment. The show-more click reads the listener
 * only when it is tapped. So the single listener interface has to cover the panel, the
 * thanks-comment view and show-more callbacks.
 */
package com.renvanix.touch.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.cardview.widget.CardView

import butterknife.BindView
import butterknife.ButterKnife

import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.app.LifecycleDependent
import com.renvanix.touch.R
import com.renvanix.touch.model.wxreport.WxReportListInfo.WxReport
import com.renvanix.touch.view.ReportPanelView.OnClickReportPanelViewListener
import com.renvanix.touch.view.ReportThanksCommentView.OnClickReportThanksCommentViewListener

/**
 * タイムラインに配置するレポートアイテム
 */
class ReportTimelineItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CardView(context, attrs, defStyleAttr), LifecycleDependent {
    /**
     * Extends both child listener types so that one object can be handed to every child view and
     * also receive show-more taps.
     */
    interface OnClickReportTimelineItemListener : OnClickReportPanelViewListener, OnClickReportThanksCommentViewListener {
        fun onClickShowMore(view: View, report: WxReport)
    }
    @BindView(R.id.report_panel_view) lateinit var reportPanelView: ReportPanelView
    @BindView(R.id.report_thanks_comment_view) lateinit var reportThanksCommentView: ReportThanksCommentView
    @BindView(R.id.show_more_text_view) lateinit var showMoreTextView: TextView
    private var listener: OnClickReportTimelineItemListener? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Binding happens once the layout is inflated, so setData must not be called before this.
        ButterKnife.bind(this)
    }

    /**
     * Call setListener first. The child views get a copy of the listener here, so a later
     * setListener reaches only the show-more click, which reads the field when it is tapped.
     */
    fun setData(report: WxReport, sakuraThanksEnabled: Boolean, message: String?) {
        reportPanelView.setData(report, 1)
        reportPanelView.setListener(listener)
        showMoreTextView.setOnClickListener { v -> listener?.onClickShowMore(v, report) }
        reportThanksCommentView.setData(report, sakuraThanksEnabled, message)
        reportThanksCommentView.setListener(listener)
    }

    fun setListener(listener: OnClickReportTimelineItemListener?) {
        this.listener = listener
    }

    /**
     * Only the report panel receives the lifecycle; the thanks-comment view is not given one here.
     */
    override fun setLifecycle(lifecycleContext: LifecycleContext?) {
        reportPanelView.setLifecycle(lifecycleContext)
    }
}
