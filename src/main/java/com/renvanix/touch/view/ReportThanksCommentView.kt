/*
 * Binds one weather report to a row of thanks, comment, share and menu controls and forwards taps
 * to a listener. setData wires every control to the given report, and setCommentCount fills in the
 * comment count separately. The listener is read only when a tap happens, so setListener may be
 * called before or after setData.
 */
package com.renvanix.touch.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.renvanix.android.util.setVisible
import com.renvanix.android.view.BindingCustomView
import com.renvanix.touch.R
import com.renvanix.touch.databinding.ReportThanksCommentViewBinding
import com.renvanix.touch.model.wxreport.WxReportListInfo.WxReport
import com.renvanix.touch.util.report.Reports

class ReportThanksCommentView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BindingCustomView<ReportThanksCommentViewBinding>(context, attrs, defStyleAttr) {

    /**
     * Every callback receives the tapped view and the report that was bound by the most recent
     * setData call.
     */
    interface OnClickReportThanksCommentViewListener {
        fun onClickThanks(view: View, report: WxReport)
        fun onClickThanksCount(view: View, report: WxReport)
        fun onClickComment(view: View, report: WxReport)
        fun onClickShare(view: View, report: WxReport)
        fun onClickMenu(view: View, report: WxReport)
    }

    private var listener: OnClickReportThanksCommentViewListener? = null

    /**
     * showCommentCount hides the count only when it is false, which is the default. A null value
     * leaves the current visibility unchanged.
     */
    fun setData(
        report: WxReport, actionAvailable: Boolean, myReporterId: String?, showCommentCount: Boolean? = false
    ) = views.run {
        // ありがとうボタン
        val type = Reports.getThanksResourceId(report, actionAvailable)
        // The thanks resources depend on the report and on actionAvailable: the triple's second
        // and first values go to prepare, and its third is a color resource for the count text.
        thanksButton.prepare(type.second, type.first)
        thanksButton.setOnClickListener { listener?.onClickThanks(it, report) }
        thanksCountTextView.setTextColor(ContextCompat.getColor(context, type.third))
        ComplexFormatter(this@ReportThanksCommentView.resources).formatThankCount(this.thanksCountTextView, report.thanksCount)
        thanksCountTextView.setOnClickListener { listener?.onClickThanksCount(it, report) }

        // コメントボタン
        commentButton.prepare(R.drawable.comment_m_ripple, R.drawable.comment_m)
        commentButton.setOnClickListener { listener?.onClickComment(it, report) }
        commentCountTextView.setOnClickListener { listener?.onClickComment(it, report) }
        // コメント数を表示するか否かの判定
        if (showCommentCount == false) commentCountTextView.setVisibility(View.INVISIBLE)

        // シェアボタン
        shareButton.prepare(R.drawable.share_m_ripple, R.drawable.share_m)
        shareButton.setOnClickListener { listener?.onClickShare(it, report) }
        shareTextView.text = context.getString(R.string.share)
        shareTextView.setOnClickListener { listener?.onClickShare(it, report) }

        // メニュー
        when {
            // The menu is hidden only for the viewer's own report. A null reporterId never
            // matches, even when myReporterId is also null.
            report.reporterId != null && report.reporterId == myReporterId -> {
                menuButton.visibility = View.GONE
                // The handler is swapped for an empty one so a reused view does not keep the menu
                // callback from an earlier report.
                menuButton.setOnClickListener { }
            }
            else -> {
                menuButton.visibility = View.VISIBLE
                menuButton.setOnClickListener { listener?.onClickMenu(it, report) }
            }
        }
    }

    /**
     * Counts of 100 or more show a fixed max string instead of the number, so 250 shows that
     * string while 42 shows "42". Negative counts pass false to setVisible.
     */
    fun setCommentCount(commentCount: Int) = views.run {
        when {
            // 規定値(100以上)の判定
            commentCount >= 100 -> this.commentCountTextView.text = context.getString(R.string.report_comment_count_max)
            else -> this.commentCountTextView.text = commentCount.toString()
        }
        // 表示判定
        this.commentCountTextView.setVisible(commentCount >= 0)
    }

    fun setListener(listener: OnClickReportThanksCommentViewListener?) {
        this.listener = listener
    }
}
