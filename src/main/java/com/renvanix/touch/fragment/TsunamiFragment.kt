/*
 * Shows a tsunami map screen that fetches tsunami data through the API, colors coastline segments
 * by rank from a bundled GeoJSON layer, and plots forecast or observation points, epicenters and
 * the user's position as markers. onCreate builds the MapManager, registers this fragment's
 * listeners and sets the initial camera. onCreateContentView wires the buttons and the tab switch,
 * then attaches the map, and the attach callback loads the coastline before the first refresh.
 * Each refresh clears markers and the layer, stores the response in tsunamiData and redraws from
 * it. The tab listener, the camera-idle handler and the info-window factory read the same
 * tsunamiData, and rank-keyed bitmap caches are reused across redraws until onDestroyView recycles
 * them.
 */
package com.renvanix.touch.fragment

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.data.geojson.GeoJsonLayer
import com.google.maps.android.data.geojson.GeoJsonLineStringStyle
import com.renvanix.android.permission.PermissionState
import com.renvanix.android.util.Bundles
import com.renvanix.android.util.Locations
import com.renvanix.android.util.dpToPx
import com.renvanix.android.util.parseJsonFromRawResource
import com.renvanix.model.LatLon
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.R
import com.renvanix.touch.api.TsunamiApi
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentTsunamiBinding
import com.renvanix.touch.dialog.AlertDialogFragment
import com.renvanix.touch.dialog.BrowserDialog
import com.renvanix.touch.dialog.QuakeSearchDialog
import com.renvanix.touch.dialog.TsunamiDetailDialog
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.model.District
import com.renvanix.touch.model.PermissionSet
import com.renvanix.touch.model.TsunamiData
import com.renvanix.touch.model.TsunamiData.Point
import com.renvanix.touch.model.TsunamiData.Quake
import com.renvanix.touch.model.TsunamiData.TsunamiArea
import com.renvanix.touch.model.TsunamiRank
import com.renvanix.touch.model.ch.AppCh
import com.renvanix.touch.model.pattern.MyWeatherLockable
import com.renvanix.touch.model.pattern.MyWeatherRegisterable
import com.renvanix.touch.model.pattern.Refreshable
import com.renvanix.touch.model.settings.MyWeather
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.util.Devices
import com.renvanix.touch.util.MapManager
import com.renvanix.touch.util.TyphoonUtil
import com.renvanix.touch.util.toLatLng
import com.renvanix.touch.view.TsunamiInfoCardView
import com.renvanix.util.Logger
import java.time.format.DateTimeFormatter

/**
 * 津波情報のマップUIを表示するタブ画面
 */
class TsunamiFragment :
    FragmentBase(R.string.menu_tsunami, 0),
    Refreshable,
    MyWeatherRegisterable,
    MyWeatherLockable,
    QuakeSearchDialog.OnSearchResultListener,
    GoogleMap.OnCameraMoveStartedListener,
    GoogleMap.OnMarkerClickListener,
    MapManager.InfoWindowFactory,
    GoogleMap.OnMapClickListener,
    MapManager.OnCameraIdleListener {
    /**
     * Assigned in onCreateContentView. The tab listener, API callbacks and map callbacks all read
     * it afterwards, so none of them may run before the view is inflated.
     */
    private lateinit var binding: FragmentTsunamiBinding
    /**
     * Created in onCreate, before any view exists, and kept until onDestroy. Every lifecycle
     * override forwards to it, and onDestroyView only detaches it from the MapView.
     */
    private lateinit var mapManager: MapManager
    /**
     * Inflated once with no parent and returned for every marker. onCreateInfoWindow rewrites its
     * title, message and icon on each call, so the content always reflects the last marker tapped.
     */
    private lateinit var infoWindow: View
    /**
     * Set only when the coastline GeoJSON parses inside the attach callback. refresh and
     * renderTsunamiLine check isInitialized because a failed parse leaves it unset.
     */
    private lateinit var geoJsonLayer: GeoJsonLayer

    /** 津波情報 */
    private var tsunamiData: TsunamiData? = null

    /** 現在の位置情報 */
    private var currentLocation: LatLng? = null
    /**
     * Kept so addCurrentPositionMarker can remove the previous position marker before it adds a
     * new one.
     */
    private var currentPositionMarker: Marker? = null

    /** 表示ページ 予報 or 観測 */
    private var currentTabIndex = TAB_INDEX_FORECAST

    /** 各種UIを表示中か */
    private var isVisibleParts = true

    /** マップのズームレベル */
    private var currentMapZoom: Float = DEFAULT_JAPAN_ZOOM

    // 予報マーカー用キャッシュ
    private val circleBitmapDescriptorMap = mutableMapOf<TsunamiRank, BitmapDescriptor?>()
    /**
     * Raw bitmaps are kept beside their descriptors because the info window needs a Bitmap for its
     * icon. Both are filled together in renderForecastMarker and recycled in onDestroyView.
     */
    private val circleBitmapMap = mutableMapOf<TsunamiRank, Bitmap?>()

    // 観測マーカー用キャッシュ
    private val diamondBitmapDescriptorMap: MutableMap<TsunamiRank, BitmapDescriptor?> = mutableMapOf<TsunamiRank, BitmapDescriptor?>()
    /**
     * Triangles mark observation points whose isMissing flag is set. Diamonds mark every other
     * observation point.
     */
    private val triangleBitmapDescriptorMap = mutableMapOf<TsunamiRank, BitmapDescriptor?>()
    /**
     * Diamond bitmaps, paired with diamondBitmapDescriptorMap under the same rank keys.
     */
    private val diamondBitmapMap = mutableMapOf<TsunamiRank, Bitmap?>()
    /**
     * Triangle bitmaps, paired with triangleBitmapDescriptorMap under the same rank keys.
     */
    private val triangleBitmapMap = mutableMapOf<TsunamiRank, Bitmap?>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The manager is configured before attach runs, so the style, listeners and info-window
        // factory are already in place when the map becomes usable.
        mapManager = MapManager(requireContext()).apply {
            setCustomMapStyle(MapStyleOptions.loadRawResourceStyle(requireContext(), R.raw.quake_map_style))
            addOnCameraMoveStartedListener(this@TsunamiFragment)
            addOnMapClickListener(this@TsunamiFragment)
            // Registered as a function reference rather than as the listener object, unlike the
            // other listeners.
            addOnMarkerClickListener(::onMarkerClick)
            setInfoWindowFactory(this@TsunamiFragment)
            addOnCameraIdleListener(this@TsunamiFragment)
            // Forwards the saved state to the map's own onCreate. This must happen before attach
            // in onCreateContentView.
            onCreate(savedInstanceState)
            // Starts centered on CENTER_LATLON at DEFAULT_JAPAN_ZOOM (4), with 0 as the third
            // argument, the same value applyLocationArgs passes.
            moveCameraTo(LatLng(CENTER_LATLON.latitude, CENTER_LATLON.longitude), DEFAULT_JAPAN_ZOOM, 0)
        }

        // Records the screen view together with the my-weather parameters.
        track("tsunami", true, myWxParams())
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentTsunamiBinding.inflate(inflater, container, false)

        // The mask stays up until the API callback in refresh hides it.
        showContentMask()

        // A single instance is reused for all markers (see onCreateInfoWindow).
        infoWindow = View.inflate(requireContext(), R.layout.tsunami_info_window, null)

        // 地震検索FAB
        action().onClick(binding.fabSearch).subscribe {
            Analytics.logTsunamiSearchOpenModal()
            track("tsunami_action", Params("action", "open_search_modal"))

            // The chosen place comes back through onSearchResult, which moves the camera.
            QuakeSearchDialog.showDialog(this)
        }

        // GPS FAB
        action().onClick(binding.fabGps).subscribe {
            // The outcome is handled in onRequestPermissionsResult, matched by
            // PERMISSION_REQUEST_LOCATION.
            requestLocationPermission(PERMISSION_REQUEST_LOCATION)
            Analytics.logTsunamiGps()
            track("tsunami_action", Params("action", "gps"))
        }

        // リロード FAB
        action().onClick(binding.fabReload).subscribe {
            // Re-runs the full fetch and redraw, including removing the coastline layer.
            refresh()
        }

        // プラス FAB 地図画像拡大
        action().onClick(binding.fabPlus).subscribe {
            // Zooming does not add markers directly. Forecast markers appear or disappear in
            // onCameraIdle once the zoom crosses SHOW_MARKER_ZOOM.
            mapManager.zoomIn()
        }

        // マイナス FAB 地図画像縮小
        action().onClick(binding.fabMinus).subscribe {
            mapManager.zoomOut()
        }

        // 津波の表示切替タブ
        binding.changeTab.setOnTabChangedListener { position ->
            currentTabIndex = position

            // Syncs the tab widget when the selected position differs from the reported one, so
            // applyPartsVisible and onCreateInfoWindow read the correct selectedTabPosition.
            if (binding.changeTab.selectedTabPosition != position) {
                binding.changeTab.setCurrentTab(position)
            }

            // Wipes every marker, including the position marker and epicenters. The next two lines
            // re-add those before the new tab's points are drawn.
            mapManager.clearAllMarkers()

            currentLocation?.let { addCurrentPositionMarker(mapManager, it) }
            tsunamiData?.quakes?.let { plotSpot(it) }

            // Draws the points for the newly selected tab and switches the legend.
            applyTabStatus(position)

            when (position) {
                TAB_INDEX_FORECAST -> {
                    Analytics.logTsunamiAction("tap_fcst")
                    track("tsunami_action", Params("action", "tap_fcst"))
                }
                TAB_INDEX_OBSERVATION -> {
                    Analytics.logTsunamiAction("tap_obs")
                    track("tsunami_action", Params("action", "tap_obs"))
                }
            }
        }

        // Any exception thrown while attaching is logged and turned into an error dialog instead
        // of crashing the view creation.
        try {
            // The lambda loads the coastline first and calls refresh only afterwards, so the first
            // fetch always comes from here.
            mapManager.attach(binding.mapView, savedInstanceState) {
                Logger.i(this@TsunamiFragment, "attach()")

                val geojson = parseJsonFromRawResource(context(), R.raw.tsunami_coastline)

                // On a parse failure the callback returns without refreshing, and geoJsonLayer
                // stays unset. The reload button can still call refresh, which guards against
                // that.
                if (geojson == null) {
                    Logger.e(this@TsunamiFragment, "海岸線のgeojsonの取得に失敗しました")
                    toast(R.string.message_load_error)
                    return@attach
                }

                // Builds the coastline layer without showing it. renderTsunamiLine styles its
                // features and adds it to the map.
                geoJsonLayer = mapManager.newGeoJsonLayer(geojson)

                refresh()
            }
        } catch (ex: Exception) {
            Logger.e(this@TsunamiFragment, ex.message, ex)
            showErrorDialog(R.string.message_load_error, R.string.reload_message)
        }

        return binding.root
    }

    /**
     * 選択中のタブによってマーカーを表示する
     */
    @Suppress("ForbiddenCommentMultilineStart")
    private fun applyTabStatus(tabIndex: Int) {
        // Forecast points are drawn only at zoom 5 or above (checked inside renderForecastMarker).
        // Observation points are drawn at any zoom. Any index other than the two tab constants
        // changes nothing.
        when (tabIndex) {
            TAB_INDEX_FORECAST -> {
                binding.tsunamiLegendForecast.visibility = View.VISIBLE
                binding.tsunamiLegendObservation.visibility = View.INVISIBLE
                tsunamiData?.forecasts?.let {
                    renderForecastMarker(context(), it, mapManager)
                }
            }

            TAB_INDEX_OBSERVATION -> {
                binding.tsunamiLegendForecast.visibility = View.INVISIBLE
                binding.tsunamiLegendObservation.visibility = View.VISIBLE
                tsunamiData?.observations?.let {
                    renderObservationMarker(context(), it, mapManager)
                }
            }

            else -> {
                /** NOP */
            }
        }
    }

    /**
     * 津波情報を読み込み表示する
     */
    private fun refresh() {
        // Each call discards all drawn state and rebuilds it from a fresh response.
        Logger.i(this, "refresh()")

        // Clears markers and hides the coastline so a response without tsunami leaves neither
        // behind.
        mapManager.clearAllMarkers()
        if (::geoJsonLayer.isInitialized) geoJsonLayer.removeLayerFromMap()
        showContentMask()

        // The error argument is not read. Success is decided only by data being non-null and
        // valid.
        action().onApi(TsunamiApi::class).getTsunamiData().subscribe { data: TsunamiData?, error: Throwable? ->
            hideContentMask()

            if (data?.isValid() == true) {
                tsunamiData = data

                // Resets panel visibility before the branches below re-show the parts that apply.
                initViewVisibility(data.isTsunamiExists)
                // Formats the announcement time with a pattern taken from a localized string
                // resource.
                binding.announcedTime.text = DateTimeFormatter
                    .ofPattern(requireContext().getString(R.string.format_date_time_localized_long_now))
                    .format(data.announcedTime)

                binding.announcedTime.visibility = View.VISIBLE

                // The banner is shown only when the response carries news.
                if (data.isTsunamiNewsExists) {
                    binding.tsunamiNewsBanner.visibility = View.VISIBLE
                    renderTsunamiNews(data)
                } else {
                    binding.tsunamiNewsBanner.visibility = View.GONE
                }

                // Re-adds the position marker because clearAllMarkers above removed it.
                currentLocation?.let {
                    addCurrentPositionMarker(mapManager, it)
                }

                // Runs after every valid response, but camera arguments are consumed on the first
                // run (see applyLocationArgs).
                applyLocationArgs()

                // With no tsunami, only the body text is shown. No coastline, markers or cards are
                // drawn.
                if (!data.isTsunamiExists) {
                    binding.tsunamiNoneText.text = data.yohoBody
                } else {
                    if (::geoJsonLayer.isInitialized) renderTsunamiLine(context(), geoJsonLayer, data)

                    // Restores the tab chosen before the refresh, so a reload keeps the user on
                    // the observation tab.
                    binding.changeTab.setCurrentTab(currentTabIndex)
                    applyTabStatus(currentTabIndex)

                    // Also plots the epicenters, through plotSpot.
                    renderTsunamiPanel(data.quakes)
                }
            } else {
                // Clears the stored data so the tab listener, info windows and map clicks no
                // longer act on the previous response.
                tsunamiData = null
                toast(R.string.message_data_load_error)
                initViewVisibility(false)
                binding.tsunamiNoneText.visibility = View.INVISIBLE
                binding.announcedTime.visibility = View.INVISIBLE
                binding.tsunamiNewsBanner.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * 引数で位置情報が指定されていればその位置へカメラを移動する
     */
    private fun applyLocationArgs() {
        // Zoom falls back to the current camera zoom when no zoom argument was stored.
        val centerLocation: LatLon? = Bundles.optParcelable(requireArguments(), ARG_LOCATION, LatLon::class)
        val zoom: Int = Bundles.requireInt(requireArguments(), ARG_ZOOM, mapManager.currentZoom.toInt())

        // Both keys are removed before moving, so later refreshes leave the camera alone. For
        // example, newInstance(valid latLon, 10) moves to latLon at zoom 10 once, and every
        // refresh after that keeps the user's own view.
        if (centerLocation?.isValid() == true) {
            requireArguments().apply {
                remove(ARG_LOCATION)
                remove(ARG_ZOOM)
            }

            // The center guide is turned on from the move's callback. onCameraMoveStarted turns it
            // off on any later move.
            mapManager.moveCameraTo(centerLocation.toLatLng(), zoom.toFloat(), 0) {
                mapManager.setDrawCenterGuide(true)
            }
        }
    }

    /**
     * The quake area and the observation legend start hidden either way. renderTsunamiPanel and
     * applyTabStatus re-show them when they apply.
     */
    private fun initViewVisibility(isTsunamiExists: Boolean) {
        binding.quakeInfoArea.visibility = View.INVISIBLE
        binding.tsunamiLegendObservation.visibility = View.INVISIBLE

        if (isTsunamiExists) {
            binding.tsunamiNoneText.visibility = View.INVISIBLE
            binding.changeTab.visibility = View.VISIBLE
            binding.tsunamiLegendForecast.visibility = View.VISIBLE
            binding.tsunamiLegendWarning.visibility = View.VISIBLE
        } else {
            binding.tsunamiNoneText.visibility = View.VISIBLE
            binding.changeTab.visibility = View.INVISIBLE
            binding.tsunamiLegendForecast.visibility = View.INVISIBLE
            binding.tsunamiLegendWarning.visibility = View.INVISIBLE
        }
    }

    /**
     * 津波情報パネルを表示する
     */
    private fun renderTsunamiPanel(quakes: List<Quake>) {
        Logger.i(this, "renderQuakePanel")

        binding.quakeInfoArea.visibility = View.VISIBLE
        // Removes cards from an earlier refresh so repeated reloads do not stack duplicates.
        binding.quakeInfoLayout.removeAllViews()

        quakes.forEach { quake ->
            val view = TsunamiInfoCardView(context())
            view.applyInfo(quake)
            view.setOnButtonClickListener(object : TsunamiInfoCardView.OnButtonClickListener {
                override fun onClickButton() {
                    // The detail dialog receives the whole tsunamiData, not the quake shown on
                    // this card. It opens only while data is still stored.
                    tsunamiData?.let { param ->
                        TsunamiDetailDialog.showDialog(this@TsunamiFragment, param)
                        Analytics.logTsunamiAction("detail")
                        track("tsunami_action", Params("action", "detail"))
                    }
                }
            })

            // Uses the screen width in pixels, or 300dp when the screen size is unavailable.
            val width: Int = Devices.getScreenSize(context())?.x ?: dpToPx(context(), 300)

            // A single quake gets a card as wide as the screen. With several quakes, each card is
            // 20dp narrower than that width.
            if (quakes.size == 1) {
                view.layoutParams = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            } else {
                view.layoutParams = ViewGroup.LayoutParams(width - dpToPx(context(), 20), ViewGroup.LayoutParams.WRAP_CONTENT)
            }

            binding.quakeInfoLayout.addView(view)
        }

        // Epicenters are plotted after the cards, as part of the same panel render.
        plotSpot(quakes)
    }

    /**
     * 震源をマップ上にプロットする
     */
    private fun plotSpot(quakes: List<Quake>) {
        // One options object is reused for every quake. Each pass overwrites every field it sets
        // before addMarker is called.
        val options = MarkerOptions()

        quakes.forEach { quake: Quake ->
            if (!Locations.isValid(quake.latitude, quake.longitude)) {
                return@forEach
            }

            options.run {
                // 100 places the epicenter just under the position marker (101).
                zIndex(Z_INDEX_EPICENTER)
                icon(BitmapDescriptorFactory.fromResource(R.drawable.plot_shingen))
                anchor(0.5f, 0.5f)
                title(getString(R.string.quake_spot_of, quake.spotName))
                position(quake.toLatLng())
            }

            // The quake becomes the marker tag, which selects the Quake branch of
            // onCreateInfoWindow.
            mapManager.addMarker(options, quake)
        }
    }

    /**
     * 津波予報データの予報点をマーカーとしてプロット
     */
    private fun renderForecastMarker(context: Context, forecasts: List<Point>, manager: MapManager) {
        // Below zoom 5 nothing is drawn here. onCameraIdle draws the forecast points once the user
        // zooms in.
        if (manager.currentZoom < SHOW_MARKER_ZOOM) return

        for (point in forecasts) {
            val rank = point.rank
            // One bitmap per rank is created and then reused. For example, 30 points spread over 2
            // ranks build only 2 bitmaps.
            var descriptor: BitmapDescriptor? = circleBitmapDescriptorMap[rank]

            if (descriptor == null) {
                // Computed from CIRCLE_MARKER_WIDTH_DP (12) and passed as the bitmap's size
                // argument.
                val borderWidth = dpToPx(context, CIRCLE_MARKER_WIDTH_DP)
                val fillColor = ContextCompat.getColor(context, rank.color)
                val borderColor = ContextCompat.getColor(context, rank.markerStrokeColor)

                val bitmap = TyphoonUtil.createCircleBitmap(
                    context,
                    borderWidth,
                    fillColor,
                    true,
                    R.dimen.tsunami_marker_stroke_width,
                    borderColor,
                    true
                )

                descriptor = BitmapDescriptorFactory.fromBitmap(bitmap)

                // The descriptor and its bitmap are stored under the same rank, so the info window
                // can show the same image as the marker.
                circleBitmapDescriptorMap[rank] = descriptor
                circleBitmapMap[rank] = bitmap
            }

            // Unlike observation markers, forecast markers carry the point name as their title.
            val markerOption = MarkerOptions()
                .position(point.toLatLng())
                .anchor(0.5f, 0.5f)
                .title(point.pointName)
                .icon(descriptor)
                .zIndex(point.rank.number.toFloat())

            // Keyed by point.id so onCameraIdle can test for the marker with containsMarker and
            // remove it with removeMarker.
            manager.addMarker(point.id, markerOption, point)
        }
    }

    /**
     * 実況津波予報データの予報点をマーカーとしてプロットする
     */
    private fun renderObservationMarker(context: Context, observations: List<Point>, manager: MapManager) {
        // No zoom threshold applies here, unlike forecasts, so observation points are drawn at any
        // zoom.
        for (point in observations) {
            var descriptor: BitmapDescriptor?
            val rank = point.rank

            // Missing points get a 15dp triangle and the rest a 10dp diamond. Each shape has its
            // own per-rank cache.
            val options = if (point.isMissing) {
                descriptor = triangleBitmapDescriptorMap[rank]

                if (descriptor == null) {
                    val borderWidth = dpToPx(context, MISSING_MARKER_WIDTH_DP)
                    val fillColor = ContextCompat.getColor(context, rank.color)
                    val borderColor = ContextCompat.getColor(context, rank.markerStrokeColor)

                    val bitmap = TyphoonUtil.createTriangleBitmap(
                        context,
                        borderWidth,
                        fillColor,
                        true,
                        R.dimen.tsunami_marker_stroke_width,
                        borderColor,
                        true
                    )

                    descriptor = BitmapDescriptorFactory.fromBitmap(bitmap)

                    triangleBitmapDescriptorMap[rank] = descriptor
                    triangleBitmapMap[rank] = bitmap
                }

                MarkerOptions()
                    .position(point.toLatLng())
                    .anchor(0.5f, 0.5f)
                    .icon(descriptor)
                    .zIndex(point.rank.number.toFloat())
            } else {
                descriptor = diamondBitmapDescriptorMap[rank]

                if (descriptor == null) {
                    val diamondSize = dpToPx(context, DIAMOND_MARKER_WIDTH_DP)
                    val fillColor = ContextCompat.getColor(context, rank.color)
                    val borderColor = ContextCompat.getColor(context, rank.markerStrokeColor)

                    val bitmap = TyphoonUtil.createDiamondBitmap(
                        context,
                        diamondSize,
                        fillColor,
                        true,
                        R.dimen.tsunami_marker_stroke_width,
                        borderColor,
                        true
                    )

                    descriptor = BitmapDescriptorFactory.fromBitmap(bitmap)

                    diamondBitmapDescriptorMap[rank] = descriptor
                    diamondBitmapMap[rank] = bitmap
                }

                MarkerOptions()
                    .position(point.toLatLng())
                    .anchor(0.5f, 0.5f)
                    .icon(descriptor)
                    .zIndex(point.rank.number.toFloat())
            }

            // Uses the overload without an id key, unlike forecast markers, and the point becomes
            // the tag for onCreateInfoWindow.
            manager.addMarker(options, point)
        }
    }

    /**
     * バナーとして津波速報を表示する
     */
    private fun renderTsunamiNews(data: TsunamiData) {
        // Also shows the banner, although refresh has already set it visible before calling here.
        binding.tsunamiNewsBanner.visibility = View.VISIBLE
        binding.tsunamiNewsTitle.text = data.tsunamiNewsTitle

        // The click subscription is made on each call, and each call binds the URL and title of
        // the data passed in.
        action()
            .onClick(binding.tsunamiNewsBanner)
            .subscribe {
                Analytics.logTsunamiNewsOpen()
                track("tsunami_action", Params("action", "banner_news"))

                // Opens the news URL in an in-app browser dialog titled with the news title.
                BrowserDialog
                    .withUri(data.tsunamiNewsUrl)
                    .withTitle(data.tsunamiNewsTitle)
                    .show(this)
            }
    }

    /**
     * 各種パーツのUI表示状態を更新
     */
    @Suppress("XmlWrongConstantMisuse")
    private fun applyPartsVisible() {
        // Acts only while a tsunami exists. When no tsunami exists the parts stay as
        // initViewVisibility left them.
        if (tsunamiData?.isTsunamiExists == true) {
            if (isVisibleParts) {
                // The banner is re-shown only when news exists, so a screen without news never
                // gains an empty banner.
                if (tsunamiData?.isTsunamiNewsExists == true) binding.tsunamiNewsBanner.visibility = View.VISIBLE
                binding.quakeInfoArea.visibility = View.VISIBLE
                binding.changeTab.visibility = View.VISIBLE
                binding.tsunamiLegendWarning.visibility = View.VISIBLE

                // Only the legend that matches the selected tab is shown.
                if (binding.changeTab.selectedTabPosition == TAB_INDEX_FORECAST) {
                    binding.tsunamiLegendForecast.visibility = View.VISIBLE
                } else if (binding.changeTab.selectedTabPosition == TAB_INDEX_OBSERVATION) {
                    binding.tsunamiLegendObservation.visibility = View.VISIBLE
                }

                binding.fabGps.show()
                binding.fabSearch.show()
                binding.fabReload.show()
                binding.fabPlus.show()
                binding.fabMinus.show()
            } else {
                // Hiding covers the banner, panels, legends and all five buttons, leaving only the
                // map.
                binding.tsunamiNewsBanner.visibility = View.INVISIBLE
                binding.quakeInfoArea.visibility = View.INVISIBLE
                binding.changeTab.visibility = View.INVISIBLE
                binding.tsunamiLegendObservation.visibility = View.INVISIBLE
                binding.tsunamiLegendForecast.visibility = View.INVISIBLE
                binding.tsunamiLegendWarning.visibility = View.INVISIBLE

                binding.fabGps.hide()
                binding.fabSearch.hide()
                binding.fabReload.hide()
                binding.fabPlus.hide()
                binding.fabMinus.hide()
            }
        }
    }

    /**
     * エラーダイアログ表示
     * @param messageRes メッセージのリソースID
     * @param buttonTextRes ボタンのメッセージリソースID
     */
    private fun showErrorDialog(messageRes: Int, buttonTextRes: Int) {
        // Cancelable, with a single positive button and no click handling of its own.
        AlertDialogFragment.Builder(this)
            .cancelable(true)
            .message(messageRes)
            .positive(buttonTextRes)
            .show()
    }

    /**
     * 津波予報TOPIC情報をマップ上にプロットする
     */
    @Suppress("MagicNumber")
    private fun renderTsunamiLine(context: Context, geoJsonLayer: GeoJsonLayer, tsunamiMapData: TsunamiData) {
        // With no area data the method returns before addLayerToMap, so the layer removed by
        // refresh stays off the map.
        val tsunamiArea: TsunamiArea = tsunamiMapData.tsunamiArea ?: return

        // Each feature's "code" is checked against the rank lists from rank1 to rank4, and the
        // first match wins. A code listed in both rank2 and rank4 is colored RANK2.
        for (feature in geoJsonLayer.features) {
            val code = feature.getProperty("code")
            val style = GeoJsonLineStringStyle()

            tsunamiArea.let {
                when {
                    it.rank1.contains(code) -> {
                        style.color = ContextCompat.getColor(context, TsunamiRank.RANK1.color)
                    }

                    it.rank2.contains(code) -> {
                        style.color = ContextCompat.getColor(context, TsunamiRank.RANK2.color)
                    }

                    it.rank3.contains(code) -> {
                        style.color = ContextCompat.getColor(context, TsunamiRank.RANK3.color)
                    }

                    it.rank4.contains(code) -> {
                        style.color = ContextCompat.getColor(context, TsunamiRank.RANK4.color)
                    }

                    else -> {
                        // These values apply to codes that appear in no rank list.
                        style.width = 0f
                        style.color = Color.TRANSPARENT
                    }
                }

                // Every feature ends with width 10, including unmatched ones, which stay invisible
                // only because their color is transparent.
                style.width = 10f
                feature.lineStringStyle = style
            }
        }

        // Shows the layer only after every feature has been styled.
        geoJsonLayer.addLayerToMap()
    }

    override fun onStart() {
        super.onStart()
        // Each lifecycle step is forwarded so the MapView follows the fragment.
        mapManager.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapManager.onResume()
    }

    override fun onPause() {
        // Pause and stop are forwarded before the super calls, the reverse of start and resume.
        mapManager.onPause()
        super.onPause()
    }

    override fun onStop() {
        mapManager.onStop()
        super.onStop()
    }

    override fun onDestroyView() {
        // Detaches the map before the cached bitmaps are recycled and the caches are cleared, so a
        // recreated view rebuilds its marker images.
        mapManager.detach()

        for ((_, value) in circleBitmapMap) {
            value?.recycle()
        }

        circleBitmapMap.clear()
        circleBitmapDescriptorMap.clear()

        for ((_, value) in diamondBitmapMap) {
            value?.recycle()
        }

        diamondBitmapMap.clear()
        diamondBitmapDescriptorMap.clear()

        for ((_, value) in triangleBitmapMap) {
            value?.recycle()
        }

        triangleBitmapMap.clear()
        triangleBitmapDescriptorMap.clear()

        super.onDestroyView()
    }

    override fun onDestroy() {
        // The manager lives until the fragment itself is destroyed, not just its view.
        mapManager.onDestroy()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(state: PermissionState) {
        super.onRequestPermissionsResult(state)

        // Only the location request made by the GPS button is handled here.
        if (state.requestCode == PERMISSION_REQUEST_LOCATION) {
            // If the permission is still missing, the denial is handled and the method returns
            // without fetching a location or calling analyzePermissionResult.
            if (!PermissionRequestType.isLocationPermissionEnabled(requireContext())) {
                onRequestPermissionsDenied(state, null, TAG)
                return
            }

            showContentMask(0)

            action()
                .onLocation(false)
                .subscribe({ location: Location ->

                    hideContentMask()

                    // Converts the platform Location into the Maps type used for the marker and
                    // the camera.
                    val latLng = LatLng(location.latitude, location.longitude)
                    val googleMap = mapManager.googleMap

                    // The marker and camera move need a ready map. currentLocation is stored
                    // either way, so later redraws add the marker.
                    if (googleMap != null) {
                        addCurrentPositionMarker(mapManager, latLng)

                        // Keeps the last idle zoom and resets bearing to 0, which turns the map
                        // back to north-up.
                        val cameraPosition = CameraPosition.Builder()
                            .target(latLng)
                            .zoom(currentMapZoom)
                            .bearing(0f)
                            .build()

                        // Animates to the location over 500 ms with no completion callback.
                        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 500, null)
                    }

                    currentLocation = latLng
                }, { error: Throwable? ->
                    Logger.e(this, "位置情報取得失敗", error)
                    hideContentMask()
                    Toast.makeText(requireContext(), R.string.location_settings_message5, Toast.LENGTH_SHORT).show()
                })

            // Called right after subscribing, without waiting for the location result.
            analyzePermissionResult(state, PermissionSet.LOCATION)
        }
    }

    /**
     * 現在地マーカーを設定する
     */
    private fun addCurrentPositionMarker(mapManager: MapManager, latLng: LatLng) {
        // Removes the previous position marker, if one exists, so this method keeps only one.
        currentPositionMarker?.remove()

        val markerOptions = MarkerOptions()
            .position(latLng)
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_position))
            .anchor(0.5f, 1f)
            .zIndex(Z_INDEX_GPS)

        // The marker has no tag, so onCreateInfoWindow returns null for it.
        currentPositionMarker = mapManager.addMarker(markerOptions)
    }

    override fun onRefresh() {
        refresh()
    }

    override fun onSwipeLockChanged(locked: Boolean) {
        // Passes the lock flag straight through as the map's gesture switch.
        mapManager.setGestureEnabled(locked)
    }

    /**
     * Delegates to the companion so the item can also be built without an instance.
     */
    override fun createMyWeatherItem(): MyWeather.Item = Companion.createMyWeatherItem(requireContext())

    override fun onSearchResult(result: District) {
        Logger.v(TAG, "onSearchResult() result = %s", result)

        val latLng = LatLng(result.latitude, result.longitude)

        // Keeps the last idle zoom, moves with 500 as the third argument, then turns on the center
        // guide.
        mapManager.moveCameraTo(latLng, currentMapZoom, 500) {
            mapManager.setDrawCenterGuide(true)
        }
    }

    override fun onCameraMoveStarted(reason: Int) {
        // Any camera move, whatever the reason, turns the center guide off.
        mapManager.setDrawCenterGuide(false)
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        marker.showInfoWindow()
        // Returning true consumes the click and skips the map's default handling, so the info
        // window is opened explicitly above.
        return true
    }

    override fun onCreateInfoWindow(marker: Marker): View? {
        // Untagged markers, such as the position marker, get no custom window.
        if (marker.tag == null) return null

        if (marker.tag is Point) {
            val point = marker.tag as Point

            // The icon comes from the same cache that drew the marker, chosen by the selected tab
            // and, for observations, by the missing flag.
            when (binding.changeTab.selectedTabPosition) {
                TAB_INDEX_FORECAST -> {
                    infoWindow.findViewById<ImageView?>(R.id.icon)?.setImageBitmap(circleBitmapMap[point.rank])
                    Analytics.logTsunamiTapMarker("fcst_popup", point.id)
                    // Logs the tap, with the point id converted to Int.
                    track("tsunami_action", Params("action", "fcst_popup").put("pointid", point.id.toInt()))
                }
                TAB_INDEX_OBSERVATION -> {
                    if (point.isMissing) {
                        infoWindow.findViewById<ImageView?>(R.id.icon)?.setImageBitmap(triangleBitmapMap[point.rank])
                    } else {
                        infoWindow.findViewById<ImageView?>(R.id.icon)?.setImageBitmap(diamondBitmapMap[point.rank])
                    }
                    Analytics.logTsunamiTapMarker("obs_popup", point.id)
                    track("tsunami_action", Params("action", "obs_popup").put("pointid", point.id.toInt()))
                }
            }

            // The title and message are rewritten because the same view was filled by the previous
            // marker.
            infoWindow.findViewById<TextView?>(R.id.title)?.text = point.pointName
            infoWindow.findViewById<TextView?>(R.id.message)?.run {
                text = point.text
                visibility = View.VISIBLE
            }
            infoWindow.findViewById<ImageView?>(R.id.icon)?.visibility = View.VISIBLE
        } else if (marker.tag is Quake) {
            // For an epicenter, only the title is shown, and the message and icon are hidden.
            val quake = marker.tag as Quake?

            infoWindow.findViewById<TextView?>(R.id.title)?.text = getString(R.string.quake_spot_of, quake!!.spotName)
            infoWindow.findViewById<TextView?>(R.id.message)?.visibility = View.GONE
            infoWindow.findViewById<ImageView?>(R.id.icon)?.visibility = View.GONE
        }

        return infoWindow
    }

    override fun onMapClick(clickedLocation: LatLng) {
        Logger.i(this, "onMapClick")

        // 津波の有無がなければ処理しない
        if (tsunamiData?.isTsunamiExists == false) return

        // Each tap on the map flips between showing and hiding the parts.
        isVisibleParts = !isVisibleParts

        applyPartsVisible()
    }

    override fun onCameraIdle(moved: Boolean, moveReason: Int) {
        // Stores the zoom for the GPS and search camera moves, which reuse it.
        currentMapZoom = mapManager.currentZoom

        // Only forecast markers change on idle, and only after an actual camera move.
        if (moved) {
            when (binding.changeTab.selectedTabPosition) {
                TAB_INDEX_FORECAST -> {
                    // For example, zooming from 4 to 6 draws the forecasts. Moving from 6 to 7
                    // finds the first forecast id already present and returns. Zooming back to 4.5
                    // removes every forecast marker by id.
                    if (mapManager.currentZoom >= SHOW_MARKER_ZOOM) {
                        val forecasts = tsunamiData?.forecasts

                        if (forecasts != null && forecasts.isNotEmpty()) {
                            val firstId = tsunamiData?.forecasts?.first()?.id

                            // Presence of the first forecast marker is taken to mean all of them
                            // are drawn.
                            if (mapManager.containsMarker(firstId)) {
                                return
                            }

                            tsunamiData?.forecasts?.run {
                                renderForecastMarker(context(), this, mapManager)
                            }
                        }
                    } else {
                        // Removes the markers one by one by id, leaving observation, epicenter and
                        // position markers in place.
                        tsunamiData?.forecasts?.forEach { point: Point ->
                            mapManager.removeMarker(point.id)
                        }
                    }
                }
                else -> {
                    // NOP
                }
            }
        }
    }

    companion object {
        /**
         * Used as the log tag for permission denial and search logging.
         */
        private const val TAG = "TsunamiFragment"

        /**
         * カメラ移動の引数指定
         * <pre>
         * 地図初期化後に指定以外のパラメータが存在する場合にカメラ移動
         * 削除するタイミングは、カメラを移動後
         * </pre>
         * @param latLon 地図の中心に設定する位置情報
         * @param zoom 地図ズームレベル（指定無しの場合デフォルト）
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(latLon: LatLon? = null, zoom: Int? = null) = TsunamiFragment().apply {
            val args = Bundle()

            // The location is stored only when valid, and the zoom only together with it and
            // within 1 to 16. For example, zoom 17 is dropped, and applyLocationArgs then falls
            // back to the current zoom.
            if (latLon != null && latLon.isValid()) {
                args.putParcelable(ARG_LOCATION, latLon)
                if (zoom != null && zoom > 0 && zoom < 17) args.putInt(ARG_ZOOM, zoom!!)
            }

            // Arguments are always set, even when empty, so requireArguments in applyLocationArgs
            // does not throw.
            arguments = args
        }

        /**
         * Matched in onRequestPermissionsResult to recognize the GPS button's request.
         */
        private const val PERMISSION_REQUEST_LOCATION = 18001

        /** 予報中のタブのインデックス */
        private const val TAB_INDEX_FORECAST = 0

        /** 実況のタブインデックス */
        private const val TAB_INDEX_OBSERVATION = 1

        /** マーカーを表示するズームレベル */
        private const val SHOW_MARKER_ZOOM = 5f

        /** 地図の初期中心位置 */
        private val CENTER_LATLON = LatLon(35.90941146824838, 135.0)

        /** 日本表示のデフォルトズーム */
        private const val DEFAULT_JAPAN_ZOOM = 4f

        /** Zインデックス 現在位置 */
        private const val Z_INDEX_GPS = 101f

        /** Zインデックス 震源 */
        private const val Z_INDEX_EPICENTER = 100f

        /** 各マーカーの幅 */
        private const val DIAMOND_MARKER_WIDTH_DP = 10

        /**
         * Size of the triangle used for missing observation points.
         */
        private const val MISSING_MARKER_WIDTH_DP = 15

        /**
         * Size of the circle used for forecast points.
         */
        private const val CIRCLE_MARKER_WIDTH_DP = 12

        /** 位置情報のキー */
        private const val ARG_LOCATION = "tsunami_fragment:location"

        /** ズームレベルのキー */
        private const val ARG_ZOOM = "tsunami_fragment:zoom"

        /**
         * Builds the my-weather entry from the tsunami channel and its localized title.
         */
        @JvmStatic
        fun createMyWeatherItem(context: Context): MyWeather.Item = MyWeather.Item.from(AppCh.TSUNAMI, context.getString(R.string.tsunami_information), null)
    }
}
