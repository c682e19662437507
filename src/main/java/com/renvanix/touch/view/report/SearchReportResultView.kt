/*
 * Shows report search results in a RecyclerView placed inside a pull-to-refresh container, with a
 * header for the search word and options and a footer for paging state. Each update delivers one
 * page of results and stores the word, option and searchBy. The refresh gesture, the load-next
 * scroll listener and the header's option button later hand those values back to the listener. The
 * adapter, header and footer are created on the first update, after onFinishInflate has bound the
 * layout. close clears the stored search and the list so that the next update starts as a first
 * page.
 */
package com.renvanix.touch.view.report

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.util.isVisible
import com.renvanix.android.util.setVisible
import com.renvanix.touch.R
import com.renvanix.touch.databinding.SearchReportResultHeaderViewBinding
import com.renvanix.touch.databinding.SearchReportResultViewBinding
import com.renvanix.touch.model.wxreport.SearchReportInfo
import com.renvanix.touch.model.wxreport.SearchReportInfo.ReportData
import com.renvanix.touch.view.FetchScrollListener
import com.renvanix.touch.view.RecyclerViewAdapterBase
import com.renvanix.touch.view.RecyclerViewHolder
import com.renvanix.touch.view.SimpleFooterView
import com.renvanix.touch.view.report.SearchReportView.SearchBy

/**
 * レポート検索結果のリストの表示
 */
class SearchReportResultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SearchReportViewBase(context, attrs) {

    private lateinit var binding: SearchReportResultViewBinding
    private lateinit var bindingHeader: SearchReportResultHeaderViewBinding
    /**
     * Backed by recyclerView.adapter rather than its own field; it stays null until the first
     * update creates the adapter.
     */
    private var recyclerAdapter: SearchReportResultAdapter?
        get() = recyclerView.adapter as? SearchReportResultAdapter
        set(value) { recyclerView.adapter = value }
    private lateinit var recyclerView: RecyclerView

    /**
     * Kept when update gets a null searchBy, and not cleared by close.
     */
    private var searchBy: SearchBy? = null
    private var searchWord: String? = null
    private var searchOption: SearchOption? = null

    var listener: SearchReportResultViewListener? = null

    override fun onFinishInflate() {
        super.onFinishInflate()

        binding = SearchReportResultViewBinding.bind(this)
        // In the layout editor it returns before the listeners and the RecyclerView are created,
        // so recyclerView stays uninitialized there.
        if (isInEditMode) return
        setOnClickListener { /* NOP: 背後をタッチするのを禁止する */ }
        binding.textErrorMessage.setOnClickListener { /* NOP */ }

        // Does nothing until an update has set searchWord, and again after close clears it.
        binding.resultView.setOnRefreshListener {
            searchWord?.let { word ->
                listener?.onSearchReportResultRefresh(word, searchOption, searchBy)
            }
        }

        recyclerView = RecyclerView(context).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            addOnScrollListener(object : FetchScrollListener() {
                override fun onFetchRequest(recyclerView: RecyclerView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                    // Paging asks for more only when an adapter exists, more pages remain, and a
                    // word and option are stored. The loaded item count is sent as the offset:
                    // with 20 rows loaded, the listener receives 20.
                    val adapter = recyclerAdapter ?: return
                    if (!adapter.hasNext) return
                    val word = searchWord ?: return
                    val option = searchOption ?: return
                    val count = recyclerAdapter?.listSize ?: return
                    listener?.onSearchReportResultLoadNext(word, option, count)
                }
            })
        }
        // The RecyclerView is built in code and added as the child of the refresh container.
        binding.resultView.addView(recyclerView)
    }

    fun update(
        lifecycleContext: LifecycleContext,
        result: SearchReportInfo,
        _searchWord: String,
        _searchOption: SearchOption,
        _searchBy: SearchBy?,
        withOutSlideAnimation : Boolean) {
        // Stops the refresh spinner whatever the result holds.
        binding.resultView.isRefreshing = false

        searchWord = _searchWord
        searchOption = _searchOption

        // A null argument keeps the previous searchBy.
        if (_searchBy != null) {
            searchBy = _searchBy
        }

        // The adapter is created only once. createHeaderView also assigns bindingHeader, which
        // updateHeader on the next step needs.
        if (recyclerAdapter == null) {
            recyclerAdapter = SearchReportResultAdapter(lifecycleContext) { data ->
                if (data != null) {
                    listener?.onSearchReportResultItemSelected(data)
                }
            }
            recyclerAdapter?.setFooterView(createFooterView())
            recyclerAdapter?.setHeaderView(createHeaderView())
        }

        updateHeader(_searchWord)

        // Checked before the new page is added, so a zero count marks a first page (or the first
        // page after a clear). That page triggers the top callback and the slide-in.
        if (recyclerAdapter?.listSize == 0) {
            listener?.onShowSearchReportTop()
            if (!withOutSlideAnimation) slideInHorizontally()
        }

        // An empty list is handled like a missing one: after loaded items it ends paging, and on
        // the first page the error text is shown and hasNext is left alone.
        val list = result.list?.takeIf { it.isNotEmpty() }
        if (list != null) {
            recyclerAdapter?.add(list)
            // A null hasNext counts as no more pages, and the setter also refreshes the footer.
            recyclerAdapter?.hasNext = result.hasNext ?: false
            setVisible(binding.textErrorMessage, false)
        } else if ((recyclerAdapter?.listSize ?: 0) > 0) {
            recyclerAdapter?.hasNext = false
        } else {
            setVisible(binding.textErrorMessage, true)
        }
    }

    private fun updateHeader(word: String) {
        bindingHeader.run {
            textSearchWord.text = word

            // In update, searchOption was just assigned from a non-null argument, so this return
            // is not reached from there.
            val option = searchOption ?: return
            // Joins the start and end of the date range with a wave dash.
            textSearchOptionDateRange.text = String.format("%s\u301c%s", option.from, option.to)
            // A distance text needs both a non-empty location name and a radius; otherwise a fixed
            // range string is shown.
            if (!option.locationName.isNullOrEmpty() && option.rad != null) {
                val format = resources.getString(R.string.search_report_format_distance_range)
                textSearchOptionDistanceRange.text = String.format(format, option.locationName, option.rad)
            } else {
                textSearchOptionDistanceRange.text = resources.getString(R.string.search_report_range1)
            }
        }
    }

    /**
     * レポート検索結果の画面を閉じる
     */
    fun close() {
        // アニメーション中は何もしない
        if (!isVisible(this) || isAnimating) return

        // With no word or option stored, refresh, load-next and the option button do nothing until
        // the next update.
        searchWord = null
        searchOption = null
        // An empty list makes the next update count as a first page again.
        clearSearchResult()

        listener?.onResetSearchReportOption()
        slideOutHorizontally()
    }

    fun clearSearchResult() {
        recyclerAdapter?.clear()
    }

    private fun createHeaderView(): View {
        return SearchReportResultHeaderViewBinding.inflate(LayoutInflater.from(context)).apply {
            root.minimumHeight = resources.getDimensionPixelSize(R.dimen.search_report_header_height)
            buttonOption.setOnClickListener {
                searchWord?.let { word ->
                    listener?.onOpenOptionView(word, searchBy)
                }
            }
        }.also { bindingHeader = it }.root
    }

    private fun createFooterView(): SimpleFooterView {
        // The footer spans the full width at a fixed height taken from a dimension resource.
        val height = resources.getDimensionPixelSize(R.dimen.dp30)
        return SimpleFooterView(context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height
            )
        }
    }

    /**
     * Holds every loaded page in arrival order; add appends and never replaces.
     */
    private class SearchReportResultAdapter(
        private val lifecycleContext: LifecycleContext?,
        private val itemClickListener: (ReportData?) -> Unit
    ): RecyclerViewAdapterBase() {
        private val list = mutableListOf<ReportData>()

        /**
         * Starts true; each assignment recomputes the footer state.
         */
        var hasNext: Boolean = true
            set(value) {
                field = value
                switchFooterStatus()
            }

        val listSize: Int get() = list.size

        private fun switchFooterStatus() {
            (getFooterView() as? SimpleFooterView)?.let { footer ->
                footer.setHasNext(hasNext)
                // The footer is hidden while no items are loaded. Its visibility is recomputed
                // only when hasNext is assigned, not by add or clear.
                setVisible(footer, list.isNotEmpty())
            }
        }

        fun add(list: List<ReportData>) {
            this.list.addAll(list)
            // Redraws every row, since appended and cleared ranges are not reported separately.
            notifyDataSetChanged()
        }

        fun clear() {
            list.clear()
            notifyDataSetChanged()
        }

        /**
         * The layout's root must be a SearchReportResultItemView, or the cast throws.
         */
        override fun onCreateView(parent: ViewGroup): View {
            return (LayoutInflater.from(parent.context)
                .inflate(R.layout.search_report_result_item_view, parent, false) as SearchReportResultItemView)
                .apply {
                    lifecycleContext?.let { c ->
                        setLifecycleContext(c)
                    }
                }
        }

        override fun onBindView(holder: RecyclerViewHolder, position: Int) {
            (holder.itemView as? SearchReportResultItemView)?.run {
                setData(list[position])
                // Each bind replaces the click handler, so a recycled row reports its current
                // item.
                setOnClickListener {
                    itemClickListener(list[position])
                }
            }
        }

        override fun getDataCount(): Int {
            return list.size
        }
    }

    interface SearchReportResultViewListener {
        fun onResetSearchReportOption()
        fun onSearchReportResultItemSelected(data: ReportData)
        fun onSearchReportResultRefresh(searchWord: String, searchOption: SearchOption?, searchBy: SearchBy?)
        /**
         * listSize is the number of items already loaded, for use as the next page's offset.
         */
        fun onSearchReportResultLoadNext(searchWord: String, searchOption: SearchOption, listSize: Int)
        fun onOpenOptionView(searchWord: String, searchBy: SearchBy?)
        fun onShowSearchReportTop()
    }
}
