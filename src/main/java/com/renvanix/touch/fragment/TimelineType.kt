package com.renvanix.touch.fragment

/** タイムラインの表示タイプを表す列挙型 */
enum class TimelineType(
    /** 表示する列数 */
    val columns: Int
) {
    /** 一覧表示 */
    LIST(1),

    /** 一覧表示（最小限） */
    LIST_MINIMUM(1),

    /** 格子表示 */
    GRID(3)
}
