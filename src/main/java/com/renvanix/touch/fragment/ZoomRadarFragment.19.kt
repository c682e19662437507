package com.renvanix.touch.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentZoomRadarBinding
import com.renvanix.touch.dialog.RadarSearchDialog
import com.renvanix.touch.dialog.SimplePayWallDialog
import com.renvanix.touch.fragment.radar.ReportModeLayer
import com.renvanix.touch.fragment.radar.TyphoonLayer
import com.renvanix.touch.model.geo.toLatLon
import com.renvanix.touch.model.radar.OnRadarShortcutAddedListener
import com.renvanix.touch.model.radar.OnRadarShortcutModifiedListener
import com.renvanix.touch.model.radar.OnRadarShortcutRemovedListener
import com.renvanix.touch.model.radar.OnRadarShortcutSelectedListener
import com.renvanix.touch.model.radar.RadarReportPlot
import com.renvanix.touch.model.radar.ReportModeQuestion
import com.renvanix.touch.model.report.SoraMissionManager
import com.renvanix.touch.state.ZoomRadarState
import com.renvanix.touch.util.MapManager
import com.renvanix.touch.view.RadarSettingView
import com.renvanix.touch.view.radar.RadarModeSwitchView
import com.renvanix.touch.view.radar.TappableMapView
import com.renvanix.touch.view.radar.TyphoonSwitchView
import com.renvanix.touch.view.radar.ZoomRadarSequenceControlView
import com.renvanix.util.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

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
    SoraMissionManager.Listener
{
    private lateinit var binding: FragmentZoomRadarBinding

    private lateinit var mapManager: MapManager

    private lateinit var reportModeLayer: ReportModeLayer

    private lateinit var state: ZoomRadarState

    // When no marker matches the report under the current filter, this only logs a warning and
    // selects nothing.
    final fun selectReportMarker(report: RadarReportPlot, skipCameraMove: Boolean) {
        reportModeLayer.findSelectedMarker(report, state.reportModeFilter)?.let { marker ->
            // 省略されてないマーカーがあるので、選択集する
            if (skipCameraMove) {
                onReportModeMarkerClickWithoutCameraMove(marker, report)
            } else {
                onReportModeMarkerClick(marker, report)
            }
        } ?: run {
            Logger.w("ZoomRadarFragment", "マーカーが見つかりませんでした: report.position=${report.position}, filter=${state.reportModeFilter?.title}")
        }
    }

    private fun updateReportPlot() {
        val projection = mapManager.requireGoogleMap().projection
        // The bounds are captured before the request, so the plots are filtered against the region
        // visible when it was sent, even if the camera has moved since.
        val latLngBounds = projection.visibleRegion.latLngBounds
        val currentZoom = mapManager.currentZoom
        // The rounded center is used for the radius, the stored center and the request, so all
        // three agree.
        val center = mapManager.currentCenter.toLatLon().roundByZoomLevel(currentZoom)
        val radius = reportModeLayer.calculateRadiusFromVisibleWidth(projection, center.toLatLon())
        Logger.d("ZoomRadarFragment", "zoom = $currentZoom, latLon = $center, rad = $radius")
        state.reportModeCenter = center.toLatLon()

        getReportModeInfo(center.latitude, center.longitude, radius, { plotInfo ->
            if (state.reportModeInfo?.answer != plotInfo.answer) {
                binding.bottomSheetReportModeQuestion.displayAnswer(plotInfo.answer)
            }
            state.reportModeInfo = plotInfo

            // ミッション名、フィルター名、キーワードの順で空でないものをタイトルにする
            binding.reportSelectionSheetTitle.text = state.soraMissionDetail?.missionTitle?.takeIf { it.isNotEmpty() }
                ?: state.reportModeFilter?.title.takeUnless { it.isNullOrEmpty() }
                ?: plotInfo.keyword.takeUnless { it.isNullOrEmpty() }
                ?: getString(R.string.on_site_report)

            var reportPlotList: List<RadarReportPlot> = plotInfo.reportPlotList
            if (state.reportModeFilter?.type == ReportModeQuestion.Type.SORAMISSION) {
                // 凡例にある回答のレポートだけを残す
                val legendValues = getCurrentSoraLegends()?.map { it.value }?.toSet()
                // A null or empty legend set leaves the list unfiltered. Otherwise plots with a
                // null answer are dropped.
                if (!legendValues.isNullOrEmpty()) {
                    reportPlotList = reportPlotList.filter { plot ->
                        plot.answer?.let { legendValues.contains(it) } ?: false
                    }
                }
            }

            // Filtering runs off the main thread, but plotting and hiding the mask touch views, so
            // they switch back to Main.
            lifecycleScope.launch(Dispatchers.Default) {
                // 表示範囲内のレポートだけを描画する
                val visiblePlots = reportPlotList.filter { latLngBounds.contains(it.position) }
                withContext(Dispatchers.Main) {
                    reportModeLayer.plotReports(visiblePlots)
                    hideContentMask()
                }
            }
        }, { error ->
            hideContentMask()
            Logger.e("ZoomRadarFragment", "レポート情報を読み込めませんでした", error)
            toast(R.string.failed_to_get_data)
        })
    }

    // Requires RelativeLayout parent params. Reassigning layoutParams and requesting layout
    // applies the change.
    private fun View.setLayoutAbove(targetView: View) { (layoutParams as RelativeLayout.LayoutParams).apply {
        bottomMargin = resources.getDimensionPixelSize(R.dimen.zoomradar_report_button_margin_relative)
        addRule(RelativeLayout.ABOVE, targetView.id)
        // getRule returns -1 (TRUE) when the rule is set. ALIGN_PARENT_BOTTOM is dropped so it
        // cannot compete with ABOVE.
        if (getRule(RelativeLayout.ALIGN_PARENT_BOTTOM) == -1) removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
    }.also { layoutParams = it }.also { requestLayout() } }

    // Only RelativeLayout params get rule changes. Other margin params just take the new bottom
    // margin.
    private fun View.setMarginBottom(marginBottom: Int) { (layoutParams as ViewGroup.MarginLayoutParams).also {
        it.bottomMargin = marginBottom
        if (it is RelativeLayout.LayoutParams) {
            if (it.getRule(RelativeLayout.ABOVE) != -1) it.removeRule(RelativeLayout.ABOVE)
        // -1 is RelativeLayout.TRUE, which pins the view to the parent bottom now that ABOVE is
        // gone.
        it.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1)
        }
    }.also { layoutParams = it }.also { requestLayout() } }

}
