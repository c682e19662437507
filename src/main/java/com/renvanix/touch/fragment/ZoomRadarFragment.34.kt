package com.renvanix.touch.fragment

import com.renvanix.android.app.Eol
import com.renvanix.android.util.setVisible
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentZoomRadarBinding
import com.renvanix.touch.dialog.RadarSearchDialog
import com.renvanix.touch.dialog.SimplePayWallAction
import com.renvanix.touch.dialog.SimplePayWallDialog
import com.renvanix.touch.fragment.radar.TyphoonLayer
import com.renvanix.touch.fragment.radar.WebLayer
import com.renvanix.touch.fragment.radar.ZoomRadarArgs
import com.renvanix.touch.fragment.radar.ZoomRadarLoaders
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.location.RadarPinManager
import com.renvanix.touch.location.RadarShortcut
import com.renvanix.touch.model.geo.toLatLng
import com.renvanix.touch.model.geo.toLatLon
import com.renvanix.touch.model.radar.OnRadarShortcutAddedListener
import com.renvanix.touch.model.radar.OnRadarShortcutModifiedListener
import com.renvanix.touch.model.radar.OnRadarShortcutRemovedListener
import com.renvanix.touch.model.radar.OnRadarShortcutSelectedListener
import com.renvanix.touch.model.radar.RadarShortcutList
import com.renvanix.touch.model.report.SoraMissionManager
import com.renvanix.touch.state.ZoomRadarState
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.util.MapManager
import com.renvanix.touch.util.getLocationString
import com.renvanix.touch.view.RadarSettingView
import com.renvanix.touch.view.radar.RadarModeSwitchView
import com.renvanix.touch.view.radar.TappableMapView
import com.renvanix.touch.view.radar.TyphoonSwitchView
import com.renvanix.touch.view.radar.ZoomRadarSequenceControlView
import com.renvanix.util.Logger
import java.util.concurrent.TimeUnit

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

    companion object {
        @JvmStatic
        fun newInstance(args: ZoomRadarArgs) = ZoomRadarFragment().apply {
            arguments = args.toBundle()
        }
    }

    // === MEMBERS ===
    private lateinit var binding: FragmentZoomRadarBinding
    private lateinit var loaders: ZoomRadarLoaders
    private lateinit var mapManager: MapManager
    private var isInfoWindowShown: Boolean = false
    private lateinit var radarPinManager: RadarPinManager
    private val webViewLayerListener = WebViewLayerListener()
    private var webLayer: WebLayer? = null

    // === STATES ===
    private lateinit var state: ZoomRadarState

    // === 新規ピン追加モード(ShortcutAdd) ===

    /** 新規ピン追加モードを終了する */
    private fun exitNewShortcutMode(newShortcut: RadarShortcut?, animate: Boolean = true) {
        // A call outside new-pin mode only logs a warning and returns, so a repeated exit never
        // re-adds pins or changes the visibility of any view.
        if (!state.isNewShortcutMode) {
            Logger.w("ZoomRadarFragment", IllegalStateException("\u30b7\u30e7\u30fc\u30c8\u30ab\u30c3\u30c8\u30d4\u30f3\u8ffd\u52a0\u30e2\u30fc\u30c9\u3058\u3083\u306a\u3044\u306e\u306bexitNewShortcutMode()\u304c\u547c\u3070\u308c\u307e\u3057\u305f"))
            return
        }

        Logger.v("ZoomRadarFragment", "exitNewShortcutMode()")
        // The sheet's hide delay in milliseconds is kept so that, after a pin is added, the pins
        // are re-added only once the sheet has finished hiding.
        val delay = binding.radarShortcutSheet.hide(animate)
        binding.radarShortcutOverlay.setVisible(false)

        setModeContentVisible(true)
        setButtonVisible(true)

        applyReportButtonVisibility()

        // WebView版レーダーを表示させる
        if (isWindMode()) {
            // On cancel, the web radar is moved to the native map's current center and zoom so
            // both layers show the same area.
            if (newShortcut == null) {
                // ピン追加をキャンセルさせた場合
                webLayer?.moveTo(mapManager.currentCenter, mapManager.currentZoom)
            }
            webLayer?.isVisible = true
        }

        // A null shortcut means the user cancelled. The saved pins come back at once, with no
        // delay.
        if (newShortcut == null) {
            // ピン追加をキャンセルさせた場合はすぐにピン群を表示する
            radarPinManager.addPins(RadarShortcutList.load(preferences()))
        } else {
            // ピン追加したときはマップ移動せずに新規ピンを対応する形で表示・選択させる
            action().delay(delay, TimeUnit.MILLISECONDS, Eol.UI_INVISIBLE).subscribe {
                radarPinManager.addPins(RadarShortcutList.load(preferences()))

                if (isWindMode()) {
                    // 追加したショートカットを選択した状態にする
                    val latLng = newShortcut.position.toLatLng()
                    webViewLayerListener.onWebMarkerClicked(latLng)
                } else {
                    // If the radar comment is shown, the focus callback fires. Otherwise the
                    // marker's title is set and its info window is opened here.
                    val showComment = state.isShowRadarComment && state.isRadarCommentSupported
                    radarPinManager.getMarker(newShortcut)?.let { target ->
                        focus(target, fireCallback = showComment) {
                            if (!showComment) {
                                // TODO Markerのサブクラスを作ってタイトルとスニペットを管理するようにする
                                target.title = newShortcut.name
                                target.showInfoWindow()
                            }
                        }
                    }
                }
            }
        }

        // This flag is cleared right away, before the delayed block runs. The delayed block never
        // reads it.
        state.isNewShortcutMode = false
    }

    /** 逆ジオコーディングを開始する */
    private fun startReverseGeoCoding() {
        Logger.v("ZoomRadarFragment", "startReverseGeoCoding()")
        val center = mapManager.currentCenter
        // The center is captured before the async lookup, so both outcomes label that same point.
        // On error the sheet gets a coordinate string instead, so it always receives a location.
        loaders.reverseGeocode(center.latitude, center.longitude, { address ->
            binding.radarShortcutSheet.setLocation(center.toLatLon(), address)
        }, { error ->
            Logger.w("ZoomRadarFragment", error)
            val latLon = center.toLatLon()
            val address = getLocationString(resources, center.latitude, center.longitude)
            binding.radarShortcutSheet.setLocation(latLon, address)
        })
    }

    // === RADAR SHORTCUT ADD ===

    override fun onRadarShortcutAdded(newShortcut: RadarShortcut) {
        Logger.v("ZoomRadarFragment", "onRadarShortcutAdded() newShortcut = %s", newShortcut.id)

        // ショートカットの追加、保存
        val shortcuts = RadarShortcutList.load(preferences())
        // The list is saved before the pin and the web layer are updated, so the web layer gets
        // the full list including the new shortcut.
        shortcuts.add(newShortcut)
        shortcuts.save(preferences())

        // マップ上に追加
        radarPinManager.addPin(newShortcut)

        // WebView版レーダーにピンを設定
        if (isWindMode()) {
            webLayer?.setPinParams(shortcuts, state.gpsLocation)
        }

        // 新規ショートカット追加モードを終了する
        if (state.isNewShortcutMode) {
            exitNewShortcutMode(newShortcut)
        }
    }

    // === RADAR SHORTCUT MANAGEMENT ===

    override fun onRadarShortcutModified(shortcut: RadarShortcut) {
        Logger.v("ZoomRadarFragment", "onRadarShortcutModified() shortcut = %s", shortcut.id)
        // The pin is removed and added again to redraw it with the changed shortcut data.
        radarPinManager.removePin(shortcut)
        radarPinManager.addPin(shortcut)

        // WebView版レーダーにピンを設定
        if (isWindMode()) {
            webLayer?.setPinParams(RadarShortcutList.load(preferences()), state.gpsLocation)
        }
    }

    override fun onRadarShortcutRemoved(shortcut: RadarShortcut) {
        radarPinManager.removePin(shortcut)

        if (isWindMode()) {
            // WebView版レーダーにピンを設定
            webLayer?.setPinParams(RadarShortcutList.load(preferences()), state.gpsLocation)

            // 風推測グラフを初期化して非表示にする
            binding.zoomRadarWindSliderView.clearGraph()
            binding.radarWindReticleView.setVisible(false)
        }
    }

    // === RADAR WINDOW SETTING ===

    override fun onRadarValueChange(position: Int) {
        // The end values 0 and 100 are ignored, and the last echo transparency stays in place.
        if (position != 0 && position != 100) {
            state.echoTransparency = position
            applyMapState()
        }
    }

    override fun onPolygonValueChange(position: Int) {
        state.backgroundTransparency = position
        applyMapState()
    }

    override fun onChangeMapStyle(type: Int) {
        state.mapType = type
        applyMapState()
    }

    override fun onCheckedRadarCommentChanged(showComment: Boolean) {
        state.isShowRadarComment = showComment

        // Turning comments off also closes any open info window and resets the shown flag.
        if (!showComment) {
            // もし詳細がすでに表示されていたら閉じる
            mapManager.infoWindowMarker?.hideInfoWindow()
            isInfoWindowShown = false
        }
        // Settings are saved on every toggle, not only when the panel closes.
        preferences()[PreferenceKey.ZOOMRADAR_SETTINGS] = state.setting
    }

    override fun onClickCloseButton() {
        // Settings are saved before the panel is hidden.
        preferences()[PreferenceKey.ZOOMRADAR_SETTINGS] = state.setting
        setSettingVisible(false)
    }

    override fun onSimplePayWallAction(requestCode: Int, action: SimplePayWallAction) {
        // Only request code 8888 is handled, and other codes are ignored. CANCEL does nothing.
        when (requestCode) {
            8888 -> {
                when (action) {
                    SimplePayWallAction.OK -> showFragment(IntroduceFragment.newInstance("hiresradar_shortcut"))
                    SimplePayWallAction.CANCEL -> Unit
                }
            }
        }
    }

    override fun onClickPayWall() {
        Logger.v("ZoomRadarFragment", "onClickPayWall()")

        // The paywall source is built from the current mode code, and the same code is sent as
        // "type" in the tracked parameters.
        val source = getString(R.string.zoomradar_menu_format, state.currentModeCode)
        showFragment(IntroduceFragment.newInstance(source))
        Analytics.logZoomRadarPayWallTap(this, state.currentMode)
        Params().apply {
            put("action", "tap_dialog")
            put("type", state.currentModeCode)
            put("dialog", "direct")
            withShortcutCount(this)
            withShowMovie(this, state.currentModeCode)
        }.also { params ->
            track("airadar_action", params, immediate = true)
        }
    }
}
