/*
 * Detects when a RecyclerView with a LinearLayoutManager has been scrolled to its last item, then
 * calls onFetchRequest once scrolling stops. onScrolled only arms a pending request.
 * onScrollStateChanged runs that request when the state becomes idle, then clears it.
 */
package com.renvanix.touch.view

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class FetchScrollListener
    : RecyclerView.OnScrollListener() {
    // 最後にonScrollでコールバックがあったときの最後尾アイテムの位置
    private var lastVisibleItem = 0

    // 遅延実行リクエスト
    private var delayedOnFetchRequest: Runnable? = null

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        onScrolledInternally(recyclerView)
    }

    private fun onScrolledInternally(recyclerView: RecyclerView) {
        val layout = recyclerView.layoutManager
        val lm: LinearLayoutManager
        // Other layout managers are ignored without any error, so no fetch ever fires for them.
        lm = if (layout is LinearLayoutManager) layout else return


        // 現在表示見えるViewのpositionを取得
        val firstVisibleItem = lm.findFirstVisibleItemPosition()
        val visibleItemCount = lm.childCount
        val totalItemCount = lm.itemCount
        // For example, a first visible position of 15 with 5 children gives 20. With 20 items that
        // equals the total, so a request is armed.
        val lastItem = firstVisibleItem + visibleItemCount
        if (delayedOnFetchRequest == null // リクエストがない
            && totalItemCount != 0 // 表示項目があるときのみ(フィードがないときはスクロールは発生しない)
            && totalItemCount == lastItem // 最後のアイテムまでスクロールしたとき
            && lastItem != lastVisibleItem // 同じ範囲のスクロールでは改めてロードさせない
        ) {
            // Fetchリクエストを設定する
            delayedOnFetchRequest = Runnable {
                // The positions and counts are captured when the request is armed, not when
                // scrolling goes idle.
                onFetchRequest(recyclerView, firstVisibleItem, visibleItemCount, totalItemCount)
            }
        }
        // This is updated on every scroll, so staying at the same end range after a fetch does not
        // re-arm. Only a new end, such as 40 after the list grows to 40 items, arms a request
        // again.
        lastVisibleItem = lastItem
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (delayedOnFetchRequest != null) {
                delayedOnFetchRequest!!.run()
                delayedOnFetchRequest = null
            }
        }
    }

    /**
     * 最後までスクロールしたときに呼び出される
     *
     * @param recyclerView
     * @param firstVisibleItem
     * @param visibleItemCount
     * @param totalItemCount
     */
    abstract fun onFetchRequest(
        recyclerView: RecyclerView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int
    )
}
