/*
 * Shows a paged list of reporters. Depending on the ReporterListType passed in the arguments, it
 * lists a reporter's follow, follower, mute or block list, or the results of a name search.
 * loadReporterList requests 25 entries at a time from WxReportApi and appends each page to
 * reporterList, which the adapter renders. A non-null loadingType marks a request in flight, and
 * loadGeneration lets a swipe refresh discard the results of requests it supersedes. Follow and
 * unfollow taps update the row before the API call, then revert it if the call fails or the
 * response is invalid.
 */
package com.renvanix.touch.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvanix.android.rx.Rx
import com.renvanix.android.util.dpToPx
import com.renvanix.touch.R
import com.renvanix.touch.api.WxReportApi
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentReporterListBinding
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.report.SoratomoStatusParams
import com.renvanix.touch.model.user.WxMyProfileData
import com.renvanix.touch.model.wxreport.WxReporterListInfo.WxReporter
import com.renvanix.touch.model.wxreport.WxSoratomoStatus
import com.renvanix.touch.util.Devices
import com.renvanix.touch.view.FetchScrollListener
import com.renvanix.touch.view.ReporterListAdapter
import com.renvanix.touch.view.ReporterListItemView
import com.renvanix.touch.view.SimpleFooterView
import com.renvanix.util.Ids
import com.renvanix.util.Logger
import java.util.concurrent.TimeUnit

/**
 * リポータープロフィール一覧画面。
 */
class ReporterListFragment : FragmentBase(R.string.title_report, 0), ReporterListItemView.OnClickReporterListItemListener {

    companion object {
        /**
         * Page size sent with every list request; fromIndex advances by the number of rows already
         * loaded.
         */
        private const val PER_PAGE = 25
        private val KEY_REPORTER_LIST_TYPE: String = Ids.create(ReporterListFragment::class.java, "reporter_list_type")
        private val KEY_REPORTER_VALUE: String = Ids.create(ReporterListFragment::class.java, "reporter_value")

        /**
         * Both arguments are stored in the Bundle and read back in onStart; reporterId is stored
         * under the generic value key, so any list type can use the same slot.
         */
        @JvmStatic
        fun newInstance(type: ReporterListType, reporterId: String) = ReporterListFragment().apply {
            arguments = Bundle().apply {
                putSerializable(KEY_REPORTER_LIST_TYPE, type)
                putString(KEY_REPORTER_VALUE, reporterId)
            }
        }

        /**
         * Reuses the reporter-id slot to carry the search text, so loadReporterList passes that
         * name as reporterValue to searchReporterByName.
         */
        @JvmStatic
        fun newInstanceSearchByName(reporterName: String) = newInstance(ReporterListType.SEARCH_BY_NAME, reporterName)
    }

    /**
     * DEFAULT is the first load from onStart, PULL a swipe refresh and FETCH a scroll-triggered
     * next page; showErrorMessage picks a full message or a toast from this value.
     */
    private enum class LoadingType {
        DEFAULT,
        PULL,
        FETCH
    }

    private lateinit var binding: FragmentReporterListBinding
    private lateinit var reporterListType: ReporterListType
    private lateinit var reporterValue: String
    /**
     * Null means no request is in flight; loadReporterList sets it before calling the API and
     * doFinally clears it.
     */
    private var loadingType: LoadingType? = null
    /**
     * Bumped on each swipe refresh; every request captures the value it started with and ignores
     * its callbacks once the two differ.
     */
    private var loadGeneration = 0
    private val reporterList = ArrayList<WxReporter>()
    /**
     * No backing field: it reads and writes the RecyclerView's adapter, so it is null until
     * onViewCreated assigns one.
     */
    private var adapter: ReporterListAdapter?
        get() = binding.reporterListView.adapter as? ReporterListAdapter
        set(adapter) {
            binding.reporterListView.adapter = adapter
        }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        // Returns the existing view when the binding already exists, keeping the loaded list and
        // its scroll state instead of inflating a new view.
        if (::binding.isInitialized) {
            return binding.root
        }
        binding = FragmentReporterListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        // List setup runs only when isRestartedInstance is false, so the adapter and listeners are
        // attached once.
        if (!isRestartedInstance) {
            val profile: WxMyProfileData? = preferences().get(PreferenceKey.MY_PROFILE, null)
            // With no stored profile, or actionAvailable unset, the flag passed to the adapter is
            // false.
            val isSore = profile?.actionAvailable ?: false
            adapter = ReporterListAdapter(this, reporterList, this, isSore)
            binding.reporterListView.setHasFixedSize(true)
            binding.reporterListView.layoutManager = LinearLayoutManager(requireContext())
            // Scroll-driven requests go through the same in-flight guard, so repeated triggers
            // during a load are dropped.
            binding.reporterListView.addOnScrollListener(object : FetchScrollListener() {
                override fun onFetchRequest(recyclerView: RecyclerView, first: Int, visible: Int, total: Int) {
                    Logger.d(this, "onFetchRequest")
                    loadReporterList(LoadingType.FETCH)
                }
            })
            binding.swipeRefreshLayout.isEnabled = true
            binding.swipeRefreshLayout.setOnRefreshListener {
                // The spinner is hidden at once; the centered loading view shown for an empty list
                // takes its place during the reload.
                binding.swipeRefreshLayout.isRefreshing = false
                // Emptying the list and setting hasNext back to true lets the reload start again
                // from index 1.
                adapter?.run {
                    reporterList.clear()
                    updateData(reporterList)
                    hasNext = true
                    notifyDataSetChanged()
                }
                // Invalidates any in-flight request and clears its busy flag, so the pull is not
                // blocked and late results cannot append to the new list.
                loadGeneration++
                loadingType = null
                loadReporterList(LoadingType.PULL)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs after onViewCreated, so the adapter already exists when the header, footer and type
        // are set on it.
        if (!isRestartedInstance) {
            val arguments = arguments ?: Bundle.EMPTY
            arguments.getSerializable(KEY_REPORTER_LIST_TYPE).let {
                if (it is ReporterListType) {
                    reporterListType = it
                    adapter?.reporterListType = it
                    adapter?.headerView = createHeaderView(it)
                    adapter?.footerView = createFooterView()
                    setTitle(it.titleId)
                }
            }
            reporterValue = arguments.getString(KEY_REPORTER_VALUE, null)
            // The first page is requested only after reporterListType and reporterValue are set,
            // because loadReporterList reads both.
            loadReporterList(LoadingType.DEFAULT)
        }
    }

    /**
     * 初回ロード時のヘッダー ビューを作成する。
     *
     * @param listType リストの種類
     * @return ヘッダー ビュー
     */
    private fun createHeaderView(listType: ReporterListType): TextView? {
        // Only MUTE and BLOCK lists get a header, which shows their empty-message body as
        // explanatory text; other types get null.
        return when (listType) {
            ReporterListType.MUTE, ReporterListType.BLOCK -> {
                TextView(requireContext()).also {
                    it.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).also { params ->
                        val padding = it.resources.dpToPx(10)
                        params.rightMargin = padding
                        params.leftMargin = padding
                    }
                    it.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.resources.getDimension(R.dimen.dp12))
                    it.setTextColor(ContextCompat.getColor(requireContext(), R.color.app_base_text_secondary_dark))
                    val padding = it.resources.getDimensionPixelSize(R.dimen.dp10)
                    it.setPadding(0, padding, 0, padding)
                    listType.emptyMessageBodyId?.let { message ->
                        it.setText(message)
                    }
                }
            }
            else -> null
        }
    }

    /**
     * A fixed-height footer whose height comes from the dp30 dimension.
     */
    private fun createFooterView() = SimpleFooterView(requireContext()).also {
        val footerHeight = resources.getDimensionPixelSize(R.dimen.dp30)
        it.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerHeight)
    }

    /**
     * リポーター一覧を読み込む。
     *
     * @param loadingType 読み込みの種類
     */
    private fun loadReporterList(loadingType: LoadingType) {
        // A non-null loadingType marks a request in flight, so scroll fetches arriving meanwhile
        // are dropped rather than queued. A pull clears it first and supersedes that request.
        if (this.loadingType != null) {
            return
        }
        this.loadingType = loadingType
        // When no further page is expected, the busy flag is cleared again so a later call is not
        // blocked.
        if (adapter == null || !adapter!!.hasNext) {
            this.loadingType = null
            return
        }
        // The full-screen loading view appears only for the first page; later pages load behind
        // the existing rows.
        if (reporterList.size == 0) {
            binding.loading.visibility = View.VISIBLE
        }
        // The index is 1-based: with 25 rows already loaded, the next request starts at 26.
        val fromIndex = reporterList.size + 1
        // Captured so the callbacks below can tell whether a swipe refresh has started since this
        // request.
        val generation = loadGeneration
        // If no key is stored, the undefined string resource is sent in its place.
        val akey = preferences().get(PreferenceKey.AKEY, getString(R.string.undefined))
        Logger.d(this, ">>>>> [***]が[" + reporterValue + "]の[" + reporterListType + "]リストを[" + fromIndex + "]から[" +
            PER_PAGE + "]件取得する。")
        val api = action().onApi(WxReportApi::class)
        api.run {
            // Follow, follower, mute and block lists share one endpoint and are told apart by the
            // type's code; a name search uses its own endpoint.
            when (reporterListType) {
                ReporterListType.MUTE, ReporterListType.BLOCK, ReporterListType.FOLLOW, ReporterListType.FOLLOWER -> {
                    getSoratomoList(
                        reporterValue,
                        reporterListType.code,
                        fromIndex,
                        PER_PAGE,
                        akey!!,
                        Devices.getCarrier(requireContext()).toString(),
                        "6.4.3"
                    )
                }
                ReporterListType.SEARCH_BY_NAME -> {
                    searchReporterByName(
                        reporterValue,
                        fromIndex,
                        PER_PAGE,
                        akey!!,
                        Devices.getCarrier(requireContext()).toString(),
                        "6.4.3"
                    )
                }
            }
        }
            .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
            .doFinally {
                // A superseded request must not hide the loader or clear the busy flag that belong
                // to the newer request.
                if (generation == loadGeneration) {
                    binding.loading.visibility = View.GONE
                    this.loadingType = null
                }
            }
            .subscribe({ result ->
                if (generation != loadGeneration) return@subscribe
                // A null list counts as a failure; an empty list means either nothing to show or
                // the end of the pages.
                val list = result.reporterList
                if (list == null) {
                    showErrorMessage()
                } else if (list.isEmpty()) {
                    // An empty first page shows the type's empty message; an empty later page only
                    // stops further fetches.
                    if (reporterList.size == 0) {
                        showMessage(reporterListType.emptyMessageTitleId, reporterListType.emptyMessageBodyId)
                    } else {
                        adapter?.hasNext = false
                    }
                } else {
                    hideMessage()
                    updateList(list)
                    // The server's hasNext decides whether the scroll listener may request another
                    // page.
                    adapter?.hasNext = result.hasNext
                }
            }, {
                if (generation != loadGeneration) return@subscribe
                // showErrorMessage reads loadingType, which is still set here because doFinally
                // runs only after this callback returns.
                showErrorMessage()
            })
    }

    /**
     * 通信が失敗していた場合にエラーメッセージを表示する。
     */
    private fun showErrorMessage() {
        // A failed first load replaces the list with a message; a failed pull or fetch keeps the
        // rows and shows a toast.
        when (loadingType) {
            LoadingType.DEFAULT -> showMessage(R.string.message_load_error)
            LoadingType.PULL, LoadingType.FETCH -> toast(R.string.message_load_error)
            null -> {}
        }
    }

    /**
     * メッセージを表示する。
     *
     * @param idTitle メッセージタイトルのリソース ID
     * @param idBody メッセージ本文のリソース ID
     */
    private fun showMessage(@StringRes idTitle: Int, @StringRes idBody: Int? = null) {
        // The message panel replaces the list, which stays hidden until hideMessage runs after a
        // successful non-empty page.
        binding.reporterListView.visibility = View.GONE
        binding.message.visibility = View.VISIBLE
        binding.messageTitle.setText(idTitle)
        when (idBody) {
            null -> binding.messageBody.visibility = View.GONE
            else -> {
                binding.messageBody.visibility = View.VISIBLE
                binding.messageBody.setText(idBody)
            }
        }
    }

    /**
     * メッセージを非表示にする。
     */
    private fun hideMessage() {
        binding.reporterListView.visibility = View.VISIBLE
        binding.message.visibility = View.GONE
    }

    /**
     * リポーター一覧を更新する。
     *
     * @param list リポーター一覧
     */
    private fun updateList(list: List<WxReporter>) {
        // Both branches append the new page after the existing rows.
        when (reporterList.size) {
            0 -> reporterList.addAll(list)
            else -> reporterList.addAll(reporterList.size, list)
        }
        // The whole list is handed to the adapter again and every row is redrawn.
        adapter?.run {
            updateData(reporterList)
            notifyDataSetChanged()
        }
    }

    /**
     * リポーター一覧のステータスを部分的に更新する。
     *
     * @param report 更新するリポーター情報
     * @param follow true は Follow、false は Unfollow
     */
    private fun applySoratomoStatusToButton(report: WxReporter, follow: Boolean) {
        // Only the first row whose reporterId matches is updated; nothing changes if no row
        // matches.
        for (index in reporterList.indices) {
            // update single follow button on view
            if (reporterList[index].reporterId == report.reporterId) {
                // applyFollow builds the entry that replaces the one at this index.
                val newReporter = report.applyFollow(follow)
                adapter?.run {
                    updateData(reporterList)
                    notifyItemChanged(index)
                }
                reporterList[index] = newReporter
                break
            }
        }
    }

    /**
     * Call back when clicking item.
     * Redirect to [MyProfileFragment] if the reporter user tap is the user themselves
     * Otherwise, redirect to [OthersProfileFragment]
     *
     * @param button clicked item view
     * @param report reporter which has been clicked
     */
    override fun onClick(button: ReporterListItemView, report: WxReporter) {
        // The reporter is compared by identity with the MYSELF constant and, on a match, the
        // own-profile screen opens instead of the other-user screen.
        if (report.soratomo === WxSoratomoStatus.MYSELF) {
            showFragment(MyProfileFragment())
            return
        }
        // A null reporterId or the id "0" opens nothing.
        report.reporterId?.run {
            if (this != "0") {
                showFragment(OthersProfileFragment.newInstance(this))
            }
        }
    }

    /**
     * 声届きボタンのステータスが変化時に呼ばれる
     *
     * @param button ステータスが変わり実行したボタン
     * @param report ステータスが変わり実行したリポーター情報
     * @param follow true は Follow、false は UnFollow
     */
    override fun onFollowStatusChanged(button: ReporterListItemView, report: WxReporter, follow: Boolean) {
        // Following updates the row before the API call; unfollowing first asks for confirmation
        // and changes nothing if the user picks no.
        if (follow) {
            // follow
            applySoratomoStatusToButton(report, true)
            updateFollowStatus(button, report, true)
        } else {
            // unfollow
            AlertDialog.Builder(requireContext()).run {
                setTitle(R.string.action_unfollow)
                // The confirm_unfollow string is formatted with the reporter's name.
                setMessage(String.format(getString(R.string.confirm_unfollow), report.reporterName))
                setPositiveButton(R.string.yes) { _: DialogInterface?, _: Int ->
                    // process click OK
                    applySoratomoStatusToButton(report, false)
                    updateFollowStatus(button, report, false)
                }
                setNegativeButton(R.string.no, null)
                show()
            }
        }
    }

    /**
     * Call API to change the follow status of the reporter.
     * If the api return error, revert the status
     *
     * @param button button which click
     * @param report reporter which has been clicked
     * @param follow true は Follow、false は UnFollow
     */
    private fun updateFollowStatus(button: ReporterListItemView, report: WxReporter, follow: Boolean) {
        // Returns before showing the spinner when the id is null, so the button is not left
        // loading.
        val reporterId = report.reporterId ?: return
        button.showLoading(true)
        val akey = preferences().get(PreferenceKey.AKEY, getString(R.string.undefined))
        action().onApi(WxReportApi::class)
            .updateFollowStatus(SoratomoStatusParams(requireContext(), akey!!, reporterId, follow))
            .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
            .doFinally { button.showLoading(false) }
            .subscribe({ result ->
                result.response?.run {
                    // A response marked invalid reverts the row to the previous state and shows
                    // the server's reason; a null response changes nothing.
                    if (!isValid) {
                        applySoratomoStatusToButton(report, !follow)
                        toast(R.string.error_change_status, reason)
                    }
                }
            }, {
                // A request that still fails after the retries also reverts the row; the toast
                // gets -999 instead of a server reason.
                applySoratomoStatusToButton(report, !follow)
                toast(R.string.error_change_status, -999)
            })
    }
}
