/*
 * Lets the user pick a place on a map and open its weather. Each camera stop names the map center.
 * A point-of-interest or default name held in overridePointName takes priority over the
 * reverse-geocoded name in revGeoPointName. Tapping the balloon passes the center to the inherited
 * onSearchByGps. A result that reaches onFinishSelectLocation is saved to history, logged and
 * opened in WeatherPinpointFragment. MapManager is built in onCreate, before any view exists,
 * because the view, save-state, low-memory and destroy callbacks all use it; camera position and
 * both names are saved and restored across recreation.
 */
package com.renvanix.touch.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.PointOfInterest
import com.renvanix.android.permission.PermissionState
import com.renvanix.android.util.optFloat
import com.renvanix.android.util.optParcelable
import com.renvanix.android.util.optString
import com.renvanix.android.util.setVisible
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.base.LocationSettingMenuFragmentBase
import com.renvanix.touch.databinding.HereWeatherSelectMapBinding
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.PinpointSearchResult
import com.renvanix.touch.model.SearchHistory
import com.renvanix.touch.model.SelectPinpointFrom
import com.renvanix.touch.model.geo.toLatLng
import com.renvanix.touch.util.MapManager
import com.renvanix.touch.util.getLocation
import com.renvanix.touch.util.getLocationString
import com.renvanix.touch.view.RadarSettingView
import com.renvanix.util.Logger
import io.reactivex.disposables.Disposable

/**
 * ここの天気の「地図から場所を選択」画面を表示するフラグメント。
 */
class HereWeatherSearchByMapFragment
    : LocationSettingMenuFragmentBase(R.string.select_location_map, FragmentBase.LayoutType.DEFAULT), RadarSettingView.ChangeMapStyleListener {

    private lateinit var binding: HereWeatherSelectMapBinding
    private lateinit var mapManager: MapManager

    // Subscription of the reverse geocode in flight; it is non-null only while a request is
    // pending, and is cleared by its own callback or by cancelReverseGeocode.
    private var revGeoDisposable: Disposable? = null
    // Updated on each camera idle, and restored from saved state in onCreate.
    private var lastLocation: LatLng? = null
    private var lastZoom: Float? = null
    // Locality from reverse geocoding, or a coordinate string when there is none; cleared whenever
    // the camera starts moving.
    private var revGeoPointName: String? = null
    // Point-of-interest name or the default location name; it wins over revGeoPointName for
    // display and for the result name, and is cleared by a gesture move or a GPS fix.
    private var overridePointName: String? = null
    // True from the start of a camera move until naming finishes; balloon taps are ignored in
    // between.
    private var isMapMoved = false

    init {
        // ActionBar にホームボタンを表示する
        useGoUp = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Listeners are registered before the manager's own onCreate, so every camera event after
        // creation reaches this fragment.
        mapManager = MapManager(requireContext()).apply {
            addOnCameraMoveStartedListener(::onCameraMoveStarted)
            addOnCameraIdleListener(::onCameraIdle)
            addOnPointOfInterestClickListener(::onPointOfInterestClick)

            onCreate(savedInstanceState)
            lifecycle.addObserver(this)
        }

        // Each of these four values may come back null; onCreateContentView restores the previous
        // camera only when the location, the zoom and at least one name are all present.
        lastLocation = savedInstanceState.optParcelable(STATE_KEY_LAST_LOCATION)
        lastZoom = savedInstanceState.optFloat(STATE_KEY_LAST_ZOOM)
        revGeoPointName = savedInstanceState.optString(STATE_KEY_LAST_LOCATION_NAME_REVGEO)
        overridePointName = savedInstanceState.optString(STATE_KEY_LAST_LOCATION_NAME_OVERRIDE)
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = HereWeatherSelectMapBinding.inflate(inflater).also {
            action().onClick(it.gpsButton).subscribe {
                // GPS ボタン
                requestLocationPermission(REQUEST_LOCATION_PERMISSION)
            }

            action().onClick(it.zoomInButton).subscribe {
                // ズームインボタン
                mapManager.zoomIn()
            }

            action().onClick(it.zoomOutButton).subscribe {
                // ズームアウトボタン
                mapManager.zoomOut()
            }

            action().onClick(it.fabSetting).subscribe {
                // 設定ボタン
                binding.settingView.visibility = View.VISIBLE
            }

            it.settingView.also { settingView ->
                val mapType = preferences().get(PreferenceKey.KOKO_SEARCH_MAP_TYPE, DEFAULT_MAP_TYPE)!!

                applyMapState(mapType)
                settingView.setSelectedMapButton(mapType)
                settingView.setOnChangeMapStyleListener(this)

                settingView.setLineVisible(false)
                settingView.setEchoSeekbarVisible(false)
                settingView.setBgSeekbarVisible(false)
                settingView.setCommentSwitchVisible(false)
            }

            // The guard makes the search use only a center whose name has finished loading.
            action().onClick(it.locationBalloon).subscribe {
                // 「この場所」
                if (isMapMoved) return@subscribe

                val latitude = mapManager.currentCenter.latitude
                val longitude = mapManager.currentCenter.longitude
                onSearchByGps(latitude, longitude)
            }
        }

        // Example: after a rotation that follows a point-of-interest tap, overridePointName is
        // set, so the camera returns to the saved center and zoom. If both names were cleared
        // mid-move, the default location is shown instead.
        if (lastLocation != null && lastZoom != null && (revGeoPointName != null || overridePointName != null)) {
            // 前回の場所を表示
            mapManager.moveCameraTo(lastLocation!!, lastZoom!!)
        } else {
            // 初期位置を表示
            mapManager.moveCameraTo(resources.getLocation(R.dimen.default_location_latitude, R.dimen.default_location_longitude).toLatLng(), DEFAULT_ZOOM)
            // Setting the default name as the override shows it without a geocode request, because
            // tryReverseGeocode stops early when an override exists.
            revGeoPointName = null
            overridePointName = resources.getString(R.string.default_location_name)
            if (PermissionRequestType.isLocationPermissionEnabled(requireContext())) {
                // No permission is requested here; only an already granted permission moves the
                // camera to the first fix, and both names are cleared so the new center gets
                // reverse geocoded.
                action().onLocation().subscribe { location, _ ->
                    if (location != null) {
                        Logger.i(TAG, "初期位置GPS取得成功: %s", location)
                        revGeoPointName = null
                        overridePointName = null
                        mapManager.moveCameraTo(LatLng(location.latitude, location.longitude))
                    }
                }
            }
        }

        showContentMask()

        try {
            // The mask is hidden by the callback passed to attach. An attach failure is logged
            // and the mask is hidden at once.
            mapManager.attach(binding.mapView, savedInstanceState) { hideContentMask() }
        } catch (e: Exception) {
            Logger.d(TAG, "GoogleMapのattachに失敗", e)
            hideContentMask()
        }

        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        with(mapManager) {
            // The live center and zoom are saved rather than lastLocation, so a camera position
            // still in motion is kept.
            outState.putParcelable(STATE_KEY_LAST_LOCATION, currentCenter)
            outState.putFloat(STATE_KEY_LAST_ZOOM, currentZoom)
        }
        outState.putString(STATE_KEY_LAST_LOCATION_NAME_REVGEO, revGeoPointName)
        outState.putString(STATE_KEY_LAST_LOCATION_NAME_OVERRIDE, overridePointName)
    }

    override fun selectPinpointFrom() = SelectPinpointFrom.HERE_WEATHER

    override fun onRequestPermissionsResult(state: PermissionState) {
        if (state.requestCode == REQUEST_LOCATION_PERMISSION) {
            if (state.checkPermission()) {
                showContentMask(0)
                // The mask is hidden either when the error dialog closes or after the camera
                // reaches the fix.
                action().onLocation(false).subscribe { location, _ ->
                    if (location == null) {
                        AlertDialog.Builder(requireContext())
                                .setTitle(R.string.error_message_location_title)
                                .setMessage(R.string.error_message_location_text)
                                .setNegativeButton(R.string.close, null)
                                .setOnDismissListener { hideContentMask() }
                                .show()
                    } else {
                        revGeoPointName = null
                        overridePointName = null
                        mapManager.moveCameraTo(LatLng(location.latitude, location.longitude)) {
                            hideContentMask()
                        }
                    }
                }
            } else {
                AlertDialog.Builder(requireContext())
                        .setTitle(R.string.error_message_location_title)
                        .setMessage(R.string.runtime_permission_location_denied)
                        .setNegativeButton(R.string.close, null)
                        .setOnDismissListener { hideContentMask() }
                        .show()
            }
        } else {
            // Request codes other than REQUEST_LOCATION_PERMISSION are handled by the base class.
            super.onRequestPermissionsResult(state)
        }
    }

    override fun onFinishSelectLocation(pinpointSearchResult: PinpointSearchResult?) {
        Logger.v(TAG, "onFinishSelectLocation: result = %s", pinpointSearchResult)

        // A null result ends here without history, logging or navigation.
        pinpointSearchResult ?: return

        // Example: after tapping a spot that shows "Central Park", that name replaces the result's
        // own name in history and on the next screen.
        val pointName = overridePointName
        if (pointName != null) {
            pinpointSearchResult.name = pointName
        }

        SearchHistory.add(this, pinpointSearchResult)

        // The logged name falls back from override to reverse-geocoded name to an empty string.
        Analytics.logHereWeatherMap(this, pointName ?: revGeoPointName ?: "")
        track("kokosearch_action", HereWeatherFragment.kokoActionParams("map", revGeoPointName))
        showFragment(WeatherPinpointFragment.newInstance(
                pinpointSearchResult.location.latitude,
                pinpointSearchResult.location.longitude,
                pinpointSearchResult.name
        ))
    }

    /**
     * 逆ジオをキャンセルし、指定した位置情報の逆ジオ処理を行う
     *
     * @param latitude 逆ジオの対象地点の Y 座標
     * @param longitude 逆ジオの対象地点の X 座標
     * @param callback 逆ジオ完了時に実行する `Runnable`
     */
    private fun tryReverseGeocode(latitude: Double, longitude: Double, callback: Runnable? = null) {
        Logger.v(TAG, "tryReverseGeocode() latitude=%f, longitude=%f", latitude, longitude)

        // Cancelling first means only the latest request can write revGeoPointName.
        cancelReverseGeocode()

        // An override name needs no lookup, so naming finishes at once and the callback still
        // runs.
        if (overridePointName != null) {
            onFinishReverseGeocode()
            callback?.run()
            return
        }

        revGeoDisposable = action().onReverseGeocode(latitude, longitude).subscribe { address, _ ->
            revGeoDisposable = null
            // A null address or an empty locality falls back to a coordinate string built from
            // resources.
            revGeoPointName = (address?.locality?.ifEmpty { null } ?: resources.getLocationString(latitude, longitude))

            onFinishReverseGeocode()

            callback?.run()
        }
    }

    /**
     * 逆ジオのキャンセルを行う
     */
    private fun cancelReverseGeocode() {
        revGeoDisposable?.dispose()
        revGeoDisposable = null
    }

    /**
     * 逆ジオ後処理
     */
    private fun onFinishReverseGeocode() {
        Logger.v(TAG, "onFinishReverseGeocode()")

        // Shows the override if present, else the geocoded name, else empty text.
        binding.locationName.text = (overridePointName ?: revGeoPointName).orEmpty()
        binding.loadingProgress.setVisible(false)
        binding.locationName.setVisible(true)
        binding.navigationArrow.setVisible(true)

        // Clearing the flag here re-enables balloon taps once a name is on screen.
        isMapMoved = false
    }

    private fun onCameraMoveStarted(reason: Int) {
        Logger.v(TAG, "onCameraMoveStarted() reason = %d", reason)

        isMapMoved = true

        cancelReverseGeocode()
        binding.locationInfo.setVisible(false)
        binding.loadingProgress.setVisible(true)
        binding.locationName.setVisible(false)
        binding.navigationArrow.setVisible(false)

        // The old name no longer matches the moving center, so it is dropped before the next idle
        // geocodes again.
        revGeoPointName = null

        // ジェスチャによるカメラの移動が開始した場合は POI の指定を解除
        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            overridePointName = null
        }
    }

    /**
     * マップの移動終了時の処理
     *
     * @param moved 地図を移動したか
     * @param moveReason 地図移動の動機
     */
    private fun onCameraIdle(moved: Boolean, moveReason: Int) {
        Logger.v(TAG, "onCameraIdle() moved = %s, reason = %d", moved, moveReason)

        // Kept in step with the camera so onCreateContentView can restore it after recreation.
        lastLocation = mapManager.currentCenter
        lastZoom = mapManager.currentZoom

        tryReverseGeocode(mapManager.currentCenter.latitude, mapManager.currentCenter.longitude)

        // The info area appears with the progress indicator still showing until
        // onFinishReverseGeocode swaps in the name.
        binding.locationInfo.setVisible(true)
    }

    /**
     * POI (Point of Interest - 注目するポイント、主要スポットの意味) 選択時の処理
     *
     * @param poi 選択したポイントの情報が格納された POI オブジェクト
     */
    private fun onPointOfInterestClick(poi: PointOfInterest) {
        Logger.d(TAG, "onPointOfInterestClick: name = %s, location = %s", poi.name, poi.latLng)

        revGeoPointName = null
        // Tabs and line breaks become spaces and the name is trimmed, e.g. "Tokyo\nTower" gives
        // "Tokyo Tower". A blank name falls back to a coordinate string.
        overridePointName = poi.name
                .replace("[\\t\\r\\n]".toRegex(), " ")
                .trim()
                .ifEmpty { null }
                ?: resources.getLocationString(poi.latLng.latitude, poi.latLng.longitude)

        // This programmatic move keeps the override, so the following idle skips the geocode
        // request and shows the point-of-interest name.
        mapManager.moveCameraTo(poi.latLng)
    }

    override fun showConfirmationDialog() = true

    override fun onDestroyView() {
        // Attach happens in onCreateContentView, so detach pairs with the view's lifetime rather
        // than the fragment's.
        mapManager.detach()
        super.onDestroyView()
    }

    override fun onLowMemory() {
        mapManager.onLowMemory()
        super.onLowMemory()
    }

    override fun onChangeMapStyle(type: Int) {
        // Storing the type first lets the next view creation read it back when it sets up the
        // setting view.
        preferences().set(PreferenceKey.KOKO_SEARCH_MAP_TYPE, type)
        applyMapState(type)
    }

    private fun applyMapState(type: Int) {
        // 100 はグレーのカスタムスタイルの地図
        if (type == 100) {
            mapManager.setMapType(GoogleMap.MAP_TYPE_NORMAL)
            mapManager.setCustomMapStyle(MapStyleOptions.loadRawResourceStyle(requireContext(), R.raw.gray_map_style))
        } else {
            mapManager.setMapType(type)
            mapManager.setCustomMapStyle(null)
        }
    }

    companion object {
        private const val TAG = "HereWeatherSearchByMapFragment"

        /**
         * Matched in onRequestPermissionsResult to tell this fragment's GPS request apart from the
         * base class's requests.
         */
        private const val REQUEST_LOCATION_PERMISSION = 8800

        /** ステートのキー(最終選択地点) */
        private const val STATE_KEY_LAST_LOCATION = "last_location"

        /** ステートのキー(最終選択ズーム) */
        private const val STATE_KEY_LAST_ZOOM = "last_zoom"

        /** ステートのキー(逆ジオ結果) */
        private const val STATE_KEY_LAST_LOCATION_NAME_REVGEO = "last_location_name_revgeo"

        /** ステートのキー(POIの名称) */
        private const val STATE_KEY_LAST_LOCATION_NAME_OVERRIDE = "last_location_name_override"

        /**
         * Zoom used with the default location when no previous camera state is restored.
         */
        private const val DEFAULT_ZOOM = 8f

        private const val DEFAULT_MAP_TYPE = GoogleMap.MAP_TYPE_NORMAL

        @JvmStatic
        fun newInstance() = HereWeatherSearchByMapFragment()
    }
}
