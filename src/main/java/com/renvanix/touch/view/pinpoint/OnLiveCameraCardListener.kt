package com.renvanix.touch.view.pinpoint

import com.renvanix.touch.model.pinpoint.ReportCard

/**
 * ライブカメラカードの各イベントリスナ
 */

interface OnLiveCameraCardListener {

    /**
     * カード内のライブカメラを選択された時の処理
     */

    fun onClickLiveCamera(data: ReportCard)

    /**
     * すべてのライブカメラ画像をみる のテキストを押下
     */

    fun onClickShowMore()

    /**
     * レポート投稿のリストを選択された時の処理
     */

    fun onClickReport(report: ReportCard.Report)

    /**
     * レポートを投稿する ボタン押下時の処理
     */

    fun onClickSendReport()
}
