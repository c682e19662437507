package com.renvanix.touch.fragment.radar

import androidx.recyclerview.widget.RecyclerView
import com.renvanix.touch.model.radar.RadarReportPlot
import com.renvanix.touch.model.radar.RadarReportTitlePlot

/**
 * レーダーのメインViewと、活況リストのViewで共有される処理です。
 */
interface CommonReportLayer {

    /** 表示中の活況リスト */
    val currentReportList: List<RadarReportPlot>

    /** 選択活況のID */
    val selectedReportId: String?

    /** 指定された活況一覧から全てのオーバーレイをレイアウトし直します */
    fun onBalloonClick(item: RadarReportTitlePlot, reportList: List<RadarReportPlot>)

    /** 活況の選択をイベントとして通知します */
    fun interface OnReportSelectedListener {
        /**
         * 活況が選択された時に呼び出されます
         * @param byUser ユーザ操作が発生したかどうか
         */
        fun onReportSelected(report: RadarReportPlot, position: Int, byUser: Boolean)
    }

    /**
     * 指定された活況の一覧のうち指定された位置の要素を活況リストで表示するようにします
     * @return 成功ならtrue 失敗時はfalse
     */
    fun scrollToReportPosition(container: RecyclerView, report: RadarReportPlot, isProgrammatic: Boolean = false): Boolean
}
