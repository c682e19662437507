package com.renvanix.touch.fragment

import android.view.View
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.renvanix.android.util.setVisible
import com.renvanix.android.view.WebDrawable
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentZoomRadarBinding
import com.renvanix.touch.dialog.RadarSearchDialog
import com.renvanix.touch.dialog.SimplePayWallDialog
import com.renvanix.touch.fragment.radar.RadarRiverLayer
import com.renvanix.touch.fragment.radar.ReportModeLayer
import com.renvanix.touch.fragment.radar.ReportSelectionLayer
import com.renvanix.touch.fragment.radar.TyphoonLayer
import com.renvanix.touch.fragment.radar.WebLayer
import com.renvanix.touch.fragment.radar.ZoomRadarArgs
import com.renvanix.touch.fragment.radar.ZoomRadarLoaders
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.location.RadarPinManager
import com.renvanix.touch.model.OverlayInfo
import com.renvanix.touch.model.radar.OnRadarShortcutAddedListener
import com.renvanix.touch.model.radar.OnRadarShortcutModifiedListener
import com.renvanix.touch.model.radar.OnRadarShortcutRemovedListener
import com.renvanix.touch.model.radar.OnRadarShortcutSelectedListener
import com.renvanix.touch.model.radar.RadarShortcutList
import com.renvanix.touch.model.report.SoraMissionManager
import com.renvanix.touch.state.ZoomRadarState
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.util.MapManager
import com.renvanix.touch.view.RadarSettingView
import com.renvanix.touch.view.radar.RadarModeSwitchView
import com.renvanix.touch.view.radar.RadarWebMapView
import com.renvanix.touch.view.radar.TappableMapView
import com.renvanix.touch.view.radar.TyphoonSwitchView
import com.renvanix.touch.view.radar.ZoomRadarSequenceControlView
import com.renvanix.util.Logger
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class ZoomRadarFragment :
    FragmentBase(),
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
    internal lateinit var binding: FragmentZoomRadarBinding

    internal lateinit var mapManager: MapManager

    private lateinit var loaders: ZoomRadarLoaders

    private lateinit var radarRiverLayer: RadarRiverLayer

    private lateinit var radarPinManager: RadarPinManager

    internal lateinit var reportSelectionLayer: ReportSelectionLayer

    internal lateinit var reportModeLayer: ReportModeLayer

    internal lateinit var state: ZoomRadarState

    private var shouldApplyReportModeArgs: Boolean = false

    private var isReportModeArgsApplied: Boolean = false

    private val webViewLayerListener = object : RadarWebMapView.Listener {
        private var tappedLatLng: LatLng? = null

        // Ignores a tap that lands within WebLayer.TAP_TOLERANCE_METERS of the last accepted tap,
        // using the haversine distance on a 6371 km sphere. It returns false when no tap has been
        // accepted yet. For scale, 0.001° of latitude is about 6371 × 0.01745 × 0.001 ≈ 0.111 km,
        // or 111 m.
        fun LatLng.shouldIgnoreTap(): Boolean {
            val current = this
            val last = tappedLatLng ?: return false
            val earthRadiusKm = 6371.0

            val lat1 = Math.toRadians(last.latitude)
            val lat2 = Math.toRadians(current.latitude)
            val deltaLat = Math.toRadians(current.latitude - last.latitude)
            val deltaLng = Math.toRadians(current.longitude - last.longitude)

            val a = sin(deltaLat / 2).pow(2.0) + cos(lat1) * cos(lat2) * sin(deltaLng / 2).pow(2.0)
            // The atan2 term gives the central angle in radians. Multiplying by the radius gives
            // km, and × 1000 converts to meters.
            val distanceMeters = 2 * earthRadiusKm * atan2(sqrt(a), sqrt(1 - a)) * 1000

            return distanceMeters < WebLayer.TAP_TOLERANCE_METERS
        }

        override fun onTileWebViewCameraChanged(latLng: LatLng, zoom: Float): Boolean {
            // Camera changes from the tile web view are dropped until the map is ready. Returning
            // false reports that the change was not applied.
            if (!mapManager.isMapReady) {
                return false
            }
            mapManager.cameraPositionToWebMap = CameraPosition.fromLatLngZoom(latLng, zoom)
            return true
        }

        override fun onWindLayerCameraChanged(latLng: LatLng, zoom: Double) {
            // The wind layer reports zoom as a Double. It is mapped through adjustZoomLevel so the
            // native camera uses the tile layer's zoom scale, keeping the other camera fields.
            mapManager.cameraPositionToWebMap = CameraPosition.builder(mapManager.camera)
                .zoom(WebLayer.adjustZoomLevel(WebLayer.TileMode.TileLayer, zoom.toFloat()))
                .target(latLng)
                .build()
        }

        override fun onWindLayerMapClicked(latLng: LatLng) {
            if (latLng.shouldIgnoreTap()) {
                return
            }
            // Only accepted taps update tappedLatLng. Repeated nearby taps are therefore measured
            // against the first accepted one, not against each other.
            tappedLatLng = latLng
            mapManager.cameraPositionToWebMap = CameraPosition.builder(mapManager.camera)
                .zoom(mapManager.camera.zoom)
                .target(latLng)
                .build()

            val tappedMarker = mapManager.getMarker(MapManager.KEY_RADAR_PIN)
            // Elvis binds tighter than ==. The tap is compared with the radar pin's position, or
            // with the GPS location when there is no radar pin.
            setCurrentPin(latLng)?.setRadarPinInfo(latLng == tappedMarker?.position ?: state.gpsLocation, null, RadarPinManager.RadarPinType.WEB_TAPPED)
        }

        override fun onWindLayerMarkerClicked(latLng: LatLng?) {
            if (latLng == null || latLng.shouldIgnoreTap()) {
                return
            }
            tappedLatLng = latLng

            mapManager.cameraPositionToWebMap = CameraPosition.builder(mapManager.camera)
                .zoom(mapManager.camera.zoom)
                .target(latLng)
                .build()

            val tappedMarker = mapManager.getMarker(MapManager.KEY_RADAR_PIN)
            setCurrentPin(latLng)?.setRadarPinInfo(latLng == tappedMarker?.position ?: state.gpsLocation, null, RadarPinManager.RadarPinType.WEB_TAPPED)
        }

        override fun onWebViewLayerError(mode: OverlayInfo.Mode?) {
            // Errors from non-wind modes are ignored here.
            if (!isWindMode(mode)) {
                return
            }
            onWindModeError()
            binding.bottomSheetReportModeQuestion.setBottomSheetVisibility(false)
            reportSelectionLayer.setMode(mode)
        }
    }

    private var radarWebMapView: RadarWebMapView? = null

    private var webLayer: WebLayer? = null

    private var isSkippingQuestionSelectedCallback: Boolean = false

    internal var isSoraMissionClosed = false

    override fun onModeSelected(mode: OverlayInfo.Mode) {
        Logger.v("ZoomRadarFragment", "onModeSelected() mode = %s", mode)

        isSoraMissionClosed = false
        state.soraMissionDetail = null

        // Report-mode argument flags are cleared when leaving report mode, or when re-entering it
        // after the arguments were already applied. Either way they start from false.
        if (state.currentModeType == OverlayInfo.ModeType.REPORT && mode.code != "report") {
            Logger.d("ZoomRadarFragment", "onModeSelected(): リポートモードから離れるため、args関連フラグをリセット")
            isReportModeArgsApplied = false
            shouldApplyReportModeArgs = false
            isSkippingQuestionSelectedCallback = false
        } else if (state.currentModeType != OverlayInfo.ModeType.REPORT && mode.code == "report" && isReportModeArgsApplied) {
            Logger.d("ZoomRadarFragment", "onModeSelected(): リポートモードに戻るため、args関連フラグをリセット")
            isReportModeArgsApplied = false
            shouldApplyReportModeArgs = false
            isSkippingQuestionSelectedCallback = false
        }

        Analytics.logZoomRadarSelectOverlay(this, mode)
        track("airadar_action", Params("action", "select_overlay").put("type", mode.code).withShortcutCount())

        // Evaluated while the previous mode is still current, so it is true only when switching
        // from wind to a non-wind mode.
        val windModeCleared = isWindMode() && mode.code != "wind"
        loaders.cancel()

        state.currentMode = mode
        state.isGraphShown = false

        setTyphoonModeUiVisible(false)
        binding.zoomRadarSequenceControlView.closePayWall()

        setVisible(binding.legend, false)
        setVisible(binding.buttonHelp, false)

        // Any existing web map is torn down on every switch. Wind mode recreates it below, after
        // applyMapState().
        destroyRadarWebMapView()
        setVisible(binding.radarWindReticleView, false)

        binding.bottomSheetReportModeQuestion.setBottomSheetVisibility(false)

        reportSelectionLayer.clearMap()
        reportSelectionLayer.setMode(mode)
        reportModeLayer.setMode(mode)
        reportModeLayer.clearMap()

        // The max zoom is reset to 17 on every switch, so a limit set by one mode does not carry
        // over.
        mapManager.setMaxZoom(17.0f)

        radarRiverLayer.reset()

        binding.zoomRadarSequenceControlView.clear()
        setVisible(binding.zoomRadarWindSliderView, false)
        binding.zoomRadarWindSliderView.closePayWall()
        binding.zoomRadarWindSliderView.clearGraph()

        setButtonVisible(true)
        setReportButtonVisible(false)

        binding.bottomLeftControls.setMarginBottom(
            resources.getDimensionPixelSize(R.dimen.zoomradar_bottom_margin_default)
        )
        binding.bottomRightControls.setMarginBottom(
            resources.getDimensionPixelSize(R.dimen.zoomradar_bottom_margin_default)
        )

        applyMapState()

        if (isWindMode()) {
            initRadarWebMapView()
        }

        val legendUrl = mode.legend
        if (legendUrl == null) {
            setVisible(binding.legend, false)
        } else {
            binding.legend.setImageDrawable(WebDrawable(legendUrl))
            setVisible(binding.legend, true)
        }

        binding.zoomRadarSequenceControlView.setHeadLine(mode.headline)

        applySliderPremium()

        // The current pin is read before clear() so it can be put back afterwards, flagged by
        // whether it sits on the GPS location.
        val currentMarker = mapManager.getMarker("current_pin")
        clear()
        currentMarker?.let {
            setCurrentPin(it.position)?.setRadarPinInfo(it.position == state.gpsLocation, null, RadarPinManager.RadarPinType.GPS)
        }

        val shortcutList = RadarShortcutList.load(preferences())
        radarPinManager.addPins(shortcutList)

        // Mode-specific setup runs first, then the corner controls are shown. Unknown mode types
        // are only logged, but the controls are still shown.
        val fallbackModeSetup: () -> Unit = {
            when (mode.type) {
                OverlayInfo.ModeType.TILE -> onTileMode(mode)
                OverlayInfo.ModeType.THUNDER -> onThunderMode(mode)
                OverlayInfo.ModeType.TYPHOON -> onTyphoonMode(mode)
                OverlayInfo.ModeType.LIVE_CAMERA -> onLiveCameraMode(mode)
                OverlayInfo.ModeType.WIND -> onWindMode(mode)
                OverlayInfo.ModeType.RIVER -> onRiverMode(mode)
                OverlayInfo.ModeType.REPORT -> onReportMode(mode)
                else -> Logger.w("ZoomRadarFragment", "不明なモード: %s", mode)
            }

            setVisible(binding.bottomLeftControls, true)
            setVisible(binding.bottomRightControls, true)
            setVisible(binding.topLeftControls, true)
        }

        // Leaving wind mode: take over the web map's camera before setting up the new mode
        if (windModeCleared) {
            applyCameraPositionFromWebMap { fallbackModeSetup() }
        } else {
            fallbackModeSetup()
        }
    }

    private fun destroyRadarWebMapView() {
        binding.webViewContainer.visibility = View.GONE
        // Removing the views detaches the web map from the layout. Dropping the reference lets a
        // fresh one be built by initRadarWebMapView().
        binding.webViewContainer.removeAllViews()
        radarWebMapView = null
    }

    private fun initRadarWebMapView() {
        val webMapView = RadarWebMapView(requireContext())
        val newWebLayer = WebLayer(requireContext(), webMapView, webViewLayerListener)

        // The new WebLayer observes the fragment lifecycle from the moment it is created.
        lifecycle.addObserver(newWebLayer)

        webLayer = newWebLayer
        radarWebMapView = webMapView
        binding.webViewContainer.addView(webMapView)
        binding.webViewContainer.visibility = View.VISIBLE
    }

    override fun onModeError() {
        showErrorDialog()
    }

    private fun updateCustomMapStyle() {
        val currentMode = state.currentMode
        // With no current mode, the TILE type is assumed, so the report style is not applied.
        val modeType = currentMode?.type ?: OverlayInfo.ModeType.TILE
        // A mapType of 100 selects the gray style.
        val isGrayMap = state.mapType == 100
        val isReportMode = modeType == OverlayInfo.ModeType.REPORT

        // Gray map plus report mode merges both styles. When neither applies, null is passed.
        val styleOptions = when {
            isGrayMap && isReportMode -> combineMapStyles(R.raw.gray_map_style, R.raw.report_mode_style)
            isGrayMap -> MapStyleOptions.loadRawResourceStyle(requireContext(), R.raw.gray_map_style)
            isReportMode -> MapStyleOptions.loadRawResourceStyle(requireContext(), R.raw.report_mode_style)
            else -> null
        }

        mapManager.setCustomMapStyle(styleOptions)
    }

    companion object {
        @JvmStatic
        fun newInstance(args: ZoomRadarArgs): ZoomRadarFragment = ZoomRadarFragment().apply {
            arguments = args.toBundle()
        }
    }
}
