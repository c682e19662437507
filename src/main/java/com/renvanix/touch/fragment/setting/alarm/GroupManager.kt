/*
 * Flattens a list of groups into a single position list for a grouped RecyclerView, where a null
 * entry before each group's items marks its header row. Example: groups A[a1,a2] and B[b1] give
 * [null,a1,a2,null,b1], so dataCount is 5.
 */
package com.renvanix.touch.fragment.setting.alarm

import com.renvanix.touch.fragment.setting.alarm.RecyclerViewType.GROUP_HEADER
import com.renvanix.touch.fragment.setting.alarm.RecyclerViewType.GROUP_ITEM

internal class GroupManager<I : RecyclerViewGroupItem, G : RecyclerViewGroup<I>>(
    val groupList: List<G>
) {

    /**
     * アイテムリスト。
     *
     * グループごとのアイテムリストの先頭にnullを追加しておく。
     */
    private val itemList: List<I?>

    init {
        this.itemList = mutableListOf<I?>().also { list ->
            groupList.forEach { group ->
                list.add(null)
                list.addAll(group.items)
            }
        }
    }

    /** データ数 */
    val dataCount: Int
        get() = this.itemList.size

    /**
     * 指定したidx(itemList)がどのRecyclerViewTypeか返す。
     */
    fun getRecyclerViewType(dataPosition: Int): RecyclerViewType? {
        return this.itemList
            .map { item: I? -> if (item == null) GROUP_HEADER else GROUP_ITEM }
            .getOrNull(dataPosition)
    }

    /**
     * 指定したdataPositionのアイテムDTOを返す。
     */
    fun getItem(dataPosition: Int): I? {
        return this.itemList.getOrNull(dataPosition)
    }

    /**
     * 指定したdataPositionのグループを返す。
     */
    fun getGroup(dataPosition: Int): G? {
        // A header's group is found from the item right after it; if equal items sit in several
        // groups, the first such group wins.
        val item = this.getItem(dataPosition + 1)
        return this.groupList
            .firstOrNull {
                it.items.contains(item)
            }
    }
}
