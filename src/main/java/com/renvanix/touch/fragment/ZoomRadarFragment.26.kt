package com.renvanix.touch.fragment

import android.net.Uri
import com.google.android.gms.maps.model.Marker
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentZoomRadarBinding
import com.renvanix.touch.dialog.BrowserDialog
import com.renvanix.touch.dialog.RadarSearchDialog
import com.renvanix.touch.dialog.SimplePayWallDialog
import com.renvanix.touch.fragment.radar.ReportModeLayer
import com.renvanix.touch.fragment.radar.ReportSelectionLayer
import com.renvanix.touch.fragment.radar.TyphoonLayer
import com.renvanix.touch.fragment.radar.ZoomRadarReportPagerDialog
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.model.OverlayInfo
import com.renvanix.touch.model.radar.OnRadarShortcutAddedListener
import com.renvanix.touch.model.radar.OnRadarShortcutModifiedListener
import com.renvanix.touch.model.radar.OnRadarShortcutRemovedListener
import com.renvanix.touch.model.radar.OnRadarShortcutSelectedListener
import com.renvanix.touch.model.radar.RadarReportPlot
import com.renvanix.touch.model.radar.RadarReportTitlePlot
import com.renvanix.touch.model.radar.ReportModeQuestion
import com.renvanix.touch.model.report.SoraMissionManager
import com.renvanix.touch.state.ZoomRadarState
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.util.MapManager
import com.renvanix.touch.view.RadarSettingView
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
    SoraMissionManager.Listener {

    /**
     * Tells which content the bottom sheet holds. Selecting a report marker requires
     * REPORT_SELECTION.
     */
    enum class BottomSheetContent {
        REPORT_SELECTION,
        FORECASTER_COMMENT,
    }

    private lateinit var binding: FragmentZoomRadarBinding
    private lateinit var mapManager: MapManager
    private lateinit var reportModeLayer: ReportModeLayer
    private lateinit var reportSelectionLayer: ReportSelectionLayer
    private lateinit var state: ZoomRadarState

    //region マーカー関連
    /**
     * 現在選択中のマーカー
     */
    private var currentFocusMarker: Marker? = null

    /**
     * マーカーがタップされた時の処理
     * @param marker マーカー
     */
    private fun onReportModeMarkerClickWithoutCameraMove(marker: Marker, report: RadarReportPlot) {
        // Plots that are not reports are ignored.
        if (!report.type.isReport()) return

        // The selection is wrapped so it can run either right away or later, once the bottom sheet
        // has opened.
        val selectReport = Runnable {
            onViewReportCard(report, "carousel")

            // マーカーを選択状態に
            currentFocusMarker = marker
            // Unlike onReportMarkerClick, this path never calls focus(), so the camera is not
            // moved. Only the center guide is switched on.
            mapManager.setDrawCenterGuide(true)
            reportModeLayer.onReportMarkerClick(marker, report)
            reportModeLayer.scrollToReportPosition(binding.reportSelectionSheetReports, report, true)
        }

        // A selection made while the bottom sheet shows other content is handed to
        // enterReportSelectionMode and runs only after the sheet opens. The early return keeps it
        // from also running now.
        if (state.bottomSheetContent != BottomSheetContent.REPORT_SELECTION) {
            // ボトムシートを開いてから選択する
            enterReportSelectionMode(marker, report, selectReport)
            return
        }
        selectReport.run()
    }

    /**
     * 通報モードの通報のタイトル部分(バルーン)がクリックされたとき<br></br>
     */
    private fun onReportOverlayBalloonClick(
        titleInfo: RadarReportTitlePlot,
        reportList: List<RadarReportPlot>,
    ) {
        // Balloon taps from the overlay and from report mode share the same handling.
        onReportBalloonClick(titleInfo, reportList)
    }

    /**
     * 通報モードの通報のタイトル部分(バルーン)がクリックされたとき<br></br>
     */
    private fun onReportModeBalloonClick(
        titleInfo: RadarReportTitlePlot,
        reportList: List<RadarReportPlot>,
    ) {
        onReportBalloonClick(titleInfo, reportList)
    }

    /**
     * バルーン(タイトル部分)がクリックされた時の処理
     * @param titleInfo マーカー情報
     */
    private fun onReportBalloonClick(
        titleInfo: RadarReportTitlePlot,
        reportList: List<RadarReportPlot>,
    ) {
        // Only the first plot whose markerId matches and whose type is a report is used. If none
        // matches, or the map has no marker for it, the tap does nothing.
        val report = reportList.firstOrNull { it.markerId == titleInfo.markerId && it.type.isReport() }
        if (report != null) {
            val marker = mapManager.getMarker(report.markerId)
            if (marker != null) {
                // "balloon" is recorded as the source of the card view.
                onReportMarkerClick(marker, report, "balloon")
            }
        }
    }

    private fun onReportMarkerClick(
        marker: Marker,
        report: RadarReportPlot,
        from: String,
    ) {
        Logger.d(
            "ZoomRadarFragment",
            "onReportMarkerClick() marker = %s, report = %s, from = %s",
            marker,
            report.comment,
            from,
        )

        // Non-report plots are dropped after logging and never select anything.
        if (!report.type.isReport()) return

        val selectReport = {
            onViewReportCard(report, from)
            if (state.currentModeType == OverlayInfo.ModeType.REPORT) {
                focus(marker) {
                    reportModeLayer.onReportMarkerClick(marker, report)
                    reportModeLayer.scrollToReportPosition(binding.reportSelectionSheetReports, report, true)
                }
            } else {
                focus(marker) {
                    reportSelectionLayer.onReportMarkerClick(marker, report)
                    reportSelectionLayer.scrollToReportPosition(binding.reportSelectionSheetReports, report, true)
                }
            }
        }
        // Same rule as the camera-less variant: the sheet must show REPORT_SELECTION before a
        // marker is selected, so the selection is deferred and this call returns.
        if (state.bottomSheetContent != BottomSheetContent.REPORT_SELECTION) {
            // ボトムシートを開いてから選択する
            enterReportSelectionMode(marker, report) { selectReport() }
            return
        }
        selectReport()
    }

    /***
     * 通報リストの選択された通報が変更された時
     * @param report 変更された通報
     * @param position 変更された通報の位置
     * @param byUser ユーザによる操作かどうか(違う場合は選択状態をマーカー選択状態に反映しない)
     */
    fun onReportCardChanged(
        report: RadarReportPlot,
        position: Int,
        byUser: Boolean,
    ) {
        // Only swipes made by the user are logged and mirrored to the map. Programmatic page
        // changes leave the marker selection untouched.
        if (byUser) {
            Logger.v(
                "ZoomRadarFragment",
                "onSelectedReportChanged() report = %s, position = %d, byUser = %s",
                report,
                position,
                byUser,
            )
            onViewReportCard(report, "swipe")

            // The marker is looked up under the current reportModeFilter. If nothing is found, the
            // view is still logged but nothing is focused.
            val marker = reportModeLayer.findSelectedMarker(report, state.reportModeFilter)
            if (marker != null) {
                focus(marker) {
                    Logger.i("ZoomRadarFragment", "リポートにフォーカス: marker = %s, report = %s", marker, report)
                    if (reportModeLayer.selectedReportId != report.markerId) {
                        // 現在の選択が異なる時だけ選択する(重複して選択されないようにする)
                        reportModeLayer.onReportMarkerClick(marker, report)
                    }
                }
            }
        }
    }

    /**
     * 通報リストの通報がタップされた時
     * @param report 選択された通報
     */
    fun onReportCardClicked(report: RadarReportPlot?) {
        // GOTEN cards return before any analytics is logged. A null report still goes through and
        // is logged with a null id.
        if (report?.type == RadarReportPlot.Type.GOTEN) return
        // カテゴリーを取得
        var filter = state.reportModeFilter
        var category = filter?.type?.getAnalyticsCode()
        // The title comes from the prompt for PROMPT filters. For SORAMISSION filters it is the
        // mission title, falling back to the filter title. Otherwise it is the filter title, or
        // null when there is no filter.
        var title = if (filter?.type == ReportModeQuestion.Type.PROMPT) {
            filter.prompt
        } else if (filter?.type == ReportModeQuestion.Type.SORAMISSION) {
            state.soraMissionDetail?.missionTitle ?: filter.title
        } else {
            filter?.title
        }

        Analytics.logTapCard(report?.id, state.currentModeCode, category, title)

        track(
            "airadar_action",
            withShortcutCount(
                Params("action", "tap_card")
                    .put("report_id", report?.id)
                    .put("type", state.currentModeCode)
                    .put("category", category)
                    .put("title", title),
            ),
        )

        // Only MOVIE, PHOTO, NO_IMAGE and SORAMISSION plots are paged in the dialog. All other
        // types are left out of the list.
        val targetList = reportModeLayer.currentReportList.filter {
            (
                it.type == RadarReportPlot.Type.MOVIE ||
                    it.type == RadarReportPlot.Type.PHOTO ||
                    it.type == RadarReportPlot.Type.NO_IMAGE ||
                    it.type == RadarReportPlot.Type.SORAMISSION
                )
        }

        // This is -1 when the report is null or not in targetList, and it is passed on unchanged.
        val selectedIndex = targetList.indexOf(report)
        ZoomRadarReportPagerDialog.showDialog(
            this,
            targetList,
            selectedIndex,
            state.currentModeCode,
            filter?.type,
            category,
            title,
        )
    }

    /**
     * ヘッダーカードが選択されたときの処理
     * @param report 通報
     * @param uri URI
     */
    private fun onHeaderCardClicked(
        report: RadarReportPlot,
        uri: Uri,
    ) {
        Analytics.logZoomRadarTapCommentCardLink(state.currentModeCode)
        track(
            "airadar_action",
            withShortcutCount(Params("action", "tap_comment_card_link").put("type", state.currentModeCode)),
        )

        // The browser dialog is titled with the report's title.
        BrowserDialog.withUri(uri).withTitle(report.title).show(this@ZoomRadarFragment)
    }

    private fun onViewReportCard(
        report: RadarReportPlot,
        from: String,
    ) {
        var filter = state.reportModeFilter
        val category = filter?.type?.getAnalyticsCode()
        val title = if (filter?.type == ReportModeQuestion.Type.PROMPT) {
            filter.prompt
        } else {
            filter?.title
        }
        Analytics.logViewCard(report.id, state.currentModeCode, from, category, title)
        track(
            "airadar_action",
            withShortcutCount(
                Params("action", "view_card")
                    .put("report_id", report.id)
                    .put("type", state.currentModeCode)
                    .put("from", from)
                    .put("category", category)
                    .put("title", title),
            ),
        )
    }

    //endregion
}
