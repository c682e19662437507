/*
 * Displays one user's reports on a monthly calendar and, for the logged-in account, an agent
 * summary of past months. onStart reads the arguments and loads the current month.
 * loadDataForMonth is the single entry point for swipe refresh and month changes; it is guarded by
 * isLoadingData, replaces currentReportList, registers per-report observers and redraws the
 * calendar. Those observers patch currentReportList in place when a report is deleted or its
 * thanks change. For the own account, loadAgentSummary picks an AgentSummaryState,
 * updateAgentCommentAreaUI renders it, and a button tap runs requestSummary to generate the text.
 */
package com.renvanix.touch.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.renvanix.android.rx.Rx
import com.renvanix.android.util.setVisible
import com.renvanix.touch.R
import com.renvanix.touch.api.WxReportApi
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentReportCalendarListBinding
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.ReportChangeAction
import com.renvanix.touch.model.ReportObserver
import com.renvanix.touch.model.ReportViewModel
import com.renvanix.touch.model.report.ReportCalendarCommentRequest
import com.renvanix.touch.model.wxreport.WxReportListInfo
import com.renvanix.touch.model.wxreport.WxSoratomoStatus
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.util.Devices
import com.renvanix.touch.view.MonthlyCalendarView
import com.renvanix.touch.view.ReportCalendarView
import com.renvanix.util.Dates
import com.renvanix.util.Ids
import com.renvanix.util.Logger
import java.time.LocalDate
import java.time.ZoneId
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic

/**
 * 投稿一覧を表すカレンダー
 */
class ReportCalendarListFragment : FragmentBase(R.string.title_report, 0),
    MonthlyCalendarView.OnClickDayListener<List<WxReportListInfo.WxReport>>, MonthlyCalendarView.OnMonthChangeListener {

    companion object {
        private const val TAG = "ReportCalendarListFragment"
        /**
         * Keys are built from this class with Ids.create, so the same values are used both when
         * newInstance writes the Bundle and when onStart and onClickDay read it.
         */
        private val INTENT_KEY_ID = Ids.create(ReportCalendarListFragment::class.java, "id")
        private val INTENT_KEY_IS_MYSELF =
            Ids.create(ReportCalendarListFragment::class.java, "is_myself")
        private val FROM = Ids.create(ReportCalendarListFragment::class.java, "from")

        /**
         * Every argument read later comes from this Bundle: the user id and isMyself are read in
         * onStart, and the from label in onClickDay.
         */
        @JvmStatic
        fun newInstance(id: String, isMyself: Boolean, from: String): ReportCalendarListFragment {
            return ReportCalendarListFragment().apply {
                val args = Bundle().apply {
                    putString(INTENT_KEY_ID, id)
                    putBoolean(INTENT_KEY_IS_MYSELF, isMyself)
                    putString(FROM, from)
                }
                arguments = args
            }
        }
    }

    /**
     * サマリーの状況
     *
     * @property statusStr ステータス（解析用）
     */
    private enum class AgentSummaryState(val statusStr: String) {
        /** デフォルト状態：初期文言が表示される */
        DEFAULT("default"),

        /** サマリーが使える状態：ボタンが有効 */
        SUMMARY_AVAILABLE("can_summary"),

        /** サマリーが使えない状態：ボタンが無効 */
        SUMMARY_UNAVAILABLE("cannot_summary"),

        /** サマリー生成済み */
        SUMMARY_READY("done");
    }

    /**
     * lateinit, so any access before onCreateContentView throws; it is inflated only once and then
     * reused for each view creation.
     */
    private lateinit var binding: FragmentReportCalendarListBinding

    /** 投稿一覧を表すカレンダー */
    private val calendarView: ReportCalendarView
        get() = binding.reportCalendarView

    /** スワイプ更新 */
    private val refreshLayout
        get() = binding.swipeRefreshLayout

    /** 表示対象のユーザーID */
    private var id: String = String()

    /** ログインアカウントであるか */
    private var isMyself: Boolean = false

    /** 現在画面に表示しているカレンダーの年 */
    private var currentYear: Int = 0

    /** 現在画面に表示しているカレンダーの月 */
    private var currentMonth: Int = 0

    /** データ読み込み中か */
    private var isLoadingData: Boolean = false

    /** 現在のカレンダー上で表示している投稿一覧 */
    private var currentReportList = ArrayList<WxReportListInfo.WxReport>()

    /** 変更監視を登録済みの投稿ID */
    private val observedReportIds = HashSet<Any?>()

    override fun onCreateContentView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Reuses an existing binding, so views recreated from the back stack return the same root
        // with its calendar and agent state intact.
        if (!::binding.isInitialized) {
            binding = FragmentReportCalendarListBinding.inflate(inflater, container, false)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When isRestartedInstance() reports true, the listeners are not registered again.
        if (isRestartedInstance()) {
            return
        }

        calendarView.apply {
            setLifecycle(this@ReportCalendarListFragment)
            setOnClickDayListener(this@ReportCalendarListFragment)
            setOnMonthChangeListener(this@ReportCalendarListFragment)
        }

        refreshLayout.apply {
            isEnabled = true
            // A pull reloads the month currently shown; loadDataForMonth's onFinally stops the
            // spinner.
            setOnRefreshListener {
                loadDataForMonth(currentYear, currentMonth)
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // A restarted instance keeps its id, isMyself and displayed month instead of jumping back
        // to the current month.
        if (isRestartedInstance()) {
            return
        }

        // A missing arguments Bundle yields an empty id and isMyself false rather than a crash.
        id = (arguments ?: Bundle.EMPTY).getString(INTENT_KEY_ID).orEmpty()
        isMyself = (arguments ?: Bundle.EMPTY).getBoolean(INTENT_KEY_IS_MYSELF)
        currentYear = Dates.now().year
        currentMonth = Dates.now().monthValue
        loadDataForMonth(currentYear, currentMonth)
    }

    private fun loadDataForMonth(year: Int, month: Int) {
        // Drops any request made while a load is running; the flag is cleared only in onFinally,
        // so success and failure both unlock it.
        if (isLoadingData) {
            Logger.i(TAG, "すでに読み込み中です")
            return
        }
        isLoadingData = true
        // Stores the requested month before the call, so updateCalendarView in both the success
        // and error paths draws this month.
        currentYear = year
        currentMonth = month

        // onSubscribe masks the content. onSuccess replaces the list, while onError redraws the
        // previous list under the new month.
        getReportList(id, year, month, onSubscribe = {
            showContentMask(0)
        }, onSuccess = { report ->
            val validReportList = validateReportData(report.reportList)
            currentReportList.clear()
            currentReportList.addAll(validReportList)
            validReportList.forEach {
                // Reports without a ReportViewModel are shown but never observed.
                val viewModel = ReportViewModel.of(requireActivity(), it)
                // HashSet.add returns false for an id already present, so each reportId gets one
                // observer for the fragment's life, even across reloads and months; the id is
                // recorded only when a view model exists.
                if (viewModel != null && observedReportIds.add(it.reportId)) {
                    viewModel.observe(this@ReportCalendarListFragment, createReportObserver())
                }
            }
            updateCalendarView()

            if (validReportList.isEmpty()) {
                // An empty month still redraws the calendar and, for the own account, still loads
                // the summary with isEmptyReportList true.
                Logger.d(TAG, "%d年%d月のリポートは見つかりませんでした", year, month)
                Toast.makeText(context, getString(R.string.report_calendar_empty, year, month), Toast.LENGTH_SHORT).show()
            }

            if (isMyself) {
                // Only the logged-in account's calendar shows the agent area; currentYear and
                // currentMonth equal year and month here because of the assignment above.
                loadAgentSummary(currentYear, currentMonth, validReportList.isEmpty())
            }
        }, onError = {
            updateCalendarView()
            Logger.d(TAG, "読み込みに失敗しました[%s年%s月]", year, month)
            Toast.makeText(context, R.string.load_failed, Toast.LENGTH_SHORT).show()
        }, onFinally = {
            isLoadingData = false
            refreshLayout.isRefreshing = false
            hideContentMask()
        })
    }

    /**
     * API 呼び出しを隠蔽する
     */
    private fun getReportList(
        id: String, year: Int, month: Int,
        onSubscribe: (() -> Unit)? = null,
        onSuccess: ((WxReportListInfo) -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null,
        onFinally: (() -> Unit)? = null
    ) {
        // If no AKEY is stored, the undefined string resource is sent instead.
        val akey = preferences().get(
            PreferenceKey.AKEY, getString(R.string.undefined))
        val carrier = Devices.getCarrier(requireContext()).toString()

        action().onApi(WxReportApi::class).apply {
            // This subscription calls onSubscribe, onFinally, onSuccess and onError in that order
            // of lifecycle.
            getReportCalendar(id, year, month, akey!!, carrier, "6.4.3")
                .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
                .doOnSubscribe { onSubscribe?.invoke() }
                .doFinally { onFinally?.invoke() }
                .subscribe({ info -> onSuccess?.invoke(info) }, { error ->
                    onError?.invoke(error)
                    // Runs after onError, so a failed month load shows the caller's load_failed
                    // toast and then this message_load_error toast.
                    Toast.makeText(requireContext(), R.string.message_load_error, Toast.LENGTH_SHORT).show()
                })
        }
    }

    /**
     * 投稿一覧をフィルタリングする（ステータスが取得不能もしくはブロック状態のものを除く）
     */
    private fun validateReportData(reportList: List<WxReportListInfo.WxReport>?): List<WxReportListInfo.WxReport> = reportList
        .orEmpty()
        .filter { it.isValid() }
        .filterNot {
            // Reports must pass isValid() and must not be in either block status; a null list
            // becomes an empty result.
            it.soratomo == WxSoratomoStatus.BLOCK || it.soratomo == WxSoratomoStatus.BLOCKED
        }

    /** カレンダー表示を更新する */
    private fun updateCalendarView() {
        // The calendar always redraws the whole month from currentReportList; callers change that
        // list first and then call this.
        Logger.d(TAG, "updateCalendarView(), year = %s, month = %s", currentYear, currentMonth)
        // Uses day 1 of the month at 00:00 in the device zone, which for currentMonth 3 is the
        // first instant of March 1 locally; currentMonth must be 1 to 12, or LocalDate.of throws.
        val firstAt = Dates.toUtcEpoch(LocalDate.of(currentYear, currentMonth, 1).atStartOfDay(ZoneId.systemDefault()))
        calendarView.setData(firstAt, currentReportList)
    }

    /** 個別の投稿の変更を監視する Observer を作成する */
    private fun createReportObserver(): ReportObserver {
        // A new instance is created for each observed report, but each one acts on the shared
        // currentReportList.
        return object : ReportObserver() {

            /**
             * 対象の投稿が変更された時にコールアウトされる。
             *
             * @param report 対象の投稿
             * @param action 行われたアクション
             */
            override fun onReportChanged(report: WxReportListInfo.WxReport, action: ReportChangeAction) {
                val reportId = report.reportId
                Logger.d(TAG, "onReportChanged(). reportId=$reportId, action=$action")
                when (action) {
                    ReportChangeAction.DELETED -> {
                        // Removes every entry with this id, so the deleted report drops off its
                        // day at the next redraw.
                        currentReportList.removeAll { it.reportId == reportId }
                        updateCalendarView()
                    }
                    // Thanks changes replace the stored entry with the updated report so its state
                    // is redrawn; other actions are ignored.
                    ReportChangeAction.SENT_THANKS, ReportChangeAction.CANCELED_THANKS -> {
                        val targetIndex = currentReportList
                            .indexOfFirst { it.reportId == reportId }
                        // A report that is not in the current month's list, e.g. one observed
                        // while another month was shown, causes no redraw.
                        if (targetIndex >= 0) {
                            currentReportList[targetIndex] = report
                            updateCalendarView()
                        }
                    }
                }
            }
        }
    }

    /**
     * AgentAPIを使用して取得された情報からAgentのコメント部分のUIを更新する
     */
    private fun loadAgentSummary(year: Int, month: Int, isEmptyReportList: Boolean) {
        // The month in progress never calls the summary API: it shows the default text and logs a
        // null state.
        if (year == Dates.now().year && month == Dates.now().monthValue) {
            updateAgentCommentAreaUI(AgentSummaryState.DEFAULT)
            sendAnalytics(null, year, month)
            return
        }

        val akey = preferences().get(PreferenceKey.AKEY, getString(R.string.undefined))
        val carrier = Devices.getCarrier(requireContext()).toString()

        // For a valid response with reports, a non-null summary that is empty means it can be
        // generated, and a non-empty one means it is ready. A null summary or an empty month means
        // unavailable.
        action().onApi(WxReportApi::class).run {
            getGeneratedSummary(id, year, month, akey!!, carrier)
                .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
                .subscribe({ response ->
                    if (response.isValid()) {
                        binding.agentIcon.setVisible(true)
                        binding.agentTitle.setVisible(true)
                        // For example, summary "" with three reports gives SUMMARY_AVAILABLE,
                        // while summary "" with no reports gives SUMMARY_UNAVAILABLE.
                        if (response.summary != null && !isEmptyReportList) {
                            // サマリー未生成の場合は生成ボタンを表示する
                            if (response.summary?.isEmpty() == true) {
                                updateAgentCommentAreaUI(AgentSummaryState.SUMMARY_AVAILABLE)
                                sendAnalytics(AgentSummaryState.SUMMARY_AVAILABLE, year, month)
                                // The listener captures this response's year, month, akey and
                                // carrier, so a tap generates the summary for the month that was
                                // loaded.
                                binding.agentSummaryButton.setOnClickListener {
                                    // 分析用
                                    Analytics.logProfileTapCalendarSummaryButton(year, month)
                                    track(
                                        "profile_action",
                                        Params("type", "my")
                                            .put("action", "tap_summary")
                                            .put("year", year)
                                            .put("month", month)
                                    )

                                    requestSummary(year, month, akey!!, carrier)
                                }
                            } else if (response.summary?.isNotEmpty() == true) {
                                // Ready summaries are drawn directly from the response, with no
                                // button shown.
                                updateAgentCommentAreaUI(AgentSummaryState.SUMMARY_READY, response.summary)
                                sendAnalytics(AgentSummaryState.SUMMARY_READY, year, month)
                            }
                        } else {
                            updateAgentCommentAreaUI(AgentSummaryState.SUMMARY_UNAVAILABLE)
                            sendAnalytics(AgentSummaryState.SUMMARY_UNAVAILABLE, year, month)
                        }
                    } else {
                        // An invalid response shows the disabled button together with an error
                        // toast, and no analytics state is sent.
                        updateAgentCommentAreaUI(AgentSummaryState.SUMMARY_UNAVAILABLE)
                        Toast.makeText(requireContext(), R.string.message_load_error, Toast.LENGTH_SHORT).show()
                        Logger.e(TAG, "レスポンスが不正です")
                    }
                }, { e ->
                    updateAgentCommentAreaUI(AgentSummaryState.SUMMARY_UNAVAILABLE)
                    Toast.makeText(requireContext(), R.string.message_load_error, Toast.LENGTH_SHORT).show()
                    Logger.e(TAG, e)
                })
        }
    }

    /**
     * Agentサマリー生成処理
     */
    private fun requestSummary(year: Int, month: Int, akey: String, carrier: String) {
        // Each attempt may run up to 180 seconds. Because timeout comes before retryWhen, a
        // timeout error is also passed to Rx.retryWithDelay(3, 2, SECONDS).
        action().onApi(WxReportApi::class).requestCalendarSummary(
                ReportCalendarCommentRequest.create(id, year, month, akey, carrier))
            .timeout(180L, TimeUnit.SECONDS)
            .retryWhen(Rx.retryWithDelay(3, 2, TimeUnit.SECONDS))
            .doFinally {
                // The loading indicator is hidden on success, error and disposal alike.
                binding.let {
                    it.loading.hide()
                }
            }
            .doOnSubscribe {
                // Hides the button and its subtext as soon as the request starts, so the button
                // cannot be tapped again while it runs.
                binding.let {
                    it.agentSummaryButton.setVisible(false)
                    it.agentSummarySubtext.setVisible(false)
                    it.loading.show()
                }
            }
            .subscribe({ response ->
                if (!response.isValid() || response.summary.isNullOrEmpty()) {
                    // An invalid or blank result leaves the button hidden and the spinner gone,
                    // with no state update, so the area stays empty until the next reload.
                    Toast.makeText(requireContext(), R.string.message_load_error, Toast.LENGTH_SHORT).apply { show() }
                    Logger.e(TAG, "サマリの生成に失敗しました")
                } else {
                    // 分析用
                    Analytics.logProfileFinishCalendarSummary(year, month)
                    track(
                        "profile_action",
                        Params("type", "my")
                            .put("action", "finish_summary")
                            .put("year", year)
                            .put("month", month)
                    )

                    // Only a non-empty summary reaches the ready state, so the default text is
                    // never shown here.
                    updateAgentCommentAreaUI(AgentSummaryState.SUMMARY_READY, response.summary)
                }
            }, { e ->
                updateAgentCommentAreaUI(AgentSummaryState.SUMMARY_UNAVAILABLE)
                Toast.makeText(requireContext(), R.string.message_load_error, Toast.LENGTH_SHORT).show()
                Logger.e(TAG, e)
            })
    }

    /**
     * This method sets only visibility, text and whether the button is enabled. Click listeners
     * are attached in loadAgentSummary.
     */
    private fun updateAgentCommentAreaUI(state: AgentSummaryState, summary: String? = null) {
        binding.let {
            it.agentIcon.setVisible(true)
            it.agentTitle.setVisible(true)

            when (state) {
                // DEFAULT is always called without a summary and falls back to the default text
                // resource; SUMMARY_READY shows the given text.
                AgentSummaryState.DEFAULT, AgentSummaryState.SUMMARY_READY ->{
                    it.agentComment.text = summary ?: resources.getText(R.string.report_calendar_agent_default)
                    it.agentComment.setVisible(true)
                    it.agentSummaryButton.setVisible(false)
                    it.agentSummarySubtext.setVisible(false)
                }
                // Both states show the button and subtext; they differ only in the enabled flag
                // set below.
                AgentSummaryState.SUMMARY_AVAILABLE, AgentSummaryState.SUMMARY_UNAVAILABLE -> {
                    it.agentComment.setVisible(false)
                    it.agentSummaryButton.setVisible(true)
                    it.agentSummaryButton.isEnabled = (state == AgentSummaryState.SUMMARY_AVAILABLE)
                    it.agentSummarySubtext.setVisible(true)
                }
            }
        }
    }

    private fun sendAnalytics(agentSummaryState: AgentSummaryState?, year: Int, month: Int) {
        // The state string may be null, as for the month in progress; the same value goes to
        // Analytics and to track.
        Analytics.logProfileCalendarSummary(
            year,
            month,
            agentSummaryState?.statusStr
        )
        track(
            "profile_action",
            Params("type", "my")
                .put("action", "summary")
                .put("year", year)
                .put("month", month)
                .put("summary", agentSummaryState?.statusStr)
        )
    }

    /** カレンダーの表示月が変更された時にコールアウトされる */
    override fun onMonthChanged(firstDayEpochSeconds: Long) {
        // Month navigation is ignored during a load, so the calendar can show a month that differs
        // from currentYear and currentMonth until the user navigates again.
        if (isLoadingData) {
            Logger.i(TAG, "すでに読み込み中です")
            return
        }
        // The month's first-day epoch from the calendar is converted back to a date, and only its
        // year and month are compared.
        val requestedAt = Dates.fromUtcEpoch(firstDayEpochSeconds)
        val requestedYear = requestedAt.year
        val requestedMonth = requestedAt.monthValue
        // Re-selecting the displayed month does not call the API again.
        if (requestedYear == currentYear && requestedMonth == currentMonth) {
            Logger.d(TAG, "同じ年月が指定されたのでスキップします[%s年%s月]", requestedYear, requestedMonth)
            return
        }
        // These are also set inside loadDataForMonth; they stay at the requested month even if the
        // load fails.
        currentYear = requestedYear
        currentMonth = requestedMonth
        loadDataForMonth(requestedYear, requestedMonth)
    }

    /** カレンダーの日付をクリックした時にコールアウトされる */
    override fun onClickDay(view: View, dayEpochSeconds: Long, reportList: List<WxReportListInfo.WxReport>?) {
        Logger.d(TAG, "onClickDay. date = $dayEpochSeconds, item = $reportList")
        // Without a stored from value, "report_list" is passed as the source label to the opened
        // screens and analytics.
        val from = arguments?.getString(FROM) ?: "report_list"
        // No reports does nothing, a single report opens its detail screen, and any other case
        // opens a timeline of that day's reports.
        when (reportList?.size) {
            0 -> return
            1 -> {
                val report = reportList.first()
                showFragment(ReportDetailFragment.newInstance(reportList.first(), from))
                // 分析用
                Analytics.logViewReport(report.reportId, report.photo.toString(), from)
                // View tracking is sent only for the single-report path; the timeline path logs
                // nothing here.
                track(
                    "report_view", Params("from", from)
                        .put("report_id", report.reportId)
                        .put("report_img_url", report.photo)
                )
            }
            else -> showFragment(ReportTimelineFragment
                    .newInstance(from, reportListInfo = WxReportListInfo(reportList, false)))
        }
    }
}
