package com.renvanix.touch.fragment

import android.net.Uri
import android.view.View
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentZoomRadarBinding
import com.renvanix.touch.dialog.BrowserDialog
import com.renvanix.touch.dialog.RadarSearchDialog
import com.renvanix.touch.dialog.SimplePayWallDialog
import com.renvanix.touch.fragment.radar.ReportModeLayer
import com.renvanix.touch.fragment.radar.TyphoonLayer
import com.renvanix.touch.fragment.radar.ZoomRadarArgs
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.model.radar.ColoredLegendItem
import com.renvanix.touch.model.radar.OnRadarShortcutAddedListener
import com.renvanix.touch.model.radar.OnRadarShortcutModifiedListener
import com.renvanix.touch.model.radar.OnRadarShortcutRemovedListener
import com.renvanix.touch.model.radar.OnRadarShortcutSelectedListener
import com.renvanix.touch.model.radar.ReportModeQuestion
import com.renvanix.touch.model.radar.SoraMissionDetail
import com.renvanix.touch.model.radar.SoraMissionJoinCount
import com.renvanix.touch.model.radar.ZoomRadarLocationComment
import com.renvanix.touch.model.report.SoraMissionManager
import com.renvanix.touch.model.report.SoraMissionParams
import com.renvanix.touch.model.report.SoraMissionPattern
import com.renvanix.touch.model.report.SoraMissionResult
import com.renvanix.touch.state.ZoomRadarState
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.util.MapManager
import com.renvanix.touch.view.RadarSettingView
import com.renvanix.touch.view.radar.BottomSheetReportModeQuestion
import com.renvanix.touch.view.radar.BottomSheetReportModeSoraMission
import com.renvanix.touch.view.radar.RadarModeSwitchView
import com.renvanix.touch.view.radar.TappableMapView
import com.renvanix.touch.view.radar.TyphoonSwitchView
import com.renvanix.touch.view.radar.ZoomRadarSequenceControlView
import com.renvanix.util.Logger

/**
 * ズームレーダー画面
 */
class ZoomRadarFragment : FragmentBase(),
    MapManager.InfoWindowFactory,
    SimplePayWallDialog.OnSimplePayWallDialogListener,
    RadarSettingView.BgValueChangeListener,
    RadarSettingView.RadarValueChangeListener,
    RadarSettingView.ChangeMapStyleListener,
    RadarSettingView.ClickCloseButtonListener,
    RadarSettingView.OnCheckedChangeRadarCommentListener,
    TyphoonSwitchView.OnTyphoonSwitchChangeListener,
    ZoomRadarSequenceControlView.ValueChangeListener,
    ZoomRadarSequenceControlView.PayWallListener,
    ZoomRadarSequenceControlView.OnPageChangeListener,
    RadarModeSwitchView.OnRadarModeSelectedListener,
    RadarModeSwitchView.OnRadarModeErrorListener,
    OnRadarShortcutSelectedListener,
    OnRadarShortcutAddedListener,
    OnRadarShortcutRemovedListener,
    OnRadarShortcutModifiedListener,
    RadarSearchDialog.OnSearchResultListener,
    TyphoonLayer.TyphoonClusterItemClickListener,
    TappableMapView.OnMapViewClickListener,
    ZoomRadarSequenceControlView.OnDigestCloseClickedListener,
    SoraMissionManager.Listener {

    companion object {
        @JvmStatic
        fun newInstance(args: ZoomRadarArgs): ZoomRadarFragment = ZoomRadarFragment().apply {
            // Arguments go in the fragment's Bundle so the system can restore them when it
            // recreates the fragment.
            arguments = args.toBundle()
        }
    }

    internal lateinit var binding: FragmentZoomRadarBinding

    internal lateinit var mapManager: MapManager

    internal lateinit var state: ZoomRadarState
    internal lateinit var reportModeLayer: ReportModeLayer

    /**
     * スキーマ起動時の質問選択かどうか
     */
    private var isSkippingQuestionSelectedCallback = false

    private lateinit var soraMissionManager: SoraMissionManager

    /**
     * そらみっしょんが投稿終了した状態
     */
    internal var isSoraMissionClosed = false

    /**
     * 報告選択モードに移行できるかどうかを判定する。
     */
    private fun canEnterReportSelectionMode(
        mode: String,
        locationComment: ZoomRadarLocationComment
    ): Boolean {
        // 地点コメントが報告モード、または現在のモードが報告モードなら移行できる。
        if (locationComment.isReportMode) return true

        // A location comment in report mode allows entry whatever the current mode. Otherwise the
        // current mode code must be "report".
        if (state.currentModeCode != "report") return false

        return true
    }

    /**
     * 報告モードに入ったときの処理
     */
    private fun showReportQuestionArea() {
        // 質問エリアを表示する
        binding.bottomSheetReportModeQuestion.apply {
            visibility = View.VISIBLE
            setBottomSheetVisibility(true)
        }

        // Keeps the report button above the question sheet.
        binding.fabReport.setLayoutAbove(binding.bottomSheetReportModeQuestion)

        // 下部メニュー選択が変わったときの処理
        binding.bottomSheetReportModeQuestion.setOnButtonClickListener(object :
            BottomSheetReportModeQuestion.OnActionListener {
            override fun onClickQuestion(question: ReportModeQuestion.Filter) {
                // Taps are ignored while the camera is moving, and the stored filter stays
                // unchanged.
                if (mapManager.isCameraMoving) return
                Logger.d(
                    "ZoomRadarFragment",
                    "onClickQuestion() called: isSkippingQuestionSelectedCallback=$isSkippingQuestionSelectedCallback, filter=${question.title}"
                )
                state.reportModeFilter = question
                // One-shot flag: it is cleared here, so only the first question selection after a
                // schema launch takes this branch. That selection plots without moving the camera
                // to the question's position and logs no analytics or tracking.
                if (isSkippingQuestionSelectedCallback) {
                    // スキーマ起動時の処理
                    Logger.d("ZoomRadarFragment", "質問選択（スキーマ起動）: ${question.title}, plotReportsを実行")
                    isSkippingQuestionSelectedCallback = false
                    reportModeLayer.clearMap()
                    // The report button shows for every question type except SORAMISSION, which
                    // has its own send sheet.
                    setReportButtonVisible(question.type != ReportModeQuestion.Type.SORAMISSION)

                    plotReports(isShowCarousel = question.isShowCarousel)
                } else {
                    // 通常の質問選択処理
                    Logger.d("ZoomRadarFragment", "質問選択: ${question.title}")
                    reportModeLayer.clearMap()
                    setReportButtonVisible(question.type != ReportModeQuestion.Type.SORAMISSION)

                    // A normal selection passes the question's latLon and zoom so the map moves to
                    // the question's area.
                    plotReports(
                        latLon = question.latLon,
                        zoom = question.zoom,
                        isShowCarousel = question.isShowCarousel
                    )
                    Analytics.logRadarTapQuestion(question.title, question.soraMissionId)
                    track(
                        "airadar_action",
                        Params("action", "tap_question").put("title", question.title)
                            .also { params ->
                                if (!question.soraMissionId.isNullOrEmpty()) {
                                    // missionid is added only when the question has a non-empty
                                    // mission id. Plain questions track just the title.
                                    params.put("missionid", question.soraMissionId)
                                }
                            }.withShortcutCount()
                    )
                }
            }

            override fun onFinishInputPrompt(prompt: String) {
                Logger.d("ZoomRadarFragment", "キーワード入力: $prompt")
                // A keyword search filter sets only the PROMPT type code. The prompt text is set
                // after construction, and the map is plotted at its current position.
                state.reportModeFilter = ReportModeQuestion.Filter(
                    ReportModeQuestion.Type.PROMPT.code, null, null, null, null, null, null
                ).apply {
                    this.prompt = prompt
                }
                reportModeLayer.clearMap()
                plotReports()
                Analytics.logRadarSearchKeyword(prompt)
                track(
                    "airadar_action",
                    Params("action", "search_keyword").put("keyword", prompt).withShortcutCount()
                )
            }

            // 報告モードの使い方ボタンをタップ
            override fun onClickHelp() {
                BrowserDialog.withUri(Uri.parse(getString(R.string.url_radarzoom_report_help)))
                    .withTitle(null).show(this@ZoomRadarFragment)
            }

            override fun onSoraMissionDetailClick(soraMission: SoraMissionDetail) {
                showSoraMission()
            }

            override fun onOpenSoraMissionScreen() {
                showSoraMission()
            }

            override fun onShowSoraMissionClosedMessage() {
                // Closed and expired both set the flag and hide the report button. Only the closed
                // case shows a message.
                isSoraMissionClosed = true
                // 報告ボタンを非表示
                setReportButtonVisible(false)

                toast(R.string.report_question_closed)
            }

            override fun onSoraMissionExpired() {
                isSoraMissionClosed = true
                // 報告ボタンを非表示
                setReportButtonVisible(false)
            }
        })
    }

    /**
     * 現在の報告モードの凡例を返す。凡例がなければnull
     */
    fun getCurrentSoraLegends(): List<ColoredLegendItem>? {
        val modeInfo = state.reportModeInfo
            ?: return null

        val reportQuestionFilter: ReportModeQuestion.Filter? = state.reportModeFilter
        val soraMissionDetail = state.soraMissionDetail

        // The mode's own legends win. Mission choices are used only for a SORAMISSION filter with
        // loaded mission detail, and only valid choices count. The result is null, never empty: an
        // empty list becomes null below.
        return when {
            modeInfo.legends.isNotEmpty() -> modeInfo.legends
            reportQuestionFilter?.type == ReportModeQuestion.Type.SORAMISSION && soraMissionDetail != null -> {
                soraMissionDetail.buttonSettings?.choices?.filter { it.isValid } ?: emptyList()
            }
            else -> emptyList()
        }.takeIf { it.isNotEmpty() }
    }

    override fun onSoraMissionPrepared(
        missionParams: SoraMissionParams,
        uiPattern: SoraMissionPattern,
        cachedCount: SoraMissionJoinCount?,
    ) {
        // The sheet is made visible before it is filled. The report button is hidden afterwards so
        // it doesn't overlap the mission form.
        binding.bottomSheetReportModeSoramission.visibility = View.VISIBLE
        binding.bottomSheetReportModeSoramission.showSoraMission(
            soramission = state.soraMissionDetail,
            joinCount = cachedCount,
            params = missionParams,
            uiPattern = uiPattern,
        )

        // The mission id comes from the current filter and may be null.
        Analytics.logRadarOpenSoraMissionSend(state.reportModeFilter?.soraMissionId)
        track(
            "airadar_action",
            Params("action", "show_soramission_send").put(
                "missionid",
                state.reportModeFilter?.soraMissionId
            )
                .withShortcutCount()
        )

        // 報告ボタンを非表示
        setReportButtonVisible(false)
    }

    override fun onSoraMissionSendSuccess(response: SoraMissionResult) {
        Logger.i(this, "ミッション送信成功")
        binding.bottomSheetReportModeSoramission.showSuccessScreen()
    }

    override fun onSoraMissionSendError(errorMessage: String) {
        Logger.e(this, "ミッション送信失敗")
        // A failed send closes the mission sheet and shows a toast.
        binding.bottomSheetReportModeSoramission.apply {
            setBottomSheetVisibility(false)
        }
        toast(R.string.message_send_error)
    }

    override fun onLocationError(errorMessage: String) {
        // The content mask is hidden before the toast so the screen is not left masked after a
        // location failure.
        hideContentMask()
        toast(R.string.location_disabled_message_for_soramission)
    }

    override fun onValidationStateChanged(isValid: Boolean) {
        binding.bottomSheetReportModeSoramission.setSubmitButtonEnabled(isValid)
    }

    private fun showSoraMission() {
        // Does nothing until mission detail is in the state.
        val detail = state.soraMissionDetail ?: return

        // Each call replaces the sheet's listener, so earlier listeners get no more callbacks.
        binding.bottomSheetReportModeSoramission.setOnActionListener(
            object : BottomSheetReportModeSoraMission.OnActionListener {
                override fun onSubmitSoraMissionClicked() {
                    val missionParams = soraMissionManager.currentParams
                    // Submitting with no current params is a no-op.
                    if (missionParams != null) {
                        soraMissionManager.sendSoraMission(missionParams)
                    }
                }

                override fun onParamsUpdated(params: SoraMissionParams) {
                    // ユーザー操作でパラメータを更新した場合通知
                    soraMissionManager.updateParams(params)
                }

                // After completion the question sheet returns to DEFAULT mode with the default tab
                // selected.
                override fun onSoraMissionCompleted() {
                    // そらみっしょんを完了したことを通知
                    binding.bottomSheetReportModeQuestion.setBottomSheetMode(BottomSheetReportModeQuestion.DisplayMode.DEFAULT)
                    binding.bottomSheetReportModeQuestion.selectDefaultTab()
                }
            }
        )

        // The cached GPS location is handed over, and the manager reports back through
        // onSoraMissionPrepared or onLocationError.
        soraMissionManager.prepareAndShowSoraMission(
            detail = detail,
            locationCache = state.gpsLocation,
        )
    }
}
