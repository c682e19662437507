/*
 * Shows one report with its detail table and a paged comment list. From here the user can send or
 * cancel thanks, post, copy and delete comments, share the report, open a contact page, block a
 * reporter and delete their own report. onCreate takes the report from saved state or arguments,
 * or else keeps only its IDs; onStart then either draws that report or fetches it by ID, and after
 * that loads comments. Each network call goes through WxReportApi, and the results of thanks and
 * deletion are pushed through a ReportViewModel whose observer redraws the report or closes the
 * screen. commentDataSet is what the adapter shows: local dummy comments sit ahead of the valid
 * server comments, which are also kept in validAllCommentList.
 */
package com.renvanix.touch.fragment

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.PopupMenu
import android.widget.TableRow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvanix.android.rx.Rx
import com.renvanix.android.util.getClipboardManager
import com.renvanix.android.util.setVisible
import com.renvanix.android.view.WebDrawable
import com.renvanix.touch.R
import com.renvanix.touch.ReportViewerActivity
import com.renvanix.touch.api.WxReportApi
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentReportDetailBinding
import com.renvanix.touch.dialog.AlertDialogFragment
import com.renvanix.touch.dialog.BrowserDialog
import com.renvanix.touch.io.ShareResultReceiver
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey.AKEY
import com.renvanix.touch.io.preference.PreferenceKey.MY_PROFILE
import com.renvanix.touch.io.preference.PreferenceKey.RID
import com.renvanix.touch.model.Direction16
import com.renvanix.touch.model.ReportChangeAction
import com.renvanix.touch.model.ReportChangeAction.CANCELED_THANKS
import com.renvanix.touch.model.ReportChangeAction.DELETED
import com.renvanix.touch.model.ReportChangeAction.SENT_THANKS
import com.renvanix.touch.model.ReportObserver
import com.renvanix.touch.model.ReportViewModel
import com.renvanix.touch.model.ShareOrigin
import com.renvanix.touch.model.pattern.Refreshable
import com.renvanix.touch.model.report.CategoryTable
import com.renvanix.touch.model.report.SoratomoStatusParams
import com.renvanix.touch.model.wxreport.WxCommentListInfo.WxComment
import com.renvanix.touch.model.wxreport.WxReportListInfo.WxReport
import com.renvanix.touch.model.wxreport.WxSoratomoStatus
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
import kotlin.jvm.JvmStatic
import kotlin.math.max

/**
 * This one instance is the listener for swipe refresh, comment rows, the thanks and comment
 * footer, the report panel, its alert dialogs and its popup menu, so every callback below shares
 * the fields declared here.
 */
class ReportDetailFragment :
    FragmentBase(R.string.title_report, 0, FragmentBase.LayoutType.NO_BOTTOM_NAV, FragmentBase.SoftInputType.ADJUST_RESIZE),
    Refreshable,
    CommentViewHolder.ItemClickListener,
    ReportThanksCommentView.OnClickReportThanksCommentViewListener,
    ReportPanelView.OnClickReportPanelViewListener,
    AlertDialogFragment.OnDialogClickListener,
    PopupMenu.OnMenuItemClickListener {

    companion object {
        const val REPORT_ID_UNKNOWN = ""
        const val REPORTER_ID_UNKNOWN = ""

        private const val TAG = "ReportDetailFragment"

        // Fragmentのパラメータキー
        private const val KEY_REPORT = "key_report"
        /**
         * These two IDs are read only when no report object was passed. onStart then fetches the
         * report with them.
         */
        private const val KEY_REPORT_ID = "key_report_id"
        private const val KEY_REPORTER_ID = "key_reporter_id"
        /**
         * This is the tracking origin. onCreate copies it into the from field, while several
         * handlers read it again from the arguments.
         */
        private const val KEY_FROM = "key_from"
        private const val KEY_CAN_THANKS = "key_can_thanks"
        private const val KEY_CAN_COMMENT = "key_can_comment"
        /**
         * When true, every successful comment load focuses the input and shows the keyboard, but
         * only if commenting was enabled and actions are allowed.
         */
        private const val KEY_DIRECT_COMMENT = "key_direct_comment"

        // 動画のプレビュー画面から戻ってきた場合に再生位置を調整するための requestCode
        private const val REQUEST_SHOW_REPORT_IN_FULL_SCREEN = 0

        // ダイアログ識別キー定数
        private const val DIALOG_LOAD_ERROR = 9999
        /**
         * These are the request codes given to AlertDialogFragment. onDialogClick closes the
         * screen for the load-error code on any event, and runs the two delete flows only on the
         * positive button.
         */
        private const val DIALOG_DELETE_REPORT = 2222
        private const val DIALOG_DELETE_COMMENT = 1111

        // コメント削除ダイアログ用Bundleキー定数
        private const val KEY_COMMENT_ID = "key_comment_id"
        /**
         * These bundle keys carry the comment ID and its list position from onContextItemSelected
         * to the delete confirmation, which answers later in onDialogClick.
         */
        private const val KEY_COMMENT_POSITION = "key_comment_position"

        // リストページングの定数
        private const val PER_PAGE = 25

        /**
         * 詳細画面用フラグメントを作成
         * @param report ポスト
         * @param from 呼び出し元 トラッキング用 未入力時は空文字
         * @param canSendThanks サンクス機能を使用可能（trueで使用可能、falseは使用不可）
         * @param canComment コメント機能を使用可能（trueで使用可能、falseは使用不可）
         * @param directComment 即コメント入力（trueでコメント読み込み後に入力欄へフォーカスする）
         * @return 詳細画面用フラグメントインスタンス
         */
        @JvmStatic
        fun newInstance(
            report: WxReport,
            from: String,
            canSendThanks: Boolean = true,
            canComment: Boolean = true,
            directComment: Boolean = false
        ) = ReportDetailFragment().apply {
            // Passing the whole report lets onStart draw at once and skip the getReport call, as
            // long as isValidReport accepts the report.
            arguments = Bundle().apply {
                putParcelable(KEY_REPORT, report)
                putString(KEY_FROM, from)
                putBoolean(KEY_CAN_THANKS, canSendThanks)
                putBoolean(KEY_CAN_COMMENT, canComment)
                putBoolean(KEY_DIRECT_COMMENT, directComment)
            }
        }

        /**
         * 詳細画面用フラグメントを作成
         * @param reportId ポストID　必須
         * @param reporterId レポーターID　必須
         * @param from 呼び出し元 トラッキング用 未入力時は空文字
         * @param canSendThanks サンクス機能を使用可能（trueで使用可能、falseは使用不可）
         * @param canComment コメント機能を使用可能（trueで使用可能、falseは使用不可）
         * @param directComment 即コメント入力（trueでコメント読み込み後に入力欄へフォーカスする）
         * @return 詳細画面用フラグメントインスタンス
         */
        @JvmStatic
        fun newInstance(
            reportId: String,
            reporterId: String,
            from: String,
            canSendThanks: Boolean = true,
            canComment: Boolean = true,
            directComment: Boolean = false
        ) = ReportDetailFragment().apply {
            // Without a report object, onStart shows the content mask and loads the report by
            // these IDs. If either ID is missing, it shows the no-report error instead.
            arguments = Bundle().apply {
                putString(KEY_REPORT_ID, reportId)
                putString(KEY_REPORTER_ID, reporterId)
                putString(KEY_FROM, from)
                putBoolean(KEY_CAN_THANKS, canSendThanks)
                putBoolean(KEY_CAN_COMMENT, canComment)
                putBoolean(KEY_DIRECT_COMMENT, directComment)
            }
        }

        /**
         * onSaveInstanceState writes the report copy under this key, and onCreate reads it before
         * the arguments.
         */
        private const val STATE_REPORT_DATA = "state_report_data"
    }

    /**
     * Both IDs are set once in onCreate, from the report when one is available, else from the ID
     * arguments. Comment loading, posting, deleting and the contact page all use them.
     */
    private var reportId = REPORT_ID_UNKNOWN
    private var reporterId = REPORTER_ID_UNKNOWN
    private var from = ""
    private var canSendThanks = false
    private var canComment = false
    private var isDirectComment = false
    /**
     * This holds the current report. setReportInfo replaces it each time the report is drawn,
     * including redraws triggered by the view model observer.
     */
    private var reportData: WxReport? = null
    /**
     * These are the items the comment list shows, in display order: dummy comments added locally
     * come first, then the loaded comments. Every change here is followed by a notify call on
     * commentAdapter.
     */
    private var commentDataSet = mutableListOf<WxComment>()
    /**
     * This holds the valid server comments loaded so far across all pages. Its size sets the next
     * page value, and it is cleared on a full load.
     */
    private var validAllCommentList = mutableListOf<WxComment>()
    /**
     * These are comments posted here that the server list has not shown yet. Each one is dropped
     * once a loaded comment from the current user has the same text ignoring line breaks, or when
     * its post request errors.
     */
    private var dummyCommentList = mutableListOf<WxComment>()
    /**
     * This is the subscription of the thanks request. A new thanks tap is ignored while it exists
     * and is not disposed.
     */
    private var disposable: Disposable? = null

    private lateinit var binding: FragmentReportDetailBinding
    /**
     * The scroll listener reads visible and total item counts from this manager to decide when to
     * load the next page.
     */
    private var layoutManager: LinearLayoutManager? = null
    private var commentAdapter: ReportCommentAdapter? = null
    /**
     * This is the comment whose menu button was tapped last. onClickMenu resets it to null so the
     * popup actions apply to the report instead.
     */
    private var wxComment: WxComment? = null

    // 次ページがあるかどうかの判定
    private var hasNext = true

    // サンクス・コメントなどのアクションが可能かどうかの判定
    // falseの時はサンクス・コメントできない
    private var actionAvailable = true

    // 動画かどうかの判定
    private var isMovie = false

    /**
     * The report is restored from saved state before arguments, and the ID arguments are the
     * fallback. The feature flags always come from the arguments.
     */
    override fun onCreate(state: Bundle?) {
        super.onCreate(state)

        // Bundle.EMPTY lets the lookups below return their null or false defaults when no
        // arguments were set.
        val args = arguments ?: Bundle.EMPTY

        // 引数からポストデータを取得
        val argData = args.getParcelable<Parcelable>(KEY_REPORT) as? WxReport
        // The copy saved in onSaveInstanceState() wins over the report data passed in the
        // arguments, so changes made before recreation are kept.
        val savedData = state?.getParcelable<WxReport>(STATE_REPORT_DATA)
        val report: WxReport? = when {
            savedData != null -> savedData
            argData != null -> argData
            else -> null
        }
        // With a report, the IDs and the movie flag come from it, and an absent ID becomes the
        // matching unknown constant.
        report?.let {
            // ポストデータがあるときは、そのデータからIDを取得
            reportData = it
            reportId = it.reportId ?: REPORT_ID_UNKNOWN
            reporterId = it.reporterId ?: REPORTER_ID_UNKNOWN
            isMovie = it.movie != null
        } ?: run {
            // ポストデータが無いときは、IDのみ取得
            reportId = args.getString(KEY_REPORT_ID) ?: REPORT_ID_UNKNOWN
            reporterId = args.getString(KEY_REPORTER_ID) ?: REPORTER_ID_UNKNOWN
        }

        from = args.getString(KEY_FROM) ?: ""
        canSendThanks = args.getBoolean(KEY_CAN_THANKS)
        canComment = args.getBoolean(KEY_CAN_COMMENT)
        isDirectComment = args.getBoolean(KEY_DIRECT_COMMENT)
    }

    /**
     * An existing contentView is only rebound, so the listeners, adapter and insets handler below
     * are attached only when the layout is first inflated.
     */
    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View? {
        // 既にビューがある場合は紐づけのみ行う
        contentView?.let {
            binding = FragmentReportDetailBinding.bind(it)
            return it
        }
        binding = FragmentReportDetailBinding.inflate(inflater, container, false)

        val layout = binding.root
        // The bottom padding is the larger of the navigation bar inset and the keyboard inset. For
        // example, a 48 px bar and an 800 px keyboard give 800 px, which keeps the comment input
        // above the keyboard. The insets are returned unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(layout) { view, insets ->
            val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                .let { max(it.bottom, insets.getInsets(WindowInsetsCompat.Type.ime()).bottom) }
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottom)
            insets
        }

        // 再読み込みのリスナー登録
        binding.swipeRefresh.setOnRefreshListener(this)

        // リポートバーにリスナー登録
        binding.reportPanelView.setListener(this)

        // コメント送信ボタンに画像リソースを設定
        binding.commentSendButton.prepare(
            R.drawable.send_comment_on_ripple,
            R.drawable.icon_send_comment
        )

        // ポスト削除ボタンのクリックイベント
        action().onClick(binding.deleteReportText).subscribe {
            // ポスト削除ダイアログ
            val params = Bundle().apply { putString("report_id", reportData?.reportId) }
            // The answer to this dialog arrives in onDialogClick under DIALOG_DELETE_REPORT, and
            // only a positive answer deletes the report.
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

        // コメント送信ボタンのクリックイベント
        action().onClick(binding.commentSendButton).subscribe {
            // コメントテキスト
            Logger.i(this, "commentEditText.text.toString()" + binding.commentInput.text)
            // The text is captured here because the input is cleared before the request runs;
            // blank or whitespace-only text does nothing, with no message.
            val text = binding.commentInput.text?.toString()
            if (!text.isNullOrBlank()) {

                val akeyStr = preferences().get(AKEY, null) // Akey
                val myProfileData = preferences().get(MY_PROFILE, null) // プロフ情報
                // Posting needs a known report ID, a stored key and a stored profile. Otherwise
                // only the failure toast appears.
                if (reportId.isNotEmpty() && !akeyStr.isNullOrEmpty() && myProfileData != null) {
                    // ダミーコメントオブジェクト
                    val newDummyComment = WxComment(
                        "dummy",
                        Dates.now(),
                        myProfileData.reporterId,
                        myProfileData.reporterName,
                        myProfileData.reporterPhoto,
                        binding.commentInput.text.toString()
                    )

                    // This is an optimistic update: the comment, tagged with the literal ID dummy,
                    // appears at the top at once. It is also kept in dummyCommentList so a full
                    // reload can put it back until the server list contains it.
                    dummyCommentList.add(newDummyComment)
                    commentDataSet.add(0, newDummyComment)
                    commentAdapter?.notifyItemInserted(0)
                    binding.commentInput.editableText.clear()
                    hideKeyboard()

                    // APIを叩く
                    action().onApi(WxReportApi::class)
                        .postComment(reportId, text, akeyStr, Devices.getCarrier(requireContext()).toString(), "6.4.3", getString(R.string.lang))
                        .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
                        // 通信完了時
                        .subscribe({ data ->
                            val resp = data?.response
                            // Success needs an OK auth block. Then a full comment load without the
                            // mask rebuilds the list, and that load drops the dummy when a server
                            // comment matches it.
                            val auth = resp?.auth
                            if (auth != null && auth.isOK) {
                                // 送信成功時はコメントを読み込み直す
                                loadCommentApi(false, false)
                            } else {
                                toast(R.string.send_comment_message_failed)
                            }
                        }, {
                            // When the request errors, the dummy is removed from both lists. Its
                            // index is looked up again because newer dummies or a reload may have
                            // moved it since it was inserted at 0.
                            Logger.e(this, it)
                            dummyCommentList.remove(newDummyComment)
                            val index = commentDataSet.indexOf(newDummyComment)
                            if (index >= 0) {
                                commentDataSet.removeAt(index)
                                commentAdapter?.notifyItemRemoved(index)
                            }
                            toast(R.string.send_comment_message_failed)
                        })

                    // Analyticsへログを送信
                    val from = this@ReportDetailFragment.arguments?.getString(KEY_FROM) ?: ""

                    // ログデータを送信
                    Analytics.logSendingComment(from, reportId, if (isMovie) 1 else 0)

                    // Data Logger 送信
                    track("send_comment", Params("from", from)
                        .put("report_id", reportId)
                        .put("is_movie", if (isMovie) 1 else 0))
                } else {
                    toast(R.string.send_comment_message_failed)
                }
            }
        }

        // コメントリストの設定
        binding.commentRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Kept for the scroll listener, which reads row counts from this layout manager.
        layoutManager = binding.commentRecyclerView.layoutManager as LinearLayoutManager
        // The adapter gets this fragment as both click listeners, the list it displays, and the
        // report's Soratomo status. That status is null when the report is still to be fetched by
        // ID.
        commentAdapter = ReportCommentAdapter(
            this,
            this,
            commentDataSet,
            reportData?.soratomo)
        binding.commentRecyclerView.adapter = commentAdapter

        // 最下部までスクロールした時に次のページのコメントを読み込む
        binding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { view, _, scrollY, _, oldScrollY ->

            // scrollY -> 移動後のスクロール位置
            // oldScrollY -> 移動前のスクロール位置
            if (view.getChildAt(view.childCount - 1) != null) {
                // 下方向へのスクロールで最下部に達した時
                if (scrollY >= view.getChildAt(view.childCount - 1).measuredHeight - view.measuredHeight && scrollY > oldScrollY) {
                    // 表示中の件数と先頭の表示位置から、リストの末尾まで表示されているかを判定する
                    val lastVisibleItemCount = layoutManager?.childCount
                    // A paging load starts when the rows laid out plus the first visible position
                    // reach the item count. For example, 10 rows from position 15 reach 25 of 25
                    // items.
                    val itemTotalCount = layoutManager?.itemCount
                    val lastVisibleItemPosition = layoutManager?.findFirstVisibleItemPosition()
                    if (lastVisibleItemCount != null && itemTotalCount != null && lastVisibleItemPosition != null) {
                        // 表示中の件数 + 先頭の表示位置が
                        // リストアイテムの総数以上の時に次のページを読み込む
                        if (lastVisibleItemCount + lastVisibleItemPosition >= itemTotalCount) {
                            Logger.i(TAG, "BOTTOM SCROLL")
                            // This is a paging load with the mask; loadCommentApi returns at once
                            // when no further page exists.
                            loadCommentApi(true, true)
                        }
                    }
                }
            }
        })
        return layout
    }

    /**
     * This runs on every start, so coming back to this screen redraws the report and loads
     * comments again.
     */
    override fun onStart() {
        super.onStart()
        // プロフからアクション投稿の可否判定を取得＆保持
        val myProf = preferences().get(MY_PROFILE, null)
        // A missing profile counts as actions allowed.
        actionAvailable = myProf?.actionAvailable ?: true

        // A passed or restored report is drawn directly. One that isValidReport rejects falls
        // through to the fetch by ID below.
        if (reportData != null && isValidReport(reportData)) {
            // ポストデータを引数に指定して呼び出されたとき
            reportData?.let { setReportInfo(it) }
            // When comments are already held, for example after returning to the screen, this
            // pages on rather than clearing; with an empty list it is a full load.
            loadCommentApi(true, commentDataSet.isNotEmpty())
        } else {
            if (reportId.isNotEmpty() && reporterId.isNotEmpty()) {
                // IDのみ引数に指定して呼び出されたときは表示データを取得する
                showContentMask()
                // When no key is stored, the undefined string resource is sent in its place.
                val akey = preferences().get(AKEY, getString(R.string.undefined)) // Akey
                action().onApi(WxReportApi::class)
                    .getReport(reporterId, reportId, akey!!, Devices.getCarrier(requireContext()).toString(), "6.4.3")
                    .subscribe { reportInfo, throwable ->
                        throwable?.let { Logger.e(this, it) }
                        // Only the first report of the response is used. A missing, invalid or
                        // blocked report opens the load error dialog, whose button closes the
                        // screen.
                        val data = reportInfo?.reportList?.firstOrNull()
                        if (data != null && isValidReport(data)) {
                            setReportInfo(data)
                            // Analyticsへログを送信
                            data.let {
                                // View analytics and tracking are sent only on this fetch path,
                                // after the report proved valid.
                                Analytics.logViewReport(it.reportId, it.photo.toString(), from)

                                // Data Logger 送信
                                track(
                                    "report_view",
                                    Params("from", from)
                                        .put("report_id", it.reportId)
                                        .put("report_img_url", it.photo)
                                )
                            }
                            // This is a full load, since a freshly fetched report has no comments
                            // held yet.
                            loadCommentApi(true, false)
                        } else {
                            showErrorDialog(R.string.message_load_error)
                        }
                    }
            } else {
                // 引数が正常でない
                Logger.d(this, "Intentが不正です")
                // The content is hidden and the no-report dialog is shown; its button closes the
                // screen through DIALOG_LOAD_ERROR.
                binding.root.setVisible(false)
                showErrorDialog(R.string.noreport)
            }
        }
    }

    override fun onSaveInstanceState(state: Bundle) {
        super.onSaveInstanceState(state)
        // Only the report is saved. Comments are loaded again in onStart.
        reportData?.let { state.putParcelable(STATE_REPORT_DATA, it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Coming back from the full-screen video viewer with RESULT_OK resumes the panel at the
        // position that viewer returned. A missing extra resumes at 0.
        if (requestCode == REQUEST_SHOW_REPORT_IN_FULL_SCREEN && resultCode == Activity.RESULT_OK) {
            binding.reportPanelView.currentPosition = data?.getIntExtra("ReportPreviewActivity:playbackPosition", 0)?.toLong() ?: 0L
        }
    }

    /**
     * A report is accepted only when it is non-null, passes its own isValid check, and is in
     * neither the BLOCK nor the BLOCKED status. Both the passed report and the fetched report go
     * through this check.
     */
    private fun isValidReport(report: WxReport?): Boolean {
        return (report != null) &&
                report.isValid &&
                report.soratomo != WxSoratomoStatus.BLOCK &&
                report.soratomo != WxSoratomoStatus.BLOCKED
    }

    /**
     * 画面に項目をセットする
     */
    private fun setReportInfo(report: WxReport) {
        // This is called on the first draw and again from the observer after thanks changes. Each
        // call passes a new observer to the view model and rebuilds the table.
        reportData = report

        val model = ReportViewModel.of(requireActivity(), report)
        model?.observe(this, createReportObserver())

        // リポートヘッダー
        binding.reportPanelView.setData(report, 0)

        // リポートフッター
        val myProfileData = preferences().get(MY_PROFILE, null)
        val reporterId1: String? = myProfileData?.reporterId

        // サンクス＆コメント
        binding.reportThanksCommentView.setData(report, actionAvailable, reporterId1)
        binding.reportThanksCommentView.setListener(this)

        // ポストのコメント
        binding.commentText.setText(report.comment)

        // コメント用サムネイル
        val photoUri2 = preferences().get(MY_PROFILE, null)?.reporterPhoto
        // The profile photo is loaded from the web, with the default avatar as the error image.
        // Without a stored photo, the default avatar is shown directly.
        if (photoUri2 != null) {
            binding.commentThumbnail.setImageDrawable(WebDrawable(photoUri2))
            binding.commentThumbnail.setErrorResource(R.drawable.avatar_undefined)
        } else {
            binding.commentThumbnail.setImageResource(R.drawable.avatar_undefined)
        }

        if (!actionAvailable) {
            // This branch only hides the input. A later call with actions allowed leaves the
            // visibility as it is.
            binding.commentInputArea.visibility = View.GONE
        }

        // ポスト削除できるかの判定
        if (reportData?.soratomo == WxSoratomoStatus.MYSELF) {
            // Only the user's own report, with Soratomo status MYSELF, offers deletion.
            binding.deleteReportText.visibility = View.VISIBLE
        }

        // リポート情報リスト　テーブル情報
        CategoryTable.getInstance(this) { table -> createTable(report, table?.categoryMap) }
    }

    /**
     * Rows are added only for present, non-empty values, in this order: category, weather,
     * feeling, five senses, temperature, humidity, wind and pressure. A category missing from the
     * map adds no row, while a mapped empty or null name shows the blank text.
     */
    private fun createTable(report: WxReport, categoryMap: Map<String, String>?) {
        // Clearing first stops repeated setReportInfo calls from stacking duplicate rows.
        binding.tableDetailInfo.removeAllViews()

        // カテゴリ
        report.category?.takeIf { it.isNotEmpty() }
            ?.let { category ->
                categoryMap?.takeIf { it.containsKey(category) }
                    ?.let { categoryMap[category].takeUnless { it.isNullOrEmpty() } ?: getString(R.string.blank) }
                    ?.let { categoryText ->
                        binding.tableDetailInfo.addView(createTableRow(getString(R.string.category), categoryText))
                    }
            }

        // 天気
        report.weatherText?.let { it.replace("\n", "") }?.takeIf { it.isNotEmpty() }?.let {
            // Line breaks are removed so the value fits the single-line cell; text that is empty
            // after removal adds no row.
            binding.tableDetailInfo.addView(createTableRow(getString(R.string.weather), it))
        }

        // 体感
        report.feelingText?.let { it.replace("\n", "") }?.takeIf { it.isNotEmpty() }?.let {
            binding.tableDetailInfo.addView(createTableRow(getString(R.string.feeling), it))
        }

        // 五感
        report.fiveSenseText?.let { it.replace("\n", "") }?.takeIf { it.isNotEmpty() }?.let {
            binding.tableDetailInfo.addView(createTableRow(getString(R.string.fivesense), it))
        }

        // 気温
        report.obsTemp?.takeIf { it.isNotEmpty() }?.let { temp ->
            binding.tableDetailInfo.addView(createTableRow(getString(R.string.temperature), getString(R.string.formater_degrees_celsius2, temp)))
        }

        // 湿度
        report.obsHumid?.takeIf { it.isNotEmpty() }?.let { humid ->
            binding.tableDetailInfo.addView(createTableRow(getString(R.string.humidity), getString(R.string.formater_percent2, humid)))
        }

        // 風向・風速
        if (!report.obsWind.isNullOrEmpty() || !report.obsWdir.isNullOrEmpty()) {
            // The wind row appears when either part is present, and a missing part shows blank3.
            // For example, speed 3 with no direction gives the blank3 text, a space, then the
            // formatted speed.
            val direction = if (!report.obsWdir.isNullOrEmpty()) {
                val dirValue = Integer.valueOf(report.obsWdir)
                val dir16 = Direction16.of(dirValue)
                // A number that Direction16 cannot map shows the unknown-direction text rather
                // than a blank.
                if (null != dir16) getString(dir16.windTextRes) else getString(R.string.winddir_unknown)
            } else {
                getString(R.string.blank3)
            }
            val speed = if (!report.obsWind.isNullOrEmpty()) {
                getString(R.string.formater_meter_per_sec2, report.obsWind)
            } else {
                getString(R.string.blank3)
            }
            // The title joins the direction and speed labels with no separator.
            binding.tableDetailInfo.addView(createTableRow(getString(R.string.wind_direction) + getString(R.string.wind_speed), "$direction $speed"))
        }

        // 気圧
        report.obsPress?.takeIf { it.isNotEmpty() }?.let {
            binding.tableDetailInfo.addView(createTableRow(getString(R.string.pressure), getString(R.string.formater_hPa2, it)))
        }
    }

    /**
     * This runs f with the receiver only when its length is above zero.
     */
    private inline fun <T: CharSequence> T.isNotEmpty(f: (T) -> Unit) {
        if (this.length > 0) { f(this) }
    }

    /**
     * テーブルの行データを作成する
     */
    private fun createTableRow(titleStr: String, textStr: String): TableRow {
        val tableRow = TableRow(requireContext())
        // The margin goes on every side of both cells, padding is the vertical inset, and
        // textPadding is the extra left inset of the value.
        val margin = this.resources.getDimensionPixelSize(R.dimen.dp1)
        val padding = this.resources.getDimensionPixelSize(R.dimen.dp5)
        val textPadding = this.resources.getDimensionPixelSize(R.dimen.dp10)

        // レイアウトサイズ設定
        val titleParams = TableRow.LayoutParams()
        val textParams: TableRow.LayoutParams
        titleParams.width = this.resources.getDimensionPixelSize(R.dimen.dp100)
        titleParams.setMargins(margin, margin, margin, margin)

        // テキストビュー
        val title = TextView(requireContext())
        title.setBackgroundColor(
            ContextCompat.getColor(requireContext(), R.color.report_detail_table_title_background)
        )
        title.setTextColor(
            ContextCompat.getColor(requireContext(), R.color.report_comment_text)
        )
        title.setPadding(0, padding, 0, padding)
        title.gravity = Gravity.CENTER
        title.layoutParams = titleParams
        title.text = titleStr

        // レイアウトサイズ次設定
        textParams = TableRow.LayoutParams()
        textParams.setMargins(margin, margin, margin, margin)

        // テキストビュー
        val text = TextView(requireContext())
        text.setBackgroundColor(
            ContextCompat.getColor(requireContext(), R.color.report_detail_table_text_background)
        )
        text.setTextColor(ContextCompat.getColor(requireContext(), R.color.report_comment_text))
        // The wider padding on the left only separates the value text from the title cell.
        text.setPadding(textPadding, padding, padding, padding)
        text.layoutParams = textParams
        text.ellipsize = TextUtils.TruncateAt.END
        text.maxLines = 1
        text.text = textStr

        // データ設定
        tableRow.addView(title)
        tableRow.addView(text)

        return tableRow
    }

    /**
     * コメントリストを読み込む APIコール
     */
    private fun loadCommentApi(
        visibleContentMask: Boolean,
        isAdd: Boolean
    ) {
        // visibleContentMask shows the loading mask and hides it around the call. isAdd appends
        // the next page; otherwise the lists are cleared and loading starts from the first page.
        Logger.d(this, "loadCommentApi()")

        // Only paging requests stop once no further page exists. Full loads always run, and
        // onRefresh also resets hasNext.
        if (!hasNext && isAdd) {
            // The refresh spinner is stopped on every exit path, so a pull to refresh never keeps
            // spinning.
            binding.swipeRefresh.isRefreshing = false
            return
        }

        if (reportId.isEmpty()) {
            Logger.d(this, "リポートIDがありません")
            binding.swipeRefresh.isRefreshing = false
            return
        }

        if (visibleContentMask) {
            showContentMask(0)
        }

        // A full load clears both lists before the request goes out.
        if (!isAdd) {
            commentDataSet.clear()
            validAllCommentList.clear()
        }

        // The page value is the count of valid comments held plus one. A full load sends 1, and
        // after 25 valid comments the next request sends 26.
        val viewPage = validAllCommentList.size + 1
        val akey = preferences().get(AKEY, getString(R.string.undefined))
        action().onApi(WxReportApi::class)
            .getCommentList(reportId, viewPage, PER_PAGE, akey!!)
            .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
            .subscribe({ data ->
                if (visibleContentMask) {
                    hideContentMask()
                }
                binding.swipeRefresh.isRefreshing = false
                hasNext = data.hasNext
                if (data != null) {
                    // Comments that fail isValid are dropped first, so they count toward neither
                    // list nor the next page value.
                    val commentDataList = data.commentList?.filter { it.isValid } ?: emptyList()

                    //　同じコメントを除去する
                    val profileData = preferences().get(MY_PROFILE, null)
                    val reporterId = profileData?.reporterId
                    // A dummy is retired when any loaded comment by the current user has the same
                    // text once line breaks are removed. For example, a dummy of a\nb matches a
                    // server comment ab.
                    commentDataList.forEach { comment ->
                        dummyCommentList.removeAll { dummy ->
                            comment.comment?.replace("\n", "") == dummy.comment?.replace("\n", "") &&
                                    comment.reporterId == reporterId
                        }
                    }

                    //　保持しているダミーデータを先頭に追加する
                    if (!isAdd && dummyCommentList.isNotEmpty()) {
                        // The remaining dummies go back to the top only on full loads, where the
                        // list was just cleared. Pages appended below keep the dummies already
                        // shown.
                        commentDataSet.addAll(0, dummyCommentList)
                    }

                    //　全コメントの保持
                    validAllCommentList.addAll(commentDataList.toMutableList())

                    //　コメントの貯留
                    commentDataSet.addAll(commentDataList.toMutableList())
                    // The whole list is redrawn because items may have been cleared as well as
                    // added.
                    commentAdapter?.notifyDataSetChanged()

                    // コメント入力可能の場合はコメント入力準備
                    if (isDirectComment && canComment && actionAvailable) {
                        readyInputComment()
                    }
                } else {
                    toast(R.string.message_load_error)
                }
            }, {
                // On failure the mask and spinner are reset in the same way as on success, and the
                // held lists keep whatever they had.
                if (visibleContentMask) {
                    hideContentMask()
                }
                binding.swipeRefresh.isRefreshing = false
                toast(R.string.message_load_error)
            })
    }

    /**
     * リポートのフッターに表示されているサンクスをクリックした時の処理
     * サンクス対象データ取得
     * @param view 呼び出し元
     * @param report リポートデータ
     */
    override fun onClickThanks(view: View, report: WxReport) {
        // Thanks are toggled optimistically. The view model gets the toggled report first, then
        // the server call runs, and the original report is pushed back as CANCELED_THANKS when the
        // call fails.
        Logger.d(TAG, "onClickThanks report=$report")
        // Thanks need the feature enabled at creation, actions allowed and a valid report. Blocked
        // relations and the user's own report only log a message.
        if (canSendThanks && actionAvailable && report.isValid) {
            if (report.soratomo == WxSoratomoStatus.BLOCKED ||
                report.soratomo == WxSoratomoStatus.BLOCK ||
                report.soratomo == WxSoratomoStatus.MYSELF
            ) {
                Logger.d(
                    this@ReportDetailFragment,
                    "サンクスが使えないソラトモです"
                )
            } else {
                val currentDisposable = this.disposable
                // While an earlier thanks subscription exists and is not disposed, the tap is only
                // logged, so two toggles cannot overlap.
                if (currentDisposable == null || currentDisposable.isDisposed) {
                    val newReport = report.applyThanks()
                    // The report from applyThanks is sent as SENT_THANKS, which this fragment's
                    // observer draws through setReportInfo.
                    ReportViewModel.of(requireActivity(), newReport)
                        ?.update(newReport, ReportChangeAction.SENT_THANKS)
                    // 通信中はサンクス画像を薄くする
                    view.alpha = 0.5f
                    val akey = preferences().get(AKEY, getString(R.string.undefined)) // Akey
                    val reportId = newReport.reportId ?: ""
                    // The server action is chosen from the state before the tap: delete when
                    // sentThanks was already true, otherwise send.
                    this.disposable = action().onApi(WxReportApi::class)
                        .updateThanks(
                            reportId,
                            if (report.sentThanks) "delete" else "send",
                            akey,
                            Devices.getCarrier(requireContext()).toString(),
                            "6.4.3"
                        )
                        .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
                        .subscribe({ data ->
                            view.alpha = 1.0f
                            val response = data?.response
                            val auth = response?.auth
                            // A missing response, missing auth or non-OK auth counts as failure.
                            // Reason 702 is the one failure that keeps the optimistic state.
                            if (response == null || auth == null || !auth.isOK) {
                                if (response != null && response.reason == 702) {
                                    // データは更新したままにしておく
                                } else {
                                    // サンクスを行う前のデータに戻す
                                    ReportViewModel.of(requireActivity(), report)
                                        ?.update(report, ReportChangeAction.CANCELED_THANKS)
                                }
                            }
                        }, {
                            Logger.e(this, it)
                            // On an error, the alpha is restored and the original report is pushed
                            // back, just as for a rejected response.
                            view.alpha = 1.0f
                            ReportViewModel.of(requireActivity(), report)
                                ?.update(report, ReportChangeAction.CANCELED_THANKS)
                        })

                    // ログデータを送信 (Firebase Analytics 用)
                    val from = this.arguments?.getString(KEY_FROM) ?: ""
                    // Analytics and tracking use the report as it was before the tap, so they log
                    // the same delete or send action as the request.
                    val action = if (report.sentThanks) "delete" else "send"
                    val reportId1 = report.reportId ?: ""
                    val isMovie = report.movie != null
                    Analytics.logSendingThanks(from, action, reportId1, if (isMovie) 1 else 0)

                    // Data Logger 送信
                    track(
                        "send_thanks", Params("from", from)
                            .put("action", if (report.sentThanks) "delete" else "send")
                            .put("report_id", report.reportId ?: "")
                            .put("movie", if (report.movie != null) 1 else 0)
                    )
                } else {
                    Logger.d(
                        this@ReportDetailFragment,
                        "既にサンクスを送信中です"
                    )
                }
            }
        } else {
            Logger.d(this@ReportDetailFragment, "サンクスは使えません")
        }
    }

    /**
     * リポートのフッターに表示されているサンクスのカウントをクリックした時の処理
     * @param view 呼び出し元
     * @param report リポートデータ
     */
    override fun onClickThanksCount(view: View, report: WxReport) {
        // Tapping the thanks count only logs here.
        Logger.d(TAG, "onClickThanksCount report=$report")
    }

    /**
     * リポートのフッターに表示されているコメントをクリックした時の処理
     * @param view 呼び出し元
     * @param report リポートデータ
     */
    override fun onClickComment(view: View, report: WxReport) {
        Logger.d(TAG, "onClickComment report=$report")

        // Comments use the same gate as thanks: enabled at creation, actions allowed and a valid
        // report.
        if (canComment && actionAvailable && report.isValid) {
            readyInputComment()
        }
    }

    /**
     * リポートのフッターに表示されているシェアをクリックした時の処理
     * @param view 呼び出し元
     * @param report リポートデータ
     */
    override fun onClickShare(view: View, report: WxReport) {
        Logger.d(TAG, "onClickShare report=$report")

        // Sharing is gated by the comment flag together with actions allowed and report validity.
        if (canComment && actionAvailable && report.isValid) {
            // Analyticsへログを送信
            Analytics.logShareReportActionTap(report.reportId, from, if (report.movie != null) 1 else 0)

            // Data Logger 送信
            track(
                "report_share",
                Params()
                    .put("action", "tap_share")
                    .put("report_id", report.reportId)
                    .put("from", from)
                    .put("movie", if (report.movie != null) 1 else 0))

            showShareMenu(report)
        }
    }

    /**
     * リポートのフッターに表示されている3つの点々の画像をクリックした時の処理
     * @param view 呼び出し元
     * @param wxReport リポートデータ
     */
    override fun onClickMenu(view: View, wxReport: WxReport) {
        // クリックした場所がPostかCommentかを判断するためにnullを代入する
        wxComment = null
        // The menu handler reads wxComment to tell report from comment, so it must be cleared
        // before the popup opens.
        showPopupMenu(view)
    }

    /**
     * The chooser shares plain text of the place header and the report URL. The
     * ShareResultReceiver sender gets the origin, report ID, from and movie flag when a target is
     * chosen.
     */
    private fun showShareMenu(report: WxReport) {
        // A report without a place uses the blank text in the header.
        val header = getString(R.string.report_share_text, report.place ?: getString(R.string.blank))
        val url = getString(R.string.url_share_report, report.reportId)
        val text = "$header\n$url"
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, text)
        intent.type = "text/plain"
        val from = arguments?.getString(KEY_FROM) ?: ""
        val title = getString(R.string.share)
        val intent2 = Intent.createChooser(intent, title,
            ShareResultReceiver.createIntentSender(context(), ShareOrigin.SHARE_REPORT, Bundle().apply {
                putString("report_id", report.reportId)
                putString("from", from)
                putInt("movie", if (report.movie != null) 1 else 0)
            }))
        startActivity(intent2)
    }

    /**
     * Each call builds a fresh popup from R.menu.report_detail; the choice arrives in
     * onMenuItemClick.
     */
    private fun showPopupMenu(v: View) {
        // ポップアップメニューを表示する
        PopupMenu(requireContext(), v).apply {
            setOnMenuItemClickListener(this@ReportDetailFragment)
            inflate(R.menu.report_detail)
            show()
        }
    }

    /**
     * Menu actions apply to wxComment when a comment's menu opened the popup, and to the report
     * otherwise. It returns true only when an action was started.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.report_this_post -> {
                // 違反報告をする
                // Postの場合はwxCommentがnullとなる Commentの場合はnullとはならない
                if (wxComment?.commentId != null && wxComment?.commentId!!.isNotEmpty()) {
                    // コメントの違反報告
                    val reportUri = Uri.parse(getString(R.string.url_contact_comment)).buildUpon()
                        .appendQueryParameter("report_id", this.reportId)
                        .appendQueryParameter("comment_id", wxComment?.commentId ?: null)
                        .build()
                    // A comment report passes both the report ID and the comment ID to the contact
                    // page. A comment without an ID falls through to the report page.
                    BrowserDialog.withUri(reportUri).withTitle("").show(this)
                } else {
                    val reportUri = Uri.parse(getString(R.string.url_contact_report)).buildUpon()
                        .appendQueryParameter("report_id", this.reportId)
                        .build()
                    BrowserDialog.withUri(reportUri).withTitle("").show(this)
                }
                return true
            }

            R.id.block_this_reporter -> {
                // Comment, Postのブロックをする
                // 3つ点々をクリックしたのがComment場所かPostの場所か判断
                // Commentの点々をクリックした場合はwxCommentがnullになっていない、
                // Postの点々をクリックした場合は必ずnullとなる
                val rid: String? = wxComment?.reporterId ?: reportData?.reporterId
                // The comment author comes first, then the report author. A reporter ID and a name
                // are both needed before the confirm dialog shows; otherwise the item falls
                // through to return false.
                val reporterName: String? = wxComment?.reporterName ?: reportData?.reporterName
                if (rid != null && reporterName != null) {
                    val builder = AlertDialog.Builder(requireContext())
                    builder.setTitle(R.string.block)
                    builder.setMessage(
                        String.format(getString(R.string.confirm_block), reporterName)
                    )
                    // Yes sends the block through sendBlockStatus, and No just closes the dialog.
                    builder.setPositiveButton(R.string.yes) { _, _ -> sendBlockStatus(rid) }
                    builder.setNegativeButton(R.string.no, null)
                    builder.show()
                    return true
                }
            }
        }
        return false
    }

    /**
     * コメントの長押しでContextMenuを表示する
     */
    override fun onLongClickListComment(view: View, position: Int) {
        Logger.i(this@ReportDetailFragment, "onLongClickListComment position=$position")
        view.showContextMenu()
        // The long-pressed position is stored in the adapter, and onContextItemSelected reads it
        // back when an item is chosen.
        commentAdapter?.position = position
    }

    /**
     * This opens the profile of the tapped comment's author: the user's own profile when the
     * stored RID matches, anyone else's otherwise. A position outside the list does nothing.
     */
    override fun onClickListComment(view: View, position: Int) {
        val data = commentDataSet.getOrNull(position)
        val rid = data?.reporterId
        Logger.d(TAG, "onClick rid=" + rid)
        rid?.let {
            // 自分のRIDだった場合は自分のプロフイール画面へ、それ以外は他人のプロフィール画面へ遷移する
            val myRid = preferences().get(RID, "")!!
            if (myRid.isNotEmpty() && myRid == rid) {
                // 自分のプロフィール画面へ遷移
                showFragment(MyProfileFragment())
            } else {
                // 他人のプロフィール画面へ遷移
                showFragment(OthersProfileFragment.newInstance(rid))
            }
        }
    }

    override fun onClickCommentMenu(view: View, wxComment: WxComment) {
        // It is set before the popup, so the menu handler acts on this comment's author and ID.
        this.wxComment = wxComment
        showPopupMenu(view)
    }

    /**
     * ContextMenuの項目選択イベントリスナー
     */
    override fun onContextItemSelected(item: MenuItem): Boolean {
        // A missing adapter or an unset position gives -1, which stops with the delete error
        // toast.
        val position = commentAdapter?.position ?: -1
        if (position == -1) {
            toast(R.string.error_message_delete_comment)
            return false
        }

        // Item 0 asks for confirmation to delete the comment, and item 1 copies its text to the
        // clipboard; both are matched by plain number.
        when (item.itemId) {
            0 -> {
                // コメント削除ダイアログ
                val params = Bundle()
                // The ID and the position travel in the dialog params because the dialog answers
                // later in onDialogClick.
                params.putString(KEY_COMMENT_ID, commentDataSet.getOrNull(position)?.commentId)
                params.putInt(KEY_COMMENT_POSITION, position)

                AlertDialogFragment.Builder(this)
                    .message(R.string.message_confirm_delete_comment)
                    .positive(R.string.do_delete)
                    .negative(R.string.cancel)
                    .params(params)
                    .requestCode(DIALOG_DELETE_COMMENT)
                    .show()
            }
            1 -> {
                val activity = requireContext()
                val manager = activity.getClipboardManager()
                val comment = commentDataSet.getOrNull(position)?.comment
                manager?.setPrimaryClip(ClipData.newPlainText("label", comment))
            }
        }

        // The base class result is always what the menu system receives.
        return super.onContextItemSelected(item)
    }

    /**
     * プロフイールアイコンをクリックした時のイベントリスナー
     */
    override fun onClickIconImageView(view: View, report: WxReport) {
        // An own report opens the user's profile, while any other opens the reporter's profile;
        // nothing opens when the reporter ID is missing.
        Logger.d(TAG, "onClickIconImageView rid=" + report.reportId)
        // ページに表示されているポストの状態がMyselfの場合、自分のプロフィール画面へ遷移する
        // Myself以外の場合は他人のプロフィール画面へ遷移する
        if (report.soratomo == WxSoratomoStatus.MYSELF) {
            showFragment(MyProfileFragment())
        } else {
            // 選択したレポートデータを使う
            report.reporterId?.let { showFragment(OthersProfileFragment.newInstance(it)) }
        }
    }

    /**
     * 写真をクリックした時のイベントリスナー
     */
    override fun onClickReportImage(view: View, report: WxReport) {
        Logger.d(TAG, "onClickReportImage rid=" + report.movie)

        // A video opens the full-screen viewer at the panel's current position, with a request
        // code so onActivityResult can resume at the returned position. A photo opens the image
        // viewer, and no result is expected from it.
        if (report.movie != null) {
            startActivityForResult(
                ReportViewerActivity.createVideoPreviewIntent(requireContext(), report.movie, binding.reportPanelView.currentPosition.toInt()),
                REQUEST_SHOW_REPORT_IN_FULL_SCREEN
            )
        } else if (report.photo != null) {
            startActivity(
                ReportViewerActivity.createImagePreviewIntent(requireContext(), report.photo)
            )
        }
    }

    /**
     * The load-error dialog closes the screen on any event. The delete dialogs act only on the
     * positive button, and other events are ignored.
     */
    override fun onDialogClick(requestCode: Int, event: AlertDialogFragment.EventType, params: Bundle?) {
        if (requestCode == DIALOG_LOAD_ERROR) {
            dismiss()
            return
        }

        if (event == AlertDialogFragment.EventType.POSITIVE) {
            when (requestCode) {

                DIALOG_DELETE_REPORT -> {
                    // ポスト削除
                    showContentMask(0)

                    //　レポート削除
                    val reportId = reportData?.reportId
                    // Deletion takes the report ID from reportData. On success DELETED goes
                    // through the view model, and this fragment's observer then shows the deleted
                    // toast and closes the screen.
                    if (!reportId.isNullOrEmpty()) {
                        action().onApi(WxReportApi::class)
                            .deleteReport(
                                reportId,
                                preferences().get(AKEY, getString(R.string.undefined)) as String,
                                Devices.getCarrier(requireContext()).toString(),
                                "6.4.3"
                            )
                            .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
                            .subscribe({ data ->
                                hideContentMask()

                                val resp = data?.response
                                val auth = resp?.auth
                                // Any missing layer or a non-OK auth hides the mask and shows the
                                // delete error; the report stays on screen.
                                if (data != null && resp != null && auth != null && auth.isOK) {
                                    ReportViewModel.of(requireActivity(), reportData!!)
                                        ?.update(reportData!!, ReportChangeAction.DELETED)
                                } else {
                                    toast(R.string.error_message_delete_report)
                                }
                            }, {
                                Logger.e(this, it)
                                hideContentMask()
                                toast(R.string.error_message_delete_report)
                            })
                    } else {
                        Logger.d(this, "リポートIDが不明")
                        toast(R.string.error_message_delete_report)
                    }
                }

                DIALOG_DELETE_COMMENT -> {
                    // コメント削除
                    val commentId = params?.getString(KEY_COMMENT_ID)
                    // Both values must be present to go on. Below, the comment is found again by
                    // ID, because the list may have changed while the dialog was open.
                    val position = params?.get(KEY_COMMENT_POSITION) as? Int

                    if (commentId.isNullOrEmpty() || position == null) {
                        Logger.d(this, "コメントIDか削除位置が不明")
                        toast(R.string.error_message_delete_comment)
                        return
                    }

                    action().onApi(WxReportApi::class)
                        .deleteComment(
                            commentId,
                            preferences().get(AKEY, getString(R.string.undefined)) as String,
                            Devices.getCarrier(requireContext()).toString(),
                            "6.4.3"
                        )
                        .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
                        .subscribe { info, e ->
                            if ((info?.response?.auth?.isOK == true) && (e == null)) {
                                toast(R.string.message_delete_comment)
                                // indexOfFirst gives -1 when a reload already dropped the comment.
                                // Then only validAllCommentList is cleaned, and no notify is sent.
                                val index = commentDataSet.indexOfFirst { it.commentId == commentId }
                                Logger.i(
                                    this,
                                    "削除したコメント = " + commentDataSet.getOrNull(index)?.comment
                                )
                                // リストから削除
                                validAllCommentList.removeAll { it.commentId == commentId }
                                if (index >= 0) {
                                    commentDataSet.removeAt(index)
                                    commentAdapter?.notifyItemRemoved(index)
                                }
                            } else {
                                toast(R.string.error_message_delete_comment)
                            }
                        }
                }

                else -> {}
            }
        }
    }

    /**
     * リポートの各種更新があった場合の処理
     */
    private fun createReportObserver() = object: ReportObserver() {
        override fun onReportChanged(report: WxReport, action: ReportChangeAction) {
            Logger.d(TAG, "onReportChanged(). reportId=${report.reportId}, action=$action")

            // DELETED shows a toast and closes the screen. Both thanks actions redraw the report,
            // and this is how optimistic thanks and their rollback reach the screen.
            when (action) {
                DELETED -> {
                    toast(R.string.message_deleted_report)
                    dismiss()
                }
                SENT_THANKS, CANCELED_THANKS -> {
                    setReportInfo(report)
                }
            }
        }
    }

    /**
     * ユーザーをブロックする
     */
    private fun sendBlockStatus(reporterId: String?) {
        // A null ID does nothing and shows no mask.
        if (reporterId == null) return
        val akey = preferences().get(AKEY, getString(R.string.undefined))
        showContentMask(0)
        // true requests a block for this reporter.
        val params = SoratomoStatusParams(requireContext(), akey!!, reporterId, true)
        action().onApi(WxReportApi::class)
            .updateBlockStatus(params)
            .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
            .subscribe({ data ->
                hideContentMask()
                // A valid response calls onRefresh, which reloads comments from the first page
                // with the mask. The mask is hidden on every outcome, including errors.
                data.response?.let {
                    if (it.isValid) {
                        onRefresh()
                    }
                }
            }, {
                hideContentMask()
            })
    }

    /**
     * input欄にフォーカスを合わせてキーボードを表示する
     */
    private fun readyInputComment() {
        // The input gets focus first, then the input method is asked to show the keyboard for that
        // field.
        binding.commentInput.requestFocus()
        val inputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(binding.commentInput, 0)
    }

    /**
     * エラーダイアログ表示
     */
    private fun showErrorDialog(id: Int) {
        // The dialog uses DIALOG_LOAD_ERROR, so any button press closes this screen through
        // onDialogClick.
        AlertDialogFragment.Builder(this)
            .message(id)
            .positive(R.string.ok)
            .requestCode(DIALOG_LOAD_ERROR).show()
    }

    /**
     * Paging is reset and a full load runs with the mask. Pull to refresh calls this, and so does
     * a successful block.
     */
    override fun onRefresh() {
        hasNext = true
        loadCommentApi(true, false)
    }
}
