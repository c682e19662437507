/*
 * Feeds a RecyclerView with reporter rows, plus an optional header view above them and an optional
 * footer view below. When set, the header takes position 0 and the footer follows the last
 * reporter. All position math accounts for whichever of the two is present. Both views stay in the
 * item count but are set to GONE whenever the reporter list is empty, and hasNext is passed on to
 * the footer.
 */
package com.renvanix.touch.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renvanix.android.app.LifecycleContext
import com.renvanix.touch.R
import com.renvanix.touch.fragment.ReporterListType
import com.renvanix.touch.model.wxreport.WxReporterListInfo

class ReporterListAdapter(
    private val lifecycleContext: LifecycleContext,
    private var reportList: List<WxReporterListInfo.WxReporter>,
    private val listener: ReporterListItemView.OnClickReporterListItemListener? = null,
    private val actionAvailable: Boolean
) : RecyclerView.Adapter<ReporterListViewHolder>() {

    companion object {
        /**
         * These distinct view types stop RecyclerView from reusing the single header or footer
         * view for a reporter row.
         */
        private const val VIEW_TYPE_HEADER = 1000
        private const val VIEW_TYPE_FOOTER = 1001
        private const val VIEW_TYPE_ITEM = 1002
    }

    var headerView: View? = null
        set(value) {
            field = value
            switchHeaderStatus()
        }

    private fun switchHeaderStatus() {
        this.headerView?.setVisibility(if (reportList.isEmpty()) View.GONE else View.VISIBLE)
    }

    var footerView: SimpleFooterView? = null
        set(value) {
            field = value
            switchFooterStatus()
        }

    /**
     * This must be set before any reporter row is bound, or onBindViewHolder throws when it reads
     * it.
     */
    lateinit var reporterListType: ReporterListType

    var hasNext: Boolean = true
        set(value) {
            field = value
            switchFooterStatus()
        }

    private fun switchFooterStatus() {
        this.footerView?.setHasNext(this.hasNext)
        this.footerView?.setVisibility(if (reportList.isEmpty()) View.GONE else View.VISIBLE)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReporterListViewHolder = when (viewType) {
        // These !! assertions hold because getItemViewType returns HEADER or FOOTER only while the
        // matching view is non-null.
        VIEW_TYPE_HEADER -> ReporterListViewHolder(headerView!!)
        VIEW_TYPE_FOOTER -> ReporterListViewHolder(footerView!!)
        else -> ReporterListViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.reporter_list_item_view, parent, false)
        )
    }

    override fun getItemViewType(position: Int): Int = when {
        isHeader(position) -> VIEW_TYPE_HEADER
        isFooter(position) -> VIEW_TYPE_FOOTER
        else -> VIEW_TYPE_ITEM
    }

    override fun getItemCount(): Int {
        // With a header, a footer and 3 reporters, the count is 5.
        return reportList.size + (if (hasHeader()) 1 else 0) + (if (hasFooter()) 1 else 0)
    }

    override fun onBindViewHolder(holder: ReporterListViewHolder, position: Int) {
        when {
            isHeader(position) || isFooter(position) -> {
                /* 処理不要 */
            }
            else -> {
                // Continuing that example, positions 1 to 3 map to reporter indexes 0 to 2.
                val index = position - if (hasHeader()) 1 else 0
                when (val itemView = holder.itemView) {
                    is ReporterListItemView -> {
                        itemView.setLifecycle(lifecycleContext)
                        itemView.listener = listener
                        itemView.setData(reporterListType, reportList[index], actionAvailable, index)
                    }
                }
            }
        }
    }

    private fun hasHeader(): Boolean = headerView != null
    private fun hasFooter(): Boolean = footerView != null
    private fun isHeader(position: Int): Boolean = hasHeader() && position == 0
    /**
     * The footer sits just past the last reporter. In the 3-reporter example with a header, that
     * is position 4.
     */
    private fun isFooter(position: Int): Boolean = hasFooter() && position == (reportList.size + if (hasHeader()) 1 else 0)

    /**
     * This swaps in the new list and updates header and footer visibility to match whether it is
     * empty.
     */
    fun updateData(reportList: List<WxReporterListInfo.WxReporter>) {
        this.reportList = reportList
        switchHeaderStatus()
        switchFooterStatus()
    }
}
