/*
 * Picks the thanks-button resources for a weather report as a triple of two drawables and a text
 * color, depending on whether actions are available, whether the report is the user's own, and
 * whether thanks was already sent.
 */
package com.renvanix.touch.util.report

import com.renvanix.touch.R
import com.renvanix.touch.model.wxreport.WxReportListInfo
import com.renvanix.touch.model.wxreport.WxSoratomoStatus

object Reports {

    fun getThanksResourceId(report: WxReportListInfo.WxReport, actionAvailable: Boolean): Triple<Int, Int, Int> {
        return when {
            // The inactive branch is checked first, so a report with sentThanks still shows as
            // inactive when actions are unavailable.
            !actionAvailable || report.soratomo == WxSoratomoStatus.MYSELF ->
                Triple(R.drawable.thanks_l_inactive, R.drawable.thanks_m_off_ripple, R.color.report_text_light_gray)

            report.sentThanks ->
                Triple(R.drawable.thanks_m_on, R.drawable.thanks_m_on_ripple, R.color.report_thanks_pink)

            else ->
                Triple(R.drawable.thanks_m_off, R.drawable.thanks_m_off_ripple, R.color.report_text_light_gray)
        }
    }
}
