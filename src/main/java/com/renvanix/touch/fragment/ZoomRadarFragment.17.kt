package com.renvanix.touch.fragment

import com.renvanix.android.rx.retryWithDelay
import com.renvanix.android.util.setVisible
import com.renvanix.touch.R
import com.renvanix.touch.api.ZoomRadarApi
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentZoomRadarBinding
import com.renvanix.touch.dialog.RadarSearchDialog
import com.renvanix.touch.dialog.SimplePayWallDialog
import com.renvanix.touch.fragment.radar.ReportModeLayer
import com.renvanix.touch.fragment.radar.ReportSelectionLayer
import com.renvanix.touch.fragment.radar.TyphoonLayer
import com.renvanix.touch.fragment.radar.WebLayer
import com.renvanix.touch.fragment.radar.ZoomRadarArgs
import com.renvanix.touch.fragment.radar.ZoomRadarLoaders
import com.renvanix.touch.model.OverlayInfo
import com.renvanix.touch.model.geo.toLatLon
import com.renvanix.touch.model.radar.OnRadarShortcutAddedListener
import com.renvanix.touch.model.radar.OnRadarShortcutModifiedListener
import com.renvanix.touch.model.radar.OnRadarShortcutRemovedListener
import com.renvanix.touch.model.radar.OnRadarShortcutSelectedListener
import com.renvanix.touch.model.radar.RadarShortcutList
import com.renvanix.touch.model.report.SoraMissionManager
import com.renvanix.touch.state.ZoomRadarState
import com.renvanix.touch.util.MapManager
import com.renvanix.touch.view.RadarSettingView
import com.renvanix.touch.view.radar.RadarModeSwitchView
import com.renvanix.touch.view.radar.TappableMapView
import com.renvanix.touch.view.radar.TyphoonSwitchView
import com.renvanix.touch.view.radar.ZoomRadarSequenceControlView
import com.renvanix.util.Logger
import kotlin.jvm.JvmStatic

/**
 * 拡大レーダーを表示する Fragment です。
 */
class ZoomRadarFragment: FragmentBase(),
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

    /**
     * この Fragment の初期化に必要なすべての引数をカプセル化したデータクラスです。
     */
    internal var args = ZoomRadarArgs()

    /** このフラグメントの状態を保持するオブジェクト */
    internal lateinit var state: ZoomRadarState

    /** データの読み込みを行うローダー */
    private lateinit var loaders: ZoomRadarLoaders

    /** View Binding を解決するオブジェクト */
    internal lateinit var binding: FragmentZoomRadarBinding

    /** 地図の初期化・破棄・取得など、地図操作全般を行うマネージャー */
    internal lateinit var mapManager: MapManager

    /** Web コンテンツを表示するレイヤ */
    private var webLayer: WebLayer? = null

    /** リポートモードの選択範囲を表示するレイヤ */
    internal lateinit var reportSelectionLayer: ReportSelectionLayer

    /** リポートモードを表示するレイヤ */
    internal lateinit var reportModeLayer: ReportModeLayer

    /**
     * 質問が選択された時のコールバックをスキップするフラグ。
     * スキーマで地点を指定する場合に設定される。
     */
    private var isSkippingQuestionSelectedCallback = false

    /**
     * スキーマで指定された reportModeQuestionId / reportModeButtonType を
     * 動的タブ構築完了後に適用するためのフラグ
     */
    private var shouldApplyReportModeArgs = false

    /** 風向風速モードの画面表示 */
    private fun onWindMode(mode: OverlayInfo.Mode) {
        // In wind mode the sequence control is hidden and the wind slider is used instead.
        setVisible(binding.zoomRadarSequenceControlView, false)
        // When the result is invalid, nothing is stored, the mask stays shown, ready is never set
        // and no error dialog appears.
        loaders.getWindBaseTime({ info ->
            if (info.isValid) {
                // The time series is saved to state before the web layer and slider use it.
                state.windTimeSeries = info

                // 現在のズームレベルと中心座標で表示
                webLayer?.open(
                    mode.url,
                    info.timeSeries,
                    mapManager.currentCenter,
                    mapManager.currentZoom,
                    RadarShortcutList.load(preferences()),
                    state.gpsLocation
                )

                // 風向風速スライダーを更新
                binding.zoomRadarWindSliderView.updateSlider(info.timeSeries, mode.code, mode.scale, mode.dateFormat, mode.isShowCurrentLabel, null, null)
                // The mask is hidden and ready is set only after the web layer and slider have
                // been given valid data.
                hideContentMask()
                setReady(true)

                Logger.d("ZoomRadarFragment", "風向風速グラフ基準時刻情報取得成功")
            }
        }, { error ->
            Logger.e("ZoomRadarFragment", "風向風速グラフ基準時刻情報取得エラー", error)
            // On error the content mask is left shown and ready is not set.
            showErrorDialog()
        })
    }

    /** リポートモードの画面表示 */
    private fun onReportMode(mode: OverlayInfo.Mode) {
        Logger.d("ZoomRadarFragment", "onReportMode() mode = %s", mode)

        // The mask is shown only if it is not already shown, so it is not shown twice.
        if (!isContentMaskShown) {
            showContentMask(0)
        }

        // 日本の輪郭線を表示する
        mapManager.showJapanOutline = true
        updateCustomMapStyle()

        // 要素を再配置
        binding.bottomLeftControls.setMarginBottom(resources.getDimensionPixelSize(R.dimen.zoomradar_bottom_margin_report_mode))
        binding.bottomRightControls.setMarginBottom(resources.getDimensionPixelSize(R.dimen.zoomradar_bottom_margin_report_mode))
        binding.fabReport.setLayoutAbove(binding.bottomSheetContainer)

        // リポートモードFABを表示
        setReportButtonVisible(true)

        // ズームレベルを制限する
        mapManager.maxZoom = reportSelectionLayer.zoomLimit

        // 制限を超えている場合はカメラを移動
        reportModeLayer.animateCameraIfOverLimit()

        // リポートモードの中心座標を控えておく
        state.reportModeCenter = mapManager.currentCenter.toLatLon()

        // スキーマで地点または質問が指定されているか
        val hasSchemaLocation = args.location != null
        // Either a question id or a button type is enough to count as a question argument.
        val hasQuestionId = args.reportModeQuestionId != null || args.reportModeButtonType != null
        val hasReportArgs = hasSchemaLocation || hasQuestionId

        Logger.d("ZoomRadarFragment", "onReportMode(): hasSchemaLocation=$hasSchemaLocation, hasQuestionId=$hasQuestionId")

        if (hasReportArgs) {
            // The flag is set before the question request starts, so it is already true by the
            // time either callback builds the tabs.
            shouldApplyReportModeArgs = true
            Logger.d("ZoomRadarFragment", "onReportMode(): shouldApplyReportModeArgs=trueに設定")
        }
        if (hasSchemaLocation) {
            // Only a schema location skips the question-selected callback. A question id or button
            // type given alone still lets that callback run.
            isSkippingQuestionSelectedCallback = true
            Logger.d("ZoomRadarFragment", "onReportMode(): isSkippingQuestionSelectedCallback=trueに設定")
        }

        // 動的タブを構築
        action().onApi(ZoomRadarApi::class).getReportModeDefaultQuestions()
            .retryWithDelay()
            .subscribe({ question ->
                // 質問のタブを構築
                if (question.buttons.isNotEmpty()) {
                    binding.bottomSheetReportModeQuestion.createTabs(question)
                } else {
                    Logger.w("ZoomRadarFragment", "リポートモードのOPS質問はありません")
                    // An empty button list is handled like a missing question, and tabs are built
                    // with null.
                    binding.bottomSheetReportModeQuestion.createTabs(null)
                }

                hideContentMask()

                // Arguments are applied only after createTabs, so the requested question or button
                // type can be matched against tabs that already exist. The error path below
                // repeats this step.
                if (hasReportArgs) {
                    Logger.i("ZoomRadarFragment", "onReportMode(): applyReportModeArguments()を呼び出し")
                    applyReportModeArguments()
                } else {
                    Logger.d("ZoomRadarFragment", "onReportMode(): スキーマ指定なし、デフォルトタブ選択")
                    binding.bottomSheetReportModeQuestion.selectDefaultTab()
                }

                // 質問設定の後に初期化完了
                setReady(true)
            }, { error ->
                Logger.e("ZoomRadarFragment", "リポートモードの質問取得エラー", error)
                toast(R.string.widget_error_message_network)
                // Tabs are built with null after a failure, so the bottom sheet is still set up
                // without any questions.
                binding.bottomSheetReportModeQuestion.createTabs(null)
                hideContentMask()

                // Even when the request fails, arguments are still applied or the default tab is
                // selected, so the screen always reaches the ready state.
                if (hasReportArgs) {
                    Logger.i("ZoomRadarFragment", "onReportMode(): applyReportModeArguments()を呼び出し（エラー時）")
                    applyReportModeArguments()
                } else {
                    Logger.d("ZoomRadarFragment", "onReportMode(): スキーマ指定なし、デフォルトタブ選択（エラー時）")
                    binding.bottomSheetReportModeQuestion.selectDefaultTab()
                }

                setReady(true)
            })

        // 質問エリアを表示
        showReportQuestionArea()
    }

    companion object {
        /**
         * JvmStatic lets Java code call this as a static method on ZoomRadarFragment.
         */
        @JvmStatic
        fun newInstance(args: ZoomRadarArgs) = ZoomRadarFragment().apply {
            // The arguments are stored in the Fragment's Bundle, so they survive when the system
            // recreates the Fragment.
            arguments = args.toBundle()
        }
    }
}
