/*
 * Shows a timeline of reports that match a search keyword, placing a ReportTimelineFragment child
 * in timelineContainer and feeding it pages from WxReportApi. The keyword comes from the arguments
 * set by newInstance and is read in onStart, which loads the first page. Pull-down refresh and
 * pull-up fetch go through the same getReportList. getReportList toggles the child's loading flag
 * and sets its hasNext after each request. Every path uses the lateinit child reference, so the
 * child must be attached before any load.
 */
package com.renvanix.touch.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.renvanix.android.ex.showToast
import com.renvanix.android.rx.Rx
import com.renvanix.touch.R
import com.renvanix.touch.api.WxReportApi
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.wxreport.WxReportListInfo
import com.renvanix.touch.util.Devices
import com.renvanix.util.Ids
import java.util.concurrent.TimeUnit

class SearchReportTimelineFragment : FragmentBase(R.string.title_search_report, R.layout.fragment_search_report_timeline, 0), ReportTimelineFragment.ReportTimelineFragmentListener {
    override lateinit var reportTimelineFragment: ReportTimelineFragment

    private var keyword = ""

    /**
     * Captures the child when it attaches; reading the lateinit reference before this throws
     * UninitializedPropertyAccessException.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        when (childFragment) {
            is ReportTimelineFragment -> reportTimelineFragment = childFragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When isRestartedInstance is set, the child is neither created nor replaced here.
        if (isRestartedInstance) return

        val timelineFragment = ReportTimelineFragment.newInstance(
            showCategory = true,
            showLikes = true,
            showAddress = true,
            showFoot = true,
            showMemo = true
        )
        childFragmentManager.beginTransaction()?.replace(R.id.timelineContainer, timelineFragment, null)?.setTransition(FragmentTransaction.TRANSIT_NONE)?.commit()
    }

    override fun onStart() {
        super.onStart()
        if (isRestartedInstance) return

        // Yields an empty keyword when arguments are null or lack the key.
        keyword = (arguments ?: Bundle.EMPTY).getString(SEARCH_KEYWORD).orEmpty()

        showContentMask()
        // Shows the no-report message both when the first page is empty and when the request
        // fails.
        getReportList(1,
            onSuccess = { info ->
                val reportList = reportTimelineFragment.validateReportList(info?.reportList)
                if (reportList.isEmpty()) {
                    reportTimelineFragment.showMessage(getString(R.string.noreport))
                } else {
                    reportTimelineFragment.updateTimeline(reportList, 0)
                    reportTimelineFragment.hideMessage()
                }
            },
            onError = { reportTimelineFragment.showMessage(getString(R.string.noreport)) },
            onFinally = { hideContentMask() }
        )
    }

    override fun getReportList(page: Int, onSuccess: ((WxReportListInfo?) -> Unit)?, onError: ((Throwable) -> Unit)?, onFinally: (() -> Unit)?) {
        // The undefined string resource is the fallback when no AKEY preference is stored.
        val akey = preferences().get(PreferenceKey.AKEY, getString(R.string.undefined))
        val carrier = Devices.getCarrier(requireContext()).toString()

        // Set before the request starts; the doFinally below clears it whether the stream
        // succeeds, fails or is disposed.
        reportTimelineFragment.setIsLoading(true)
        val reportList = (action().onApi(WxReportApi::class))
            .searchReportByKeyword(keyword, page, PER_PAGE, akey, carrier, "5.44.3")
            .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
            .doFinally {
                // Runs after the subscribe callbacks below, so callers can end refresh indicators
                // and masks on every outcome.
                onFinally?.invoke()
                reportTimelineFragment.setIsLoading(false)
            }

        reportList.subscribe(
            { info ->
                onSuccess?.invoke(info)
                // A null response counts as having no next page.
                reportTimelineFragment.hasNext = info?.hasNext ?: false
            },
            { t ->
                onError?.invoke(t)
                // A toast is shown on every failure, even when the caller passes no onError.
                showToast(R.string.message_load_error)
                // Stops further pull-up fetching after an error.
                reportTimelineFragment.hasNext = false
            }
        )
    }

    /**
     * The timeline is cleared only on success, so a failed refresh keeps the current list.
     */
    override fun onPullDownToRefresh(swipeRefreshLayout: SwipeRefreshLayout) {
        showContentMask()
        getReportList(1,
            onSuccess = { info ->
                reportTimelineFragment.clearTimeline() // すべての報告を削除
                val reportList = reportTimelineFragment.validateReportList(info?.reportList)
                if (reportList.isEmpty()) {
                    reportTimelineFragment.showMessage(getString(R.string.noreport))
                } else {
                    reportTimelineFragment.updateTimeline(reportList, 0)
                    reportTimelineFragment.hideMessage()
                }
            },
            onError = null,
            onFinally = {
                swipeRefreshLayout.isRefreshing = false
                hideContentMask()
            }
        )
    }

    override fun onPullUpToFetch() {
        // Captured before the request. It builds the page number and is the position where
        // updateTimeline places the new reports.
        val currentTotal = reportTimelineFragment.reportCount
        val nextPageNumber = currentTotal + 1
        getReportList(nextPageNumber,
            onSuccess = { info ->
                val reportList = reportTimelineFragment.validateReportList(info?.reportList)
                if (reportList.isNotEmpty()) {
                    reportTimelineFragment.updateTimeline(reportList, currentTotal)
                    reportTimelineFragment.hideMessage()
                }
            },
            onError = null,
            onFinally = null
        )
    }

    companion object {
        private val SEARCH_KEYWORD = Ids.create(SearchReportTimelineFragment::class.java, "search_keyword")
        private const val PER_PAGE = 10

        @JvmStatic
        fun newInstance(keyword: String) = SearchReportTimelineFragment().apply {
            arguments = Bundle().apply { putString(SEARCH_KEYWORD, keyword) }
        }
    }
}
