/*
 * Base RecyclerView adapter that shows an optional headerView, then the grouped rows from
 * GroupManager, then an optional footerView. Subclasses create and bind the group header and item
 * views. update groups the items, and onGrouping turns each tag's items into a G. The position
 * helpers subtract the header before asking GroupManager for a row's type, item or group.
 */
package com.renvanix.touch.fragment.setting.alarm

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renvanix.touch.fragment.setting.alarm.RecyclerViewType.FOOTER
import com.renvanix.touch.fragment.setting.alarm.RecyclerViewType.GROUP_HEADER
import com.renvanix.touch.fragment.setting.alarm.RecyclerViewType.GROUP_ITEM
import com.renvanix.touch.fragment.setting.alarm.RecyclerViewType.HEADER
import com.renvanix.util.Logger

abstract class GroupedRecyclerViewAdapter<I : RecyclerViewGroupItem, G : RecyclerViewGroup<I>>
    : RecyclerView.Adapter<GroupedRecyclerViewHolder>() {

    /**
     * Setting these does not notify the RecyclerView; hasHeader and hasFooter only test them for
     * null.
     */
    var headerView: View? = null
    var footerView: View? = null

    /** アイテムグルーピングマネージャ */
    private var groupManager: GroupManager<I, G>? = null

    /**
     * ベースデータリストを更新する。
     */
    fun update(context: Context, list: List<I>) {
        // groupBy keeps tags in first-appearance order, so groups follow the order of their first
        // item in list, with items in list order inside each group.
        this.groupManager = list
            .groupBy { it.getGroupingTag(context) } // 指定したキーに応じてアイテムをグループ化します
            .map { entry -> this.onGrouping(entry.key, entry.value) }
            .let { GroupManager(it) }

        notifyDataSetChanged()
    }

    /**
     * アイテムのグルーピング。
     */
    abstract fun onGrouping(label: String, items: List<I>): G

    /** ViewHolder生成 */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): GroupedRecyclerViewHolder {
        return when (RecyclerViewType.of(viewType)) {
            // Non-null here, because getItemViewType returns HEADER only when headerView is set;
            // the same holds for FOOTER and footerView.
            HEADER -> GroupedRecyclerViewHolder(this.headerView!!)
            FOOTER -> GroupedRecyclerViewHolder(this.footerView!!)
            GROUP_HEADER -> GroupedRecyclerViewHolder(this.onCreateGroupHeaderView(parent))
            GROUP_ITEM -> GroupedRecyclerViewHolder(this.onCreateGroupItemView(parent))
        }
    }

    abstract fun onCreateGroupHeaderView(parent: ViewGroup): View

    abstract fun onCreateGroupItemView(parent: ViewGroup): View

    /**
     * 指定したposition(RecyclerView)がどのRecyclerViewTypeか返す。
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            this.isHeader(position) -> HEADER.viewType
            this.isFooter(position) -> FOOTER.viewType
            else -> {
                // Example: with a header, 5 data rows and a footer, getItemCount is 7. Position 0
                // is the header, position 6 the footer, and position 3 maps to data index 2.
                val dataPosition = position - if (this.hasHeader()) 1 else 0
                this.getRecyclerViewType(dataPosition).viewType
            }
        }
    }

    /**
     * 指定したposition(RecyclerView)がどのRecyclerViewTypeか返す。
     *
     * @param dataPosition ヘッダーがない時と同じindexです
     */
    private fun getRecyclerViewType(dataPosition: Int): RecyclerViewType {
        // Without a GroupManager, which is the case before the first update, every data row
        // reports GROUP_ITEM.
        return this.groupManager?.getRecyclerViewType(dataPosition) ?: GROUP_ITEM
    }

    private val dataCount: Int
        get() = this.groupManager?.dataCount ?: 0

    override fun getItemCount(): Int {
        val headerCount = if (this.hasHeader()) 1 else 0
        val footerCount = if (this.hasFooter()) 1 else 0
        return this.dataCount + headerCount + footerCount
    }

    override fun onBindViewHolder(holder: GroupedRecyclerViewHolder, position: Int) {
        if (this.isHeader(position) || this.isFooter(position)) {
            return
        }

        // Rows whose group or item lookup returns null are left unbound.
        val dataPosition = position - if (this.hasHeader()) 1 else 0
        when (this.getRecyclerViewType(dataPosition)) {
            GROUP_HEADER -> {
                this.groupManager?.getGroup(dataPosition)?.let {
                    this.onBindGroupHeaderView(holder, it)
                }
            }
            GROUP_ITEM -> {
                this.groupManager?.getItem(dataPosition)?.let {
                    this.onBindGroupItemView(holder, it)
                }
            }
            else -> Logger.d(this, "なにもしない")
        }
    }

    abstract fun onBindGroupHeaderView(holder: GroupedRecyclerViewHolder, group: G)

    abstract fun onBindGroupItemView(holder: GroupedRecyclerViewHolder, item: I)

    private fun hasHeader(): Boolean = this.headerView != null

    private fun hasFooter(): Boolean = this.footerView != null

    private fun isHeader(position: Int): Boolean = this.hasHeader() && position == 0

    private fun isFooter(position: Int): Boolean {
        val headerCount = if (this.hasHeader()) 1 else 0
        // The footer sits directly after the last data row.
        return this.hasFooter() && position == headerCount + this.dataCount
    }

}
