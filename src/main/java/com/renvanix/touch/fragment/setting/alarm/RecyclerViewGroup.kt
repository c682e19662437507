package com.renvanix.touch.fragment.setting.alarm

/**
 * [RecyclerView] における (ヘッダーやフッター付きの) グループを表すインターフェース
 */
interface RecyclerViewGroup<I : RecyclerViewGroupItem> {
    /** [items] のサイズを返す */
    fun size(): Int = items.size

    /** items のリスト */
    val items: List<I>
}
