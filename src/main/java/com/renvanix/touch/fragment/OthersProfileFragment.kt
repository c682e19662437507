/*
 * Shows another reporter's profile as a header plus a paged three-column grid of their reports,
 * and lets the user follow, block, mute or report that reporter. onViewCreated reads the reporter
 * id and calls loadApi, which fetches the profile and the first page of reports together. On
 * success it resets the shared list and paging fields, and checkResult builds a new adapter over
 * them. Scrolling near the end calls loadMoreApi, gated by hasNext and canFetchRefresh. Follow,
 * block and mute each post to the server, then update soratomoStatus or muteStatus and redraw the
 * header row through the adapter.
 */
package com.renvanix.touch.fragment

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.renvanix.android.app.Eol
import com.renvanix.android.rx.Rx
import com.renvanix.touch.R
import com.renvanix.touch.api.ProfileApi
import com.renvanix.touch.api.WxReportApi
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentOthersProfileBinding
import com.renvanix.touch.dialog.BrowserDialog
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.report.SoratomoStatusParams
import com.renvanix.touch.model.user.WxOtherProfileData
import com.renvanix.touch.model.wxreport.WxReportListInfo
import com.renvanix.touch.model.wxreport.WxSoratomoStatus
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.util.Devices
import com.renvanix.touch.view.FetchScrollListener
import com.renvanix.touch.view.OthersProfileAdapter
import com.renvanix.util.Ids

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction

import java.util.concurrent.TimeUnit

class OthersProfileFragment : FragmentBase(R.string.profile, 0), SwipeRefreshLayout.OnRefreshListener {
    private lateinit var binding: FragmentOthersProfileBinding
    /**
     * Read lazily on first use, so preferences are only touched once a request is built; when no
     * key is stored, the text of R.string.undefined is sent instead.
     */
    private val akey by lazy { preferences().get(PreferenceKey.AKEY, getString(R.string.undefined)) }
    private val carrier by lazy { Devices.getCarrier(requireContext()).toString() }
    /**
     * Sent as the version argument with every profile and report-list request.
     */
    private val version = "6.4.3"
    /**
     * Copied from the latest report-list response; scroll paging stops once it is false.
     */
    private var hasNext = false
    /**
     * Cleared while any list load is running and set again in that load's doFinally, so a scroll
     * can't start a second overlapping request.
     */
    private var canFetchRefresh = true
    /**
     * Kept in step with otherProfileData's mute flag; it picks which dialog changeMuteStatus shows
     * and which items the settings menu lists.
     */
    private var muteStatus = false
    /**
     * Paging offset that grows by RANGE for each non-empty page, whatever the page's real size.
     */
    private var pictureStartNum = 0
    /**
     * Backing list of grid pictures; the adapter gets it in checkResult, and onPictureClick and
     * CustomSpanSize read it directly.
     */
    private val reportList: MutableList<WxReportListInfo.WxReport> = mutableListOf()

    /**
     * soratomoStatus and otherProfileData are first set by a successful loadApi; every handler
     * that reads them is reached through the adapter, which exists only after that.
     */
    private lateinit var soratomoStatus: WxSoratomoStatus
    private lateinit var otherProfileData: WxOtherProfileData
    private lateinit var othersProfileAdapter: OthersProfileAdapter
    private lateinit var reporterId: String

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is inflated only once and reused when the view is created again, so the
        // existing views and adapter stay in place.
        if (!this::binding.isInitialized) binding = FragmentOthersProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments ?: Bundle.EMPTY
        // The id comes from the arguments written by newInstance.
        reporterId = bundle.getString(REPORTER_ID, null)

        binding.pictureRecyclerView.setHasFixedSize(true)
        binding.pictureRecyclerView.addOnScrollListener(object : FetchScrollListener() {
            override fun onFetchRequest(recyclerView: RecyclerView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // A non-empty list means loadApi has already succeeded, so otherProfileData is set
                // before loadMoreApi reads it.
                if (reportList.size != 0 && hasNext && canFetchRefresh) loadMoreApi()
            }
        })
        val layoutManager = GridLayoutManager(requireContext(), 3, RecyclerView.VERTICAL, false)
        layoutManager.spanSizeLookup = CustomSpanSize()
        binding.pictureRecyclerView.layoutManager = layoutManager
        // An id of "0" closes the fragment at once; a restarted instance skips the initial load
        // and keeps the data it already has.
        if (reporterId == "0") dismiss() else if (!isRestartedInstance) {
            showContentMask()
            loadApi()
        }
        binding.swipeRefreshLayout.apply {
            isEnabled = true
            setOnRefreshListener(this@OthersProfileFragment)
        }
    }

    override fun onRefresh() {
        loadApi()
    }

    /**
     * The menu items come from SettingsItems.createItemArray, so the indices passed on to
     * getResultDialog follow its order.
     */
    private fun openDialog() {
        AlertDialog.Builder(requireContext())
            .setItems(SettingsItems.createItemArray(requireContext(), soratomoStatus, muteStatus)) { _, which -> getResultDialog(which) }
            .show()
    }

    /**
     * Index 0 is always Report and index 1 is always Block or Unblock; index 2 exists only in the
     * three-item menus, which end in Mute or Unmute.
     */
    private fun getResultDialog(which: Int) {
        when (which) {
            0 -> reportThisReporter()
            1 -> changeBlockStatus()
            2 -> changeMuteStatus()
        }
    }

    private fun reportThisReporter() {
        val uri = Uri.parse(getString(R.string.url_contact_reporter))
                .buildUpon()
                .appendQueryParameter("reporter_id", reporterId)
                .build()

        BrowserDialog.withUri(uri)
            .withTitle("")
            .show(this)
    }

    /**
     * The same menu index covers both directions: the current soratomoStatus decides whether the
     * unblock or the block confirmation is shown.
     */
    private fun changeBlockStatus() {
        if (soratomoStatus == WxSoratomoStatus.BLOCK) {
            AlertDialog.Builder(requireContext()).apply {
                setTitle(R.string.block)
                setMessage(String.format(getString(R.string.confirm_unblock), otherProfileData.reporterName))
                setPositiveButton(R.string.yes) { _, _ -> sendBlockStatus(soratomoStatus.unblock()) }
                setNegativeButton(R.string.cancel, null)
            }.show()
        } else {
            AlertDialog.Builder(requireContext()).apply {
                setTitle(R.string.block)
                setMessage(String.format(getString(R.string.confirm_block), otherProfileData.reporterName))
                setPositiveButton(R.string.yes) { _, _ ->
                    sendBlockStatus(soratomoStatus.block())
                    Analytics.logProfileDoBlock()
                }
                setNegativeButton(R.string.cancel, null)
            }.show()
        }
    }

    /**
     * muteStatus is flipped before the request is sent; sendMuteStatus flips it back if the server
     * rejects the change or the call fails.
     */
    private fun changeMuteStatus() {
        if (muteStatus) {
            AlertDialog.Builder(requireContext()).apply {
                setTitle(R.string.mute)
                setMessage(String.format(getString(R.string.confirm_unmute), otherProfileData.reporterName))
                setPositiveButton(R.string.yes) { _, _ -> muteStatus = false; sendMuteStatus() }
                setNegativeButton(R.string.cancel, null)
            }.show()
        } else {
            AlertDialog.Builder(requireContext()).apply {
                setTitle(R.string.mute)
                setMessage(String.format(getString(R.string.confirm_mute), otherProfileData.reporterName))
                setPositiveButton(R.string.yes) { _, _ ->
                    muteStatus = true
                    sendMuteStatus()
                    Analytics.logProfileDoMute()
                }
                setNegativeButton(R.string.cancel, null)
            }.show()
        }
    }

    /**
     * Profile and first report page are fetched together; this path runs for the first load, for
     * pull-to-refresh and after an unblock.
     */
    private fun loadApi() {
        val profileApi = retrofit().create(ProfileApi::class.java)
        val profildataGet = profileApi.getWxOtherProfile(akey, reporterId, carrier, version)

        val wxReportApi = retrofit().create(WxReportApi::class.java)
        val reportListGet = wxReportApi.getReportList(reporterId, 0, RANGE, akey, carrier, version)

        // Stops scroll paging while the full reload runs; the doFinally below restores it.
        canFetchRefresh = false
        val wxSingle = Single.zip(profildataGet, reportListGet, BiFunction { t1: WxOtherProfileData, t2: WxReportListInfo ->
            Pair(t1, t2)
        }).retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
            .doFinally {
                // When canStart() is false the early return skips the UI reset, so the mask, the
                // spinner and canFetchRefresh all stay as they are.
                if (!lifecycle().canStart()) return@doFinally
                runOnUiThread {
                    hideContentMask()
                    binding.swipeRefreshLayout.isRefreshing = false
                    canFetchRefresh = true
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())

        action().watch(wxSingle.subscribe({
            // An invalid profile shows an error dialog, and both OK and cancel close the fragment.
            if (!it.first.isValid) {
                AlertDialog.Builder(requireContext())
                    .setMessage(R.string.load_profile_error)
                    .setPositiveButton(R.string.ok) { _, _ ->
                        dismiss()
                    }
                    .setOnCancelListener {
                        dismiss()
                    }
                    .show()
            } else {
                val report = it.second.reportList

                // A reload replaces all state. For example, if the first page returns 12 reports,
                // the list holds those 12 and pictureStartNum becomes 30, because the offset grows
                // by RANGE and not by the count.
                reportList.clear()
                pictureStartNum = 0
                otherProfileData = it.first
                soratomoStatus = it.first.soratomoStatus
                muteStatus = it.first.isMute
                hasNext = it.second.hasNext

                if (!report.isNullOrEmpty()) run {
                    reportList.addAll(report)
                    pictureStartNum += RANGE
                }

                // Each successful load records a profile view of type "other".
                track("profile", true, Params("type", "other"))

                // checkResult runs after this short delay and builds a fresh adapter over the
                // reset list, so the grid is rebuilt after every successful load.
                action().delay(1L, TimeUnit.MILLISECONDS, Eol.UI_INVISIBLE).subscribe {
                    checkResult()
                }
            }
        }, {
            // On failure only a toast is shown; the earlier doFinally still clears the mask and
            // the refresh spinner.
            Toast.makeText(requireContext(), R.string.message_load_error, Toast.LENGTH_SHORT).show()
        }))
    }

    private fun reloadReportApi() {
        canFetchRefresh = false
        var rangeFirst = 0
        pictureStartNum = 0

        showContentMask(0)
        val apiService = action().onApi(WxReportApi::class.java)
        val single = apiService.getReportList(reporterId, rangeFirst, RANGE, akey, carrier, version)
            .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
            .doFinally {
                canFetchRefresh = true
                hideContentMask()
            }

        action().watch(single.observeOn(AndroidSchedulers.mainThread()).subscribe({ wxResponseInfo ->
            hasNext = wxResponseInfo.hasNext
            val report = wxResponseInfo.reportList
            if (!report.isNullOrEmpty()) {
                reportList.addAll(report)
                pictureStartNum += RANGE
                othersProfileAdapter.loadReportList(wxResponseInfo.reportList)
                othersProfileAdapter.notifyDataSetChanged()
            }
        }, {
            Toast.makeText(requireContext(), R.string.message_load_error, Toast.LENGTH_SHORT).show()
        }))
    }

    /**
     * Appends the next page to the grid and does not replace it.
     */
    private fun loadMoreApi() {
        canFetchRefresh = false
        binding.loading.show()
        val apiService = action().onApi(WxReportApi::class.java)
        // The start index is pictureStartNum + 1, so after the first page (pictureStartNum 30)
        // this asks for RANGE items starting at 31.
        val single = apiService.getReportList(otherProfileData.reporterId, pictureStartNum + 1, RANGE, akey, carrier, version)
            .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
            .doFinally { binding.loading.hide(); canFetchRefresh = true }

        action().watch(single.observeOn(AndroidSchedulers.mainThread()).subscribe({ wxResponseInfo ->
            hasNext = wxResponseInfo.hasNext
            val report = wxResponseInfo.reportList

            if (!report.isNullOrEmpty()) {
                reportList.addAll(report)
                pictureStartNum += RANGE
                // The second argument is the index where the new items begin: with 30 items held
                // and 30 added, it passes 30.
                othersProfileAdapter.updateList(reportList, reportList.size - report.size)
            }
        }, {
            Toast.makeText(requireContext(), R.string.message_load_error, Toast.LENGTH_SHORT).show()
        }))
    }

    private fun checkResult() {
        val listener = object : OthersProfileAdapter.OnItemClickListener {
            override fun onFollowClick(view: View) {
                showFragment(ReporterListFragment.newInstance(ReporterListType.FOLLOW, otherProfileData.reporterId))
                Analytics.logProfileFollowOpen("other")
            }

            override fun onFollowerClick(view: View) {
                showFragment(ReporterListFragment.newInstance(ReporterListType.FOLLOWER, otherProfileData.reporterId))
                Analytics.logProfileFollowerOpen("other")
            }

            override fun onFollowStatusClick(view: View, followStatus: Boolean) {
                if (followStatus) {
                    AlertDialog.Builder(requireContext()).apply {
                        setTitle(R.string.action_unfollow)
                        setMessage(String.format(getString(R.string.confirm_unfollow), otherProfileData.reporterName))
                        setPositiveButton(R.string.yes) { _, _ -> sendSoratomoStatus(soratomoStatus.unfollow()) }
                        setNegativeButton(R.string.cancel, null)
                    }.show()
                } else {
                    sendSoratomoStatus(soratomoStatus.follow())
                    Analytics.logProfileDoFollow()
                }
            }

            override fun onSorabadgeClick(view: View) {
                val uri = Uri.parse(getString(R.string.url_sora_badge)).buildUpon()
                    .appendQueryParameter("rid", reporterId)
                    .build()
                val params = BrowserFragment.withUri(uri).withTitle(getString(R.string.title_sorabadge))
                showFragment(params.withWniDefaultParams(false).newInstance())
                Analytics.logProfileSoraBadgeOpen("other")
            }

            // Position 5 maps to reportList[3].
            override fun onPictureClick(view: View, position: Int) {
                // The first two adapter positions are header rows
                val report = reportList[position-2]
                showFragment(ReportDetailFragment.newInstance(report, "otherprofile"))
                Analytics.logViewReport(report.reportId, report.photo.toString(), "otherprofile")
                track(
                    "report_view",
                    Params("from", "otherprofile")
                        .put("report_id", report.reportId)
                        .put("report_img_url", report.photo),
                )
            }

            override fun onSettingsClick(view: View) {
                openDialog()
            }

            override fun onReportTimelineButtonClick(view: View) {
                showFragment(ProfileReportTimelineFragment.newInstance(otherProfileData.reporterId, false, "otherprofile"))
                Analytics.logProfileTimelineOpen("other")
            }

            override fun onReportListButtonClick(view: View) {
                showFragment(ProfileReportTimelineFragment.newInstance(otherProfileData.reporterId, false, "otherprofile", "LIST_MINIMUM"))
                Analytics.logProfileListOpen("other")
            }

            override fun onReportCalendarButtonClick(view: View) {
                showFragment(ReportCalendarListFragment.newInstance(otherProfileData.reporterId, false, "otherprofile"))
                Analytics.logProfileCalendarOpen("other")
            }
        }
        // The adapter gets this listener, the profile data and reportList; later status changes
        // reach it through updateProfileData.
        othersProfileAdapter = OthersProfileAdapter(this, listener, otherProfileData, reportList)
        binding.pictureRecyclerView.adapter = othersProfileAdapter
    }

    private fun sendSoratomoStatus(afterSoratomoStatus: WxSoratomoStatus) {
        showContentMask(0)
        // The server is only told a yes or no: it is true for SORATOMO and FOLLOW and false for
        // every other target.
        val isFavorite = afterSoratomoStatus === WxSoratomoStatus.SORATOMO || afterSoratomoStatus === WxSoratomoStatus.FOLLOW

        val apiService = action().onApi(WxReportApi::class)
        val param = SoratomoStatusParams(requireContext(), akey, reporterId, isFavorite)
        val single = apiService.updateFollowStatus(param).retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))

        single.subscribe({ statusInfo ->
            val response = statusInfo.response
            if (null != response && response.isValid) {
                soratomoStatus = afterSoratomoStatus
                // Together these checks clear the mute when the new status is neither FOLLOW nor
                // SORATOMO, the only states where createItemArray offers Mute without an existing
                // mute.
                if (afterSoratomoStatus != WxSoratomoStatus.FOLLOW) {
                    if (soratomoStatus != WxSoratomoStatus.SORATOMO) {
                        if (muteStatus) {
                            muteStatus = false
                            otherProfileData.setMuteStatus(false)
                        }
                    }
                }
            }

            // Runs on success and on failure alike; after a rejected call soratomoStatus still
            // holds the old value, so the header shows the old state again.
            applySoratomoStatusToButton()
        }, {
            applySoratomoStatusToButton()
        })
    }

    private fun sendBlockStatus(afterSoratomoStatus: WxSoratomoStatus) {
        showContentMask(0)
        // The flag sent is true only when the target is BLOCK, which makes the same call handle
        // both block and unblock.
        val isBlock = afterSoratomoStatus === WxSoratomoStatus.BLOCK

        val apiService = action().onApi(WxReportApi::class)
        val param = SoratomoStatusParams(requireContext(), akey, reporterId, isBlock)
        val single = apiService.updateBlockStatus(param).retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))

        single.subscribe({ statusInfo ->
            val response = statusInfo.response
            if (null != response && response.isValid) {
                soratomoStatus = afterSoratomoStatus
                // Blocking also clears any mute, both in this fragment and in the profile data the
                // header reads.
                if (afterSoratomoStatus === WxSoratomoStatus.BLOCK) {
                    if (muteStatus) {
                        muteStatus = false
                        otherProfileData.setMuteStatus(false)
                    }
                }
            }

            applyBlockStatusToButton()
        }, {
            applyBlockStatusToButton()
        })
    }

    private fun sendMuteStatus() {
        showContentMask(0)

        val apiService = action().onApi(WxReportApi::class)
        val param = SoratomoStatusParams(requireContext(), akey, reporterId, muteStatus)
        val single = apiService.updateMuteStatus(param).retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))

        single.subscribe({ statusInfo ->
            val response = statusInfo.response
            // muteStatus was already flipped optimistically, so a missing or invalid response
            // flips it back before the header is redrawn.
            if (null == response || !response.isValid) {
                muteStatus = !muteStatus
            }

            applyMuteStatus()
        }, {
            muteStatus = !muteStatus
            applyMuteStatus()
        })
    }

    /**
     * Copies the settled status into the profile data and redraws only position 0, the header row.
     */
    private fun applySoratomoStatusToButton() {
        otherProfileData.soratomoStatus = soratomoStatus
        othersProfileAdapter.updateProfileData(otherProfileData)

        hideContentMask()
        othersProfileAdapter.notifyItemChanged(0)
    }

    /**
     * Blocked leaves the grid empty, since span lookups treat an empty list as a single full-width
     * row. Any other result reloads profile and reports through loadApi, which builds a new
     * adapter.
     */
    private fun applyBlockStatusToButton() {
        pictureStartNum = 0
        otherProfileData.soratomoStatus = soratomoStatus
        othersProfileAdapter.updateProfileData(otherProfileData)
        hideContentMask()

        if (soratomoStatus == WxSoratomoStatus.BLOCK) {
            reportList.clear()
            othersProfileAdapter.loadReportList(reportList)
            othersProfileAdapter.notifyDataSetChanged()
        } else {
            showContentMask()
            loadApi()
        }
    }

    private fun applyMuteStatus() {
        otherProfileData.setMuteStatus(muteStatus)
        hideContentMask()
        othersProfileAdapter.notifyItemChanged(0)
    }

    // Header rows and the empty-list row span the full width; pictures take one column each
    private inner class CustomSpanSize : GridLayoutManager.SpanSizeLookup() {
        /**
         * Position 1 gets 3 spans. With 7 reports, positions 2 to 8 get one span each and fill
         * three-column rows; with no reports, position 2 gets all 3 spans.
         */
        override fun getSpanSize(position: Int): Int {
            return if (position >= 0 && position < 2) {
                3
            } else if (position > 1 && reportList.size == 0) {
                3
            } else {
                1
            }
        }
    }

    private enum class SettingsItems(val id: Int) {
        REPORT(R.string.report_this_reporter),
        BLOCK(R.string.do_block),
        UNBLOCK(R.string.do_unblock),
        MUTE(R.string.do_mute),
        UNMUTE(R.string.do_unmute);

        companion object {
            /**
             * A mute takes precedence over status: a muted reporter always gets Report, Block and
             * Unmute. Each array keeps Report at index 0 and the block item at index 1, which
             * matches the switch in getResultDialog. Statuses not listed here give an empty menu.
             */
            fun createItemArray(context: Context, status: WxSoratomoStatus, muteStatus: Boolean): Array<String> {
                if (muteStatus) {
                    return arrayOf(
                        context.resources.getString(REPORT.id),
                        context.resources.getString(BLOCK.id),
                        context.resources.getString(UNMUTE.id)
                    )
                }

                return when (status) {
                    WxSoratomoStatus.NONE, WxSoratomoStatus.FOLLOWER, WxSoratomoStatus.BLOCKED -> {
                        arrayOf(
                            context.resources.getString(REPORT.id),
                            context.resources.getString(BLOCK.id)
                        )
                    }
                    WxSoratomoStatus.FOLLOW, WxSoratomoStatus.SORATOMO -> {
                        arrayOf(
                            context.resources.getString(REPORT.id),
                            context.resources.getString(BLOCK.id),
                            context.resources.getString(MUTE.id)
                        )
                    }
                    WxSoratomoStatus.BLOCK -> {
                        arrayOf(
                            context.resources.getString(REPORT.id),
                            context.resources.getString(UNBLOCK.id)
                        )
                    }
                    else -> {
                        arrayOf()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Key under which newInstance stores the reporter id and onViewCreated reads it.
         */
        private val REPORTER_ID: String = Ids.create(OthersProfileFragment::class.java, "reporter_id")
        /**
         * Page size for every report-list request, and the step by which pictureStartNum grows.
         */
        private const val RANGE = 30

        @JvmStatic
        fun newInstance(reporterId: String) = OthersProfileFragment().apply {
            arguments = Bundle().apply { putString(REPORTER_ID, reporterId) }
        }
    }
}
