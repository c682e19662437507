/*
 * Shows one weather report full screen together with its paged comment list. It lets the user
 * thank, comment on, share, report, block and delete. The report comes either from the arguments
 * or saved state, or it is fetched by reportId and reporterId in onStart. setReportInfo then fills
 * the panel and table and registers a ReportViewModel observer. That observer re-renders the
 * report on thanks changes and closes the dialog on deletion. Comments load through loadCommentApi
 * into commentDataSet, the list the adapter holds. A new comment is first inserted as a
 * placeholder with commentId DUMMY_COMMENT, then dropped once the reloaded list contains a
 * matching comment by the current user. Menu and confirmation results come back through
 * onMenuItemClick and onDialogClick, using the wxComment field and the adapter's position.
 */
package com.renvanix.touch.dialog

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.PopupMenu
import android.widget.TableRow
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvanix.android.rx.Rx
import com.renvanix.android.util.Bundles
import com.renvanix.android.util.getClipboardManager
import com.renvanix.android.util.setVisible
import com.renvanix.android.util.toast
import com.renvanix.android.view.WebDrawable
import com.renvanix.touch.R
import com.renvanix.touch.ReportViewerActivity
import com.renvanix.touch.api.WxReportApi
import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.DialogReportDetailBinding
import com.renvanix.touch.fragment.MyProfileFragment
import com.renvanix.touch.fragment.OthersProfileFragment
import com.renvanix.touch.io.ShareResultReceiver
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.ReportChangeAction
import com.renvanix.touch.model.ReportObserver
import com.renvanix.touch.model.ReportViewModel
import com.renvanix.touch.model.ShareOrigin
import com.renvanix.touch.model.pattern.Refreshable
import com.renvanix.touch.model.report.CategoryTable
import com.renvanix.touch.model.report.SoratomoStatusParams
import com.renvanix.touch.model.wxreport.WxCommentListInfo.WxComment
import com.renvanix.touch.model.wxreport.WxReportListInfo.WxReport
import com.renvanix.touch.model.wxreport.WxSoratomoStatus
import com.renvanix.touch.model.Direction16
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.util.Devices
import com.renvanix.touch.view.ReportPanelView
import com.renvanix.touch.view.ReportThanksCommentView
import com.renvanix.touch.view.report.CommentViewHolder
import com.renvanix.touch.view.report.ReportCommentAdapter
import com.renvanix.util.Dates
import com.renvanix.util.Logger
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

private const val TAG = "ReportDetailDialog"

class ReportDetailDialog : DialogFragmentBase(),
        Refreshable,
        CommentViewHolder.ItemClickListener,
        ReportThanksCommentView.OnClickReportThanksCommentViewListener,
        ReportPanelView.OnClickReportPanelViewListener,
        AlertDialogFragment.OnDialogClickListener,
        PopupMenu.OnMenuItemClickListener {

    /**
     * Pairs each comment kind with a fixed numeric id.
     */
    enum class CommentType(val id: Int) {
        MYSELF(111), //自分のコメント
        OTHER(222),  //他人のコメント
    }

    /**
     * An empty string means the id is unknown. The code checks it with isNotEmpty before fetching
     * the report, loading comments or sending a comment.
     */
    private var reportId = REPORT_ID_UNKNOWN
    private var reporterId = REPORTER_ID_UNKNOWN
    private var from = ""
    private var reportData: WxReport? = null
    /**
     * Read from the arguments in onCreate. onClickThanks does nothing while this is false.
     */
    private var canSendThanks = false
    /**
     * When false, comment-button taps, share taps and the direct-comment focus are all ignored.
     */
    private var canComment = false
    /**
     * Holds the thanks request in flight. onClickThanks ignores new taps until it is disposed.
     */
    private var disposable: Disposable? = null
    /**
     * The comment whose menu was opened last. onClickMenu sets it to null, so in onMenuItemClick a
     * null value means the report itself is the target.
     */
    private var wxComment: WxComment? = null

    /**
     * Taken from each comment response and reset to true on refresh. When it is false,
     * scroll-triggered loads stop.
     */
    private var hasNext = true //コメントがこの画面で全件かどうかを判定

    /**
     * Set before a comment request and cleared in doFinally. Only scroll fetches check it, so a
     * refresh can still overlap with a running fetch.
     */
    private var isFetchingComments = false

    /**
     * Copied from the stored profile in onStart, and true when there is no profile. When false,
     * the comment input is hidden and thanks, comment and share actions are refused.
     */
    private var actionAvailable = true //アカウントアクション可能かどうか、ture:可能

    private lateinit var binding: DialogReportDetailBinding

    private var layoutManager: LinearLayoutManager? = null
    private var commentAdapter: ReportCommentAdapter? = null
    /**
     * The same list instance is handed to the adapter. Every change made here must therefore be
     * followed by a notify call, as the insert, remove and reload paths do.
     */
    private val commentDataSet = mutableListOf<WxComment>() //APIから取得したデータを保持
    /**
     * Holds only server comments, never placeholders. Its size sets the start index of the next
     * scroll fetch.
     */
    private val validAllCommentList = mutableListOf<WxComment>() //APIから取得した有効なデータをすべて保持
    private var isDirectComment = false
    private var isMovie = false
    /**
     * Placeholders for comments sent in this session. loadCommentApi removes each one once a
     * matching server comment arrives, and puts the rest back at the top after a full reload.
     */
    private val dummyCommentList = mutableListOf<WxComment>() //画面に追加したコメントを一時保持。APIから取得後に重複の確認に使う

    /**
     * A report parcelable in the arguments is used first, then one saved by onSaveInstanceState.
     * Without either, only the two ids are taken from the arguments, and onStart fetches the
     * report.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments ?: Bundle.EMPTY
        var report = Bundles.optParcelable(args, KEY_REPORT, WxReport::class)
        if (report == null && savedInstanceState != null) {
            report = Bundles.optParcelable(savedInstanceState, STATE_REPORT_DATA, WxReport::class)
        }

        if (report != null) {
            reportData = report
            reportId = report.reportId ?: ""
            reporterId = report.reporterId ?: ""
            // A report counts as a movie when its movie field is non-null. This flag feeds the
            // analytics of sent comments.
            isMovie = report.movie != null
        } else {
            reportId = args.getString(KEY_REPORT_ID) ?: ""
            reporterId = args.getString(KEY_REPORTER_ID) ?: ""
        }

        from = args.getString(KEY_FROM) ?: ""
        canSendThanks = args.getBoolean(KEY_CAN_THANKS)
        canComment = args.getBoolean(KEY_CAN_COMMENT)
        isDirectComment = args.getBoolean(KEY_DIRECT_COMMENT)
    }

    /**
     * Builds a plain full-screen Dialog around the binding and attaches every listener before
     * returning it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DialogReportDetailBinding.inflate(layoutInflater)

        binding.swipeRefresh.setOnRefreshListener(this@ReportDetailDialog)

        binding.reportPanelView.let {
            it.setListener(this)
            it.setLifecycle(this)
        }

        binding.commentThumbnail.setLifecycle(this)

        binding.commentSendButton.prepare(R.drawable.send_comment_on_ripple, R.drawable.icon_send_comment)

        //レポートの削除ボタン
        action().onClick(binding.deleteReportText).subscribe {
            // The report id travels in the confirmation's params, but the delete handler in
            // onDialogClick reads it from reportData instead.
            val params = Bundle().also { it.putString("report_id", reportData?.reportId) }
            AlertDialogFragment.Builder(this)
                    .title(R.string.title_confirm_delete_report)
                    .message(R.string.message_confirm_delete_report)
                    .positive(R.string.message_delete_report)
                    .positiveColor(R.color.red)
                    .negative(R.string.cancel)
                    .params(params)
                    .requestCode(DIALOG_DELETE_REPORT)
                    .show()
        }

        //コメント送信ボタン
        action().onClick(binding.commentSendButton).subscribe {
            Logger.i(this, "commentEditText.text.toString()" + binding.commentInput.text)
            val comment = binding.commentInput.text?.toString()
            // Whitespace-only text is treated like empty text, so nothing is sent and no toast
            // appears.
            if (!comment.isNullOrBlank()) { //コメントがnull、空文字列ではない場合のみtrue
                val akey = preferences().get(PreferenceKey.AKEY, null)
                val profile = preferences().get(PreferenceKey.MY_PROFILE, null)
                // Sending requires a report id, a non-empty akey and a stored profile. If any is
                // missing, only the failure toast is shown.
                if (reportId.isNotEmpty() && !akey.isNullOrEmpty() && profile != null) {//コメント送信処理
                    // The placeholder is built from the profile and the current time, and added at
                    // index 0 of the displayed list before any network call, so the comment
                    // appears at once.
                    val dummyComment = WxComment(DUMMY_COMMENT, Dates.now(), profile.reporterId, profile.reporterName, profile.reporterPhoto, binding.commentInput.text.toString())
                    dummyCommentList.add(dummyComment)
                    commentDataSet.add(0, dummyComment)
                    commentAdapter?.notifyItemInserted(0)

                    binding.commentInput.editableText.clear()
                    hideKeyboard()

                    // The app version string "6.4.3" and the carrier are sent with the comment.
                    // Errors first go through Rx.retryWithDelay(3, 1, TimeUnit.SECONDS) before
                    // reaching the error handler.
                    action()
                            .onApi(WxReportApi::class)
                            .postComment(reportId, comment, akey, Devices.getCarrier(requireContext()).toString(), "6.4.3", getString(R.string.lang))
                            .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
                            .subscribe({ response ->

                                if (response?.response?.auth?.isOK == true) {
                                    // On success, the first page is reloaded without the mask. The
                                    // reload brings the server copy, which replaces the
                                    // placeholder.
                                    loadCommentApi(showContentMask = false, isScrollFetch = false)
                                } else {
                                    toast(context(), R.string.send_comment_message_failed)
                                }
                            }, {
                                Logger.e(this, it)
                                // Removal compares by identity (===), so only this send's
                                // placeholder is dropped, even if another one has the same text.
                                dummyCommentList.removeAll { dummy -> dummy === dummyComment }
                                val index = commentDataSet.indexOfFirst { item -> item === dummyComment }
                                if (index >= 0) {
                                    commentDataSet.removeAt(index)
                                    commentAdapter?.notifyItemRemoved(index)
                                }
                                toast(context(), R.string.send_comment_message_failed)
                            })

                    // This local shadows the from field but reads the same argument.
                    val from = arguments?.getString(KEY_FROM) ?: ""
                    Analytics.logSendingComment(from, reportId, if (isMovie) 1 else 0)

                    track("send_comment", Params("from", from).put("report_id", reportId).put("is_movie", if (isMovie) 1 else 0))

                } else {//コメント送信に失敗した場合のerror
                    toast(context(), R.string.send_comment_message_failed)
                }
            }
        }

        binding.commentRecyclerView.layoutManager = LinearLayoutManager(requireContext())

        // The cast always succeeds because the manager was assigned on the previous line.
        layoutManager = binding.commentRecyclerView.layoutManager as LinearLayoutManager
        commentAdapter = ReportCommentAdapter(this, this, commentDataSet, reportData?.soratomo)

        binding.commentRecyclerView.adapter = commentAdapter
        // Fires only while scrolling down (y > oldy) with the view at its bottom. For example,
        // with content 2000 px tall and a view 800 px tall, y must reach 1200.
        binding.scrollView.setOnScrollChangeListener { scrollView: NestedScrollView, x: Int, y: Int, oldx: Int, oldy: Int ->
            if (scrollView.getChildAt(scrollView.childCount - 1) != null) {
                if (y >= scrollView.getChildAt(scrollView.childCount - 1).measuredHeight - scrollView.measuredHeight &&
                        y > oldy) {
                    val visibleItemCount = layoutManager?.childCount
                    val totalItemCount = layoutManager?.itemCount
                    val firstVisibleItemPosition = layoutManager?.findFirstVisibleItemPosition()
                    if (visibleItemCount != null && totalItemCount != null && firstVisibleItemPosition != null
                            && visibleItemCount + firstVisibleItemPosition >= totalItemCount) {
                        Logger.i(this, "BOTTOM SCROLL")
                        loadCommentApi(showContentMask = true, isScrollFetch = true)
                    }
                }
            }
        }

        // The fragment supplies its own Dialog instead of using the DialogFragmentBase builder.
        return Dialog(requireContext(), R.style.AppTheme_FullScreenDialog).apply {
            setContentView(binding.root)
        }
    }

    override fun onStart() {
        super.onStart()

        // Falls back to the R.string.undefined text, so the akey!! below does not throw when no
        // akey is stored.
        val akey = preferences().get(PreferenceKey.AKEY, getString(R.string.undefined))

        val profile = preferences().get(PreferenceKey.MY_PROFILE, null)
        actionAvailable = profile?.actionAvailable ?: true

        //画面に表示するレポートがすでにある場合
        if (reportData != null && isValidReport(reportData)) {

            setReportInfo(reportData!!)
            // If comments are already loaded, for example when the dialog starts again after being
            // stopped, this is treated as a scroll fetch that appends from the next start index
            // instead of clearing the list.
            loadCommentApi(showContentMask = true, isScrollFetch = commentDataSet.isNotEmpty())

            //レポートが無い場合
        } else if (reportId.isNotEmpty() && reporterId.isNotEmpty()) {
            // Reached when only ids are known. The mask stays until getReport answers.
            binding.progressMask.show()

            action()
                    .onApi(WxReportApi::class)
                    .getReport(reporterId, reportId, akey!!, Devices.getCarrier(requireContext()).toString(), "6.4.3")
                    .subscribe { response, e ->
                        e?.let { Logger.e(this, e) }

                        // Only the first report in the response list is used. A missing, invalid
                        // or blocked report opens the load-error dialog, which dismisses this
                        // dialog when closed.
                        val data = response?.reportList?.firstOrNull()
                        if (data != null && isValidReport(data)) {
                            this.setReportInfo(data)

                            Analytics.logViewReport(data.reportId, "${data.photo}", from)
                            track("report_view", Params("from", this.from).put("report_id", data.reportId).put("report_img_url", data.photo))

                            loadCommentApi(showContentMask = true, isScrollFetch = false)

                        } else {
                            showErrorDialog(R.string.message_load_error)
                        }
                    }
        } else {
            Logger.d(this@ReportDetailDialog, "Intentが不正です")
            // Hides the content and shows the error dialog, because neither a report nor both ids
            // are available.
            setVisible(binding.root, false)
            showErrorDialog(R.string.noreport)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the report so onCreate can restore it without fetching again.
        reportData?.let { outState.putParcelable(STATE_REPORT_DATA, it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_SHOW_REPORT_IN_FULL_SCREEN && resultCode == Activity.RESULT_OK) {
            // The viewer returns the playback position under this extra. It falls back to 0, so
            // the panel resumes at the start if the extra is missing.
            val playbackPosition = data?.getIntExtra("ReportPreviewActivity:playbackPosition", 0)?.toLong() ?: 0L
            binding.reportPanelView.currentPosition = playbackPosition
        }
    }

    /**
     * A report is shown only if it is non-null, reports itself valid, and is not in either block
     * state with the current user.
     */
    private fun isValidReport(report: WxReport?): Boolean {
        return report != null
                && report.isValid
                && report.soratomo != WxSoratomoStatus.BLOCK
                && report.soratomo != WxSoratomoStatus.BLOCKED
    }

    /**
     * Called on first display and again by the report observer after thanks changes, so each call
     * refreshes every part of the view from the given report.
     */
    private fun setReportInfo(report: WxReport) {
        reportData = report

        val viewModel = ReportViewModel.of(requireActivity(), report)
        // Registers a new observer on each call, with this fragment as lifecycle owner.
        // ReportViewModel.of may return null, in which case no observer is added.
        viewModel?.observe(this, createReportObserver())

        binding.reportPanelView.setData(report, 0)

        val reporterId = preferences().get(PreferenceKey.MY_PROFILE, null)?.reporterId
        // Passes the current user's reporter id so the thanks and comment view can tell whether
        // the report is the user's own.
        binding.reportThanksCommentView.setData(report, actionAvailable, reporterId)
        binding.reportThanksCommentView.setListener(this)
        binding.commentText.text = report.comment

        val reporterPhoto = preferences().get(PreferenceKey.MY_PROFILE, null)?.reporterPhoto
        if (reporterPhoto != null) {
            binding.commentThumbnail.setImageDrawable(WebDrawable(reporterPhoto))
            binding.commentThumbnail.setErrorResource(R.drawable.avatar_undefined)
        } else {
            binding.commentThumbnail.setImageResource(R.drawable.avatar_undefined)
        }

        // The input area is only hidden here, never shown again, so it stays as the layout defines
        // it when actions are allowed.
        if (!actionAvailable) {
            binding.commentInputArea.visibility = View.GONE
        }
        // Only the owner of the report gets the delete link.
        if (reportData?.soratomo == WxSoratomoStatus.MYSELF) {
            binding.deleteReportText.visibility = View.VISIBLE
        }

        // The table is built in the CategoryTable callback. When that data is null, categoryMap is
        // null and the category row is left out.
        CategoryTable.getInstance(this) { data ->
            this.createTable(report, data?.categoryMap)
        }
    }

    /**
     * Clears the table, then adds a row for each non-empty field in a fixed order: category,
     * weather, feeling, five senses, temperature, humidity, wind, pressure.
     */
    private fun createTable(report: WxReport, categoryMap: Map<String, String>?) {
        var text: String
        binding.tableDetailInfo.removeAllViews()

        report.category?.takeIf { category -> category.isNotEmpty() }?.let { category ->
            if (categoryMap != null && categoryMap.containsKey(category)) {
                // A category is shown only if the map knows its key. A mapped name that is null or
                // empty shows the blank text instead.
                binding.tableDetailInfo.addView(createTableRow(getString(R.string.category), categoryMap[category].takeIf { type -> !type.isNullOrEmpty() } ?: getString(R.string.blank)))
            }
        }

        // Newlines are removed because each row's value is limited to one line.
        report.weatherText?.replace("\n", "")
                ?.takeIf { text -> text.isNotEmpty() }
                ?.let { text -> binding.tableDetailInfo.addView(createTableRow(getString(R.string.weather), text)) }

        report.feelingText?.replace("\n", "")
                ?.takeIf { text -> text.isNotEmpty() }
                ?.let { text -> binding.tableDetailInfo.addView(createTableRow(getString(R.string.feeling), text)) }

        report.fiveSenseText?.replace("\n", "")
                ?.takeIf { text -> text.isNotEmpty() }
                ?.let { text -> binding.tableDetailInfo.addView(createTableRow(getString(R.string.fivesense), text)) }

        report.obsTemp?.takeIf { temp -> temp.isNotEmpty() }?.let { temp ->
            text = getString(R.string.formater_degrees_celsius2, temp)
            binding.tableDetailInfo.addView(createTableRow(getString(R.string.temperature), text))
        }

        report.obsHumid?.takeIf { humid -> humid.isNotEmpty() }?.let { humid ->
            text = getString(R.string.formater_percent2, humid)
            binding.tableDetailInfo.addView(createTableRow(getString(R.string.humidity), text))
        }

        // Wind gets one row when either part is present, and a missing part shows blank3. For
        // example, a direction with an empty speed gives "direction text" + ' ' + blank3. A
        // direction code for which Direction16.of gives null shows the unknown-direction text.
        if (!report.obsWind.isNullOrEmpty() || !report.obsWdir.isNullOrEmpty()) {
            val dir = report.obsWdir?.takeIf { wdir -> wdir.isNotEmpty() }?.let { wdir ->
                Direction16.of(wdir.toInt())?.let { getString(it.windTextRes) }
                        ?: getString(R.string.winddir_unknown)
            } ?: getString(R.string.blank3)
            val spd = report.obsWind?.takeIf { wind -> wind.isNotEmpty() }?.let { wind ->
                getString(R.string.formater_meter_per_sec2, report.obsWind)
            } ?: getString(R.string.blank3)
            text = dir + ' ' + spd
            // The row title joins the direction and speed labels with no separator.
            binding.tableDetailInfo.addView(createTableRow(getString(R.string.wind_direction) + getString(R.string.wind_speed), text))
        }

        report.obsPress?.takeIf { press -> press.isNotEmpty() }?.let { press ->
            text = getString(R.string.formater_hPa2, press)
            binding.tableDetailInfo.addView(createTableRow(getString(R.string.pressure), text))
        }
    }

    private fun <T : CharSequence> isNotEmpty(text: T, f: (T) -> Unit) {
        if (text.length > 0) f(text)
    }

    /**
     * Builds a two-cell row: a centred title 100 dp wide and a value cell cut off with an ellipsis
     * after one line. Both cells have 1 dp margins.
     */
    private fun createTableRow(title: String, text: String): TableRow {
        val tableRow = TableRow(requireContext())

        val margin = resources.getDimensionPixelSize(R.dimen.dp1)
        val p5 = resources.getDimensionPixelSize(R.dimen.dp5)
        val p10 = resources.getDimensionPixelSize(R.dimen.dp10)

        val p1 = TableRow.LayoutParams()
                .apply {
                    width = resources.getDimensionPixelSize(R.dimen.dp100)
                    setMargins(margin, margin, margin, margin)
                }

        val titleText: TextView = TextView(requireContext())
                .apply {
                    setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.report_detail_table_title_background))
                    setTextColor(ContextCompat.getColor(requireContext(), R.color.report_comment_text))
                    setPadding(0, p5, 0, p5)
                    gravity = Gravity.CENTER
                    layoutParams = p1
                    setText(title)
                }

        val p2 = TableRow.LayoutParams()
                .apply {
                    setMargins(margin, margin, margin, margin)
                }

        val text2 = TextView(requireContext())
                .apply {
                    setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.report_detail_table_text_background))
                    setTextColor(ContextCompat.getColor(requireContext(), R.color.report_comment_text))
                    setPadding(p10, p5, p5, p5)
                    layoutParams = p2
                    ellipsize = TextUtils.TruncateAt.END
                    maxLines = 1
                    setText(text)
                }

        tableRow.addView(titleText)
        tableRow.addView(text2)
        return tableRow
    }

    /**
     * showContentMask decides whether the progress mask is used. isScrollFetch decides between
     * clearing and reloading from the first comment, or appending the next PER_PAGE comments.
     */
    private fun loadCommentApi(showContentMask: Boolean, isScrollFetch: Boolean) {
        Logger.d(this, "loadCommentApi()")

        //hasNextがfalse、添付でのAPI呼び出しの場合は、遅延リフレッシュ終了
        if (!hasNext && isScrollFetch) {
            binding.swipeRefresh.isRefreshing = false
            return
        }
        // Drops a scroll fetch while another comment request is running, because scroll events
        // fire many times at the bottom.
        if (isScrollFetch && isFetchingComments) {
            return
        }
        if (reportId.isNotEmpty()) {
            if (showContentMask) {
                binding.progressMask.show()
            }
            // A full reload clears both lists. Any placeholders are put back later from
            // dummyCommentList.
            if (!isScrollFetch) {
                commentDataSet.clear()//通常通りの処理
                validAllCommentList.clear()
            }
            //次に取得するコメントの開始位置
            val page = if (isScrollFetch) {
                (validAllCommentList.size + 1)
            } else {
                // The request's start value counts loaded comments, not pages. For example, after
                // 25 valid comments a scroll fetch asks from 26, while a full reload asks from 1.
                1
            }

            isFetchingComments = true
            action().onApi(WxReportApi::class)
                    .getCommentList(reportId, page, PER_PAGE, preferences().get(PreferenceKey.AKEY, getString(R.string.undefined))!!)
                    .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
                    .doFinally { isFetchingComments = false }
                    .subscribe({ response ->
                        if (showContentMask) {
                            binding.progressMask.dismiss()
                        }
                        binding.swipeRefresh.isRefreshing = false
                        hasNext = response.hasNext

                        if (response == null) { //response = null または ErrorBody
                            toast(requireContext(), R.string.message_load_error)

                        } else {
                            // Invalid comments are dropped before counting, so they never move the
                            // next start index.
                            val commentList = response.commentList?.filter { comment -> comment.isValid }
                                    ?: emptyList()
                            val reporterId = preferences().get(PreferenceKey.MY_PROFILE, null)?.reporterId

                            // Each fetched comment by the current user removes every placeholder
                            // with the same text, ignoring newlines. One server comment can
                            // therefore clear two identical pending placeholders.
                            commentList.forEach { comment ->
                                dummyCommentList.removeAll(
                                        predicate = { dummy ->
                                            comment.comment?.replace("\n", "") == dummy.comment?.replace("\n", "") && comment.reporterId == reporterId
                                        }
                                )
                            }

                            //添付コメントリストとdummyリストが重複している場合、自分が送ったコメントを残し、それ以外は排除する
                            if (!isScrollFetch && dummyCommentList.isNotEmpty()) {
                                // On a full reload, placeholders that are still unmatched go back
                                // above the server comments, because the clear above removed them
                                // from the displayed list.
                                commentDataSet.addAll(0, dummyCommentList)
                            }

                            // Server comments are appended to both lists. notifyDataSetChanged
                            // then redraws the whole adapter, since items may have been added at
                            // both ends.
                            validAllCommentList.addAll(commentList.toMutableList())
                            commentDataSet.addAll(commentList.toMutableList())
                            commentAdapter?.notifyDataSetChanged()

                            //コメントが取得できたら、下部のコメント投稿入力済状態にする
                            if (isDirectComment && canComment && actionAvailable) {
                                // When the dialog was opened for direct commenting, the input gets
                                // focus and the keyboard after every successful load, not just the
                                // first.
                                readyInputComment()
                            }
                        }
                    }, {
                        if (showContentMask) {
                            binding.progressMask.dismiss()
                        }
                        binding.swipeRefresh.isRefreshing = false

                        toast(requireContext(), R.string.message_load_error)
                    })

        } else {
            Logger.d(this, "リポートIDがありません")
            binding.swipeRefresh.isRefreshing = false
        }
    }

    /**
     * The report is updated in the view model before the request, so the UI changes at once. A
     * failure restores the original report through CANCELED_THANKS.
     */
    override fun onClickThanks(view: View, report: WxReport) {
        Logger.d(this, "onClickThanks report=$report")

        if (!canSendThanks || !actionAvailable || !report.isValid) {
            Logger.d(this, "サンクスは使えません")
            return
        }

        // サンクス対象外の相手からの場合
        if (report.soratomo == WxSoratomoStatus.BLOCKED
                || report.soratomo == WxSoratomoStatus.BLOCK
                || report.soratomo == WxSoratomoStatus.MYSELF) {
            Logger.d(this, "サンクスが使えないソラトモです")
            return
        }

        //すでにサンクス押下後はなにもしない
        if (disposable != null && !disposable!!.isDisposed) {
            Logger.d(this, "既にサンクスを送信中です")
            return
        }

        // applyThanks gives the report after the user's tap. The original report is kept for
        // rollback and to choose the action.
        val updatedThanksReport = report.applyThanks()
        ReportViewModel.of(requireActivity(), updatedThanksReport)
                ?.update(updatedThanksReport, ReportChangeAction.SENT_THANKS)

        //通信時にdisableでの表示
        view.alpha = DUMMY_STATUS_ALPHA

        // The action comes from the original report: "delete" when it already had thanks from the
        // user, otherwise "send". Storing the subscription in disposable blocks further taps until
        // it ends.
        disposable = action()
                .onApi(WxReportApi::class)
                .updateThanks(updatedThanksReport.reportId
                        ?: "", if (report.sentThanks) "delete" else "send", preferences().get(PreferenceKey.AKEY, getString(R.string.undefined)), Devices.getCarrier(requireContext()).toString(), "6.4.3")
                .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
                .subscribe({ response ->
                    view.alpha = 1f

                    // 正しくレスポンスを受け取れない場合
                    if (response?.response?.auth?.isOK != true) {
                        //reasonが702の場合はステータスを戻さない
                        if (response != null && response.response?.reason == 702) {
                            // A reply with reason 702 keeps the optimistic state. Any other non-OK
                            // reply rolls back.
                            return@subscribe
                        }
                        // Rolls back to the report as it was before the tap, which makes the
                        // observer re-render it.
                        ReportViewModel.of(requireActivity(), report)
                                ?.update(report, ReportChangeAction.CANCELED_THANKS)
                    }
                }, {
                    Logger.e(this, it)
                    view.alpha = 1f
                    ReportViewModel.of(requireActivity(), report)
                            ?.update(report, ReportChangeAction.CANCELED_THANKS)
                })

        // Analytics and tracking run as soon as the request is started, not after the response.
        val from = arguments?.getString(KEY_FROM) ?: ""
        Analytics.logSendingThanks(from, if (report.sentThanks) "delete" else "send", report.reportId
                ?: "", if (report.movie != null) 1 else 0)

        track("send_thanks", Params("from", from).put("action", if (report.sentThanks) "delete" else "send").put("report_id", report.reportId ?: "").put("movie", if (report.movie != null) 1 else 0))
    }

    /**
     * Focuses the input field and asks the input method manager to show the soft keyboard for it.
     */
    private fun readyInputComment() {
        binding.commentInput.requestFocus()
        val inputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(binding.commentInput, 0)
    }

    /**
     * Every error dialog uses DIALOG_LOAD_ERROR, so onDialogClick closes this dialog whichever
     * button was pressed.
     */
    private fun showErrorDialog(@StringRes message: Int) {
        AlertDialogFragment.Builder(this)
                .message(message)
                .positive(R.string.ok)
                .requestCode(DIALOG_LOAD_ERROR)
                .show()
    }

    /**
     * A swipe refresh resets paging, then reloads from the first comment.
     */
    override fun onRefresh() {
        hasNext = true
        loadCommentApi(showContentMask = true, isScrollFetch = false)
    }

    override fun onClickThanksCount(view: View, report: WxReport) {
        Logger.d("ReportDetailDialog", "onClickThanksCount report=$report")
    }

    override fun onClickComment(view: View, report: WxReport) {
        Logger.d("ReportDetailDialog", "onClickComment report=$report")

        if (canComment && actionAvailable && report.isValid) {
            //下部のコメント投稿入力済状態にする
            readyInputComment()
        }
    }

    override fun onClickShare(view: View, report: WxReport) {
        Logger.d("ReportDetailDialog", "onClickShare report=$report")

        // Sharing needs the same permissions as commenting: canComment, actionAvailable and a
        // valid report.
        if (canComment && actionAvailable && report.isValid) {
            val isMovie = report.movie != null
            Analytics.logShareReportActionTap(report.reportId, from, if (isMovie) 1 else 0)
            track("report_share", Params().put("action", "tap_share").put("report_id", report.reportId).put("from", from).put("movie", if (isMovie) 1 else 0))
            showShareMenu(report)
        }
    }

    /**
     * Clearing wxComment makes the shared menu act on the report rather than on a comment.
     */
    override fun onClickMenu(view: View, wxReport: WxReport) {
        this.wxComment = null
        showPopupMenu(view)
    }

    /**
     * Shares the place text and the report URL as plain text. The chooser's IntentSender lets
     * ShareResultReceiver get the report id, from and movie flag when a target is chosen.
     */
    private fun showShareMenu(report: WxReport) {
        val place = report.place ?: getString(R.string.blank)
        val text = getString(R.string.report_share_text, place)
        val url = getString(R.string.url_share_report, report.reportId)

        val share = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, "${text}\n${url}")
            type = "text/plain"
        }

        val from = arguments?.getString(KEY_FROM) ?: ""

        val origin = ShareOrigin.SHARE_REPORT
        val extras = Bundle().apply {
            putString("report_id", report.reportId)
            putString("from", from)
            putInt("movie", if (report.movie != null) 1 else 0)
        }
        val intentSender = ShareResultReceiver.createIntentSender(context(), origin, extras)
        startActivity(Intent.createChooser(share, getString(R.string.share), intentSender))
    }

    /**
     * The report_detail menu is used for both the report and single comments. onMenuItemClick
     * tells them apart by wxComment.
     */
    private fun showPopupMenu(v: View) {
        PopupMenu(requireContext(), v).also { popup ->
            popup.setOnMenuItemClickListener(this)
            popup.inflate(R.menu.report_detail)
            popup.show()
        }
    }

    private fun showCommentPopupMenu(v: View, position: Int) {
        PopupMenu(requireContext(), v).also { popup ->
            popup.setOnMenuItemClickListener(this)

            val myId = preferences().get(PreferenceKey.MY_PROFILE, null)?.reporterId
            val commentId = commentDataSet[position].reporterId

            // Placeholders cannot be deleted, because they have no server id yet.
            if (commentDataSet[position].commentId != DUMMY_COMMENT) {//一時コメント(差し替え待ち)の場合は削除させない
                // Delete is offered to the report's owner for any comment, and to the author of a
                // comment.
                if (reportData?.soratomo == WxSoratomoStatus.MYSELF || commentId == myId) {
                    popup.menu.add(Menu.NONE, MENU_ITEM_DELETE, Menu.NONE, R.string.delete)
                }
            }
            // Copy is offered for every comment, placeholders included.
            popup.menu.add(Menu.NONE, MENU_ITEM_COPY, 1, R.string.copy)
            popup.show()
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.report_this_post -> {
                val commentId = wxComment?.commentId

                // With no selected comment, the contact URL carries only report_id. With one, it
                // also carries comment_id.
                val url = if (commentId.isNullOrEmpty()) {
                    Uri.parse(getString(R.string.url_contact_report)).buildUpon()
                            .also { it.appendQueryParameter("report_id", reportId) }
                            .build()
                } else {
                    Uri.parse(getString(R.string.url_contact_comment)).buildUpon()
                            .also {
                                it.appendQueryParameter("report_id", reportId)
                                it.appendQueryParameter("comment_id", wxComment?.commentId)
                            }
                            .build()
                }
                BrowserDialog.withUri(url).withTitle("").show(this)
                return true
            }
            R.id.block_this_reporter -> {
                // Targets the selected comment's author, or the report's author when no comment is
                // selected. If no name is known, the block confirmation is not shown.
                val reporterId = wxComment?.reporterId ?: reportData?.reporterId
                val reporterName = wxComment?.reporterName ?: reportData?.reporterName
                if (reporterId == null || reporterName == null) return false

                AlertDialog.Builder(requireContext()).also { builder ->
                    builder.setTitle(R.string.block)
                    builder.setMessage(String.format(getString(R.string.confirm_block), reporterName))
                    builder.setPositiveButton(R.string.yes) { _, _ -> sendBlockStatus(reporterId) }
                    builder.setNegativeButton(R.string.no, null)
                }.show()
                return true
            }
            MENU_ITEM_DELETE -> {
                // The adapter's position was set by onLongClickListComment. The id and position go
                // into the confirmation's params so onDialogClick can act on them.
                commentAdapter?.let {
                    val position = it.position
                    val commentId = commentDataSet[position].commentId

                    AlertDialogFragment.Builder(this)
                            .message(R.string.message_confirm_delete_comment)
                            .positive(R.string.do_delete)
                            .negative(R.string.cancel)
                            .params(Bundle().also {
                                it.putString(KEY_COMMENT_ID, commentId)
                                it.putInt(KEY_COMMENT_POSITION, position)
                            })
                            .requestCode(DIALOG_DELETE_COMMENT)
                            .show()
                    return true
                }
                return false
            }
            // Copies the long-pressed comment's text as plain clipboard data.
            MENU_ITEM_COPY -> run {
                commentAdapter?.let {
                    val position = it.position
                    requireContext().getClipboardManager()?.setPrimaryClip(ClipData.newPlainText("label", commentDataSet[position].comment))
                    return true
                }
            }
        }
        return false
    }

    /**
     * リストのコメントが長押しされたときのメニュー制御
     */
    override fun onLongClickListComment(view: View, position: Int) {
        // The position is stored on the adapter after the menu is shown, and the menu handlers
        // read it back when an item is chosen.
        Logger.i("ReportDetailDialog", "onLongClickListComment position=$position")
        showCommentPopupMenu(view, position)

        commentAdapter?.position = position
    }

    /**
     * Opens the user's own profile when the comment's reporter id equals the stored RID, otherwise
     * that reporter's profile. In both cases this dialog is then closed.
     */
    override fun onClickListComment(view: View, position: Int) {
        val reporterId = commentDataSet[position].reporterId
        Logger.d("ReportDetailDialog", "onClick rid=$reporterId")

        reporterId?.let {
            val myId = preferences().get(PreferenceKey.RID, "")!!

            if (myId.isNotEmpty() && myId == reporterId) {
                showFragment(MyProfileFragment())
                dismiss()
            } else {
                showFragment(OthersProfileFragment.newInstance(reporterId))
                dismiss()
            }
        }
    }

    /**
     * Remembers the comment so that report and block actions in the shared menu act on it.
     */
    override fun onClickCommentMenu(view: View, wxComment: WxComment) {
        this.wxComment = wxComment
        showPopupMenu(view)
    }

    /**
     * A report by the current user opens their own profile. For anyone else, a non-null reporter
     * id is needed, and this dialog closes after navigating.
     */
    override fun onClickIconImageView(view: View, report: WxReport) {
        Logger.d(this, "onClickIconImageView rid=${report.reportId}")

        if (report.soratomo == WxSoratomoStatus.MYSELF) {
            showFragment(MyProfileFragment())
            dismiss()
        } else {
            report.reporterId?.let {
                showFragment(OthersProfileFragment.newInstance(it))
                dismiss()
            }
        }
    }

    /**
     * A movie opens for a result with the current playback position, and onActivityResult restores
     * the returned position. A photo opens without a result.
     */
    override fun onClickReportImage(view: View, report: WxReport) {
        Logger.d(this, "onClickReportImage rid=${report.movie}")

        if (report.movie != null) {
            startActivityForResult(
                ReportViewerActivity.createVideoPreviewIntent(
                    requireContext(),
                    report.movie,
                    binding.reportPanelView.currentPosition.toInt()
                ), REQUEST_SHOW_REPORT_IN_FULL_SCREEN
            )
        } else if (report.photo != null) {
            startActivity(ReportViewerActivity.createImagePreviewIntent(requireContext(), report.photo))
        }
    }

    /**
     * The observer is registered in setReportInfo and reacts to changes of the report in the
     * ReportViewModel.
     */
    private fun createReportObserver() = object : ReportObserver() {
        override fun onReportChanged(report: WxReport, action: ReportChangeAction) {
            Logger.d(this, "onReportChanged(). reportId=" + report.reportId + ", action=" + action)

            when (action) {
                // Thanks changes re-render the report from the changed copy, which both the
                // optimistic update and a rollback go through.
                ReportChangeAction.CANCELED_THANKS,
                ReportChangeAction.SENT_THANKS,
                -> setReportInfo(report)

                // The deletion can come from this dialog's own delete request, which publishes
                // DELETED after a successful response.
                ReportChangeAction.DELETED -> {
                    toast(requireContext(), R.string.message_deleted_report)
                    dismiss()
                }
            }
        }
    }

    /**
     * The load-error dialog closes this dialog whichever button was pressed. The delete
     * confirmations act only on the positive button.
     */
    override fun onDialogClick(requestCode: Int, eventType: AlertDialogFragment.EventType, params: Bundle?) {
        if (requestCode == DIALOG_LOAD_ERROR) {
            dismiss()
            return
        }
        if (eventType != AlertDialogFragment.EventType.POSITIVE) return

        when (requestCode) {
            DIALOG_DELETE_REPORT -> {
                // The mask is dismissed in both response handlers.
                binding.progressMask.show()

                val reportId = reportData?.reportId
                if (reportId.isNullOrEmpty()) {
                    Logger.d(this, "リポートIDが不明")
                    toast(requireContext(), R.string.error_message_delete_report)
                    return
                }
                action()
                        .onApi(WxReportApi::class)
                        .deleteReport(reportId, preferences().get(PreferenceKey.AKEY, null), Devices.getCarrier(requireContext()).toString(), "6.4.3")
                        .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
                        .subscribe({ response ->
                            binding.progressMask.dismiss()

                            if (response?.response?.auth?.isOK == true) {
                                // A successful delete is published through the view model, and the
                                // observer then shows the toast and dismisses.
                                ReportViewModel.of(requireActivity(), reportData!!)
                                        ?.update(reportData!!, ReportChangeAction.DELETED)
                            } else {
                                toast(requireContext(), R.string.error_message_delete_report)
                            }
                        }, {
                            Logger.e(this, it)
                            binding.progressMask.dismiss()
                            toast(requireContext(), R.string.error_message_delete_report)
                        })
            }
            DIALOG_DELETE_COMMENT -> {
                // Both values come from the params bundle built in onMenuItemClick. If either is
                // missing, only an error toast is shown.
                val commentId = params?.get(KEY_COMMENT_ID) as? String
                val position = params?.get(KEY_COMMENT_POSITION) as? Int
                if (commentId.isNullOrEmpty() || position == null) {
                    Logger.d(this, "コメントIDか削除位置が不明")
                    toast(requireContext(), R.string.error_message_delete_comment)
                    return
                }
                // The text is captured before the row is removed, so the success log can show it.
                val deletedComment = commentDataSet.getOrNull(position)?.comment
                action().onApi(WxReportApi::class)
                        .deleteComment(commentId, preferences().get(PreferenceKey.AKEY, getString(R.string.undefined)), Devices.getCarrier(requireContext()).toString(), "6.4.3")
                        .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
                        .subscribe { response, throwable ->
                            if (response?.response?.auth?.isOK == true && throwable == null) {
                                toast(requireContext(), R.string.message_delete_comment)
                                Logger.i(this, "削除したコメント = $deletedComment")
                            } else {
                                toast(requireContext(), R.string.error_message_delete_comment)
                            }
                        }
                // The row is removed at once, without waiting for the delete response. The
                // position is used for the displayed list and the adapter.
                validAllCommentList.remove(commentDataSet[position])
                // Removes the row at the stored position at once, whatever the request's result.
                commentDataSet.removeAt(position)
                commentAdapter?.notifyItemRemoved(position)
            }
            else -> {}
        }
    }

    /**
     * A valid response triggers onRefresh, so comments from the blocked reporter are reloaded
     * away. The report itself is not re-fetched.
     */
    private fun sendBlockStatus(reporterId: String?) {
        if (reporterId == null) {
            return
        }

        val akey = preferences().get(PreferenceKey.AKEY, null)
        binding.progressMask.show()
        action().onApi(WxReportApi::class)
                .updateBlockStatus(SoratomoStatusParams(requireContext(), akey!!, reporterId, true))
                .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
                .subscribe({ response ->
                    binding.progressMask.dismiss()
                    if (response.response?.isValid == true) {
                        onRefresh()
                    }
                }, {
                    binding.progressMask.dismiss()
                })
    }

    /**
     * Posts an empty result under REQUEST_CODE on every dismissal, so the parent can react whether
     * or not anything changed.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        parentFragmentManager.setFragmentResult(REQUEST_CODE, Bundle())
    }

    companion object {

        /**
         * Both unknown-id markers are the empty string, matching the "?: ''" fallbacks in
         * onCreate.
         */
        const val REPORT_ID_UNKNOWN = ""
        const val REPORTER_ID_UNKNOWN = ""
        private const val KEY_REPORT = "key_report"
        private const val KEY_REPORT_ID = "key_report_id"
        private const val KEY_REPORTER_ID = "key_reporter_id"
        private const val KEY_FROM = "key_from"
        private const val KEY_CAN_THANKS = "key_can_thanks"
        private const val KEY_CAN_COMMENT = "key_can_comment"
        private const val KEY_DIRECT_COMMENT = "key_direct_comment"
        const val REQUEST_CODE = "request_code"
        /**
         * The commentId given to placeholders. The comment menu uses it to refuse deletion.
         */
        private const val DUMMY_COMMENT = "dummy"
        private const val KEY_COMMENT_ID = "key_comment_id"
        private const val KEY_COMMENT_POSITION = "key_comment_position"
        private const val STATE_REPORT_DATA = "state_report_data"

        private const val REQUEST_SHOW_REPORT_IN_FULL_SCREEN = 0

        private const val DUMMY_STATUS_ALPHA = 0.5f

        /**
         * Request codes that onDialogClick uses to tell the confirmation dialogs apart.
         */
        private const val DIALOG_DELETE_COMMENT = 1111
        private const val DIALOG_DELETE_REPORT = 2222
        private const val DIALOG_LOAD_ERROR = 9999

        private const val MENU_ITEM_DELETE = 3333
        private const val MENU_ITEM_COPY = 4444

        /**
         * Number of comments requested per fetch.
         */
        private const val PER_PAGE = 25

        /**
         * Passes only ids and flags, so onStart fetches the report. The dialog is shown on the
         * parent's child fragment manager and returned to the caller.
         */
        @JvmStatic
        fun showDialog(
                parent: FragmentBase,
                reportId: String,
                reporterId: String,
                canSendThanks: Boolean = true,
                canComment: Boolean = true,
                directComment: Boolean = false,
                from: String,
        ): ReportDetailDialog {
            val fragment = ReportDetailDialog().also {
                it.arguments = Bundle().apply {
                    putString(KEY_REPORT_ID, reportId)
                    putString(KEY_REPORTER_ID, reporterId)
                    putBoolean(KEY_CAN_THANKS, canSendThanks)
                    putBoolean(KEY_CAN_COMMENT, canComment)
                    putBoolean(KEY_DIRECT_COMMENT, directComment)
                    putString(KEY_FROM, from)
                }
            }
            fragment.show(parent.childFragmentManager, "ReportDetailDialog")
            return fragment
        }
    }
}
