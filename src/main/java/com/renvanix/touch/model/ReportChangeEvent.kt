package com.renvanix.touch.model

import com.renvanix.touch.model.wxreport.WxReportListInfo

/**
 * レポートのステート
 * @property report 変化したレポート
 * @property action 変化内容
 * @property version データのバージョン
 * @property playbackPosition オブサーバー側で動画のステートを保持するための変数
 */
data class ReportChangeEvent(
    val report: WxReportListInfo.WxReport,
    val action: ReportChangeAction? = null,
    val version: Int = 0,
    var playbackPosition: Long = 0,
) {
}
