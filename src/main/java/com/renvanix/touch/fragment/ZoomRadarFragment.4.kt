package com.renvanix.touch.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.renvanix.android.util.setVisible
import com.renvanix.touch.MainActivity
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentZoomRadarBinding
import com.renvanix.touch.dialog.BrowserDialog
import com.renvanix.touch.dialog.RadarSearchDialog
import com.renvanix.touch.dialog.SimplePayWallDialog
import com.renvanix.touch.fragment.radar.LivecamLayer
import com.renvanix.touch.fragment.radar.RadarRiverLayer
import com.renvanix.touch.fragment.radar.ReportModeLayer
import com.renvanix.touch.fragment.radar.ReportSelectionLayer
import com.renvanix.touch.fragment.radar.ThunderLayer
import com.renvanix.touch.fragment.radar.TileLayer
import com.renvanix.touch.fragment.radar.TyphoonLayer
import com.renvanix.touch.fragment.radar.WebLayer
import com.renvanix.touch.fragment.radar.ZoomRadarArgs
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.location.RadarPinManager
import com.renvanix.touch.model.OverlayInfo
import com.renvanix.touch.model.PermissionSet
import com.renvanix.touch.model.pattern.PayWallTarget
import com.renvanix.touch.model.radar.OnRadarShortcutAddedListener
import com.renvanix.touch.model.radar.OnRadarShortcutModifiedListener
import com.renvanix.touch.model.radar.OnRadarShortcutRemovedListener
import com.renvanix.touch.model.radar.OnRadarShortcutSelectedListener
import com.renvanix.touch.model.radar.RewardedMode
import com.renvanix.touch.model.report.SoraMissionManager
import com.renvanix.touch.state.ZoomRadarState
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.util.MapManager
import com.renvanix.touch.view.BannerAdView
import com.renvanix.touch.view.RadarSettingView
import com.renvanix.touch.view.radar.RadarModeSwitchView
import com.renvanix.touch.view.radar.TappableMapView
import com.renvanix.touch.view.radar.TyphoonButton
import com.renvanix.touch.view.radar.TyphoonSwitchView
import com.renvanix.touch.view.radar.ZoomRadarSequenceControlView
import com.renvanix.util.Logger

/**
 * Zoom radar screen. One map with several switchable layers (radar/river, thunder, typhoon, tiles,
 * web, reports, live cameras), a bottom sheet that opens and closes only through code, and toolbar
 * ad placement. The fragment itself is the listener for most of its child views.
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
    SoraMissionManager.Listener{

    /**
     * Holds defaults until arguments are read. The GPS button mutates it.
     */
    private var args = ZoomRadarArgs()

    internal lateinit var binding: FragmentZoomRadarBinding
    internal lateinit var mapManager: MapManager
    internal lateinit var state: ZoomRadarState
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    private lateinit var bannerAdView: BannerAdView

    private lateinit var radarRiverLayer: RadarRiverLayer
    private var thunderLayer: ThunderLayer? = null
    private lateinit var typhoonLayer: TyphoonLayer
    private var tileLayer: TileLayer? = null
    private var webLayer: WebLayer? = null
    private var radarPinManager: RadarPinManager? = null
    internal lateinit var reportSelectionLayer: ReportSelectionLayer
    internal lateinit var reportModeLayer: ReportModeLayer
    private lateinit var livecamLayer: LivecamLayer
    /**
     * Created at the end of onCreateContentView; null before that.
     */
    private var soraMissionManager: SoraMissionManager? = null

    private var contentInsetStart = 0

    private var isInfoWindowShown = false
    private var infoWindow: View? = null

    /**
     * Reset to false on each view creation.
     */
    private var isOnReadyCalled = false

    /**
     * Back actions from either report-mode sheet go through the same handler with true.
     */
    private val bottomSheetBackActionListener = object : BottomSheetBackActionListener {
        override fun onBottomSheetBackAction(): Boolean {
            return handleReportModeBottomSheetBackAction(true)
        }
    }

    interface BottomSheetBackActionListener {
        fun onBottomSheetBackAction(): Boolean
    }

    companion object {
        @JvmStatic
        fun newInstance(args: ZoomRadarArgs): ZoomRadarFragment {
            // Arguments travel as a Bundle.
            return ZoomRadarFragment().apply {
                arguments = args.toBundle()
            }
        }
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentZoomRadarBinding.inflate(inflater, container, false)

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, windowInsets ->
            val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
            val navInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            val bottomBarHeight = (activity as MainActivity).navigationBarHeight
            // Example: IME bottom 900, navigation bar 48 and bottom bar 150 give 702. With the
            // keyboard hidden the IME bottom is 0, so the value goes negative (-198) and is passed
            // on unchanged.
            val calculatedIme = imeInsets.bottom - navInsets.bottom - bottomBarHeight
            binding.bottomSheetReportModeQuestion.adjustForIme(calculatedIme)
            // The insets are returned unconsumed so child views still receive them.
            windowInsets
        }

        showContentMask()

        // state, mapManager and bannerAdView are lateinit and are read in this method, so they
        // must be assigned before it runs or access throws UninitializedPropertyAccessException.
        getMainActivity()?.also { activity ->
            val layoutParams = Toolbar.LayoutParams(
                Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT
            ).also { params -> params.gravity = Gravity.CENTER }

            activity.toolbar?.addView(bannerAdView, layoutParams)
            // Saved for later use; stays 0 when the activity has no toolbar.
            contentInsetStart = activity.toolbar?.contentInsetStart ?: 0
        }

        val preferences = preferences()
        RewardedMode.clean(preferences)
        showAd()

        state.setOneTimeTrial(false)

        radarRiverLayer = RadarRiverLayer(requireContext())
        thunderLayer = ThunderLayer()
        typhoonLayer = TyphoonLayer(requireContext(), this)
        tileLayer = TileLayer()

        reportSelectionLayer = ReportSelectionLayer(this, mapManager)
        reportModeLayer = ReportModeLayer(this, mapManager)
        livecamLayer = LivecamLayer(this, mapManager).apply {
            setOnProgressChangeListener(::onLivecamThumbnailLoadingProgressChanged)
            setOnLivecamMarkerClickListener(::onLivecamMarkerClick)
        }
        radarPinManager = RadarPinManager(requireContext(), mapManager)

        infoWindow = View.inflate(requireContext(), R.layout.radar_info_window, null)

        // Both ready flags are reset each time the view is created, so a recreated view starts out
        // not ready.
        setReady(false)
        isOnReadyCalled = false

        binding.typhoonButtonForecast.setType(TyphoonButton.ButtonType.FORECAST)
        binding.typhoonButtonModels.setType(TyphoonButton.ButtonType.MODEL)
        binding.typhoonButtonMax.setType(TyphoonButton.ButtonType.MAX)

        binding.bottomSheetClose.setOnClickListener { closeBottomSheet() }
        binding.bottomSheetReportModeQuestion.setBackActionListener(bottomSheetBackActionListener)
        binding.bottomSheetReportModeSoramission.setBackActionListener(bottomSheetBackActionListener)

        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet)
        // Dragging is turned off so the user cannot move the sheet outside the state checks below.
        bottomSheetBehavior.isDraggable = false
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        // The sheet may only open and close through showBottomSheet()/closeBottomSheet()
        bottomSheetBehavior.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        // isBottomSheetShown must already be false before the sheet reaches
                        // HIDDEN; any other order crashes here.
                        if (state.isBottomSheetShown) {
                            throw IllegalStateException("closeBottomSheet()以外の方法でボトムシートが閉じました")
                        }
                        mapManager.setPadding(0, 0, 0, 0)
                        binding.bottomSheet.visibility = View.INVISIBLE
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        // isBottomSheetShown must already be true before the sheet reaches
                        // EXPANDED.
                        if (!state.isBottomSheetShown) {
                            throw IllegalStateException("showBottomSheet()以外の方法でボトムシートが開きました")
                        }

                        val content = state.bottomSheetContent
                        // With no content the sheet is sent back to hidden and the error is only
                        // logged. The return skips the map padding below.
                        if (content == null) {
                            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                            Logger.e(
                                "ZoomRadarFragment",
                                IllegalStateException("ボトムシートに表示するコンテンツがないのにボトムシートが開きました")
                            )
                            return
                        }

                        // Bottom padding equal to the sheet height keeps map controls and
                        // centering clear of the sheet; the HIDDEN branch sets it back to zero.
                        mapManager.setPadding(0, 0, 0, binding.bottomSheet.height)
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })

        reportSelectionLayer.setOnBalloonClickCallback(::onReportOverlayBalloonClick)
        reportModeLayer.setOnBalloonClickCallback(::onReportModeBalloonClick)

        binding.digestReplayButton.setOnClickListener {
            replayDigest()
        }
        binding.zoomRadarSequenceControlView.setDigestCloseListener(this)

        action().onClick(binding.fabGps).subscribe {
            // Every map button returns early while the UI is blocked, so taps during loading are
            // ignored.
            if (isUiBlocked()) return@subscribe

            // Radius and zoom from args are cleared before the location request.
            args.setRadius(null)
            args.setZoom(null)

            // Request code 18001 differs from 18004 used by the report button, so the two
            // permission results can be told apart.
            requestLocationPermission(18001)

            Analytics.logZoomRadarGps(this)
            track("airadar_action", Params("action", "gps").withShortcutCount())
        }

        action().onClick(binding.fabShortcut).subscribe {
            if (isUiBlocked()) return@subscribe

            val infoWindow = mapManager.infoWindowMarker
            infoWindow?.hideInfoWindow()
            isInfoWindowShown = false
            Analytics.logZoomRadarShortcutList(this)
            RadarSearchDialog.showDialog(this)
        }

        action().onClick(binding.fabPlus).subscribe {
            if (isUiBlocked()) return@subscribe

            state.setZooming(true)

            // In wind mode zoom goes to the web layer instead of the map. If webLayer is null the
            // tap only records zooming and logs.
            if (isWindMode()) {
                webLayer?.zoomIn()
            } else {
                mapManager.zoomIn()
            }

            Analytics.logZoomRadarZoom(this)
            track("airadar_action", Params("action", "zoom").withShortcutCount())
        }

        action().onClick(binding.fabMinus).subscribe {
            if (isUiBlocked()) return@subscribe

            state.setZooming(true)

            if (isWindMode()) {
                webLayer?.zoomOut()
            } else {
                mapManager.zoomOut()
            }

            Analytics.logZoomRadarZoom(this)
            track("airadar_action", Params("action", "zoom").withShortcutCount())
        }

        action().onClick(binding.fabSetting).subscribe {
            if (isUiBlocked()) return@subscribe

            isSettingVisible = !isSettingVisible
            Analytics.logZoomRadarSetting(this)
            track("airadar_action", Params("action", "setting").withShortcutCount())
        }

        action().onClick(binding.fabReload).subscribe {
            onRefresh()
        }

        action().onClick(binding.fabReport).subscribe {
            requestPermissions(18004, PermissionSet.LOCATION)
        }

        binding.settingView.apply {
            setSeekBarBgProgress(state.backgroundTransparency, state.prevSeekbarBg)
            setSeekBarEchoProgress(state.echoTransparency)
            setSelectedMapButton(state.mapType)
            setShowComment(state.isShowRadarComment)
            setOnPolygonValueChangeLister(this@ZoomRadarFragment)
            setOnRadarValueChangeListener(this@ZoomRadarFragment)
            setOnChangeMapStyleListener(this@ZoomRadarFragment)
            setOnClickCloseButtonListener(this@ZoomRadarFragment)
            setOnCheckedChangeRadarCommentListener(this@ZoomRadarFragment)
        }

        // Settings start hidden, after their listeners and initial values are set.
        isSettingVisible = false

        binding.radarModeSwitchView.setOnRadarModeErrorListener(this)
        binding.radarModeSwitchView.setOnRadarModeSelectedListener(this)

        binding.zoomRadarWindSliderView.setValueChangeListener(this)
        binding.zoomRadarWindSliderView.setPayWallListener(this)
        binding.zoomRadarSequenceControlView.setOnValueChangeListener(this)
        binding.zoomRadarSequenceControlView.setPayWallListener(this)
        binding.zoomRadarSequenceControlView.setOnPageChangeListener(this)

        // The control is cleared before the premium flag is applied, so no frames from an earlier
        // view remain.
        binding.zoomRadarSequenceControlView.clear()
        val isPremium = state.isPremium
        binding.zoomRadarSequenceControlView.setPremiumUser(isPremium)
        binding.zoomRadarWindSliderView.setPremiumUser(isPremium)

        binding.typhoonSwitchArea.setOnTyphoonSwitchChangeListener(this)

        binding.stormSwitch.setOnCheckedChangeListener { _, isChecked ->
            Analytics.logTapStormSwitch(isChecked)
            track("airadar_action", Params("action", "tap_bofu").withShortcutCount())
            showTyphoonForecast(true)
        }
        // Tapping the label calls performClick, so the switch toggles and its change listener runs
        // as if the switch itself were tapped.
        binding.stormSwitchText.setOnClickListener {
            binding.stormSwitch.performClick()
        }

        binding.satelliteSwitch.setOnCheckedChangeListener { _, isChecked ->
            Analytics.logTapSatelliteSwitch(isChecked)
            track("airadar_action", Params("action", "tap_satellite").withShortcutCount())
            // If no "satellite" tile exists, the toggle changes nothing on the map.
            mapManager.getTile("satellite")?.isVisible = isChecked
        }
        binding.satelliteSwitchText.setOnClickListener {
            binding.satelliteSwitch.performClick()
        }

        binding.probSwitch.setOnCheckedChangeListener { _, isChecked ->
            Analytics.logTapProbSwitch(isChecked)
            track("airadar_action", Params("action", "tap_prob").withShortcutCount())
            showTyphoonMax()
        }
        binding.probSwitchText.setOnClickListener {
            binding.probSwitch.performClick()
        }

        // The three typhoon buttons work as one exclusive group. Each checked tap is logged
        // against the previously selected button. When status is true the handler only resets the
        // typhoon zoom (if checked) and returns. Otherwise it deselects the other two buttons and
        // applies its own map state.
        binding.typhoonButtonForecast.setOnButtonSelectedListener { sender, status, isChecked ->
            if (isChecked) {
                val type = sender.type
                Analytics.logTapTyphoonButton(type, state.beforeSelectedTyphoonButton)
                track("airadar_action", Params("action", "tap_typh_route").withShortcutCount())
                state.beforeSelectedTyphoonButton = sender.type
            }
            if (status) {
                if (isChecked) {
                    resetTyphoonZoom()
                }
                return@setOnButtonSelectedListener
            }
            // Forecast and max restore the user's background darkness; the models button does not.
            mapManager.setDarkness(state.backgroundTransparency)
            binding.typhoonButtonModels.setButtonSelected(false)
            binding.typhoonButtonMax.setButtonSelected(false)

            // Only forecast shows the storm switch; the probability switch and legends are hidden.
            setVisible(binding.stormSwitchArea, true)
            setVisible(binding.probSwitchArea, false)

            setVisible(binding.typhoonLegendContainer, false)
            setVisible(binding.typhoonLegendMax, false)

            showTyphoonForecast(true)
        }
        // Returning false stops a non-premium user from selecting the button and opens the paywall
        // instead.
        binding.typhoonButtonModels.setOnButtonSelectingListener { _, _, _ ->
            if (state.isPremium) {
                return@setOnButtonSelectingListener true
            }
            showFragment(IntroduceFragment.newInstance(PayWallTarget.ZOOMRADAR_TYPHOON_MODELS))
            return@setOnButtonSelectingListener false
        }
        binding.typhoonButtonModels.setOnButtonSelectedListener { sender, status, isChecked ->
            if (isChecked) {
                val type = sender.type
                Analytics.logTapTyphoonButton(type, state.beforeSelectedTyphoonButton)
                track("airadar_action", Params("action", "tap_three_model").withShortcutCount())
                state.beforeSelectedTyphoonButton = sender.type
            }
            if (status) {
                if (isChecked) {
                    resetTyphoonZoom()
                }
                return@setOnButtonSelectedListener
            }
            binding.typhoonButtonForecast.setButtonSelected(false)
            binding.typhoonButtonMax.setButtonSelected(false)
            applyTyphoonMapState(true)
        }
        binding.typhoonButtonMax.setOnButtonSelectingListener { _, _, _ ->
            if (state.isPremium) {
                return@setOnButtonSelectingListener true
            }
            showFragment(IntroduceFragment.newInstance(PayWallTarget.ZOOMRADAR_TYPHOON_MAX))
            return@setOnButtonSelectingListener false
        }
        binding.typhoonButtonMax.setOnButtonSelectedListener { sender, status, isChecked ->
            if (isChecked) {
                val type = sender.type
                Analytics.logTapTyphoonButton(type, state.beforeSelectedTyphoonButton)
                track("airadar_action", Params("action", "tap_max").withShortcutCount())
                state.beforeSelectedTyphoonButton = sender.type
            }
            if (status) {
                if (isChecked) {
                    resetTyphoonZoom()
                }
                return@setOnButtonSelectedListener
            }
            mapManager.setDarkness(state.backgroundTransparency)
            binding.typhoonButtonForecast.setButtonSelected(false)
            binding.typhoonButtonModels.setButtonSelected(false)
            applyTyphoonMapState(true)
        }

        action().onClick(binding.buttonHelp).subscribe {
            // A help page exists only for river and typhoon modes. Other modes give null, and no
            // dialog opens.
            val url = when (state.currentModeType) {
                OverlayInfo.ModeType.RIVER -> {
                    radarRiverLayer.getHelpPageUri(requireContext())
                }
                OverlayInfo.ModeType.TYPHOON -> {
                    Analytics.logTapTyphoonInfo()
                    typhoonLayer.getHelpPageUri(context())
                }
                else -> {
                    null
                }
            }

            if (url != null) {
                BrowserDialog.withUri(url)
                    .withTitle(getString(R.string.typhoon_detail_link))
                    .show(this)
            }
        }

        binding.radarShortcutSheet.setOnClickOkListener(this::onRadarShortcutAdded)
        binding.radarShortcutSheet.setOnRadarShortcutUpdatedListener { newColor ->
            binding.radarShortcutDummyPin.setImageResource(newColor.resId)
        }
        binding.radarShortcutSheet.setOnClickCancelListener {
            exitNewShortcutMode()
        }
        radarRiverLayer.setViews(binding.riverTimeText)

        // Map state and camera are set before attach so the map opens at the saved location and
        // zoom.
        applyMapState()
        mapManager.moveCameraTo(state.location, state.zoom, 0)
        try {
            // refresh runs only from the attach callback. An attach failure is logged and reported
            // to analytics, and an error dialog is shown instead of crashing.
            mapManager.attach(binding.mapRadar, savedInstanceState) { refresh("onViewCreated") }
        } catch(e: Exception) {
            Logger.e("ZoomRadarFragment", e)
            Analytics.logMapInitFailed()
            showErrorDialog()
        }
        // Created last, once the layers and binding it may use already exist.
        soraMissionManager = SoraMissionManager(this)
            .also { it.setListener(this) }
        return binding.root
    }

}
