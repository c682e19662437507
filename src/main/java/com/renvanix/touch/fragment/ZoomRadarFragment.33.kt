package com.renvanix.touch.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.renvanix.android.util.setVisible
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.R
import com.renvanix.touch.api.TabMenuApi
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentZoomRadarBinding
import com.renvanix.touch.dialog.RadarSearchDialog
import com.renvanix.touch.dialog.SimplePayWallDialog
import com.renvanix.touch.fragment.radar.TyphoonLayer
import com.renvanix.touch.fragment.radar.WebLayer
import com.renvanix.touch.fragment.radar.ZoomRadarArgs
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.location.RadarPinManager
import com.renvanix.touch.location.RadarShortcut
import com.renvanix.touch.model.District
import com.renvanix.touch.model.geo.toLatLng
import com.renvanix.touch.model.radar.OnRadarShortcutAddedListener
import com.renvanix.touch.model.radar.OnRadarShortcutModifiedListener
import com.renvanix.touch.model.radar.OnRadarShortcutRemovedListener
import com.renvanix.touch.model.radar.OnRadarShortcutSelectedListener
import com.renvanix.touch.model.radar.RadarShortcutList
import com.renvanix.touch.model.report.SoraMissionManager
import com.renvanix.touch.state.ZoomRadarState
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.util.Devices
import com.renvanix.touch.util.LocationUtil
import com.renvanix.touch.util.MapManager
import com.renvanix.touch.util.MyWeathers
import com.renvanix.touch.util.ZoomRadarUtil
import com.renvanix.touch.view.BannerAdView
import com.renvanix.touch.view.RadarSettingView
import com.renvanix.touch.view.radar.RadarModeSwitchView
import com.renvanix.touch.view.radar.RadarWebMapView
import com.renvanix.touch.view.radar.TappableMapView
import com.renvanix.touch.view.radar.TyphoonSwitchView
import com.renvanix.touch.view.radar.ZoomRadarSequenceControlView
import com.renvanix.util.Logger
import com.renvanix.wrapper.ad.Ad

/**
 * 雨雲ズームレーダーフラグメント
 */
class ZoomRadarFragment : FragmentBase(),
    MapManager.InfoWindowFactory, SimplePayWallDialog.OnSimplePayWallDialogListener,
    RadarSettingView.BgValueChangeListener, ZoomRadarSequenceControlView.ValueChangeListener, RadarSettingView.RadarValueChangeListener,
    ZoomRadarSequenceControlView.PayWallListener, ZoomRadarSequenceControlView.OnPageChangeListener,
    RadarModeSwitchView.OnRadarModeSelectedListener, OnRadarShortcutSelectedListener,
    OnRadarShortcutAddedListener, OnRadarShortcutRemovedListener, OnRadarShortcutModifiedListener,
    RadarSearchDialog.OnSearchResultListener, TyphoonLayer.TyphoonClusterItemClickListener, RadarSettingView.ChangeMapStyleListener, TyphoonSwitchView.OnTyphoonSwitchChangeListener,
    RadarSettingView.ClickCloseButtonListener, TappableMapView.OnMapViewClickListener,
    RadarModeSwitchView.OnRadarModeErrorListener, RadarSettingView.OnCheckedChangeRadarCommentListener,
    ZoomRadarSequenceControlView.OnDigestCloseClickedListener,
    SoraMissionManager.Listener {

    /**
     * Decoded on the first search result, then reused for every later search pin.
     */
    private val dummySearchMarkerBitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(resources, R.drawable.ic_radar_comment_dummy_pin)
    }

    companion object {
        /**
         * ZoomRadarArgs から ZoomRadarFragment を生成します
         */
        @JvmStatic
        fun newInstance(args: ZoomRadarArgs): ZoomRadarFragment {
            // Arguments go through the fragment's Bundle, so they survive when the system
            // recreates the fragment.
            val fragment = ZoomRadarFragment()
            fragment.arguments = args.toBundle()
            return fragment
        }
    }

    private lateinit var bannerAdView: BannerAdView
    internal lateinit var state: ZoomRadarState

    internal lateinit var binding: FragmentZoomRadarBinding
    internal lateinit var mapManager: MapManager
    private lateinit var radarPinManager: RadarPinManager
    private var isInfoWindowShown = false
    private var webLayer: WebLayer? = null

    private val webViewLayerListener = object : RadarWebMapView.Listener {
        override fun onWebMarkerClicked(position: LatLng) {
            loadGraphData(position) { }
        }
    }

    /**
     * 広告バナーを表示します。
     */
    private fun showAd() {
        // 広告非表示
        if (state.isPremium || !Ad.isAdEnabled()) return
        // The location cache is read only with location permission. Without it, loc is null and
        // the My weather point and its coordinates are used instead.
        val loc = if (PermissionRequestType.isLocationPermissionEnabled(requireContext())) LocationUtil.getLocationCache(this) else null
        MyWeathers.getMyWxHomePoint(this) { backupLoc, backupPoint ->
            // 位置情報が無い場合のみMy天気の地点を利用
            val backup = if (loc == null) backupPoint else null
            action().onApi(TabMenuApi::class).getMenuConfig(
                preferences().get(PreferenceKey.AKEY, null), Devices.getDeviceId(context()), "60403",
                backup, loc?.latitude ?: backupLoc?.latitude, loc?.longitude ?: backupLoc?.longitude, "ai_radar"
            ).subscribe { response, e ->
                if (e != null) return@subscribe
                if (response.isAdDisplay) {
                    bannerAdView.createBannerAd(
                        Ad.BannerAdType.AI_RADAR, arrayOf(Ad.AdSizeType.BANNER_320_50), emptyMap(),
                        null, null, null, null, false, null
                    ) { status, _ ->
                        if (status == Ad.BannerAdStatus.LOADED) {
                            // The toolbar insets and title are cleared only once the banner
                            // reports LOADED, so if the ad fails the title stays as it was.
                            mainActivity?.toolbar?.setContentInsetsRelative(0, 0)
                            setTitle(R.string.empty)
                        }
                    }
                    bannerAdView.setTrackingHandler(this::track)
                }
            }
        }
    }

    override fun onRadarShortcutSelected(shortcut: RadarShortcut) {
        Logger.v("ZoomRadarFragment", "onRadarShortcutSelected() shortcut = %s", shortcut.id)

        // Returns without any action when the shortcut has no marker on the map.
        val marker = radarPinManager.getMarker(shortcut) ?: return

        // In wind mode the shortcut goes through the same path as a tap on a web marker: a graph
        // load at the marker position, with no camera focus and no info window.
        if (isWindMode) {
            webViewLayerListener.onWebMarkerClicked(marker.position)
        } else {
            // The graph is fetched only when radar comments are both shown and supported.
            // Otherwise the shortcut name is shown in the info window instead.
            val isFetchingRadarGraph = state.isShowRadarComment && state.isRadarCommentSupported

            val zoomLevel = ZoomRadarUtil.adjustZoomLevel(mapManager.currentZoom)
            marker.focus(zoomLevel, loadGraph = isFetchingRadarGraph) {
                if (!isFetchingRadarGraph) {
                    marker.title = shortcut.name
                    marker.showInfoWindow()
                }

                // Analytics and tracking run inside the focus callback, so they are logged only
                // after focusing completes.
                Analytics.logZoomRadarShortcut("saved")

                track(
                    "airadar_action",
                    Params("action", "shortcut").put("from", "saved").withShortcutCount()
                )
            }
        }
    }

    override fun onSearchResult(result: District) {
        Logger.v("ZoomRadarFragment", "onSearchResult() result = %s", result)

        when {
            isWindMode -> {
                webLayer?.moveTo(result.toLatLng())
                loadGraphData(result.toLatLng()) { }
                return
            }
            else -> {
                // Only one search pin exists at a time. Any earlier one under the same key is
                // removed before the new one is added.
                mapManager.getMarker("search_result_pin")?.remove()
                val options = MarkerOptions()
                    .position(result.toLatLng())
                    .icon(BitmapDescriptorFactory.fromBitmap(dummySearchMarkerBitmap))
                    .anchor(0.5f, 0.0f)
                    .zIndex(1.0f)
                val marker = mapManager.addMarker("search_result_pin", options, true)

                marker?.let {
                    // Both branches set the same pin info. It is skipped only when neither radar
                    // comments nor radar graphs are supported.
                    when {
                        !state.isRadarCommentSupported ->
                            if (state.isRadarGraphSupported) {
                                it.setRadarPinInfo(false, null, RadarPinManager.RadarPinType.SEARCH_RESULT)
                            }
                        else ->
                            it.setRadarPinInfo(false, null, RadarPinManager.RadarPinType.SEARCH_RESULT)
                    }

                    val withZoomIn = state.isShowRadarComment && state.isRadarCommentSupported

                    // Moves without animation, and loads the graph only under the same comment
                    // condition used for shortcuts.
                    it.focus(withAnimate = false, loadGraph = withZoomIn)
                }
            }
        }
    }

    /**
     * 新規ショートカットピン配置モードに遷移します。
     *
     * @param location 初期表示位置
     * @return {@code true} の場合は遷移に成功、{@code false} の場合は規定数が上限に達しているなどで遷移に失敗
     */
    private fun enterNewShortcutMode(location: LatLng): Boolean {
        if (state.isNewShortcutMode) {
            Logger.w("ZoomRadarFragment", IllegalStateException("既にショートカットピン追加モードなのにenterNewShortcutMode()が呼ばれました"))
            return false
        }

        Logger.v("ZoomRadarFragment", "enterNewShortcutMode() location = %s", location)

        // The limit is checked before any pin or button is hidden, so a false return leaves the
        // screen unchanged. Premium users get a close-only dialog with request code 0. Others get
        // a join button with request code 8888.
        if (RadarShortcutList.load(preferences()).isReachLimit) {
            // エラーダイアログ
            if (state.isPremium) {
                SimplePayWallDialog.showDialog(this, 0, R.string.shortcut_paywall_message_premium, R.string.close)
            } else {
                SimplePayWallDialog.showDialog(this, 8888, R.string.shortcut_paywall_message, R.string.join_to_wni_member)
            }
            return false
        }

        when {
            isWindMode -> {
                // カメラの現在地を保持しておく
                applyCameraPositionFromWebMap()
                // Webmapのレイヤ非表示
                webLayer?.isVisible = false
            }
        }
        // The info window is hidden before the pins are removed, and the flag below is reset to
        // match.
        mapManager.infoWindowMarker?.hideInfoWindow()

        // ピン消去
        radarPinManager.removeAllPin()
        // ボタン等非表示, 中心ガイド非表示
        setButtonVisible(false)
        binding.fabReport.setVisible(false)
        setModeContentVisible(false)
        mapManager.setDrawCenterGuide(false)
        isInfoWindowShown = false

        // The padding returned by the sheet is passed to the camera move, so the location is
        // placed with the sheet taken into account.
        val padding = binding.radarShortcutSheet.show()

        mapManager.moveCameraTo(location, mapManager.currentZoom, padding) {
            binding.radarShortcutDummyPin.setImageResource(binding.radarShortcutSheet.pinColor.resId)
            // ピン表示
            binding.radarShortcutOverlay.setVisible(true)

            // The mode flag is set only after the camera move finishes, which is after this method
            // has already returned true.
            state.isNewShortcutMode = true
        }

        return true
    }

}
