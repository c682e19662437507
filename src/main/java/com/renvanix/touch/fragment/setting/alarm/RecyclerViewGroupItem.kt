package com.renvanix.touch.fragment.setting.alarm

import android.content.Context

/**
 * [RecyclerViewGroup] の要素のインターフェース
 */
interface RecyclerViewGroupItem {
    /**
     * グルーピングするときのタグを返す
     */
    fun getGroupingTag(context: Context): String
}
