/*
 * Listener for report timeline rows that adds a "show more" tap on a given report to the report
 * panel and thanks comment callbacks.
 */
package com.renvanix.touch.fragment

import android.view.View
import com.renvanix.touch.model.wxreport.WxReportListInfo.WxReport
import com.renvanix.touch.view.ReportPanelView.OnClickReportPanelViewListener
import com.renvanix.touch.view.ReportThanksCommentView.OnClickReportThanksCommentViewListener

interface OnClickReportTimelineItemListener : OnClickReportPanelViewListener, OnClickReportThanksCommentViewListener {
    fun onClickShowMore(sender: View, report: WxReport)
}
