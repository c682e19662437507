/*
 * Shows the followed reporters' report timeline by hosting a ReportTimelineFragment child and
 * feeding it pages fetched from WxReportApi. onViewCreated adds the child and an attach listener
 * that stores it in reportTimelineFragment, and wires the tab bar that picks the TimelineType.
 * onStart restores the saved type and loads page 1. Pull-down reloads page 1 and pull-up appends
 * more, and both go through getReportList, which sets the child's isLoading and hasNext around
 * every request. Each request runs in a fixed order: success or error callback, then onFinally,
 * then isLoading is cleared.
 */
package com.renvanix.touch.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentOnAttachListener
import androidx.fragment.app.FragmentTransaction
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.tabs.TabLayout
import com.renvanix.android.ex.showToast
import com.renvanix.android.rx.Rx
import com.renvanix.touch.R
import com.renvanix.touch.SendReportActivity
import com.renvanix.touch.api.WxReportApi
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentFollowReportTimelineBinding
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.wxreport.WxReportListInfo
import com.renvanix.touch.util.Devices
import com.renvanix.util.Logger

import java.util.concurrent.TimeUnit

class FollowReportTimelineFragment :
    FragmentBase(R.string.follow_reporter, 0),
    ReportTimelineFragment.ReportTimelineFragmentListener,
    TimelineHeader {

    companion object {
        private const val TAG = "FollowReportTimelineFragment"
        private const val PER_PAGE = 30
    }

    private lateinit var binding: FragmentFollowReportTimelineBinding
    override lateinit var reportTimelineFragment: ReportTimelineFragment

    /**
     * Captures the child timeline when the child manager attaches it, so reportTimelineFragment
     * must not be read before that attach happens.
     */
    private val listener = FragmentOnAttachListener { _, f ->
        if (f is ReportTimelineFragment) reportTimelineFragment = f
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Returns the existing root when the view is recreated, so the binding, and the tab and
        // camera listeners set on it, are built only once.
        if (::binding.isInitialized) return binding.root

        binding = FragmentFollowReportTimelineBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On a restarted instance nothing here runs, so no new child is added over the one the
        // fragment manager restores.
        if (isRestartedInstance()) return

        val fragment = ReportTimelineFragment.newInstance(
            from = "follow",
            canSendThanks = true,
            canComment = true,
            displayShowMore = true,
            canPullDownToRefresh = true,
            canPullUpToFetch = true
        )

        childFragmentManager.apply {
            addFragmentOnAttachListener(listener)
            beginTransaction()
                .replace(R.id.timelineContainer, fragment, null)
                .setTransition(FragmentTransaction.TRANSIT_NONE)
                .commit()
        }
        binding.timelineTypeSelection.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val ordinal = tab?.position ?: -1
                // Maps tab position to TimelineType ordinal, so position 1 selects the entry with
                // ordinal 1, and a null tab (-1) or unknown position falls back to LIST.
                val type = TimelineType.entries.find { it.ordinal == ordinal } ?: TimelineType.LIST
                reportTimelineFragment.type = type
                // Stores the choice so that onStart can restore it.
                preferences().set(PreferenceKey.REPORT_TIMELINE_TYPE, type)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        action().onClick(binding.cameraButton).subscribe { onClickCamera(it.view) }
    }

    override fun onStart() {
        super.onStart()
        if (isRestartedInstance()) return

        val type = preferences().get(PreferenceKey.REPORT_TIMELINE_TYPE, TimelineType.LIST)
        // Selecting the saved tab fires onTabSelected, which pushes the type into the child and
        // saves it again.
        binding.timelineTypeSelection.getTabAt(type.ordinal)?.select()
        // Header scrolling stays locked unless page 1 returns at least one report.
        lockHeaderScroll(binding.headerView)
        showContentMask()

        getReportList(
            pageIndex = 1,
            onSuccess = { info ->
                reportTimelineFragment.validateReportList(info?.reportList).let { list ->
                    if (list.isEmpty()) {
                        reportTimelineFragment.showMessage(getString(R.string.noreport))
                    } else {
                        unlockHeaderScroll(binding.headerView)
                        reportTimelineFragment.updateTimeline(list, 0)
                        reportTimelineFragment.hideMessage()
                    }
                }
            },
            onError = {
                reportTimelineFragment.showMessage(getString(R.string.noreport))
            },
            onFinally = {
                hideContentMask()
            }
        )
    }

    override fun getReportList(
        pageIndex: Int,
        onSuccess: ((WxReportListInfo?) -> Unit)?,
        onError: ((Throwable) -> Unit)?,
        onFinally: (() -> Unit)?
    ) {
        // The undefined string is used as the default when no AKEY value is stored.
        val home = preferences().get(PreferenceKey.AKEY, getString(R.string.undefined))
        val carrier = Devices.getCarrier(requireContext()).toString()
        reportTimelineFragment.isLoading = true

        // Failed calls are retried through Rx.retryWithDelay(3, 1, TimeUnit.SECONDS) before the
        // error callback is reached.
        action().onApi(WxReportApi::class).getFollowReportList(pageIndex, PER_PAGE, home!!, carrier, "6.4.3")
            .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
            .doFinally {
                // doFinally runs after both success and error, so the mask and refresh spinner are
                // always cleared and isLoading goes back to false.
                onFinally?.invoke()
                reportTimelineFragment.isLoading = false
            }
            .subscribe(
                { info ->
                    onSuccess?.invoke(info)
                    // A null response counts as having no next page.
                    reportTimelineFragment.hasNext = info?.hasNext ?: false
                },
                {
                    onError?.invoke(it)
                    // The toast is shown on every failure, even when the caller passes null for
                    // onError.
                    showToast(R.string.message_load_error)
                    reportTimelineFragment.hasNext = false
                }
            )
    }

    override fun onPullDownToRefresh(swipeRefreshLayout: SwipeRefreshLayout) {
        lockHeaderScroll(binding.headerView)
        showContentMask()

        getReportList(
            pageIndex = 1,
            onSuccess = { info ->
                reportTimelineFragment.clearTimeline()
                reportTimelineFragment.validateReportList(info?.reportList).let { list ->
                    if (list.isEmpty()) {
                        reportTimelineFragment.showMessage(getString(R.string.noreport))
                    } else {
                        unlockHeaderScroll(binding.headerView)
                        reportTimelineFragment.updateTimeline(list, 0)
                        reportTimelineFragment.hideMessage()
                    }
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
        // The current report count sets both the page index and the insert offset: with 30 reports
        // shown, page 31 is requested and its items are added at position 30.
        reportTimelineFragment.reportCount.let { start ->
            getReportList(
                pageIndex = start + 1,
                onSuccess = { info ->
                    reportTimelineFragment.validateReportList(info?.reportList)
                        .takeIf { it.isNotEmpty() }
                        ?.let {
                            reportTimelineFragment.updateTimeline(it, start)
                            reportTimelineFragment.hideMessage()
                        }
                },
                onError = null,
                onFinally = null
            )
        }
    }

    private fun onClickCamera(v: View) {
        Logger.d(TAG, "onClickCamera")
        sendReport(SendReportActivity.Request("mypage"))
    }
}
