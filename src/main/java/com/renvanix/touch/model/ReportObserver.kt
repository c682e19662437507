/*
 * Filters report change events before subclasses see them. An event with no action is dropped. A
 * versioned event is dropped unless it is newer than this observer's version. Anything left goes
 * to onReportChanged with its report and action.
 */
package com.renvanix.touch.model

import androidx.lifecycle.Observer
import com.renvanix.touch.model.wxreport.WxReportListInfo
import com.renvanix.util.Logger

/**
 * [Observer]のスーパークラス。　通知バージョンにより更新の要否を判断し、レポートIDと更新内容を引数としてonReportChangedを通知する。
 */
abstract class ReportObserver : Observer<ReportChangeEvent> {
    companion object {
        private const val TAG = "ReportObserver"
    }

    /**
     * onChanged only reads this value and never raises it, so it changes only when code outside
     * this class assigns it.
     */
    var version: Int = 0

    @Deprecated(message = "Use the onReportChanged method instead of this method.")
    override fun onChanged(event: ReportChangeEvent) {
        Logger.d(TAG, "onChanged(). event=%s", event)
        val updateType = event.action ?: return

        // バージョンは省略可としている
        if (event.version != 0 && version >= event.version) {
            Logger.d(TAG, "reportId=${event.report.reportId} is not changed. event version=${event.version} <= observer version=${this.version}")
            return
        }

        Logger.d(TAG, "reportId=${event.report.reportId} is changed. event version=${event.version} > observer version=${this.version}")

        // バージョンチェックOKだった場合はこちらのメソッドでレポートIDと更新内容（action）を引数としてonReportChangedを呼び出す。
        onReportChanged(event.report, updateType)
    }

    abstract fun onReportChanged(report: WxReportListInfo.WxReport, action: ReportChangeAction)
}
