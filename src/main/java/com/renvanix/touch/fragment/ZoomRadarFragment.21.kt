package com.renvanix.touch.fragment

import com.google.android.gms.maps.model.Marker
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentZoomRadarBinding
import com.renvanix.touch.dialog.RadarSearchDialog
import com.renvanix.touch.dialog.SimplePayWallDialog
import com.renvanix.touch.fragment.radar.ReportModeLayer
import com.renvanix.touch.fragment.radar.ReportSelectionLayer
import com.renvanix.touch.fragment.radar.TyphoonLayer
import com.renvanix.touch.fragment.radar.ZoomRadarArgs
import com.renvanix.touch.location.RadarPinManager
import com.renvanix.touch.model.geo.toLatLon
import com.renvanix.touch.model.radar.OnRadarShortcutAddedListener
import com.renvanix.touch.model.radar.OnRadarShortcutModifiedListener
import com.renvanix.touch.model.radar.OnRadarShortcutRemovedListener
import com.renvanix.touch.model.radar.OnRadarShortcutSelectedListener
import com.renvanix.touch.model.radar.RadarDisplayRule
import com.renvanix.touch.model.radar.RadarReportPlot
import com.renvanix.touch.model.radar.RadarReportPlotMode
import com.renvanix.touch.model.radar.ZoomRadarLocationComment
import com.renvanix.touch.model.report.SoraMissionManager
import com.renvanix.touch.state.ZoomRadarState
import com.renvanix.touch.util.MapManager
import com.renvanix.touch.view.RadarSettingView
import com.renvanix.touch.view.radar.BottomSheetReportModeQuestion
import com.renvanix.touch.view.radar.RadarModeSwitchView
import com.renvanix.touch.view.radar.TappableMapView
import com.renvanix.touch.view.radar.TyphoonSwitchView
import com.renvanix.touch.view.radar.ZoomRadarSequenceControlView
import com.renvanix.util.Logger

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
    SoraMissionManager.Listener
    {
    companion object {
        @JvmStatic
        fun newInstance(args: ZoomRadarArgs): ZoomRadarFragment {
            return ZoomRadarFragment().apply {
                // Arguments go into the fragment's Bundle so that they survive when the system
                // recreates the fragment.
                arguments = args.toBundle()
            }
        }

    }

    internal lateinit var binding: FragmentZoomRadarBinding

    enum class BottomSheetContent {
        /**
         * リポート選択モード（レーダーコメントで表示されるリポートを選択するモード）
         */
        REPORT_SELECTION,

        /**
         * レーダーコメントを表示
         */
        FORECASTER_COMMENT,

    }

    /**
     * InfoWindow表示中ならtrue
     */
    private var isInfoWindowShown = false

    internal lateinit var state: ZoomRadarState

    // =============================================
    //             Manager / Layer
    // =============================================
    private lateinit var radarPinManager: RadarPinManager
    internal lateinit var mapManager: MapManager
    internal lateinit var reportSelectionLayer: ReportSelectionLayer
    internal lateinit var reportModeLayer: ReportModeLayer

    // =============================================
    //      Method - リポート選択モード
    // =============================================
    /**
     * @param markerFromServer 地図上に表示された、サーバ上のマーカー
     * @param zoomRadarComment 地域コメントなど、レーダーコメントのデータ
     */
    private fun enterReportSelectionMode(
        markerFromServer: RadarPinManager.RadarPinInfo,
        zoomRadarComment: ZoomRadarLocationComment,
        mapMarker: Marker,
    ) {
        Logger.v("ZoomRadarFragment", "enterReportSelectionMode() リポート選択モードへ")
        // Keep the flag in step with the closed info window.
        mapMarker.hideInfoWindow()
        isInfoWindowShown = false
        // The legend falls back to AME when no mode is selected.
        if (markerFromServer.zoomRadarComment is ZoomRadarLocationComment) {
            // 地域コメントの場合のみ
            binding.reportModeLegendView
                .setIcons(
                    (state.currentMode?.let { RadarReportPlotMode.toRadarReportPlotMode(it) } ?: RadarReportPlotMode.AME)
                )
        }

        // The center is captured before the fetch. It is used for the request and for the radius
        // circle drawn once the sheet opens.
        val center = mapMarker.getPosition()
        // リポート選択モードに入った時の座標
        state.reportModeCenter = mapMarker.getPosition().toLatLon()
        // The mask stays up during the fetch and is hidden first in both the success and the error
        // callback.
        showContentMask(0, -1)
        getOverlayReport(
            center.latitude,
            center.longitude,
            zoomRadarComment.radius,
            { plotList ->
                hideContentMask()
                // An empty result ends the mode only under the TYPHOON display rule. Other rules
                // go on with an empty list.
                if (state.currentModeDisplayRule == RadarDisplayRule.TYPHOON &&
                    plotList.isEmpty()
                ) {
                    Logger.e("ZoomRadarFragment", "リポート情報がありません")
                    toast(R.string.failed_to_get_report)
                    exitReportSelectionMode()
                    return@getOverlayReport
                }
                // Invalid plots are dropped here, so they are neither drawn as markers nor offered
                // in the list.
                val validPlots = plotList.filter { it.isValid() }
                // 天気情報マーカーを更新（リポート選択用）
                reportSelectionLayer.plotReportModeMarker(validPlots, false, false) {
                }
                val topActiveReport = validPlots
                    .filter { it.type.isReport() }
                    .toMutableList()
                // Reports come first, then non-report plots fill the list up to 20 entries. For
                // example, 12 reports leave room for 8 other plots; with 20 or more reports none
                // are added and the reports are not cut.
                if (topActiveReport.size < 20) {
                    topActiveReport += validPlots.filter { !it.type.isReport() }
                        .take(20 - topActiveReport.size)
                }
                // 地域コメントの半径の1.5倍が収まるズームレベル
                val cameraZoom = mapManager.getZoomLevel(zoomRadarComment.radius * 1_000F * 1.5F)

                // onReportSelectedとonFinishBottomSheetOpenが呼ばれる順番は不定なため、それらが呼ばれるのをどちらも待つ
                var lastSelectedMarker: Marker = mapMarker
                var isReportSelected = false
                var isFinishBottomSheetOpen = false
                // Runs only from whichever callback finishes second, so the camera moves once,
                // after the list has a selection and the sheet is open.
                val callFocusIfAllFinished = Runnable {
                    Logger.v("ZoomRadarFragment", "enterReportSelectionMode() リポートリスト表示完了")
                    // 選択されたリポートのマーカーがあればそこにフォーカス、なければ中心マーカーへカメラを移動
                    if (lastSelectedMarker == mapMarker) {
                        mapManager.moveCameraTo(mapMarker.getPosition(), cameraZoom)
                    } else {
                        reportSelectionLayer.onReportMarkerClick(
                            lastSelectedMarker,
                            topActiveReport.first(),
                            state.currentMode
                        )
                        focus(lastSelectedMarker, cameraZoom, false, false, null)
                    }
                }
                showReportOverlayList(
                    mapMarker,
                    markerFromServer,
                    zoomRadarComment,
                    topActiveReport
                ) { plot, _, _ ->
                    Logger.v("ZoomRadarFragment", "enterReportSelectionMode() リポートリスト初回選択完了")
                    if (plot != null) {
                        val selectedPlotMarker = mapManager.getMarker(plot.markerId)
                        // If the selected plot has no marker on the map, the center marker is
                        // kept, and the camera goes to the center instead of a report.
                        lastSelectedMarker = selectedPlotMarker ?: mapMarker
                    }
                    isReportSelected = true
                    if (isFinishBottomSheetOpen) {
                        callFocusIfAllFinished.run()
                    }
                }
                showBottomSheet(
                    BottomSheetContent.REPORT_SELECTION,
                    Runnable run@ {
                        Logger.v("ZoomRadarFragment", "enterReportSelectionMode() ボトムシート表示完了")
                        // リポート選択モード用の半径円を表示
                        mapManager.drawReportModeCircle(zoomRadarComment.radius, center)
                        isFinishBottomSheetOpen = true
                        if (isReportSelected) {
                            callFocusIfAllFinished.run()
                        }
                    })
            }, {
                hideContentMask()
                Logger.e("ZoomRadarFragment", "リポート情報を読み込めませんでした", it)
                toast(R.string.failed_to_get_data)
                // If loading fails, the forecaster comment for the same marker is shown instead of
                // staying in selection mode.
                showForecasterComment(
                    markerFromServer,
                    zoomRadarComment,
                    mapMarker
                )
            })
    }

    private fun enterReportSelectionMode(
        mapMarker: Marker,
        pinnedReport: RadarReportPlot,
        runAfterBottomSheetOpen: Runnable,
    ) {
        // This path must not be entered twice. Callers exit the current selection mode first.
        if (state.bottomSheetContent == BottomSheetContent.REPORT_SELECTION) {
            throw IllegalStateException("既にリポート選択モード（リポートモード）です")
        }
        Logger.v("ZoomRadarFragment", "enterReportSelectionMode() リポート選択モード（リポートモード）へ")

        // ボトムシートの表示完了まではリポートカードの変化を無視する
        var reportSelectionSheetClickable = false
        reportModeLayer.createReportPhotoView(
            reportRecyclerView = binding.reportSelectionSheetReports,
            pinColor = radarPinManager
                .getPin(mapMarker.position.toLatLon())?.color,
            onReportCardChanged = changed@ { plot, index, isUserAction ->
                // マーカーIDのないカードでは中心のマーカーにフォーカスする
                if (plot == null || plot.markerId.isEmpty()) {
                    focus(
                        marker = mapMarker,
                        zoom = mapManager.getCurrentZoom(),
                        animate = true,
                        onFinished = null
                    )
                    return@changed
                }
                // Set to true only between creating the card view and the end of the sheet
                // animation. Card changes in that window are ignored.
                if (reportSelectionSheetClickable) {
                    return@changed
                }
                onReportCardChanged(plot, index, isUserAction)
            },
            reportMarkerCallback = ReportSelectionModeCallback(this),
            onReportCardHeaderClick = { uri ->
                onHeaderCardClicked(pinnedReport, uri)
            })
        binding.bottomSheetReportModeQuestion.setBottomSheetMode(BottomSheetReportModeQuestion.DisplayMode.DEFAULT)
        // Reset to false in the open callback, before the caller's runnable runs.
        reportSelectionSheetClickable = true
        showBottomSheet(BottomSheetContent.REPORT_SELECTION) {
            reportSelectionSheetClickable = false
            runAfterBottomSheetOpen.run()
        }
    }

    /**
     * リポート選択モードを解除する。closeBottomSheetがtrueならボトムシートも閉じる。
     */
    private fun exitReportSelectionMode(
        closeBottomSheet: Boolean = true,
    ) {
        // Calling this outside selection mode only logs a warning and changes nothing.
        if (state.bottomSheetContent != BottomSheetContent.REPORT_SELECTION) {
            Logger.w("ZoomRadarFragment", IllegalStateException("リポート選択モードじゃないのにexitReportSelectionMode()が呼ばれました"))
            return
        }

        Logger.v("ZoomRadarFragment", "exitReportSelectionMode() リポート選択モード解除")
        // The state is cleared even when the sheet stays open, so a caller passing false can put
        // other content in the sheet.
        state.bottomSheetContent = null
        if (closeBottomSheet) {
            closeBottomSheet()
        }
    }

}
