/*
 * Finishes a report-mode fetch on the main thread. It optionally moves the camera, draws the valid
 * reports inside the visible bounds, then either selects the first valid report or opens the
 * report carousel sheet. It also sets the sheet title and lets the question sheet build its answer
 * view, whose result decides whether the sora mission is closed and so whether the report button
 * shows.
 */
package com.renvanix.touch.fragment

import com.google.android.gms.maps.model.LatLngBounds
import com.renvanix.model.LatLon
import com.renvanix.touch.fragment.radar.ReportModeLayer
import com.renvanix.touch.model.geo.toLatLng
import com.renvanix.touch.model.radar.RadarReportPlot
import com.renvanix.touch.model.radar.ReportModeInfoBase
import com.renvanix.touch.model.radar.SoraMissionDetail
import com.renvanix.touch.view.radar.BottomSheetReportModeQuestion
import com.renvanix.touch.R
import com.renvanix.util.Logger

/**
 * Called from the fragment's private overload after legend filtering. The bounds are read after
 * any camera move, so only reports in the final view are drawn.
 */
internal fun ZoomRadarFragment.processReportPlotData(
    moveCamera: Boolean,
    latLon: LatLon,
    cameraZoom: Float,
    reportInfo: ReportModeInfoBase,
    soraMissionDetail: SoraMissionDetail?,
    plotData: List<RadarReportPlot>,
    showReportSelectSheet: Boolean,
) {
    hideContentMask()

    val onComplete = {
        val bounds: LatLngBounds = mapManager.requireGoogleMap().projection.visibleRegion.latLngBounds
        val validPlots = plotData.filter { bounds.contains(it.position) && it.isValid }

        reportModeLayer.plotReportModeMarker(validPlots, state.reportModeFilter,
            tileHttpClientProvider) {
            if (showReportSelectSheet) {
                // Without a camera target, the first valid report is selected with a camera move;
                // with one, the carousel opens over the moved view.
                if (moveCamera.not()) {
                    val item = plotData.firstOrNull { it.isValid }
                    if (item == null) {
                        Logger.w("ZoomRadarFragment", "有効なリポートが見つかりません")
                    } else {
                        selectReportMarker(item, false)
                    }
                } else {
                    reportModeLayer.createReportPhotoView(binding.reportSelectionSheetReports,
                        null,
                        { item, position, followCamera ->
                            if (item != null && item.markerId.isNotEmpty() && followCamera) {
                                onReportCardChanged(item, position, followCamera)
                            }
                        },
                        PlotReportCardClick(this),
                        {
                        })
                    binding.bottomSheetReportModeQuestion.setBottomSheetMode(BottomSheetReportModeQuestion.DisplayMode.DEFAULT)

                    Logger.d("ZoomRadarFragment", "processReportPlotData(): カルーセル表示のためshowBottomSheet呼び出し")
                    showBottomSheet(ZoomRadarFragment.BottomSheetContent.REPORT_SELECTION)
                }
            }
        }
    }
    if (moveCamera) {
        mapManager.moveCameraTo(latLon.toLatLng(), cameraZoom, 300) { onComplete() }
    } else {
        onComplete()
    }

    val title = state.soraMissionDetail?.missionTitle?.takeIf { it.isNotEmpty() }
        ?: state.reportModeFilter?.title?.takeIf { it.isNotEmpty() }
        ?: reportInfo.keyword?.takeIf { it.isNotEmpty() }
        ?: getString(R.string.on_site_report)
    binding.reportSelectionSheetTitle.text = title

    // createAnswer's result becomes isSoraMissionClosed; in the answer view the report button is
    // left as the sheet set it.
    isSoraMissionClosed =
        binding.bottomSheetReportModeQuestion.createAnswer(state.reportModeFilter, reportInfo, soraMissionDetail)

    if (binding.bottomSheetReportModeQuestion.currentDisplayMode != BottomSheetReportModeQuestion.DisplayMode.ANSWER) {
        setReportButtonVisible(!isSoraMissionClosed)
    }
}
