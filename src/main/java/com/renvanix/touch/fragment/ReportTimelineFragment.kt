/*
 * Displays a scrolling list of reports in a RecyclerView, in one of three layouts, and handles
 * taps on each row. Reports come from the arguments bundle in onStart and from later calls by the
 * parent fragment, which implements ReportTimelineFragmentListener to supply refreshes and next
 * pages. The fragment's reportList is the one list the adapter reads. Each change mutates that
 * list, hands it to the adapter and then sends the matching notify call. Every added report is
 * also observed through a ReportViewModel, so thanks and deletions flow back into
 * updateTimeline(report) or deleteReportOnTimeline. onViewCreated has to run before onStart and
 * the public update methods, because they reach the adapter it installs.
 */
package com.renvanix.touch.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.rx.Rx
import com.renvanix.android.view.WebDrawable
import com.renvanix.touch.R
import com.renvanix.touch.api.WxReportApi
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentReportTimelineBinding
import com.renvanix.touch.databinding.LayoutPictureGridBinding
import com.renvanix.touch.databinding.ReportTimelineItemBinding
import com.renvanix.touch.databinding.ReportTimelineMinimumItemBinding
import com.renvanix.touch.databinding.SimpleFooterViewBinding
import com.renvanix.touch.dialog.BrowserDialog
import com.renvanix.touch.io.ShareResultReceiver
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.Area
import com.renvanix.touch.model.ReportChangeAction
import com.renvanix.touch.model.ReportObserver
import com.renvanix.touch.model.ReportViewModel
import com.renvanix.touch.model.ShareOrigin
import com.renvanix.touch.model.pinpoint.PinpointInfo
import com.renvanix.touch.model.report.SoratomoStatusParams
import com.renvanix.touch.model.wxreport.WxReportListInfo
import com.renvanix.touch.model.wxreport.WxSoratomoStatus
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.util.Devices
import com.renvanix.touch.view.ComplexFormatter
import com.renvanix.touch.view.FetchScrollListener
import com.renvanix.util.Ids
import com.renvanix.util.Logger
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 投稿アイテムの一覧を表示するフラグメント
 */
class ReportTimelineFragment : FragmentBase(R.string.title_report, 0), OnClickReportTimelineItemListener, PopupMenu.OnMenuItemClickListener {
    /**
     * The adapter is built with this same list object and gets it again through updateData, so
     * in-place changes here are what the adapter reads once the notify call that follows them
     * runs.
     */
    private val reportList = ArrayList<WxReportListInfo.WxReport>()
    /**
     * Holds the pending thanks request for each report, keyed by reportId or by an empty string
     * when it is null. onClickThanks ignores taps while the stored entry is not yet disposed.
     * Entries are overwritten and never removed.
     */
    private val disposableMap = mutableMapOf<String, Disposable>()

    private lateinit var binding: FragmentReportTimelineBinding
    private var listener: ReportTimelineFragmentListener? = null
    /**
     * This flag and the four after it are copied from the arguments in onStart and stay false
     * until then.
     */
    private var canSendThanks = false
    private var canComment = false
    private var displayShowMore = false
    private var canPullDownToRefresh = false
    private var canPullUpToFetch = false
    /**
     * Starts true and is overwritten in onViewCreated from the stored profile. The adapter
     * receives a copy when it is constructed, so later changes here do not reach rows that are
     * already built.
     */
    private var actionAvailable = true
    /**
     * Holds the report whose overflow menu was opened last; onMenuItemClick reads it when a menu
     * entry is chosen.
     */
    private var wxReport: WxReportListInfo.WxReport? = null

    /**
     * Counts reports only; the adapter's item count is one higher because of the footer row.
     */
    val reportCount: Int get() = reportList.size

    /**
     * Set by the caller; a pull-up fetch is requested only when this and canPullUpToFetch are both
     * true.
     */
    var hasNext: Boolean = false

    /**
     * Both accessors go through the adapter. Before the adapter is installed, reads return false
     * and writes are dropped. Touching binding before onCreateContentView throws, because it is
     * lateinit.
     */
    @get:JvmName("isTimelineLoading") @set:JvmName("setTimelineLoading")
    var isLoading: Boolean
        get() = (binding.timelineView.adapter as? ReportTimelineAdapter)?.isLoading ?: false
        set(isLoading) {
            (binding.timelineView.adapter as? ReportTimelineAdapter)?.isLoading = isLoading
        }

    /**
     * Reads fall back to LIST when no adapter is installed.
     */
    var type: TimelineType
        get() = (binding.timelineView.adapter as? ReportTimelineAdapter)?.type ?: TimelineType.LIST
        set(type) {
            (binding.timelineView.adapter as? ReportTimelineAdapter)?.type = type

            // The row layout comes from the adapter's type, but column arrangement comes from the
            // layout manager, so both are switched at the same time. GRID takes its span count
            // from type.columns.
            when (type) {
                TimelineType.LIST,
                TimelineType.LIST_MINIMUM -> binding.timelineView.layoutManager = LinearLayoutManager(requireContext())
                TimelineType.GRID -> binding.timelineView.layoutManager = ReportTimelineGridLayoutManager(requireContext(), type.columns)
            }
        }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A binding that already exists is reused, so a fragment that comes back from the back
        // stack keeps its view, adapter and list instead of inflating new empty ones.
        if (::binding.isInitialized) return binding.root

        binding = FragmentReportTimelineBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // インスタンスが Activity の再起動により再利用される場合に処理をスキップする
        if (isRestartedInstance()) return

        val initialReportAction = preferences().get(PreferenceKey.MY_PROFILE, null)?.actionAvailable
        // Becomes false only when the stored profile explicitly says false. A missing profile
        // gives null, and null != false is true, so actions stay enabled.
        actionAvailable = initialReportAction != false
        binding.timelineView.setHasFixedSize(true)
        binding.timelineView.layoutManager = LinearLayoutManager(requireContext())
        // Asks the parent for the next page when the scroll listener requests a fetch, but only
        // under the two flags checked below.
        binding.timelineView.addOnScrollListener(object : FetchScrollListener() {
            override fun onFetchRequest(recyclerView: RecyclerView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                if (canPullUpToFetch && hasNext) {
                    listener?.onPullUpToFetch()
                }
            }
        })

        val myReporterId = preferences().get(PreferenceKey.MY_PROFILE, null)?.reporterId
        // The fragment serves as both the LifecycleContext for row image loading and the click
        // listener for every row. myReporterId is null when no profile is stored.
        binding.timelineView.adapter = ReportTimelineAdapter(this, myReporterId, reportList, actionAvailable, this)

        // Stays null when the parent does not implement the interface; refresh and fetch requests
        // then do nothing.
        listener = parentFragment as? ReportTimelineFragmentListener
    }

    override fun onStart() {
        super.onStart()

        // インスタンスが Activity の再起動により再利用される場合に処理をスキップする
        if (isRestartedInstance()) return

        // With no arguments, Bundle.EMPTY makes every lookup below return null or false.
        val bundle = (arguments ?: Bundle.EMPTY)
        val title = bundle.getString(TITLE)
        if (title != null) setTitle(title)
        // The safe cast yields null when the stored parcelable is not a WxReportListInfo, and that
        // case is treated like a missing list.
        val reportListInfo = bundle.getParcelable<Parcelable>(REPORT_LIST_INFO) as? WxReportListInfo
        canSendThanks = bundle.getBoolean(SEND_THANKS)
        canComment = bundle.getBoolean(COMMENT)
        displayShowMore = bundle.getBoolean(SHOW_MORE)
        canPullDownToRefresh = bundle.getBoolean(PULL_DOWN_TO_REFRESH)
        canPullUpToFetch = bundle.getBoolean(PULL_UP_TO_FETCH)
        val type = bundle.getString(TYPE)
        // TimelineType.valueOf throws IllegalArgumentException for a name that matches no
        // constant.
        if (type != null) this.type = TimelineType.valueOf(type)
        binding.swipeRefreshLayout.isEnabled = canPullDownToRefresh
        binding.swipeRefreshLayout.setOnRefreshListener {
            listener?.onPullDownToRefresh(binding.swipeRefreshLayout)
        }

        // onStart runs on every start, and validateReportList drops reports already in the list. A
        // second start with the same arguments therefore adds nothing, and updateTimeline then
        // only redraws.
        val reportList = reportListInfo?.reportList?.let { validateReportList(it) }
        // A list that ends up empty after filtering shows the no-report message instead of the
        // timeline when the timeline holds nothing. A missing list leaves the view as it is.
        if (reportList?.isEmpty() == true && this.reportList.isEmpty()) return showMessage(getString(R.string.noreport))
        // An oldItemCount of 0 selects a full notifyDataSetChanged instead of a range insert.
        if (reportList != null) updateTimeline(reportList, 0)
    }

    /**
     * Public so the parent can filter a next page before passing it to updateTimeline.
     */
    fun validateReportList(reportList: List<WxReportListInfo.WxReport>?): List<WxReportListInfo.WxReport> {
        if (reportList.isNullOrEmpty()) return emptyList()
        // Removes invalid reports, reports by blocked or blocking users, and reports already
        // shown. The last check relies on contains and therefore on WxReport equality. Example: an
        // input of [A, B, C] where B is BLOCK and C is already listed returns [A].
        return reportList.filter { it.isValid && it.soratomo !== WxSoratomoStatus.BLOCK && it.soratomo !== WxSoratomoStatus.BLOCKED && !this.reportList.contains(it) }
    }

    /**
     * Empties the list and redraws. It leaves the message view, hasNext and the per-report
     * observers as they are.
     */
    fun clearTimeline() {
        reportList.clear()
        (binding.timelineView.adapter as? ReportTimelineAdapter)?.updateData(reportList)
        binding.timelineView.adapter?.notifyDataSetChanged()
    }

    /**
     * Appends the given reports without validation, redraws fully and scrolls so that the first
     * report with reportId is at the top. It then logs whether the target was found, with
     * Area.NO_AREA's code when pinpointInfo has no location.
     */
    fun updateTimeLineWithReportId(reportList: List<WxReportListInfo.WxReport>, reportId: String, pinpointInfo: PinpointInfo?, pinpointParam: Bundle?) {
        this.reportList.addAll(reportList)
        reportList.forEach {
            val viewModel = ReportViewModel.of(requireActivity(), it)
            viewModel?.observe(this, createReportObserver())
        }
        (binding.timelineView.adapter as? ReportTimelineAdapter)?.updateData(this.reportList)
        binding.timelineView.adapter?.notifyDataSetChanged()
        // Searches the whole list, so a match among reports that were added earlier also counts as
        // a hit.
        val scrollIndex = this.reportList.indexOfFirst { it.reportId == reportId }
        if (scrollIndex != -1) scrollIndex(scrollIndex)
        val parent = pinpointInfo?.getLocation()?.parent ?: Area.NO_AREA
        pinpointParam?.let { Analytics.logPinpointReportHit(it, scrollIndex != -1, parent.code, pinpointInfo?.getLocation()?.name ?: "") }
    }

    /**
     * oldItemCount must be the report count before this add, meaning reportCount, not the
     * adapter's count that includes the footer. Example: with 10 reports shown and 5 added,
     * actualItemCount is 15, so 5 rows are inserted at position 10, just before the footer.
     */
    fun updateTimeline(reportList: List<WxReportListInfo.WxReport>, oldItemCount: Int) {
        this.reportList.addAll(reportList)
        reportList.forEach {
            // Each report gets a new observer bound to this fragment's lifecycle, so thanks or
            // deletion changes made on other screens reach this list.
            val viewModel = ReportViewModel.of(requireActivity(), it)
            viewModel?.observe(this, createReportObserver())
        }
        (binding.timelineView.adapter as? ReportTimelineAdapter)?.updateData(this.reportList)

        if (oldItemCount == 0) {
            binding.timelineView.adapter?.notifyDataSetChanged()
        } else {
            // Falls back to inserting 0 items when the adapter is not a ReportTimelineAdapter.
            val insertedCount = (binding.timelineView.adapter as? ReportTimelineAdapter)?.let { it.actualItemCount - oldItemCount } ?: 0
            binding.timelineView.adapter?.notifyItemRangeInserted(oldItemCount, insertedCount)
        }
    }

    fun updateTimeline(report: WxReportListInfo.WxReport) {
        // Matches by reportId, not by equality, because the incoming object is a changed copy. An
        // unknown id gives -1 and the method returns without changes.
        val itemIndex = reportList.indexOfFirst { it.reportId == report.reportId }
        if (itemIndex >= reportList.size || itemIndex < 0) return

        reportList[itemIndex] = report

        (binding.timelineView.adapter as? ReportTimelineAdapter)?.updateData(reportList)
        // Only the replaced row is rebound; the footer and the other rows stay as they are.
        binding.timelineView.adapter?.notifyItemChanged(itemIndex)
    }

    private fun deleteReportOnTimeline(report: WxReportListInfo.WxReport) {
        val itemIndex = reportList.indexOfFirst { it.reportId == report.reportId }
        if (itemIndex >= reportList.size || itemIndex < 0) return

        // Removing the item shifts every later row, including the footer, up by one.
        // notifyItemRemoved tells the RecyclerView this without a full rebind.
        reportList.removeAt(itemIndex)

        (binding.timelineView.adapter as? ReportTimelineAdapter)?.updateData(reportList)
        binding.timelineView.adapter?.notifyItemRemoved(itemIndex)
    }

    /**
     * The message and the timeline are never visible together; hideMessage reverses this.
     */
    fun showMessage(message: String) {
        binding.messageView.visibility = View.VISIBLE
        binding.messageView.text = message
        binding.timelineView.visibility = View.GONE
    }

    fun hideMessage() {
        binding.messageView.visibility = View.GONE
        binding.timelineView.visibility = View.VISIBLE
    }

    private fun scrollIndex(position: Int) {
        // GridLayoutManager extends LinearLayoutManager, so this cast holds for all three timeline
        // types. An offset of 0 puts the item at the top edge.
        val layoutManager = binding.timelineView.layoutManager as LinearLayoutManager
        layoutManager.scrollToPositionWithOffset(position, 0)
    }

    override fun onClickIconImageView(view: View, report: WxReportListInfo.WxReport) {
        Logger.d(TAG, "onClickIconImageView report=$report")
        // Own reports open MyProfileFragment. When another reporter's id is null, the elvis return
        // leaves the whole method and nothing opens.
        showFragment(if (report.soratomo === WxSoratomoStatus.MYSELF) MyProfileFragment() else OthersProfileFragment.newInstance(report.reporterId ?: return))
    }

    override fun onClickReportImage(view: View, report: WxReportListInfo.WxReport) {
        Logger.d(TAG, "onClickReportImage report=$report")
        // The FROM argument labels the screen in analytics and in the detail fragment, and
        // "report_list" is used when it is absent.
        val from = arguments?.getString(FROM) ?: "report_list"
        // The last argument is false here and true only in onClickComment.
        showFragment(ReportDetailFragment.newInstance(report, from, canSendThanks, canComment, false))
        Analytics.logViewReport(report.reportId, report.photo.toString(), from)
        track("report_view", Params("from", from).put("report_id", report.reportId).put("report_img_url", report.photo))
    }

    override fun onClickShowMore(view: View, report: WxReportListInfo.WxReport) {
        Logger.d(TAG, "onClickShowMore report=$report")
        val from = arguments?.getString(FROM) ?: "report_list"
        // Behaves exactly like a tap on the report image.
        showFragment(ReportDetailFragment.newInstance(report, from, canSendThanks, canComment, false))
        Analytics.logViewReport(report.reportId, report.photo.toString(), from)
        track("report_view", Params("from", from).put("report_id", report.reportId).put("report_img_url", report.photo))
    }

    override fun onClickThanks(view: View, report: WxReportListInfo.WxReport) {
        Logger.d(TAG, "onClickThanks report=$report")
        // Taps are ignored when thanks are disabled by the arguments or by the profile, for
        // invalid or blocked reports, for the user's own reports, and while a request for the same
        // report is still running.
        if (!canSendThanks || !actionAvailable) return
        if (!report.isValid || report.soratomo === WxSoratomoStatus.BLOCKED || report.soratomo === WxSoratomoStatus.BLOCK || report.soratomo === WxSoratomoStatus.MYSELF) return
        if (disposableMap[report.reportId.orEmpty()]?.isDisposed == false) return

        // The change is applied optimistically. The SENT_THANKS update reaches every observer, and
        // each one redraws the row through updateTimeline(report) before the server answers.
        val updatedPost = report.applyThanks()
        ReportViewModel.of(requireActivity(), updatedPost)?.update(updatedPost, ReportChangeAction.SENT_THANKS)

        // The view is dimmed while the request runs and restored when the request finishes.
        view.alpha = 0.5f
        val api = action().onApi(WxReportApi::class)
        // The server action comes from report.sentThanks before the tap: a report that was already
        // thanked sends "delete", and any other sends "send". The stored AKEY falls back to the
        // undefined string resource.
        val disposable = api.updateThanks(updatedPost.reportId.orEmpty(), if (report.sentThanks) "delete" else "send", preferences().get(PreferenceKey.AKEY, getString(R.string.undefined)), Devices.getCarrier(requireContext()).toString(), "6.4.3")
            .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
            .subscribe({
                           view.alpha = 1f
                           val auth = it?.response?.auth
                           val reason = it?.response?.reason
                           // && binds tighter than ||, so the request counts as accepted when the
                           // response is non-null and either auth is OK or the reason is 702. Any
                           // other result falls through to the revert.
                           if (it != null && auth != null && auth.isOK || it != null && reason == 702) return@subscribe

                           // サムズアップ送信を元に戻す
                           ReportViewModel.of(requireActivity(), report)?.update(report, ReportChangeAction.CANCELED_THANKS)
                       }, {
                           view.alpha = 1f
                           // サムズアップ送信を元に戻す
                           ReportViewModel.of(requireActivity(), report)?.update(report, ReportChangeAction.CANCELED_THANKS)
                       })
        // Stored under the same key that the guard above checks, so repeated taps are dropped
        // until this request ends.
        disposableMap[updatedPost.reportId.orEmpty()] = disposable
        val from = arguments?.getString(FROM) ?: "report_list"
        // Analytics run as soon as the request starts, with the action taken from the state before
        // the tap, whatever the server later answers.
        val action = if (report.sentThanks) "delete" else "send"
        Analytics.logSendingThanks(from, action, report.reportId.orEmpty(), if (report.movie != null) 1 else 0)
        track("send_thanks", Params("from", from).put("action", if (report.sentThanks) "delete" else "send").put("report_id", report.reportId.orEmpty()).put("movie", if (report.movie != null) 1 else 0))
    }

    override fun onClickThanksCount(view: View, report: WxReportListInfo.WxReport) {
        Logger.d(TAG, "onClickThanksCount report=$report")
    }

    override fun onClickComment(view: View, report: WxReportListInfo.WxReport) {
        Logger.d(TAG, "onClickComment report=$report")
        // Requires the same flags as sending thanks, but blocked and own reports are not excluded
        // here.
        if (!canComment || !actionAvailable) return
        if (!report.isValid) return
        val from = arguments?.getString(FROM) ?: "report_list"
        showFragment(ReportDetailFragment.newInstance(report, from, canSendThanks, canComment, true))
        Analytics.logViewReport(report.reportId, report.photo.toString(), from)
        track("report_view", Params("from", from).put("report_id", report.reportId).put("report_img_url", report.photo))
    }

    override fun onClickShare(view: View, report: WxReportListInfo.WxReport) {
        Logger.d(TAG, "onClickShare report=$report")
        // Sharing is gated by canComment and actionAvailable, the same flags as commenting.
        if (!canComment || !actionAvailable) return
        if (!report.isValid) return
        val from = arguments?.getString(FROM) ?: "report_list"
        Analytics.logShareReportActionTap(report.reportId, from, if (report.movie != null) 1 else 0)
        track("report_share", Params().put("action", "tap_share").put("report_id", report.reportId).put("from", from).put("movie", if (report.movie != null) 1 else 0))
        showShareMenu(report)
    }

    private fun showShareMenu(report: WxReportListInfo.WxReport) {
        // Uses the blank string resource when the report has no place. The shared text is that
        // line, a newline and the report URL.
        val text = getString(R.string.report_share_text, report.place ?: getString(R.string.blank))
        val urlText = getString(R.string.url_share_report, report.reportId)
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, "$text\n$urlText")
        intent.type = "text/plain"
        val from = arguments?.getString(FROM) ?: "report_list"
        val params = Bundle().apply {
            putString("report_id", report.reportId)
            putString("from", from)
            putInt("movie", if (report.movie != null) 1 else 0)
        }
        // The chooser gets an IntentSender from ShareResultReceiver that carries the same
        // report_id, from and movie values as the analytics event above.
        Intent.createChooser(intent, getString(R.string.share), ShareResultReceiver.createIntentSender(context(), ShareOrigin.SHARE_REPORT, params))
            .let { startActivity(it) }
    }

    override fun onClickMenu(view: View, wxReport: WxReportListInfo.WxReport) {
        // The report is remembered here because onMenuItemClick receives only the MenuItem.
        this.wxReport = wxReport
        val popupMenu = PopupMenu(requireContext(), view)
        popupMenu.setOnMenuItemClickListener(this)
        popupMenu.inflate(R.menu.report_detail)
        popupMenu.show()
    }

    /**
     * Returns true for both handled entries, even when the remembered report lacks the needed id
     * or name and nothing is done. Any other item returns false.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.block_this_reporter -> {
                val reporterId = wxReport?.reporterId ?: return true
                val reporterName = wxReport?.reporterName ?: return true
                val dialog = AlertDialog.Builder(requireContext())
                dialog.setTitle(R.string.block)
                // The reporter's name fills the confirm_block format string. The block request is
                // sent only when the user picks yes.
                dialog.setMessage(String.format(getString(R.string.confirm_block), reporterName))
                dialog.setPositiveButton(R.string.yes) { dialogInterface, i -> sendBlockStatus(reporterId) }
                dialog.setNegativeButton(R.string.no, null)
                dialog.show()
                true
            }
            R.id.report_this_post -> {
                val reportId = wxReport?.reportId ?: return true
                // The report id is added as a query parameter to the contact URL, which opens in
                // an in-app BrowserDialog with an empty title.
                val uri = Uri.parse(getString(R.string.url_contact_report)).buildUpon().appendQueryParameter("report_id", reportId).build()
                BrowserDialog.withUri(uri).withTitle("").show(this)
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * Covers the screen with the content mask until the request ends. The AKEY value is asserted
     * non-null with !!, which throws if preferences return null.
     */
    private fun sendBlockStatus(reporterId: String?) {
        // ブロック処理を行う
        val akey = preferences().get(PreferenceKey.AKEY, getString(R.string.undefined))
        showContentMask(0)
        action().onApi(WxReportApi::class)
            .updateBlockStatus(SoratomoStatusParams(requireContext(), akey!!, reporterId, true))
            .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
            .subscribe({
                           hideContentMask()
                           // ブロックが完了したら再度投稿一覧へリクエストを送る
                           if (it.response?.isValid == true) (parentFragment as? ReportTimelineFragmentListener)?.onPullDownToRefresh(binding.swipeRefreshLayout)
                       }, { hideContentMask() })
    }

    /**
     * Maps the two thanks actions to an in-place row update and DELETED to removing the row.
     * Reports are located by reportId in both cases.
     */
    private fun createReportObserver(): ReportObserver {
        return object : ReportObserver() {
            override fun onReportChanged(report: WxReportListInfo.WxReport, action: ReportChangeAction) {
                Logger.d(TAG, "onReportChanged(). reportId=${report.reportId}, action=$action")
                when (action) {
                    ReportChangeAction.SENT_THANKS,
                    ReportChangeAction.CANCELED_THANKS -> this@ReportTimelineFragment.updateTimeline(report)
                    ReportChangeAction.DELETED -> this@ReportTimelineFragment.deleteReportOnTimeline(report)
                }
            }
        }
    }

    /**
     * Shows every report followed by one footer row, so position reportList.size is always the
     * footer. actionAvailable and myReporterId are fixed when the adapter is constructed.
     */
    private class ReportTimelineAdapter(private val lifecycleContext: LifecycleContext, private val myReporterId: String?, private var reportList: List<WxReportListInfo.WxReport>, private val actionAvailable: Boolean, private val listener: OnClickReportTimelineItemListener? = null) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var isLoading = false
            set(value) {
                // Only the footer row, the last position, is rebound when the loading state
                // changes.
                field = value
                notifyItemChanged(itemCount - 1)
            }
        var type: TimelineType = TimelineType.LIST

        /**
         * Excludes the footer row that getItemCount adds.
         */
        val actualItemCount: Int get() = reportList.size

        /**
         * View types are layout resource ids, and any id other than the three report layouts
         * creates the footer holder.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                R.layout.report_timeline_item -> ReportTimelineViewHolder(ReportTimelineItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
                R.layout.report_timeline_minimum_item -> ReportTimelineMinimumViewHolder(ReportTimelineMinimumItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
                R.layout.layout_picture_grid -> ReportGridViewHolder(LayoutPictureGridBinding.inflate(LayoutInflater.from(parent.context), parent, false))
                else -> LastItemViewHolder(SimpleFooterViewBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
        }

        override fun getItemCount(): Int = reportList.size + 1

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is ReportTimelineViewHolder -> holder.setData(reportList, position)
                is ReportTimelineMinimumViewHolder -> holder.setData(reportList, position)
                is ReportGridViewHolder -> holder.setData(reportList[position], lifecycleContext, listener)
                is LastItemViewHolder -> {
                    // When there are no reports the footer is hidden, so an empty list shows
                    // neither the spinner nor the end marker.
                    if (actualItemCount == 0) {
                        holder.itemView.visibility = View.GONE
                        return
                    }
                    holder.itemView.visibility = View.VISIBLE
                    holder.update(isLoading)
                }
            }
        }

        /**
         * The last position is always the footer whatever the type. Example: with 3 reports,
         * position 3 gets simple_footer_view and positions 0 to 2 get the layout for the current
         * type.
         */
        override fun getItemViewType(position: Int): Int = if (isLastItem(position)) R.layout.simple_footer_view else when (type) {
            TimelineType.LIST -> R.layout.report_timeline_item
            TimelineType.LIST_MINIMUM -> R.layout.report_timeline_minimum_item
            TimelineType.GRID -> R.layout.layout_picture_grid
        }

        private fun isLastItem(position: Int): Boolean = position == itemCount - 1

        /**
         * Only swaps the reference; the caller must send a notify call afterwards for the
         * RecyclerView to redraw.
         */
        fun updateData(reportList: List<WxReportListInfo.WxReport>) {
            this.reportList = reportList
        }

        inner class LastItemViewHolder(private val binding: SimpleFooterViewBinding) : RecyclerView.ViewHolder(binding.root) {
            fun update(isLoading: Boolean) {
                // Exactly one of the two footer views is visible: the spinner while loading,
                // otherwise the end marker.
                binding.footerLoading.visibility = if (isLoading) View.VISIBLE else View.GONE
                binding.footerEndPoint.visibility = if (isLoading) View.GONE else View.VISIBLE
            }
        }

        inner class ReportGridViewHolder(private val binding: LayoutPictureGridBinding) : RecyclerView.ViewHolder(binding.root) {
            fun setData(report: WxReportListInfo.WxReport, lifecycleContext: LifecycleContext, listener: OnClickReportTimelineItemListener?) {
                binding.imageView.setLifecycle(lifecycleContext)
                binding.imageView.setErrorResource(R.drawable.nophoto_s)
                // A report without a thumbnail loads Uri.EMPTY, and the error resource is then
                // shown in its place.
                binding.imageView.setImageDrawable(WebDrawable(report.thumbnail ?: Uri.EMPTY))
                // A tap on a grid cell takes the same path as a tap on the image of a list row.
                binding.imageView.setOnClickListener { listener?.onClickReportImage(it, report) }
                binding.movieIcon.visibility = if (report.movie != null) View.VISIBLE else View.GONE
                val formatter = ComplexFormatter(binding.root.context.resources)
                formatter.formatThankCount(binding.favoriteCount, report.thanksCount)
            }
        }

        inner class ReportTimelineMinimumViewHolder(private val binding: ReportTimelineMinimumItemBinding) : RecyclerView.ViewHolder(binding.root) {
            fun setData(reportList: List<WxReportListInfo.WxReport>, position: Int) {
                // Binds the report data first and then hands the lifecycle to the item view.
                setData(reportList[position])
                binding.reportListItemView.setLifecycle(lifecycleContext)
            }

            private fun setData(report: WxReportListInfo.WxReport) {
                binding.reportListItemView.setData(report, 1)
                binding.reportListItemView.setListener(listener)
            }
        }

        inner class ReportTimelineViewHolder(private val binding: ReportTimelineItemBinding) : RecyclerView.ViewHolder(binding.root) {
            fun setData(reportList: List<WxReportListInfo.WxReport>, position: Int) {
                // Passes on the actionAvailable and myReporterId values fixed at construction,
                // which the thanks and comment view uses for each row.
                setData(reportList[position], actionAvailable, myReporterId)
                binding.reportPanelView.setLifecycle(lifecycleContext)
            }

            private fun setData(report: WxReportListInfo.WxReport, actionAvailable: Boolean, myReporterId: String?) {
                binding.reportPanelView.setData(report, 1)
                binding.reportPanelView.setListener(listener)

                // The show-more text opens the report the same way as a tap on its image.
                binding.showMoreTextView.setOnClickListener { listener?.onClickShowMore(it, report) }

                binding.reportThanksCommentView.setData(report, actionAvailable, myReporterId)
                binding.reportThanksCommentView.setListener(listener)
            }
        }
    }

    private class ReportTimelineGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {
        init {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // The footer takes every column while each report takes one. Example: with 3
                // columns and 7 reports, the footer at position 7 spans 3 and sits on a row of its
                // own.
                override fun getSpanSize(position: Int): Int = if (isLastItem(position)) this@ReportTimelineGridLayoutManager.spanCount else 1

                // itemCount here is the layout manager's count, which includes the footer, so the
                // last position is the footer row.
                private fun isLastItem(position: Int): Boolean = position == this@ReportTimelineGridLayoutManager.itemCount - 1
            }
        }
    }

    interface ReportTimelineFragmentListener {
        /**
         * Every callback is optional; pageIndex defaults to 0.
         */
        fun getReportList(pageIndex: Int = 0, onSuccess: ((WxReportListInfo?) -> Unit)? = null, onError: ((Throwable) -> Unit)? = null, onFinally: (() -> Unit)? = null)

        /**
         * Refresh and fetch default to doing nothing, so a parent overrides only what it uses.
         */
        fun onPullDownToRefresh(swipeRefreshLayout: SwipeRefreshLayout) {}

        fun onPullUpToFetch() {}

        val reportTimelineFragment: ReportTimelineFragment
    }

    companion object {
        private const val TAG = "ReportTimelineFragment"
        /**
         * The argument keys are built with Ids.create from this class and a short name;
         * newInstance and onStart use the same constants.
         */
        private val TITLE = Ids.create(ReportTimelineFragment::class.java, "title")
        private val REPORT_LIST_INFO = Ids.create(ReportTimelineFragment::class.java, "report_list_info")
        private val SEND_THANKS = Ids.create(ReportTimelineFragment::class.java, "send_thanks")
        private val COMMENT = Ids.create(ReportTimelineFragment::class.java, "comment")
        private val SHOW_MORE = Ids.create(ReportTimelineFragment::class.java, "show_more")
        private val PULL_DOWN_TO_REFRESH = Ids.create(ReportTimelineFragment::class.java, "pull_down_to_refresh")
        private val PULL_UP_TO_FETCH = Ids.create(ReportTimelineFragment::class.java, "pull_up_to_fetch")
        private val FROM = Ids.create(ReportTimelineFragment::class.java, "from")
        private val TYPE = Ids.create(ReportTimelineFragment::class.java, "type")

        /**
         * Leaves pull-down refresh and pull-up fetch off unless asked for. type must be a
         * TimelineType constant name, because onStart passes it to valueOf. A null type keeps
         * LIST.
         */
        @JvmStatic
        fun newInstance(
            from: String,
            title: String? = null,
            reportListInfo: WxReportListInfo? = null,
            canSendThanks: Boolean = true,
            canComment: Boolean = true,
            displayShowMore: Boolean = true,
            canPullDownToRefresh: Boolean = false,
            canPullUpToFetch: Boolean = false,
            type: String? = null,
        ): ReportTimelineFragment {
            val bundle = Bundle().apply {
                putString(FROM, from)
                putString(TITLE, title)
                // A null reportListInfo is stored as null, and onStart then leaves the timeline
                // empty without showing the no-report message.
                putParcelable(REPORT_LIST_INFO, reportListInfo)
                putBoolean(SEND_THANKS, canSendThanks)
                putBoolean(COMMENT, canComment)
                putBoolean(SHOW_MORE, displayShowMore)
                putBoolean(PULL_DOWN_TO_REFRESH, canPullDownToRefresh)
                putBoolean(PULL_UP_TO_FETCH, canPullUpToFetch)
                putString(TYPE, type)
            }
            val fragment = ReportTimelineFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
