package com.renvanix.touch.view.report

/**
 * キーワード検索レイアウトのアニメーション状態の変化の通知を行うリスナ
 */
interface VisibilityChangeListener {
    /**
     * 1つでもキーワード検索レイアウトを開いたときに呼び出します。
     */
    fun onOpenAnySearchReportView()

    /**
     * すべてのキーワード検索レイアウトを閉じたときに呼び出します。
     */
    fun onCloseAnySearchReportView()
}
