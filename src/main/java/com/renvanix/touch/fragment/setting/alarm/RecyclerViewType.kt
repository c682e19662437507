package com.renvanix.touch.fragment.setting.alarm

/**
 * [RecyclerView] の ViewHolder における ViewType
 */
enum class RecyclerViewType(
    val viewType: Int
) {
    /**
     * Values must stay unique, because of() returns the first entry whose viewType matches.
     */
    HEADER(1),
    FOOTER(2),

    GROUP_HEADER(3),
    GROUP_ITEM(4);

    companion object {
        /**
         * viewType の値に対応する [RecyclerViewType] を返す
         */
        fun of(viewType: Int): RecyclerViewType {
            // どれにもマッチしない場合は `RecyclerViewType.GROUP_ITEM` にする
            return RecyclerViewType.values().find { it.viewType == viewType } ?: GROUP_ITEM
        }
    }
}
