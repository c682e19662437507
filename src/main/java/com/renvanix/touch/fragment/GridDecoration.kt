package com.renvanix.touch.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * グリッドの各アイテムの四辺に同じ間隔を空けるデコレーション。
 * 隣り合うアイテムの間は space の 2 倍になるため、リストの左右にも space のパディングを付けると
 * 端と間の間隔がそろいます。
 */
internal class GridDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(space, space, space, space)
    }
}
