/*
 * Shows recent earthquakes in a list and draws the selected one on a Google Map: an epicentre
 * marker with intensity markers, or coloured prefecture polygons for EEW data. Control runs from
 * the map attach callback to loadQuakeList, which builds two list adapters and picks a quake.
 * selectQuake then calls loadQuake, whose checked QuakeData passes through
 * adjustDefaultMapPosition and receiveData to plotQuake or plotEEW. Camera idle events later add
 * markers that have come into view, switching between area, city and point data as the zoom
 * crosses two thresholds. quakeData, the four drawn-flag maps, visibleRadius and currentZoomState
 * are shared by these steps.
 */
package com.renvanix.touch.fragment

import android.content.Context
import android.graphics.RectF
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.VisibleRegion
import com.renvanix.android.app.Eol
import com.renvanix.android.permission.PermissionState
import com.renvanix.android.rx.Rx
import com.renvanix.android.util.Bundles
import com.renvanix.android.util.isVisible
import com.renvanix.model.LatLon
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.R
import com.renvanix.touch.api.QuakeApi
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentQuakeBinding
import com.renvanix.touch.dialog.AlertDialogFragment
import com.renvanix.touch.dialog.QuakeSearchDialog
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.District
import com.renvanix.touch.model.MaxRank
import com.renvanix.touch.model.PermissionSet
import com.renvanix.touch.model.QuakeData
import com.renvanix.touch.model.QuakeDataType
import com.renvanix.touch.model.QuakeList
import com.renvanix.touch.model.ch.AppCh
import com.renvanix.touch.model.geo.Enclosure
import com.renvanix.touch.model.geo.PrefOutlineList
import com.renvanix.touch.model.geo.toLatLng
import com.renvanix.touch.model.pattern.MyWeatherLockable
import com.renvanix.touch.model.pattern.MyWeatherRegisterable
import com.renvanix.touch.model.pattern.Refreshable
import com.renvanix.touch.model.settings.MyWeather
import com.renvanix.touch.model.settings.QuakeChannelSetting
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.util.MapManager
import com.renvanix.touch.view.RadarSettingView
import com.renvanix.util.Dates
import com.renvanix.util.Ids
import com.renvanix.util.Logger
import com.renvanix.util.Strings
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit

/**
 * 地震情報画面のフラグメント
 */
class QuakeFragment: FragmentBase(R.string.menu_quake, 0),
    Refreshable,
    MyWeatherRegisterable,
    MyWeatherLockable,
    QuakeSearchDialog.OnSearchResultListener,
    RadarSettingView.ChangeMapStyleListener,
    RadarSettingView.BgValueChangeListener,
    RadarSettingView.ClickCloseButtonListener {

    companion object {
        private const val TAG = "QuakeFragment"

        /**
         * Argument key for the quake ID to select; newInstance writes it and onCreateContentView
         * reads it into selectQuakeId.
         */
        val ARG_QUAKE_ID: String = Ids.create(QuakeFragment::class, "arg_quake_id")
        /**
         * Camera target used at start, when no bounding box can be built from the quake data, and
         * when the quake list is empty.
         */
        private val DEFAULT_LOCATION = LatLng(35.681052, 139.767498)
        /**
         * Upper zoom for the automatic fit in adjustDefaultMapPosition; its integer part, 8, is
         * also the fallback zoom for location arguments in applyLocationArgs.
         */
        private const val DEFAULT_ZOOM_LEVEL = 8.5f
        /**
         * Starting value of currentMapZoom, and the zoom for the whole-country view set in
         * onCreate and used again when the list is empty.
         */
        private const val DEFAULT_JAPAN_ZOOM = 4.0f
        /**
         * Hard limit passed to setMaxZoom. MAX_ZOOM below is a softer cap that the camera idle
         * listener animates back to after a move settles.
         */
        private const val MAX_ZOOM_LIMIT = 14.0f
        /**
         * Thresholds for getZoomState: below 7.3 is SMALL, from 7.3 up to below 8.6 is MIDDLE, and
         * 8.6 or more is LARGE.
         */
        private const val MAP_ZOOM_LARGE = 8.6f
        private const val MAP_ZOOM_MEDIUM = 7.3f
        /**
         * Bundle keys under which onSaveInstanceState stores the map centre and zoom, read back in
         * onViewStateRestored.
         */
        private const val CURRENT_MAP_CENTER_KEY = "CURRENT_MAP_CENTER"
        private const val CURRENT_MAP_ZOOM_KEY = "CURRENT_MAP_ZOOM"
        /**
         * Marker z-indexes: the position marker at 101 sits above the epicentre at 100, which sits
         * above the intensity markers, whose Rank z-indexes run from 1 to 9.
         */
        private const val Z_INDEX_EPICENTER = 100f
        private const val Z_INDEX_GPS = 101f

        /**
         * Zoom to which a finished camera move is pulled back by animation; while gesturing, the
         * map still allows zooming up to MAX_ZOOM_LIMIT.
         */
        private const val MAX_ZOOM = 12.5f

        /**
         * Request code passed to requestLocationPermission and matched in
         * onRequestPermissionsResult to tell this request apart from others.
         */
        private const val PERMISSION_REQUEST_LOCATION = 18001

        // 画面遷移する際の、遷移先の震源の緯度経度、マップのズーム
        private const val ARG_LOCATION = "quake_fragment:location"
        /**
         * ARG_ZOOM is written only when ARG_LOCATION is, and both are removed again by
         * applyLocationArgs.
         */
        private const val ARG_ZOOM = "quake_fragment:zoom"

        /**
         * 震源を選択して表示してほしい場合は、このメソッドを使用してください。
         * ※nullでも画面自体は起動します
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(selectQuakeId: String? = null, location: LatLon? = null, zoom: Int? = null): QuakeFragment {
            // Only non-null values are written. A fragment made with no arguments gets an empty
            // bundle and falls back to selecting the newest quake and fitting the map to its data.
            val bundle = Bundle().apply {
                // 選択する震源ID
                if (selectQuakeId != null) {
                    putString(ARG_QUAKE_ID, selectQuakeId)
                }
                // 地図起動時にこの緯度経度にズームする
                if (location != null && location.isValid) {
                    putParcelable(ARG_LOCATION, location)
                    // Zoom is kept only alongside a valid location and only for values 1 to 8. For
                    // example, zoom 10 is dropped, and applyLocationArgs then uses 8, the integer
                    // part of DEFAULT_ZOOM_LEVEL.
                    if (zoom != null && zoom > 0 && zoom < 8.5f) {
                        putInt(ARG_ZOOM, zoom)
                    }
                }
            }
            return QuakeFragment().apply { arguments = bundle }
        }

        /**
         * Builds the entry for the quake channel; the instance method createMyWeatherItem
         * delegates here with the fragment's own context.
         */
        @JvmStatic
        fun createMyWeatherItem(context: Context): MyWeather.Item {
            return MyWeather.Item.from(AppCh.QUAKE, context.getString(R.string.seismic_intensity_map), null)
        }
    }

    /**
     * フラグメントのバインディングクラス
     */
    private lateinit var binding: FragmentQuakeBinding

    /**
     * GoogleMap制御のためのマネージャクラス
     */
    private lateinit var mapManager: MapManager

    /**
     * 地震速報の取得結果（震源ごとのリスト）
     */
    private lateinit var quakeDataList: QuakeList

    /**
     * 地震詳細情報の取得結果
     */
    private lateinit var quakeData: QuakeData

    /**
     * 震源一覧のアダプタ
     */
    private lateinit var quakeAdapter: QuakeAdapter

    /**
     * 震源一覧（震度5弱以上）のアダプタ
     */
    private lateinit var strongQuakeAdapter: QuakeAdapter

    /**
     * 一覧のアニメーション中かどうか
     */
    private var isAnimation = false

    /**
     * 地図設定
     */
    private lateinit var setting: QuakeChannelSetting

    /**
     * 最後に読み込みに成功した地震情報
     */
    private var beforeSelectedQuakeData: QuakeList.QuakeOverview? = null

    /**
     * 現在選択されている地震情報を保持する
     */
    private var selectedQuakeData: QuakeList.QuakeOverview? = null

    /**
     * 震央位置
     */
    private var quakeSpot: QuakeData.Spot? = null

    /**
     * 地図の中心位置
     */
    private var currentMapCenter: LatLng? = null


    /**
     * 地图缩放级别
     */
    private var currentMapZoom = DEFAULT_JAPAN_ZOOM

    // 地震情報を読み込んだ直後かどうか
    private var isInit = false

    /**
     * 地図上の各パーツを表示するかどうか
     */
    private var visibleParts = true

    /**
     * 震度データと描画済みかどうかの対応
     */
    private val quakeAreasList = mutableMapOf<QuakeData.Points, Boolean>()
    /**
     * quakeCitiesList, quakePointsList and quakePrefsList follow the same rule as quakeAreasList.
     * Keys come from the current QuakeData, and a value becomes true once that entry's marker has
     * been drawn. receiveData resets every value to false.
     */
    private val quakeCitiesList = mutableMapOf<QuakeData.Points, Boolean>()
    private val quakePointsList = mutableMapOf<QuakeData.Points, Boolean>()
    private val quakePrefsList = mutableMapOf<QuakeData.Points, Boolean>()

    /**
     * 現在の表示範囲（北緯・南緯・西経・東経）
     */
    private var visibleRadius : List<Double>? = null

    /**
     * 引数で指定された遷移先位置
     */
    private var argsLocation: LatLon? = null

    /**
     * 現在地マーカー
     */
    private var currentPositionMarker: Marker? = null

    /**
     * 現在地
     */
    private var currentLocation: LatLng? = null

    /**
     * カメラ移動中かどうか。[com.google.android.gms.maps.GoogleMap.OnCameraMoveListener.onCameraMove] および
     * [com.google.android.gms.maps.GoogleMap.OnCameraIdleListener.onCameraIdle] イベントを判定するのに使用する
     */
    private var isCameraMoving = false

    /**
     * カメラ関連のリスナーを登録済みかどうか
     */
    private var isMapListenerSet = false

    /**
     * 現在のズーム状態
     */
    private var currentZoomState = WeatherReportFragment.ZoomState.NONE

    // 緊急地震速報の都道府県ポリゴンのリスト
    private val enclosurePolygons = mutableListOf<Polygon>()

    /**
     * 選択する震源ID
     */
    private var selectQuakeId: String? = null


    /**
     * Builds the view, wires every button and list, and starts loading. It reads mapManager and
     * setting, which onCreate has already created. Loading here begins inside the attach callback,
     * so the list is requested once the map is available. If attach throws, the error dialog is
     * shown and nothing is loaded from this path.
     */
    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        this.binding = FragmentQuakeBinding.inflate(inflater, container, false)
        // The mask stays up until a plot completes or showErrorDialog hides it.
        this.showContentMask()

        val action = this.action()
        // The reload button reruns the whole load through onRefresh. onContentMaskShown hides the
        // button while the mask is up.
        action.onClick(this.binding.fabReload).subscribe { this.onRefresh() }

        // 引数から選択されている地震情報を取得する
        this.selectQuakeId = this.arguments?.getString(ARG_QUAKE_ID)
        // 引数で指定された位置
        this.argsLocation = this.arguments?.let { Bundles.optParcelable(it, ARG_LOCATION, LatLon::class.java) }

        try {
            this.mapManager.attach(this.binding.map, savedInstanceState) {
                Logger.i(this, "attach()")
                this.loadQuakeList()
            }
        } catch (e: Exception) {
            Logger.e(this, e.message, e)
            showErrorDialog()
        }

        this.action().onClick(this.binding.quakeInfoDate).subscribe {
            Analytics.logQuakeList()
            this.track("quake_action", Params("action", "list"))

            this.showQuakeList()
        }

        // Taps are ignored while isAnimation is set, so a tap during the slide cannot start a
        // second close and a second load. The tapped item is passed to selectQuake after the list
        // starts to close.
        this.binding.quakeList.allQuakeList.setOnItemClickListener { _, _, position, _ ->
            if (!this.isAnimation) {
                val quakeOverview = this.quakeAdapter.getItem(position)
                this.hideQuakeList()
                quakeOverview?.let { this.selectQuake(it) }
            }
        }

        // Same handling for the list of quakes of intensity 5- and above, which has its own
        // adapter and its own positions.
        this.binding.quakeList.strongQuakeList.setOnItemClickListener { _, _, position, _ ->
            if (!this.isAnimation) {
                val quakeOverview = this.strongQuakeAdapter.getItem(position)
                this.hideQuakeList()
                quakeOverview?.let { this.selectQuake(it) }
            }
        }

        this.action().onClick(this.binding.commentButton).subscribe {
            Analytics.logQuakeDetail()
            this.track("quake_action", Params("action", "detail"))

            this.onClickComment()
        }

        this.action().onClick(this.binding.tsunamiWarnButton.root).subscribe {
            this.showFragment(TsunamiFragment())
        }

        // The shared setting panel is trimmed for this screen. Lines, the echo seek bar and the
        // comment switch are hidden, which leaves the map type and the background opacity.
        val settingView = this.binding.settingView
        // ラインを非表示にする
        settingView.setLineVisible(false)
        settingView.setEchoSeekbarVisible(false)
        settingView.setCommentSwitchVisible(false)

        // Rereads the stored setting, replacing the copy from onCreate, before the panel's
        // controls are set from it.
        this.setting = this.preferences().get(PreferenceKey.QUAKE_CH_MAP_SETTING, null) ?: QuakeChannelSetting()
        settingView.setSelectedMapButton(this.setting.mapType)

        val opacity = this.setting.backgroundTransparency
        settingView.setSeekBarBgProgress(opacity, this.setting.prevSeekbarBg)

        // Applies map type, custom style and darkness before any data arrives. applyMapState also
        // writes the setting back to preferences.
        this.applyMapState()

        // Listeners are registered only after the controls hold the stored values, so those
        // initial setter calls cannot reach this fragment's callbacks.
        settingView.setOnChangeMapStyleListener(this)
        settingView.setOnPolygonValueChangeLister(this)
        settingView.setOnClickCloseButtonListener(this)

        // Toggles the panel through isSettingVisible, which writes the view only when the value
        // actually changes.
        this.action().onClick(this.binding.fabSetting).subscribe { this.isSettingVisible = !this.isSettingVisible }
        this.action().onClick(this.binding.fabSearch).subscribe {
            Analytics.logQuakeSearchOpenModal()
            this.track("quake_action", Params("action", "open_search_modal"))
            QuakeSearchDialog.showDialog(this)
        }
        // The GPS button only asks for permission. The position is fetched and shown later, in
        // onRequestPermissionsResult.
        this.action().onClick(this.binding.fabGps).subscribe {
            this.requestLocationPermission(PERMISSION_REQUEST_LOCATION)
            Analytics.logQuakeGps(this)
            this.track("quake_action", Params("action", "gps"))
        }
        this.action().onClick(this.binding.fabPlus).subscribe { this.mapManager.zoomIn() }
        this.action().onClick(this.binding.fabMinus).subscribe { this.mapManager.zoomOut() }

        return this.binding.root
    }

    /**
     * Creates setting and mapManager before the view exists. onCreateContentView and the lifecycle
     * forwarders below all rely on mapManager being set here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.setting = this.preferences().get(PreferenceKey.QUAKE_CH_MAP_SETTING, null) ?: QuakeChannelSetting()

        this.mapManager = MapManager(this.requireContext()).apply {
            this.onCreate(savedInstanceState)
            // Tapping the map toggles the overlay cards and buttons. onRefresh and selectQuake
            // force them back to visible.
            this.addOnMapClickListener {
                this@QuakeFragment.visibleParts = !this@QuakeFragment.visibleParts
                this@QuakeFragment.showOrHideParts()
            }

            // 日本全体が見える位置に移動する
            this.moveCameraTo(DEFAULT_LOCATION, DEFAULT_JAPAN_ZOOM, 0)
        }
    }

    /**
     * Each lifecycle call is forwarded to mapManager. On the way down (onPause, onStop, onDestroy)
     * the map is told first and the base class last, the reverse of the way up.
     */
    override fun onStart() {
        super.onStart()
        this.mapManager.onStart()
    }

    override fun onResume() {
        super.onResume()
        this.mapManager.onResume()
    }

    override fun onPause() {
        this.mapManager.onPause()
        super.onPause()
    }

    override fun onStop() {
        this.mapManager.onStop()
        super.onStop()
    }

    /**
     * Makes the overlay visible and reloads the list from scratch. This selects the argument quake
     * again if it was not found before; otherwise it selects the newest quake.
     */
    override fun onRefresh() {
        this.showContentMask()
        this.visibleParts = true
        this.showOrHideParts()
        this.loadQuakeList()
    }

    /**
     * Detaches the map from the view being destroyed; mapManager itself lives on until onDestroy.
     */
    override fun onDestroyView() {
        this.mapManager.detach()
        super.onDestroyView()
    }

    override fun onDestroy() {
        this.mapManager.onDestroy()
        super.onDestroy()
    }

    override fun onSwipeLockChanged(locked: Boolean) {
        this.mapManager.isGestureEnabled = locked
    }

    override fun createMyWeatherItem(): MyWeather.Item {
        return QuakeFragment.createMyWeatherItem(this.requireContext())
    }

    /**
     * Saves centre and zoom so that later camera moves for search results and GPS keep the user's
     * zoom. currentMapCenter may still be null and is then stored as null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        Logger.d(this, "onSaveInstanceState")
        outState.putParcelable(CURRENT_MAP_CENTER_KEY, this.currentMapCenter)
        outState.putFloat(CURRENT_MAP_ZOOM_KEY, this.currentMapZoom)
        super.onSaveInstanceState(outState)
    }

    /**
     * Restores only the keys that are present. A bundle without them leaves DEFAULT_JAPAN_ZOOM and
     * a null centre in place.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        Logger.d(this, "onViewStateRestored")
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(CURRENT_MAP_CENTER_KEY)) {
                this.currentMapCenter = Bundles.optParcelable(savedInstanceState, CURRENT_MAP_CENTER_KEY, LatLng::class.java)
            }

            if (savedInstanceState.containsKey(CURRENT_MAP_ZOOM_KEY)) {
                this.currentMapZoom = savedInstanceState.getFloat(CURRENT_MAP_ZOOM_KEY)
            }
        }
    }

    /**
     * Back closes the setting panel if it is open and consumes the event. Returning false lets the
     * default back handling run.
     */
    override fun onBackPressed(): Boolean {
        if (this.binding.settingView.isVisible) {
            this.binding.settingView.visibility = View.GONE

            return true
        }

        return false
    }

    /**
     * パーミッションリクエストの結果をハンドリングする。
     * @param state リクエストの結果
     */
    override fun onRequestPermissionsResult(state: PermissionState) {
        // Only the location request is handled here. Without permission, the denial path runs and
        // no location is fetched.
        super.onRequestPermissionsResult(state)
        if (state.requestCode == PERMISSION_REQUEST_LOCATION) {
            if (!PermissionRequestType.isLocationPermissionEnabled(this.requireContext())) {
                this.onRequestPermissionsDenied(state, null, TAG)
                return
            }

            this.showContentMask(0)

            // Fetches a location once. On success, the marker is drawn and the camera animates
            // there over 500 ms at the current zoom with north up. currentLocation is stored so
            // plotQuake and plotEEW can redraw the marker after they clear all markers. On
            // failure, a toast is shown.
            action().onLocation(false)
                .subscribe({ location: Location ->
                    this.hideContentMask()
                    val latLng = LatLng(location.latitude, location.longitude)
                    // 現在地にマーカーを置いてカメラを移動する
                    this.mapManager.googleMap?.let { googleMap ->
                        this.addCurrentPositionMarker(this.mapManager, latLng)
                        val position = CameraPosition.Builder()
                            .target(latLng)
                            .zoom(this.currentMapZoom)
                            .bearing(0.0f)
                            .build()
                        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 500, null)
                    }
                    this.currentLocation = latLng
                }, { e ->
                    Logger.e(this, "位置情報取得失敗", e)
                    Toast.makeText(this.requireContext(), R.string.location_settings_message5, Toast.LENGTH_SHORT).show()
                })

            analyzePermissionResult(state, PermissionSet.LOCATION)
        }
    }

    /**
     * Moves to the search result at the current zoom over 500 ms and draws the centre guide once
     * the move completes. A camera move started by a gesture hides the guide again through the
     * listener set in setMapListener.
     */
    override fun onSearchResult(result: District) {
        Logger.v(TAG, "onSearchResult() result = %s", result)
        // マップカメラを検索結果の座標にアニメーションで移動する
        this.mapManager.moveCameraTo(LatLng(result.latitude, result.longitude), this.currentMapZoom, 500) {
            // カメラの移動完了報通知を受け取って、中心にセンターを描画
            this.applyDrawCenterGuide(true)
        }
    }

    /**
     * Shows or hides the centre cross-line view. It is shown after search and argument moves and
     * hidden when a gesture starts moving the camera.
     */
    private fun applyDrawCenterGuide(toDraw: Boolean) {
        binding.centerLine.visibility = if (toDraw) View.VISIBLE else View.GONE
    }

    /**
     * 現在地マーカーを追加する
     *
     * @param mapManager 地図を管理するマネージャー
     * @param latLng 現在地
     */
    private fun addCurrentPositionMarker(mapManager: MapManager, latLng: LatLng) {
        // GPSで表示させるマーカーを既に設置している場合はそのマーカーを削除する
        this.currentPositionMarker?.remove()
        // The marker is anchored at the bottom centre so the icon's tip marks the point, and
        // Z_INDEX_GPS keeps it above every quake marker. Removing the previous marker first means
        // this method keeps a single position marker in currentPositionMarker.
        val markerOptions = MarkerOptions().position(latLng)
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_position))
                .anchor(0.5f, 1.0f)
                .zIndex(Z_INDEX_GPS)
        this.currentPositionMarker = mapManager.addMarker(markerOptions)
    }

    /**
     * 地図の初期ズーム位置を設定する
     */
    private fun adjustDefaultMapPosition() {
        // 引数で位置が指定されている場合
        if (this.argsLocation != null) {
            // Location arguments take priority over the data's bounds and are consumed once, so
            // later loads in the same fragment fit the map to the data instead.
            this.applyLocationArgs()
            return
        }

        this.currentMapCenter = DEFAULT_LOCATION
        // EEW data is fitted to its prefecture outlines plus the epicentre; other data is fitted
        // to its area and city points plus the epicentre. Either call returns null when no box can
        // be built.
        val cameraUpdate = if (quakeData.dataType.isEew) this.calcEEWMaxMinLatLon(this.quakeData) else this.calcMaxMinLatLon(this.quakeData)

        // 座標が取得できない場合はnullが返ってくる
        if (cameraUpdate != null) {
            // 取得した緯度経度を含むbounds作成
            val bounds = LatLngBounds.builder()
                    .include(cameraUpdate[0])
                    .include(cameraUpdate[1])
                    .build()
            // Fits the box into the size of displayableArea rather than the whole map, with
            // quake_plot_padding pixels of margin.
            this.mapManager.googleMap?.moveCamera(
                    CameraUpdateFactory.newLatLngBounds(bounds, this.binding.displayableArea.width, this.binding.displayableArea.height, this.requireContext().resources.getDimensionPixelSize(R.dimen.quake_plot_padding)))
            // ズームが大きすぎる場合は制限し、表示領域の中央に来るように位置をずらす
            if (this.mapManager.currentZoom > DEFAULT_ZOOM_LEVEL) {
                this.mapManager.googleMap?.moveCamera(CameraUpdateFactory.zoomTo(DEFAULT_ZOOM_LEVEL))
            }
            // Shifts the camera by half the gap between the map's bottom and displayableArea's
            // bottom. With a map bottom at 2000 px and displayableArea's bottom at 1600 px, the
            // shift is 200 px. If both areas start at the top, this moves the fitted box up from
            // the map centre at 1000 px to 800 px, the centre of the displayable area.
            this.mapManager.googleMap?.moveCamera(CameraUpdateFactory.scrollBy(0.0f, ((this.binding.map.bottom - this.binding.displayableArea.bottom).toFloat()) / 2))
        } else {
            // 緯度経度の取得に失敗した場合は既定の位置を画面中心にする
            val position = CameraPosition.builder()
                .target(DEFAULT_LOCATION)
                .zoom(this.currentMapZoom)
                .bearing(0.0f)
                .build()

            // Without a box, the default target is shown at currentMapZoom, which holds either the
            // restored zoom or the default zoom.
            this.mapManager.googleMap?.moveCamera(CameraUpdateFactory.newCameraPosition(position))
        }

        // 段階的な表示を制御する際に画面の大きさとズームレベルなどから厳密な緯度経度の値を算出する
        this.currentMapZoom = this.mapManager.currentZoom
        // Zoom, zoom state and visible bounds are read after the camera has moved. The first
        // plotQuake from receiveData therefore filters against what is actually on screen.
        this.currentZoomState = this.getZoomState(this.currentMapZoom)

        this.mapManager.googleMap?.projection?.visibleRegion?.let {
            this.visibleRadius = this.getVisibleRadius(it)
        }

        // Installs the camera listeners on the first load; later calls only reapply the zoom
        // limit.
        this.setMapListener()
    }

    /**
     * すべての震源の最大緯度・最大経度、最小緯度・最小経度を取得する
     *
     * @param quakeData 震源の情報
     * @return (最大緯度, 最小経度)、(最小緯度, 最大経度)に相当するLatLng型Array
     */
    private fun calcMaxMinLatLon(quakeData: QuakeData): Array<LatLng>? {
        // Collects every usable latitude and longitude in separate lists. A coordinate equal to
        // -999.0 is skipped on its own, so one entry may add its latitude but not its longitude.
        val areas = quakeData.areas
        val cities = quakeData.cities
        // 震源、細分区域を取得するためのリスト
        val latList = arrayListOf<Double>()
        val lonList = arrayListOf<Double>()

        // areasリストから細分区域の緯度・経度を取得する
        areas.forEach {
            if (it.lat != -999.0) {
                latList.add(it.lat)
            }
            if (it.lon != -999.0) {
                lonList.add(it.lon)
            }
        }

        // citiesリストから細分区域の緯度・経度を取得する
        cities.forEach {
            if (it.lat != -999.0) {
                latList.add(it.lat)
            }
            if (it.lon != -999.0) {
                lonList.add(it.lon)
            }
        }

        // 震源の位置情報を取得する
        val spot = quakeData.spot
        if (spot != null) {
            val spotLat = spot.lat
            val spotLon = spot.lon

            latList.add(spotLat)
            lonList.add(spotLon)
        }

        // Example: areas at (35.0, 139.0) and (36.0, 140.0) with the epicentre at (34.5, 139.5)
        // give max latitude 36.0, min latitude 34.5, max longitude 140.0 and min longitude 139.0.
        // The result is LatLng(36.0, 139.0) and LatLng(34.5, 140.0), the north-west and south-east
        // corners.
        val maxLat = latList.maxOrNull()
        val maxLon = lonList.maxOrNull()
        val minLat = latList.minOrNull()
        val minLon = lonList.minOrNull()

        // An empty list, for example with no areas, no cities and no epicentre, returns null, and
        // the caller falls back to DEFAULT_LOCATION.
        if (maxLat == null || maxLon == null || minLat == null || minLon == null) {
            return null
        }

        return arrayOf(LatLng(maxLat, minLon), LatLng(minLat, maxLon))
    }

    /**
     * すべての震源の最大緯度・最大経度、最小緯度・最小経度を取得する(EEWに限る)
     *
     * @param eewQuakeData 震源の情報
     * @return (最大緯度, 最小経度)、(最小緯度, 最大経度)に相当するLatLng型Array
     */
    private fun calcEEWMaxMinLatLon(eewQuakeData: QuakeData): Array<LatLng>? {
        // Returns null when prefs is null, when any prefecture code has no PrefOutlineList entry,
        // when the list is empty, or when there is no epicentre. In each of these cases the map
        // falls back to DEFAULT_LOCATION.
        val prefs = eewQuakeData.prefs ?: return null
        val outlineList = mutableListOf<PrefOutlineList>()

        // The return inside this inline forEach leaves the whole function, so a single unknown
        // code makes the result null.
        prefs.forEach { prefsRank ->
            val prefList = PrefOutlineList.entries.firstOrNull{ it.codeName == prefsRank.code }
            if (prefList == null) {
                return null
            } else {
                outlineList.add(prefList)
            }
        }
        if (outlineList.isEmpty()) return null

        // Box covering the union of all matched outlines, read from each entry's stored extent.
        var maxLat = outlineList.maxOf { it.maxLat }
        var maxLon = outlineList.maxOf { it.maxLon }
        var minLat = outlineList.minOf { it.minLat }
        var minLon = outlineList.minOf { it.minLon }

        val spot = eewQuakeData.spot ?: return null
        // The epicentre widens the box where it lies outside it. The else branches suffice because
        // a latitude above maxLat cannot also be below minLat. For example, outlines spanning 34.0
        // to 36.0 and an epicentre at 37.0 give maxLat 37.0 and leave minLat at 34.0.
        if (spot.lat > maxLat) maxLat = spot.lat
        else if (spot.lat < minLat) minLat = spot.lat
        if (spot.lon > maxLon) maxLon = spot.lon
        else if (spot.lon < minLon) minLon = spot.lon

        return arrayOf(LatLng(maxLat, minLon), LatLng(minLat, maxLon))
    }

    /**
     * ズーム段階に応じマップに表示される震度を変える (上限縮小やズーム数調整あり)
     */
    private fun setMapListener() {
        Logger.d(this, "setMapListener")
        // Maxズームを設定する
        this.mapManager.setMaxZoom(MAX_ZOOM_LIMIT)
        // isMapListenerSet keeps repeated loads from stacking duplicate listeners on the same map.
        if (this.isMapListenerSet) return
        this.isMapListenerSet = true
        // onCameraMove sets isCameraMoving, and the idle handler acts only when it is set, so an
        // idle event with no movement since the last one does nothing.
        this.mapManager.addOnCameraMoveListener {
            Logger.d(this, "camera move")
            this.isCameraMoving = true
        }
        // Only user gestures hide the centre guide; camera moves started by code leave it showing.
        this.mapManager.addOnCameraMoveStartedListener { reason ->
            when (reason) {
                GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE -> this.applyDrawCenterGuide(false)
            }
        }
        this.mapManager.addOnCameraIdleListener { _, _ ->
            Logger.d(this, "idle")

            if (this.isCameraMoving) {
                this.isCameraMoving = false

                val googleMap = this.mapManager.googleMap ?: return@addOnCameraIdleListener

                // カメラポジションを取得してズーム値を取得する
                val position = googleMap.cameraPosition

                // MAX_ZOOMをオーバーしたら地図をこのズーム値に変更する
                if (this.mapManager.currentZoom > MAX_ZOOM) {
                    // If the camera settles above 12.5, it is animated back to 12.5 and this pass
                    // stops. That animation moves the camera again, so the following idle event
                    // does the redraw at the capped zoom.
                    googleMap.animateCamera(CameraUpdateFactory.zoomTo(MAX_ZOOM))
                    return@addOnCameraIdleListener
                }

                // mapManager.currentZoom は MAX_ZOOM より大きくなる可能性があるため ↑ の if の後に代入する
                this.currentMapZoom = this.mapManager.currentZoom
                Logger.d(this, "currentMapZoom: %f", this.currentMapZoom)

                // Refreshes visibleRadius so the next plot filters against the new view.
                val currentVisibleRegion = googleMap.projection.visibleRegion

                // 現在表示可能な緯度・経度の範囲を取得する
                this.visibleRadius = this.getVisibleRadius(currentVisibleRegion)

                // A change of zoom band, for example from 8.0 (MIDDLE) to 9.0 (LARGE), clears all
                // drawn flags and markers through receiveData and redraws from the data set for
                // the new band. Within one band, plotQuake(false) only adds markers for entries
                // that have come into view and were not drawn yet. EEW data is skipped because its
                // polygons do not depend on zoom.
                val zoomState = this.getZoomState(this.mapManager.currentZoom)
                // ズーム状態が変わった場合は再描画
                if (!this.quakeData.dataType.isEew) {
                    // EEWはPoint無し
                    if (zoomState != this.currentZoomState) {
                        this.currentZoomState = zoomState
                        this.receiveData()
                    } else {
                        plotQuake(false)
                    }
                }

                // 地図の中心位置を保持する
                this.currentMapCenter = position.target
            }
        }
    }

    /**
     * 地図表示に使うZoom状態を取得する
     *
     * @param zoom 現在地図ズーム状態
     * @return ズーム状況（7.3未満はArea、8.6未満はCity、それ以上はPoint）
     */
    private fun getZoomState(zoom: Float): WeatherReportFragment.ZoomState {
        // Example: zoom 7.0 gives SMALL, 8.0 gives MIDDLE, and 8.6 or 12.5 gives LARGE. plotQuake
        // maps SMALL to areas, MIDDLE to cities and LARGE to points.
        return when {
            zoom < MAP_ZOOM_MEDIUM -> WeatherReportFragment.ZoomState.SMALL
            zoom < MAP_ZOOM_LARGE -> WeatherReportFragment.ZoomState.MIDDLE
            else -> WeatherReportFragment.ZoomState.LARGE
        }
    }

    /**
     * LatLngBounds から震度を表示する範囲を求める
     *
     * @param vRegion 画面の表示範囲
     * @return 画面の表示範囲
     *         北 northLat
     *         南 southLat
     *         西 westLon
     *         東 eastLon
     */
    private fun getVisibleRadius(vRegion: VisibleRegion): List<Double> {
        // Reads the bounding box of the visible region. plotQuake relies on the list order north,
        // south, west, east by index.
        val northLat = vRegion.latLngBounds.northeast.latitude
        val southLat = vRegion.latLngBounds.southwest.latitude
        val westLon = vRegion.latLngBounds.southwest.longitude
        val eastLon = vRegion.latLngBounds.northeast.longitude

        return arrayListOf(northLat, southLat, westLon, eastLon)
    }

    /**
     * 震源ごとのデータを取得する
     *
     * @param overView 震源の情報
     */
    private fun loadQuake(overView: QuakeList.QuakeOverview) {
        Logger.d(this, "loadQuake")
        // isInit marks that a quake has just been loaded. receiveData takes the EEW drawing path
        // only while it is set, and plotEEW clears it.
        this.isInit = true

        // An overview that fails its own check never reaches the API.
        if (!overView.isValid) {
            Logger.e(this, "地震情報取得失敗")
            showErrorDialog()
            return
        }

        // Errors that remain after the Rx.retryWithDelay retry policy reach the error handler
        // below and show the error dialog.
        this.action().onApi(QuakeApi::class.java).getQuakeData(overView.url)
                .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
                .subscribe({ quakeData ->
                    if (quakeData.isValid) {
                        this.quakeData = quakeData

                        // Every area, city, point and prefecture entry, and the epicentre if
                        // present, must pass isValid. The first failure shows the error dialog and
                        // stops before the map is moved or anything is drawn.
                        for (quakeAreasList in this.quakeData.areas) {
                            if (!quakeAreasList.isValid) {
                                Logger.e(this, "都道府県一次細分震度データが異常")
                                showErrorDialog()
                                return@subscribe
                            }
                        }

                        for (quakeCitiesList in this.quakeData.cities) {
                            if (!quakeCitiesList.isValid) {
                                Logger.e(this, "市区町村震度データが異常")
                                showErrorDialog()
                                return@subscribe
                            }
                        }

                        for (quakePointsList in this.quakeData.points) {
                            if (!quakePointsList.isValid) {
                                Logger.e(this, "震度観測点震度データが異常")
                                showErrorDialog()
                                return@subscribe
                            }
                        }

                        if (this.quakeData.prefs != null) {
                            for (prefsList in this.quakeData.prefs!!) {
                                if (!prefsList.isValid) {
                                    Logger.e(this, "都道府県震度データが異常")
                                    showErrorDialog()
                                    return@subscribe
                                }
                            }
                        }

                        if (this.quakeData.spot != null && !this.quakeData.spot!!.isValid) {
                            Logger.e(this, "震源データが異常")
                            showErrorDialog()
                            return@subscribe
                        }

                        // Recorded only after every check has passed, so showErrorDialog can
                        // restore the list highlight to the last quake that loaded completely.
                        this.beforeSelectedQuakeData = overView
                        // エラー画面を非表示
                        this.binding.loadErrorScreen.visibility = View.GONE

                        // Camera placement must run before receiveData, because it sets
                        // currentZoomState and visibleRadius, which plotQuake uses to choose and
                        // filter entries.
                        this.adjustDefaultMapPosition()

                        this.receiveData()
                    } else {
                        Logger.e(this, "地震情報が異常")
                        showErrorDialog()
                    }

                }) { e ->
                    Logger.e(this, e)
                    showErrorDialog()
                }
    }

    /**
     * 震源の情報リストを取得する
     */
    private fun loadQuakeList() {
        (if (this.isPremium()) this.action().onApi(QuakeApi::class.java).getQuakeListForPremium() else this.action().onApi(QuakeApi::class.java).getQuakeListForFree())
                .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
                .subscribe({ quakeDataList ->
                    if (quakeDataList.isValid) {
                        // Premium users get their own list endpoint; isPremium reads that flag
                        // from preferences. The list is stored before its date groups are checked,
                        // and any invalid group shows the error dialog without building the
                        // adapters.
                        this.quakeDataList = quakeDataList
                        for (quakeDateList in quakeDataList.quakeList) {
                            if (!quakeDateList.isValid) {
                                Logger.e(this, "地震一覧データ異常")
                                showErrorDialog()
                                return@subscribe
                            }
                        }
                        this.receiveQuakeList()
                    } else {
                        Logger.e(this, "地震一覧データ異常")
                        showErrorDialog()
                    }
                }) { e ->
                    Logger.e(this, e)
                    showErrorDialog()
                }
    }

    /**
     * 取得した震度ごとのデータをそれぞれ描画する
     */
    private fun receiveData() {
        // Starts from a clean map. Drawn flags, EEW polygons and all markers, including the
        // epicentre and position markers, are removed before the new data is registered.
        Logger.d(this, "receiveData")
        // 前回のデータをいったんすべて削除する
        this.quakeAreasList.clear()
        this.quakeCitiesList.clear()
        this.quakePointsList.clear()
        this.quakePrefsList.clear()

        this.enclosurePolygons.forEach {
            it.remove()
        }
        this.enclosurePolygons.clear()
        this.mapManager.clearAllMarkers()

        // 緊急地震速報と通常震源の場合の文言を切り替える
        this.showInformationType()

        // 地震情報を表示する
        this.showQuakeInfo()

        // Every entry of the current data is registered as not drawn; plotQuake sets the flag to
        // true once the entry's marker is added.
        this.quakeData.areas.forEach {
            this.quakeAreasList[it] = false
        }

        this.quakeData.cities.forEach {
            this.quakeCitiesList[it] = false
        }

        this.quakeData.points.forEach {
            this.quakePointsList[it] = false
        }

        this.quakeData.prefs?.forEach {
            this.quakePrefsList[it] = false
        }

        this.quakeSpot = this.quakeData.spot

        // EEW data goes to plotEEW, with the setting panel and its button hidden, because that
        // path sets its own map style and darkness. Other data reapplies the user's setting and
        // plots markers.
        if (this.quakeData.dataType.isEew && this.isInit) {
            this.binding.settingView.visibility = View.GONE
            this.binding.fabSetting.hide()
            this.plotEEW()
        } else {
            this.mapManager.darkness = this.setting.backgroundTransparency
            this.applyMapState()
            // quakeListを表示していないときはFabSettingを表示する
            if (!this.binding.quakeList.root.isVisible) {
                this.binding.fabSetting.show()
            }
            // 地図に震度をプロットする
            this.plotQuake(true)
        }
    }

    /**
     * 取得した震源一覧とフラグメントレイアウトをバインドする
     */
    private fun receiveQuakeList() {
        // Builds two flat lists for the adapters: each date group becomes a header row with the
        // date and a count, followed by its quakes. Example: a date with quakes of max rank 3, 5-
        // and 6+ adds a header with count 3 and three rows to the full list, and a header with
        // count 2 and two rows to the strong list.
        val quakeOverview = arrayListOf<QuakeList.QuakeOverview>()
        val strongQuakeOverview = arrayListOf<QuakeList.QuakeOverview>()

        this.quakeDataList.quakeList.forEach {
            quakeOverview.add(QuakeList.QuakeOverview.createDateTitle(it.date, it.quakeListByDate.size))

            val isStrongQuakes = it.quakeListByDate.any { overview -> this.isRankOverFive(overview.maxRank) }
            if (isStrongQuakes) {
                val strongQuakeCount = it.quakeListByDate.count { overview -> this.isRankOverFive(overview.maxRank) }
                strongQuakeOverview.add(QuakeList.QuakeOverview.createDateTitle(it.date, strongQuakeCount))
            }

            it.quakeListByDate.forEach { dateList ->
                quakeOverview.add(QuakeList.QuakeOverview.createQuakeOverview(dateList))

                if (this.isRankOverFive(dateList.maxRank)) {
                    strongQuakeOverview.add(QuakeList.QuakeOverview.createQuakeOverview(dateList))
                }
            }
        }

        this.quakeAdapter = QuakeAdapter(this.requireContext(), quakeOverview, false)
        this.strongQuakeAdapter = QuakeAdapter(this.requireContext(), strongQuakeOverview, true)

        this.binding.quakeList.allQuakeList.adapter = this.quakeAdapter
        this.binding.quakeList.strongQuakeList.adapter = this.strongQuakeAdapter

        // With no strong quake, both section titles are hidden, not just the strong one.
        val visibility = if (strongQuakeOverview.isEmpty()) View.GONE else View.VISIBLE
        this.binding.quakeList.titleStrongQuakeList.visibility = visibility
        this.binding.quakeList.titleAllQuakeList.visibility = visibility

        // リストがないときは既定の位置で渡す
        if (this.quakeDataList.quakeList.isEmpty()) {
            this.hideContentMask()
            this.binding.emptyQuakeText.visibility = View.VISIBLE
            this.mapManager.moveCameraTo(DEFAULT_LOCATION, DEFAULT_JAPAN_ZOOM, 0)
            this.setting = this.preferences().get(PreferenceKey.QUAKE_CH_MAP_SETTING, null) ?: QuakeChannelSetting()
            this.applyMapState()
            this.track("quake", true, myWxParams())
            return
        }
        this.binding.emptyQuakeText.visibility = View.GONE

        // 引数に選択されている地震情報が存在する場合は情報を表示する
        val selectedId = this.selectQuakeId
        // The argument quake is searched for in the full list. Once it is found, selectQuakeId is
        // cleared so that a refresh selects the newest quake; if it is not found, the ID is kept
        // and the newest quake is selected instead.
        if (selectedId != null) {
            val selectedQuake = quakeOverview.firstOrNull { it.quakeID == selectedId }
            if (selectedQuake != null) {
                this.selectQuake(selectedQuake)
                this.selectQuakeId = null
                return
            }
        }

        // 先頭の地震を選択する
        val firstQuakeList = this.quakeDataList.quakeList[0].quakeListByDate[0]
        this.selectQuake(firstQuakeList)
        // The tracked intensity is that of the first entry of the first date group, the same quake
        // that was just selected.
        this.track("quake", true, myWxParams().put("shindo", MaxRank(firstQuakeList.maxRank).toDouble()))
    }

    /**
     * 震度5弱以上の地震かどうかを判断する
     *
     * @param rankString 最大震度 / 最大階級ごとの震度表記文字列
     * @return 5弱以上かどうか
     */
    private fun isRankOverFive(rankString: String?): Boolean {
        // Matches exact strings only: "5-", "5+", "6-", "6+" and "7" give true, while "4", "-" or
        // null give false.
        return rankString == "5-" || rankString == "5+" || rankString == "6-" || rankString == "6+" || rankString == "7"
    }

    /**
     * 震源一覧のアダプタ
     *
     * @param context コンテキスト
     * @param quakeOverview 震源一覧情報
     */
    inner class QuakeAdapter(context: Context, quakeOverview: MutableList<QuakeList.QuakeOverview>, private val isStrongQuake: Boolean): ArrayAdapter<QuakeList.QuakeOverview>(context, 0, quakeOverview) {

        /**
         * Rows come in two kinds, told apart by isEnabled: quake rows have no dateTitle, and
         * header rows do. A recycled view is reused only if its root id matches the kind being
         * drawn, so a header view is never bound as a quake row or the other way round.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val quakeOverview = this.getItem(position) ?: throw IllegalStateException()
            val timeForm = DateTimeFormatter.ofPattern(this.context.getString(R.string.format_time_short))

            // 地震情報の場合
            if (this.isEnabled(position)) {

                val holder: ViewHolder
                val view: View
                // A matching id means this method inflated the view earlier and attached its
                // ViewHolder as the tag.
                if (convertView != null && convertView.id == R.id.quake_list_cell) {
                    view = convertView
                    holder = convertView.tag as ViewHolder
                } else {
                    view = layoutInflater.inflate(R.layout.quake_list_cell, parent, false).also {
                        holder = ViewHolder()
                        holder.view = it.findViewById(R.id.quake_list_cell)
                        holder.date = it.findViewById(R.id.quake_list_date)
                        holder.spot = it.findViewById(R.id.quake_list_spot)
                        holder.max = it.findViewById(R.id.quake_list_max)

                        it.tag = holder
                    }
                }

                // All fields are rebound on every call because the view may come from another
                // position. That includes the background below, which is reset on every row except
                // the one for selectedQuakeData.
                holder.date.text = quakeOverview.quakeTime.format(timeForm)
                holder.spot.text = quakeOverview.title
                holder.max.text = quakeOverview.maxRank

                // 現在選択中の地震情報の背景を変える
                if (quakeOverview.quakeID == selectedQuakeData?.quakeID) {
                    // 選択中
                    holder.view.setBackgroundResource(R.color.quake_list_selected_background)
                } else {
                    // 非選択
                    holder.view.setBackgroundResource(R.color.app_base_background)
                }

                return view
            }

            // ヘッダーの場合
            val holder: HeaderHolder
            val view: View
            if (convertView != null && convertView.id == R.id.quake_list_cell_header) {
                view = convertView
                holder = convertView.tag as HeaderHolder
            } else {
                // The strong-list adapter inflates its own header layout. Either header layout is
                // recycled only if its root id is quake_list_cell_header.
                view = layoutInflater.inflate(if (isStrongQuake) R.layout.quake_list_cell_strong_quake_header else R.layout.quake_list_cell_header, parent, false).also {
                    holder = HeaderHolder()
                    holder.title = it.findViewById(R.id.quake_list_cell_title)
                    holder.count = it.findViewById(R.id.quake_count)

                    it.tag = holder
                }
            }

            holder.title.text = quakeOverview.dateTitle
            // Count text comes from the quake_count format with the header's quakeCount.
            holder.count.text = this@QuakeFragment.getString(R.string.quake_count, quakeOverview.quakeCount)

            return view
        }

        /**
         * Header rows report themselves as disabled, so the list does not treat them as clickable
         * items.
         */
        override fun isEnabled(position: Int): Boolean = this.getItem(position)?.dateTitle == null
    }

    /**
     * ViewHolder
     */
    class ViewHolder {
        /**
         * Filled once when the cell is inflated and carried with the view through its tag.
         */
        lateinit var view: View
        lateinit var date: TextView
        lateinit var spot: TextView
        lateinit var max: TextView
    }

    /**
     * HeaderHolder
     */
    class HeaderHolder {
        lateinit var title: TextView
        lateinit var count: TextView
    }

    /**
     * 震源を表示するのに必要な震源の情報を取得する
     *
     * @param quakeOverView 震源情報
     */
    private fun selectQuake(quakeOverView: QuakeList.QuakeOverview) {
        // Shows the mask and overlay, marks the quake as selected and repaints both lists so the
        // highlight moves at once, then loads the quake's detail. The selection changes before the
        // load succeeds; showErrorDialog moves it back to beforeSelectedQuakeData on failure.
        this.showContentMask()
        this.visibleParts = true
        this.showOrHideParts()
        // 震源リスト内で選択した震源を保持
        this.selectedQuakeData = quakeOverView
        // リスト内のアイテムに再描画命令をだす
        this.quakeAdapter.notifyDataSetInvalidated()
        this.strongQuakeAdapter.notifyDataSetChanged()

        // 震源の情報を取得する
        this.loadQuake(quakeOverView)
    }

    /**
     * Rankごとの震度
     * @param rankString コンストラクタは必ず地震情報の最大震度をもとにいれてください
     */
    enum class Rank(val rankString: String,
                    val rankJapanese: String,
                    @DrawableRes val resourceTypeG: Int,
                    @DrawableRes val resourceTypeS: Int,
                    @DrawableRes val resourceTypeC: Int,
                    val zIndex: Float) {
        /**
         * rankString is compared with maxRank and Points.rank strings from the data, and
         * rankJapanese fills the marker snippet. The drawable is chosen by data type: G for the
         * EEW types, S for QUAKE_BREAK and C for PLACE_QUAKE. zIndex puts stronger intensities
         * above weaker ones.
         */
        RANK_1("1", "1", R.drawable.plot_g_1, R.drawable.plot_s_1, R.drawable.plot_c_1, 1.0f),
        RANK_2("2", "2", R.drawable.plot_g_2, R.drawable.plot_s_2, R.drawable.plot_c_2, 2.0f),
        RANK_3("3", "3", R.drawable.plot_g_3, R.drawable.plot_s_3, R.drawable.plot_c_3, 3.0f),
        RANK_4("4", "4", R.drawable.plot_g_4, R.drawable.plot_s_4, R.drawable.plot_c_4, 4.0f),
        RANK_5_MINUS("5-", "5弱", R.drawable.plot_g_5, R.drawable.plot_s_5, R.drawable.plot_c_5, 5.0f),
        RANK_5_PLUS("5+", "5強", R.drawable.plot_g_6, R.drawable.plot_s_6, R.drawable.plot_c_6, 6.0f),
        RANK_6_MINUS("6-", "6弱", R.drawable.plot_g_7, R.drawable.plot_s_7, R.drawable.plot_c_7, 7.0f),
        RANK_6_PLUS("6+", "6強", R.drawable.plot_g_8, R.drawable.plot_s_8, R.drawable.plot_c_8, 8.0f),
        RANK_7("7", "7", R.drawable.plot_g_9, R.drawable.plot_s_9, R.drawable.plot_c_9, 9.0f);
    }

    /**
     * EEWのRankごとの色指定
     * @param rank コンストラクタは必ず地震情報の最大震度をもとにいれてください
     */
    enum class EEWRankColor(val rank: String, @ColorRes val strokeColor: Int, @ColorRes val fillColor: Int, val zIndex: Float) {
        /**
         * Polygon colours per intensity for plotEEW. zIndex runs from 0.1 to 0.9, so stronger
         * prefectures draw over weaker ones where outlines overlap.
         */
        RANK_1("1", R.color.quake_rank_1, R.color.quake_rank_1_fill, 0.1f),
        RANK_2("2", R.color.quake_rank_2, R.color.quake_rank_2_fill, 0.2f),
        RANK_3("3", R.color.quake_rank_3, R.color.quake_rank_3_fill, 0.3f),
        RANK_4("4", R.color.quake_rank_4, R.color.quake_rank_4_fill, 0.4f),
        RANK_5_MINUS("5-", R.color.quake_rank_5_minus, R.color.quake_rank_5_minus_fill, 0.5f),
        RANK_5_PLUS("5+", R.color.quake_rank_5_plus, R.color.quake_rank_5_plus_fill, 0.6f),
        RANK_6_MINUS("6-", R.color.quake_rank_6_minus, R.color.quake_rank_6_minus_fill, 0.7f),
        RANK_6_PLUS("6+", R.color.quake_rank_6_plus, R.color.quake_rank_6_plus_fill, 0.8f),
        RANK_7("7", R.color.quake_rank_7, R.color.quake_rank_7_fill, 0.9f);
    }

    /**
     * 地震情報を表示する
     */
    private fun showQuakeInfo() {
        // 震源地震発生年月日の情報を表示する
        val quakeTime = this.quakeData.quakeTime
        // Date and time both come from quakeTime, using patterns taken from string resources.
        val dateForm = DateTimeFormatter.ofPattern(this.requireContext().getString(R.string.format_date_quake))
        val timeForm = DateTimeFormatter.ofPattern(this.requireContext().getString(R.string.format_time_short))

        this.binding.quakeDate.text = quakeTime.format(dateForm)
        this.binding.quakeTime.text = quakeTime.format(timeForm)

        // An unknown maxRank hides the icon and its title with INVISIBLE, so the layout keeps
        // their space.
        val rank = Rank.entries.firstOrNull{ it.rankString == this.quakeData.maxRank }
        if (rank == null) {
            this.binding.quakeMax.visibility = View.INVISIBLE
            this.binding.titleQuakeMax.visibility = View.INVISIBLE
        } else {
            this.binding.quakeMax.visibility = View.VISIBLE
            this.binding.titleQuakeMax.visibility = View.VISIBLE
            // データ種別に応じた最大震度アイコンを表示する
            when(this.quakeData.dataType) {
                QuakeDataType.EEW_FOR_PREMIUM, QuakeDataType.EEW ->  this.binding.quakeMax.setImageResource(rank.resourceTypeG)
                QuakeDataType.QUAKE_BREAK -> this.binding.quakeMax.setImageResource(rank.resourceTypeS)
                QuakeDataType.PLACE_QUAKE -> this.binding.quakeMax.setImageResource(rank.resourceTypeC)

            }
        }

        // 震源名
        if (this.quakeData.spot != null && this.quakeData.dataType.isEew) {
            // For EEW, the epicentre name is wrapped in the eew_and_spot_name format. Without an
            // epicentre, the quake_break text is shown and the depth is left blank.
            this.binding.quakeEpicenter.text = this.requireContext().getString(R.string.eew_and_spot_name, this.quakeData.spot!!.name)
            this.binding.depth.text = this.quakeData.spot!!.depth
        } else if (this.quakeData.spot != null) {
            this.binding.quakeEpicenter.text = this.quakeData.spot!!.name
            this.binding.depth.text = this.quakeData.spot!!.depth
        } else {
            this.binding.quakeEpicenter.text = this.requireContext().getString(R.string.quake_break)
            this.binding.depth.text = this.requireContext().getText(R.string.blank)
        }

        this.binding.magnitude.text = this.quakeData.magnitude ?: this.requireContext().getText(R.string.blank)


        // 3時間以内だったら津波警報文言を表示する
        val timeQuakeTimeAsEpoch = this.quakeData.quakeTimeAsEpoch
        // Tsunami information is shown only for quakes within the last three hours, which is
        // 10,800,000 ms. An epoch of 0 counts as unknown and hides both views; a quake that is 4
        // hours old hides them too.
        val timeDiff = Dates.currentTimeMillis() - timeQuakeTimeAsEpoch
        if (timeQuakeTimeAsEpoch == 0L || timeDiff > TimeUnit.HOURS.toMillis(3)) {
            // ３時間をこえていたら即座に処理を終る
            binding.tsunamiWarnButton.root.visibility = View.GONE
            binding.tsunamiWarnText.visibility = View.GONE

            return
        }

        // When text is present, NONE and WARN show it on their type's background colour.
        // WARN_ANNOUNCE hides the text and shows the button that opens TsunamiFragment.
        if (!this.quakeData.tsunamiText.isNullOrEmpty()) {
            // タイトルを取得してきた文言にする
            this.binding.tsunamiWarnText.text = this.quakeData.tsunamiText
            when (this.quakeData.tsunamiWarningType) {
                QuakeData.TsunamiWaningType.NONE -> {
                    // 津波なし
                    this.binding.tsunamiWarnButton.root.visibility = View.GONE
                    this.binding.tsunamiWarnText.visibility = View.VISIBLE
                    this.binding.tsunamiWarnText.setBackgroundColor(ContextCompat.getColor(this.requireContext(), QuakeData.TsunamiWaningType.NONE.backgroundColorRes))
                }
                QuakeData.TsunamiWaningType.WARN_ANNOUNCE -> {
                    // 津波警報あり
                    this.binding.tsunamiWarnButton.root.visibility = View.VISIBLE
                    this.binding.tsunamiWarnText.visibility = View.GONE
                }
                QuakeData.TsunamiWaningType.WARN -> {
                    this.binding.tsunamiWarnButton.root.visibility = View.GONE
                    this.binding.tsunamiWarnText.visibility = View.VISIBLE
                    this.binding.tsunamiWarnText.setBackgroundColor(ContextCompat.getColor(this.requireContext(), QuakeData.TsunamiWaningType.WARN.backgroundColorRes))
                }
            }
            return
        }

        // 真っ白だったり空文字のものがときたら非表示
        binding.tsunamiWarnButton.root.visibility = View.GONE
        binding.tsunamiWarnText.visibility = View.GONE
    }

    /**
     * EEWいずれの場合か or 通常の震源かを判断して凡例や文言を変更する
     */
    private fun showInformationType() {
        // Sets the label and its colour from the data type's textRes and colorRes, and picks the
        // legend image. Only EEW uses legend_quake_shindo_ippan, and it hides the legend when
        // maxRank is "-".
        when (this.quakeData.dataType) {
            QuakeDataType.EEW_FOR_PREMIUM -> {
                this.binding.quakeLegend.visibility = View.VISIBLE
                this.binding.quakeLegend.setImageResource(R.drawable.legend_quake_shindo)
                this.binding.informationType.setText(requireContext().getString(QuakeDataType.EEW_FOR_PREMIUM.textRes))
                this.binding.informationType.setBackgroundColor(ContextCompat.getColor(this.requireContext(), QuakeDataType.EEW_FOR_PREMIUM.colorRes))
            }
            QuakeDataType.EEW -> {
                this.binding.quakeLegend.visibility = if (this.quakeData.maxRank == "-") View.GONE else View.VISIBLE
                this.binding.quakeLegend.setImageResource(R.drawable.legend_quake_shindo_ippan)
                this.binding.informationType.setText(this.requireContext().getString(QuakeDataType.EEW.textRes))
                this.binding.informationType.setBackgroundColor(ContextCompat.getColor(this.requireContext(), QuakeDataType.EEW.colorRes))
            }
            QuakeDataType.QUAKE_BREAK -> {
                this.binding.quakeLegend.visibility = View.VISIBLE
                this.binding.quakeLegend.setImageResource(R.drawable.legend_quake_shindo)
                this.binding.informationType.setText(this.requireContext().getString(QuakeDataType.QUAKE_BREAK.textRes))
                this.binding.informationType.setBackgroundColor(ContextCompat.getColor(this.requireContext(), QuakeDataType.QUAKE_BREAK.colorRes))
            }
            QuakeDataType.PLACE_QUAKE -> {
                this.binding.quakeLegend.visibility = View.VISIBLE
                this.binding.quakeLegend.setImageResource(R.drawable.legend_quake_shindo)
                this.binding.informationType.setText(this.requireContext().getString(QuakeDataType.PLACE_QUAKE.textRes))
                this.binding.informationType.setBackgroundColor(ContextCompat.getColor(this.requireContext(), QuakeDataType.PLACE_QUAKE.colorRes))
            }
        }
    }

    /**
     * 地図内に各項目をプロットする
     *
     * @param isInit フラグ true : 初期化
     *               false: ズーム
     */
    private fun plotQuake(isInit: Boolean) {
        // With isInit true, the map is cleared and the epicentre is added again. With false, as
        // called on camera idle, existing markers stay and only newly visible entries that are not
        // yet drawn are added.
        Logger.d(this, "plotQuake")
        // The custom style is reapplied because plotEEW may have set the EEW style on the same
        // map.
        this.updateCustomMapStyle()

        if (isInit) {
            Logger.d(this, "isInit")
            // 初期化時は既存の描画をすべて削除する
            this.enclosurePolygons.forEach {
                it.remove()
            }
            this.enclosurePolygons.clear()

            this.mapManager.clearAllMarkers()
        }

        // The data set follows the zoom band and falls back to a coarser list when the finer one
        // is empty. For example, at LARGE with no points the cities are used, and with no cities
        // the areas are used.
        val targetList =  when (this.currentZoomState) {
            WeatherReportFragment.ZoomState.SMALL -> this.quakeAreasList
            WeatherReportFragment.ZoomState.MIDDLE -> if (this.quakeCitiesList.isEmpty()) this.quakeAreasList else this.quakeCitiesList
            WeatherReportFragment.ZoomState.LARGE -> if (this.quakeCitiesList.isEmpty()) this.quakeAreasList else if (this.quakePointsList.isEmpty()) this.quakeCitiesList else this.quakePointsList
            else -> this.quakeAreasList
        }

        if (isInit) {
            // Rereads the setting on a full plot so that any value the panel has saved is the one
            // in use.
            this.setting = this.preferences().get(PreferenceKey.QUAKE_CH_MAP_SETTING, null) ?: QuakeChannelSetting()
        }

        // 震源のプロットを初期化時・震源情報更新時のみにする
        if (isInit) {
            this.quakeSpot?.let { this.mapManager.addMarker(this.plotSpot(it)) }
        }

        // 現在の可視範囲
        val visibleRadius = this.visibleRadius

        // Entries are emitted on a new thread and each one is handled on the main thread, where
        // markers are added. doFinally hides the mask once all entries have been handled or an
        // error has occurred.
        Observable.create<Map.Entry<QuakeData.Points, Boolean>> { emitter ->
            targetList.forEach { emitter.onNext(it) }

            emitter.onComplete()
        }.subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { hideContentMask() }
            .subscribe({
                if (visibleRadius == null) {
                    // 可視範囲が未取得の場合はArea情報として描画する
                    this.quakeAreasList[it.key] = this.plotThisQuake(it.key)
                    return@subscribe
                }
                // The rectangle is built with west as left, south as top, east as right and north
                // as bottom, so contains(lon, lat) checks west <= lon < east and south <= lat <
                // north. Example: bounds with north 36, south 34, west 138 and east 141 contain a
                // point at lat 35.0, lon 139.5, but not one at lat 36.5.
                val visibleLatLngRect =
                        RectF(visibleRadius[2].toFloat(), visibleRadius[1].toFloat(), visibleRadius[3].toFloat(), visibleRadius[0].toFloat())

                val isContains = visibleLatLngRect.contains(it.key.lon.toFloat(), it.key.lat.toFloat())
                if (isContains) {
                    // This item is in the current visible region. Load and draw.

                    if (it.value) return@subscribe // loaded

                    // The result of plotThisQuake is written back as the drawn flag. An entry that
                    // could not be drawn stays false and is tried again on the next idle.
                    when (this.currentZoomState) {
                        WeatherReportFragment.ZoomState.SMALL -> this.quakeAreasList[it.key] = this.plotThisQuake(it.key)
                        WeatherReportFragment.ZoomState.MIDDLE -> this.quakeCitiesList[it.key] = this.plotThisQuake(it.key)
                        WeatherReportFragment.ZoomState.LARGE -> this.quakePointsList[it.key] = this.plotThisQuake(it.key)
                        else -> this.quakeAreasList[it.key] = this.plotThisQuake(it.key)
                    }
                }
            }) { e ->
                Logger.e(this, e)

                this.showErrorDialog()
            }

        // 現在地を表示する
        currentLocation?.let { addCurrentPositionMarker(mapManager, it) }
    }

    /**
     * 震源の震央をプロットする
     *
     * @param spot 震央のデータ
     */
    private fun plotSpot(spot: QuakeData.Spot): MarkerOptions {
        // Builds the epicentre marker but does not add it. The marker is centred on the point,
        // placed above rank markers by Z_INDEX_EPICENTER and titled with the quake_spot_of format.
        val option = MarkerOptions()
        option.zIndex(Z_INDEX_EPICENTER)
        option.icon(BitmapDescriptorFactory.fromResource(R.drawable.plot_shingen))
        option.anchor(0.5f, 0.5f)

        val spotLat = spot.lat
        val spotLon = spot.lon

        option.title(this.getString(R.string.quake_spot_of, spot.name))
        //　緯度経度をセットする
        option.position(LatLng(spotLat, spotLon))

        return option
    }

    /**
     * 緊急地震速報の震度に応じた振る舞い
     */
    private fun plotEEW() {
        // Clears earlier polygons and markers, then switches to the quake_map_style style with
        // darkness 0 regardless of the user's setting. applyMapState restores the user's setting
        // for non-EEW data.
        this.enclosurePolygons.forEach {
            it.remove()
        }
        this.enclosurePolygons.clear()
        this.mapManager.clearAllMarkers()

        this.mapManager.setCustomMapStyle(MapStyleOptions.loadRawResourceStyle(this.requireContext(), R.raw.quake_map_style))
        this.mapManager.darkness = 0

        // An EEW without prefectures has nothing to draw, so the error dialog is shown instead.
        if (this.quakePrefsList.isEmpty()) {
            hideContentMask()
            Logger.e(this, "緊急地震速報が空")
            showErrorDialog()
            return
        }

        // 震源がある場合のみプロットする
        isInit = false
        this.quakeSpot?.let {
            this.mapManager.addMarker(plotSpot(it))
        }

        // For each prefecture, the outline comes from PrefOutlineList by code and the colour from
        // EEWRankColor by rank. If either has no match, the error dialog is shown and the loop
        // moves on to the next prefecture.
        this.quakePrefsList.forEach { prefsList ->
            val prefOutlineList = PrefOutlineList.entries.firstOrNull{ it.codeName == prefsList.key.code }
            if (prefOutlineList == null) {
                Logger.e(this, "震源コード異常")
                hideContentMask()
                showErrorDialog()
                return@forEach
            }
            val eewStampColor = EEWRankColor.entries.firstOrNull{ it.rank == prefsList.key.rank }
            if (eewStampColor == null) {
                Logger.e(this, "震度異常")
                hideContentMask()
                showErrorDialog()
                return@forEach
            }

            // Enclosure loads the outline resource and renders it asynchronously. The returned
            // polygons are kept in enclosurePolygons so the next clear can remove them, and the
            // mask is hidden each time a set arrives.
            val prefEnclosure = Enclosure(this.requireContext(), prefOutlineList.prefOutLineRes)
            val googleMap = this.mapManager.requireGoogleMap()
            val polygonOption = PolygonOptions()
                .strokeWidth(3.5f)
                .zIndex(eewStampColor.zIndex)
                .strokeColor(ContextCompat.getColor(this.requireContext(), eewStampColor.strokeColor))
                .fillColor(ContextCompat.getColor(this.requireContext(), eewStampColor.fillColor))
            prefEnclosure.renderAsyncTo(googleMap, polygonOption) { polygons ->
                this.enclosurePolygons.addAll(polygons)
                hideContentMask()
            }
        }

        // 現在地を表示する
        currentLocation?.let { addCurrentPositionMarker(mapManager, it) }
    }

    /**
     * 震度ごとの震源をプロットする
     *
     * @param points 地図の拡大状態ごとの震源のデータ
     */
    private fun plotThisQuake(points: QuakeData.Points): Boolean {
        // Returns true only when a marker was added. An unknown rank, or a data type other than
        // QUAKE_BREAK and PLACE_QUAKE, returns false without drawing anything.
        val spotLat = points.lat
        val spotLon = points.lon

        val latLng = LatLng(spotLat, spotLon)
        val markerOption = MarkerOptions().apply {
            position(latLng)
        }

        val rank = Rank.entries.firstOrNull{ it.rankString == points.rank } ?: return false
        when(this.quakeData.dataType) {
            QuakeDataType.QUAKE_BREAK -> markerOption.icon(BitmapDescriptorFactory.fromResource(rank.resourceTypeS))
            QuakeDataType.PLACE_QUAKE -> markerOption.icon(BitmapDescriptorFactory.fromResource(rank.resourceTypeC))
            else -> return false
        }

        // Sets the z-index from the matching Rank, the same entry as rank above, so stronger
        // intensities draw on top.
        run loop@{
            Rank.entries.forEach {
                if(it.rankString == points.rank) {
                    markerOption.zIndex(it.zIndex)
                    return@loop
                }
            }
        }
        // title, desc
        markerOption.apply {
            // The title is the point name, and the snippet is the Japanese intensity label
            // formatted through rank_of.
            title(points.pointName)
            snippet(this@QuakeFragment.getString(R.string.rank_of, rank.rankJapanese))
            anchor(0.5f, 0.5f)
        }

        // Add to GoogleMap.
        this.mapManager.addMarker(markerOption)
        return true
    }

    /**
     * コンテンツマスク表示時にリロードボタンを隠す
     */
    override fun onContentMaskShown() {
        // Hiding the reload button while the mask is up keeps it from being tapped during a load.
        this.binding.fabReload.hide()
    }

    /**
     * コンテンツマスク非表示時にリロードボタンを表示する
     */
    override fun onContentMaskHidden() {
        this.binding.fabReload.show()
    }

    /**
     * 震度ごとの震源リストを表示させるためのアニメーション
     */
    private fun showQuakeList() {
        // 震源情報一覧が存在した場合アニメーションを開始する
        if (!this.quakeDataList.quakeList.isEmpty() && !this.isAnimation) {
            // Opens only when there are quakes and no slide is running. isAnimation is cleared
            // after the platform's config_longAnimTime delay, which is scheduled through
            // action().delay with Eol.DESTROY.
            this.isAnimation = true

            this.binding.quakeList.root.isEnabled = true
            this.binding.quakeList.root.visibility = View.VISIBLE

            // アニメーション開始
            val slideInUp = AnimationUtils.loadAnimation(this.requireContext(), R.anim.slide_in_up)
            this.binding.quakeList.root.startAnimation(slideInUp)
            this.binding.quakeList.root.visibility = View.VISIBLE

            // アニメーション終了時と同じフラグになるように設定して都度アニメーションが作成されないようにする
            this.action().delay(this.resources.getInteger(android.R.integer.config_longAnimTime).toLong(), TimeUnit.MILLISECONDS, Eol.DESTROY).subscribe {
                this.isAnimation = false
            }
        }
    }

    /**
     * 一度表示した一覧をアニメーションとともに閉じる
     */
    private fun hideQuakeList() {
        // EEWのときはFabSettingを表示しない
        if (::quakeData.isInitialized && !this.quakeData.dataType.isEew) {
            // The setting button comes back only once a non-EEW quake has been loaded. The list is
            // hidden at once while the slide-out plays, and taps stay blocked for a fixed 300 ms.
            this.binding.fabSetting.show()
        }

        this.binding.fabReload.show()
        this.isAnimation = true

        val slideOutUp = AnimationUtils.loadAnimation(this.requireContext(), R.anim.slide_out_down)
        this.binding.quakeList.root.startAnimation(slideOutUp)
        this.binding.quakeList.root.isEnabled = false
        this.binding.quakeList.root.visibility = View.GONE

        val duration = 300L
        this.action().delay(duration, TimeUnit.MILLISECONDS, Eol.DESTROY).subscribe {
            this.isAnimation = false
        }
    }

    /**
     * 地震速報をダイアログ画面で表示する
     */
    private fun onClickComment() {
        // Does nothing until a quake detail has been loaded. The dialog title follows the data
        // type, and the message passes no_comment_available as the fallback for the quake's text.
        if (this.quakeDataList.quakeList.isEmpty() || !::quakeData.isInitialized) return
        val titleRes = when (this.quakeData.dataType) {
            QuakeDataType.EEW_FOR_PREMIUM, QuakeDataType.EEW -> R.string.eew
            QuakeDataType.QUAKE_BREAK -> R.string.quake_break
            else -> R.string.place_quake
        }
        AlertDialogFragment.Builder(this)
            .title(titleRes)
            .message(Strings.emptyToFallback(this.quakeData.text, this.getString(R.string.no_comment_available)))
            .positive(R.string.close)
            .show()
    }

    /**
     * 情報カードやボタンの表示、非表示を切り替える
     */
    private fun showOrHideParts() {
        // Cards use INVISIBLE so the layout does not shift when they return. The setting button is
        // shown only for non-EEW data while the list is closed.
        if (this.visibleParts) {
            this.binding.informationType.visibility = View.VISIBLE
            this.binding.tsunamiWarnContents.visibility = View.VISIBLE

            this.binding.quakeInfo.visibility = View.VISIBLE
            this.binding.fabGps.show()
            this.binding.fabSearch.show()
            if (::quakeData.isInitialized) {
                if (!this.quakeData.dataType.isEew && !this.binding.quakeList.root.isVisible) {
                    this.binding.fabSetting.show()
                }
            }
            this.binding.fabPlus.show()
            this.binding.fabMinus.show()
        } else {
            this.binding.informationType.visibility = View.INVISIBLE
            this.binding.tsunamiWarnContents.visibility = View.INVISIBLE

            this.binding.quakeInfo.visibility = View.INVISIBLE
            this.binding.fabGps.hide()
            this.binding.fabSearch.hide()

            this.binding.fabSetting.hide()
            this.binding.fabPlus.hide()
            this.binding.fabMinus.hide()
        }
    }

    /**
     * Backed by the panel's visibility; the setter writes and logs only when the value actually
     * changes.
     */
    private var isSettingVisible: Boolean
        get() = this.binding.settingView.isVisible
        set(visible) {
            if (isSettingVisible != visible) {
                Logger.v(TAG, "設定画面の表示: %s", visible)
                this.binding.settingView.isVisible = visible
            }
        }

    /**
     * プレミアムの会員かどうかを判定する
     *
     * @return プレミアム会員であればtrue
     */
    private fun isPremium(): Boolean = this.preferences().get(PreferenceKey.IS_PREMIUM, false)

    /**
     * エラーをダイアログ形式で表示する
     */
    private fun showErrorDialog() {
        // 地震リスト一覧取得時 or 各対応した震源のデータ
        if (!this::quakeDataList.isInitialized) {
            // 震源一覧取得時
            this.binding.loadErrorScreen.visibility = View.VISIBLE

            this.binding.fabSetting.hide()

        } else if (this.beforeSelectedQuakeData != null) {
            // 最後に取得した震源のデータがnullでなければ選択状態をそのデータに戻す
            this.selectedQuakeData = this.beforeSelectedQuakeData
            // アダプターに変化があったことを伝える
            this.quakeAdapter.notifyDataSetInvalidated()
            this.strongQuakeAdapter.notifyDataSetInvalidated()
        }

        // The dialog is shown and the mask hidden in every case. Before the list has loaded, the
        // full-screen error view is shown instead of the map. After that, if a quake loaded
        // earlier, the highlight returns to it, so a selection that failed does not stay marked.
        AlertDialogFragment.Builder(this)
                .cancelable(true)
                .message(R.string.message_load_error)
                .negative(R.string.close)
                .show()

        this.hideContentMask()
    }

    // 引数で指定された位置に地図を移動する
    private fun applyLocationArgs() {
        val nnLocation = this.argsLocation
        // getInt falls back to 8, the integer part of 8.5, when ARG_ZOOM is absent.
        val nzoom = arguments?.getInt(ARG_ZOOM, DEFAULT_ZOOM_LEVEL.toInt()) ?: DEFAULT_ZOOM_LEVEL.toInt()
        if (nnLocation != null && nnLocation.isValid) {
            // setMapListener runs in the move callback, so the listeners are installed only after
            // the camera reaches the argument location. adjustDefaultMapPosition returns before
            // its own setMapListener call on this path.
            this.mapManager.moveCameraTo(nnLocation.toLatLng(), nzoom.toFloat(), 0) {
                // カメラの移動完了報通知を受け取って、中心にセンターを描画
                this.applyDrawCenterGuide(true)
                this.setMapListener()

                Logger.d(TAG, "緯度経度指定のスキーマ起動：location=%s, zoom=%d", nnLocation, nzoom)
            }
        }

        // 処理が完了したら引数から削除する
        arguments?.remove(ARG_LOCATION)
        // Arguments and argsLocation are cleared even when the location was not valid, so a
        // recreated view or a later load does not move there again.
        arguments?.remove(ARG_ZOOM)
        this.argsLocation = null
    }

    // <---------- RadarSettingView ---------->
    // 地図の種類の変更
    override fun onChangeMapStyle(mapType: Int) {
        // Map type and opacity changes are applied and saved at once through applyMapState;
        // onClickCloseButton saves the setting again when the panel is closed.
        this.setting.mapType = mapType
        this.applyMapState()
    }

    // シークバー変更
    override fun onPolygonValueChange(value: Int) {
        this.setting.backgroundTransparency = (value)
        this.applyMapState()
    }

    // 設定画面のクローズ
    override fun onClickCloseButton() {
        // 設定を保存する
        this.preferences().set(PreferenceKey.QUAKE_CH_MAP_SETTING, this.setting)
    }
    // <---------- RadarSettingView ---------->


    // setting の値を地図に適用する
    private fun applyMapState() {
        if(this.mapManager.mapType != this.setting.mapType) {
            // 地図の種類が変更されている場合のみ
            Logger.d(TAG, "applyMapState(): マップスタイル変更: %d", this.setting.mapType)
            this.mapManager.setMapType(this.setting.mapType)
        }

        // 100はグレー地図
        if (this.setting.mapType == 100) {
            // Type 100 is drawn as MAP_TYPE_NORMAL, with the gray_map_style style laid over it by
            // updateCustomMapStyle.
            this.mapManager.setMapType(GoogleMap.MAP_TYPE_NORMAL)
        } else {
            this.mapManager.setMapType(this.setting.mapType)
        }

        // カスタムスタイルが必要だったら設定する
        this.updateCustomMapStyle()

        val opacity = this.setting.backgroundTransparency
        if (this.mapManager.darkness != opacity) {
            // 背景濃度が変更されている場合のみ
            this.mapManager.darkness = opacity
        }

        // 設定を保存する
        this.preferences().set(PreferenceKey.QUAKE_CH_MAP_SETTING, this.setting)
    }

    /**
     * Any type other than 100 clears the custom style with null, which removes a gray or EEW style
     * left over from an earlier draw.
     */
    private fun updateCustomMapStyle() {
        // 100はグレー地図
        if (this.setting.mapType == 100) {
            this.mapManager.setCustomMapStyle(MapStyleOptions.loadRawResourceStyle(this.requireContext(), R.raw.gray_map_style))
        } else {
            this.mapManager.setCustomMapStyle(null)
        }
    }
}
