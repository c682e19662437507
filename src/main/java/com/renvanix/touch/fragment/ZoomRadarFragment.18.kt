package com.renvanix.touch.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.renvanix.android.rx.retryWithDelay
import com.renvanix.model.LatLon
import com.renvanix.touch.R
import com.renvanix.touch.api.SoraMissionApi
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentZoomRadarBinding
import com.renvanix.touch.dialog.RadarSearchDialog
import com.renvanix.touch.dialog.SimplePayWallDialog
import com.renvanix.touch.fragment.radar.ReportModeLayer
import com.renvanix.touch.fragment.radar.TyphoonLayer
import com.renvanix.touch.fragment.radar.ZoomRadarArgs
import com.renvanix.touch.location.RadarPinManager
import com.renvanix.touch.model.geo.toLatLng
import com.renvanix.touch.model.geo.toLatLon
import com.renvanix.touch.model.radar.OnRadarShortcutAddedListener
import com.renvanix.touch.model.radar.OnRadarShortcutModifiedListener
import com.renvanix.touch.model.radar.OnRadarShortcutRemovedListener
import com.renvanix.touch.model.radar.OnRadarShortcutSelectedListener
import com.renvanix.touch.model.radar.PinColor
import com.renvanix.touch.model.radar.ReportModeInfoBase
import com.renvanix.touch.model.radar.ReportModeQuestion
import com.renvanix.touch.model.radar.SoraMissionDetail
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

    // ViewBinding.
    private lateinit var binding: FragmentZoomRadarBinding

    // 状態.
    private lateinit var state: ZoomRadarState

    // MapManager.
    private lateinit var mapManager: MapManager

    private lateinit var reportModeLayer: ReportModeLayer

    private val args = ZoomRadarArgs()

    private fun plotReports(latLon: LatLon? = null, zoom: Float? = null, isShowCarousel: Boolean = false) {
        // Projection and bounds are read now, before the async request, so the later plot uses the
        // region visible at call time.
        val proj = mapManager.requireGoogleMap().projection
        val visibleRegion = proj.visibleRegion
        val bounds = visibleRegion.latLngBounds
        // The pin and camera target from args are used only when args carries a location;
        // otherwise this is null and the camera stays put.
        val schemaLocation = (if (args.location != null) args.consumeLocation() else null)
                ?.also { l ->
                    Logger.i("ZoomRadarFragment", "スキーマ座標指定あり: ピンを立てます: %s", l)

                    val pin = BitmapFactory.decodeResource(resources, PinColor.RED.resId)
                    val pinReSized = Bitmap.createScaledBitmap(pin,
                            resources.getDimensionPixelSize(R.dimen.radar_pin_width),
                            resources.getDimensionPixelSize(R.dimen.radar_pin_height),
                            false)
                    // createScaledBitmap may return the source bitmap itself when the size already
                    // matches, so it is recycled only when a new copy was made; otherwise the
                    // marker icon would point at a recycled bitmap.
                    if (pin != pinReSized && !pin.isRecycled) {
                        pin.recycle()
                    }

                    val icon = BitmapDescriptorFactory.fromBitmap(pinReSized)
                    // zIndex 100 keeps this pin drawn above markers with a lower zIndex.
                    val marker = mapManager.addMarker(
                            "current_pin",
                            MarkerOptions()
                                    .zIndex(100f)
                                    .position(l.toLatLng())
                                    .icon(icon),
                    )
                    // addMarker may return null; pin info is set only for a marker that was added.
                    marker?.let { setRadarPinInfo(it, true, null, RadarPinManager.RadarPinType.EXTERNAL) }

                    Logger.i("ZoomRadarFragment", "スキーマ座標にピン追加完了: marker=%s", marker != null)
                }
        // The camera moves only for an explicitly given position; falling back to the current map
        // center must not move the map.
        val moveCamera = (schemaLocation != null) || (latLon != null)

        // Zoom priority is args, then the caller's value, then the map's current zoom.
        val zoomLevel = args.consumeZoom()
                ?: zoom
                ?: mapManager.currentZoom
        // Same priority as zoom: args location, then the caller's position, then the current map
        // center.
        val rawCenter = schemaLocation
                ?: latLon
                ?: mapManager.currentCenter.toLatLon()
        val center = rawCenter.roundByZoomLevel(zoomLevel)
        val radiusKm = reportModeLayer.calculateRadiusFromVisibleWidth(proj, center)
        Logger.d("ZoomRadarFragment", "zoom = $zoomLevel, latLon = $center, rad = $radiusKm " +
                "(schemaLocation=$schemaLocation, filterLatLon=$latLon, isShowCarousel=$isShowCarousel)")

        // Stored before the request, so state holds the new center even if the request fails.
        state.reportModeCenter = center
        getReportModeInfo(
            lat = center.latitude,
            lon = center.longitude,
            radius = radiusKm,
            success = { info: ReportModeInfoBase ->
                state.reportModeInfo = info
                val defTitle = state.soraMissionDetail?.missionTitle?.takeIf { it.isNotEmpty() }
                        ?: state.reportModeFilter?.title?.takeIf { it.isNotEmpty() }
                        ?: info.keyword?.takeIf { it.isNotEmpty() }
                        ?: getString(R.string.on_site_report)
                binding.reportSelectionSheetTitle.text = defTitle

                val oldPromptFilter = state.reportModeFilter
                if (oldPromptFilter?.type == ReportModeQuestion.Type.PROMPT) {
                    // The prompt filter is rebuilt from the response's base time, relative time
                    // and keyword; only the prompt text is carried over.
                    val newPromptFilter = ReportModeQuestion.Filter(
                            ReportModeQuestion.Type.PROMPT.code,
                            null,
                            null,
                            null,
                            info.baseTime,
                            info.relativeTime,
                            info.keyword,
                    )
                    newPromptFilter.prompt = oldPromptFilter.prompt
                    state.reportModeFilter = newPromptFilter
                }

                val missionFilter = state.reportModeFilter
                if (missionFilter?.type == ReportModeQuestion.Type.SORAMISSION) {
                    val missionId = state.reportModeFilter?.soraMissionId
                    if (!missionId.isNullOrEmpty()) {
                        // Either callback plots the reports; a failed detail request still plots
                        // them with a null detail.
                        action().onApi(SoraMissionApi::class).getSoraMissionInfo(state.reportModeFilter?.soraMissionId)
                                .retryWithDelay()
                                .subscribe(
                                        { detail ->
                                            processReportPlotData(info, isShowCarousel, moveCamera, bounds, center, zoomLevel, detail)
                                        },
                                        {
                                            Logger.e("ZoomRadarFragment", "ソラミッション詳細情報の取得に失敗", it)
                                            toast(R.string.failed_to_get_data)
                                            processReportPlotData(info, isShowCarousel, moveCamera, bounds, center, zoomLevel, null)
                                        }
                                )
                        // Without this return the plot would also run below, so it would be drawn
                        // twice, once without the mission detail.
                        return@getReportModeInfo
                    }
                }
                processReportPlotData(info, isShowCarousel, moveCamera, bounds, center, zoomLevel, null)
            },
            error = {
                hideContentMask()
                Logger.e("ZoomRadarFragment", "レポート情報を読み込めませんでした", it)
                toast(R.string.failed_to_get_data)
            },
        )
    }

    /**
     * レポート情報を皿データとして成形して反映する
     */
    private fun processReportPlotData(
        info: ReportModeInfoBase,
        isShowCarousel: Boolean,
        moveCamera: Boolean,
        bounds: LatLngBounds,
        center: LatLon,
        zoomLevel: Float,
        detail: SoraMissionDetail?,
    ) {
        // A null detail replaces any earlier mission detail, so a failed lookup clears it.
        state.soraMissionDetail = detail
        // 按照当前凡例选项筛选报告数据
        var reportPlotList = info.reportPlotList
        val filter = state.reportModeFilter
        if (filter?.type == ReportModeQuestion.Type.SORAMISSION) {
            // A null or empty legend selection means no filtering. When filtering, plots with a
            // null answer are dropped.
            val selectedValues = currentSoraLegends?.map { it.value }?.toSet()
            if (!selectedValues.isNullOrEmpty()) {
                reportPlotList = reportPlotList.filter { plot ->
                    plot.answer?.let { it in selectedValues } == true
                }
            }
        }
        // applyReportPlots runs on the main thread and is tied to the fragment's lifecycle scope,
        // so it is cancelled when that lifecycle ends.
        lifecycleScope.launch(Dispatchers.Default) {
            withContext(Dispatchers.Main) {
                applyReportPlots(moveCamera, center, zoomLevel, info, detail, reportPlotList, isShowCarousel)
            }
        }
    }

}
