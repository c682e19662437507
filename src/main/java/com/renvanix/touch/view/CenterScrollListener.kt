package com.renvanix.touch.view

import androidx.recyclerview.widget.RecyclerView

/**
 * スクロールが止まったときに、RecyclerView の中央にある項目の位置を通知するリスナー。
 */
abstract class CenterScrollListener : RecyclerView.OnScrollListener() {

    /** 最後に通知した位置 */
    private var centerPosition = RecyclerView.NO_POSITION

    /** 中央の項目が変わったときに呼ばれる */
    abstract fun onCenterItemChanged(recyclerView: RecyclerView, position: Int)

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return

        val centerX = recyclerView.width / 2f
        val centerY = recyclerView.height / 2f
        val child = recyclerView.findChildViewUnder(centerX, centerY) ?: return
        val position = recyclerView.getChildAdapterPosition(child)
        if (position != RecyclerView.NO_POSITION && position != centerPosition) {
            centerPosition = position
            onCenterItemChanged(recyclerView, position)
        }
    }
}
