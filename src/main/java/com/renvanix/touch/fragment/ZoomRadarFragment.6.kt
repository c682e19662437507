package com.renvanix.touch.fragment

import android.os.Bundle
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentZoomRadarBinding
import com.renvanix.touch.dialog.RadarSearchDialog
import com.renvanix.touch.dialog.SimplePayWallDialog
import com.renvanix.touch.fragment.radar.LivecamLayer
import com.renvanix.touch.fragment.radar.RadarRiverLayer
import com.renvanix.touch.fragment.radar.ThunderLayer
import com.renvanix.touch.fragment.radar.TileLayer
import com.renvanix.touch.fragment.radar.TyphoonLayer
import com.renvanix.touch.fragment.radar.WebLayer
import com.renvanix.touch.fragment.radar.ZoomRadarArgs
import com.renvanix.touch.fragment.radar.ZoomRadarLoaders
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.location.RadarPinManager
import com.renvanix.touch.model.radar.OnRadarShortcutAddedListener
import com.renvanix.touch.model.radar.OnRadarShortcutModifiedListener
import com.renvanix.touch.model.radar.OnRadarShortcutRemovedListener
import com.renvanix.touch.model.radar.OnRadarShortcutSelectedListener
import com.renvanix.touch.model.report.SoraMissionManager
import com.renvanix.touch.state.ZoomRadarState
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.util.MapManager
import com.renvanix.touch.view.RadarSettingView
import com.renvanix.touch.view.radar.RadarModeSwitchView
import com.renvanix.touch.view.radar.TappableMapView
import com.renvanix.touch.view.radar.TyphoonSwitchView
import com.renvanix.touch.view.radar.ZoomRadarSequenceControlView
import com.renvanix.util.Logger

class ZoomRadarFragment : FragmentBase()
    , MapManager.InfoWindowFactory
    , SimplePayWallDialog.OnSimplePayWallDialogListener
    , RadarSettingView.BgValueChangeListener
    , RadarSettingView.RadarValueChangeListener
    , RadarSettingView.ChangeMapStyleListener
    , RadarSettingView.ClickCloseButtonListener
    , RadarSettingView.OnCheckedChangeRadarCommentListener
    , TyphoonSwitchView.OnTyphoonSwitchChangeListener
    , ZoomRadarSequenceControlView.ValueChangeListener
    , ZoomRadarSequenceControlView.PayWallListener
    , ZoomRadarSequenceControlView.OnPageChangeListener
    , RadarModeSwitchView.OnRadarModeSelectedListener
    , RadarModeSwitchView.OnRadarModeErrorListener
    , OnRadarShortcutSelectedListener
    , OnRadarShortcutAddedListener
    , OnRadarShortcutRemovedListener
    , OnRadarShortcutModifiedListener
    , RadarSearchDialog.OnSearchResultListener
    , TyphoonLayer.TyphoonClusterItemClickListener
    , TappableMapView.OnMapViewClickListener
    , ZoomRadarSequenceControlView.OnDigestCloseClickedListener
    , SoraMissionManager.Listener {

    lateinit var binding: FragmentZoomRadarBinding
    lateinit var state: ZoomRadarState
    lateinit var mapManager: MapManager

    private var args = ZoomRadarArgs()
    private var isReportModeArgsApplied = false
    private var shouldApplyReportModeArgs = false
    private var isSkippingQuestionSelectedCallback = false
    private var isInfoWindowShown = false
    private var isReady = false
    var isDigestRunning = false

    var isSoraMissionClosed = false

    private lateinit var loaders: ZoomRadarLoaders

    private lateinit var typhoonLayer: TyphoonLayer
    private lateinit var thunderLayer: ThunderLayer
    private lateinit var radarRiverLayer: RadarRiverLayer
    private lateinit var tileLayer: TileLayer
    private lateinit var livecamLayer: LivecamLayer
    private lateinit var radarPinManager: RadarPinManager

    private var webLayer: WebLayer? = null

    override fun setArguments(arguments: Bundle?) {
        super.setArguments(arguments)
        args = ZoomRadarArgs(arguments)
        // Arguments that arrive while paused or loading are only stored, and the next refresh
        // picks them up; a resumed, ready fragment reloads straight away.
        if (isResumed && isReady()) {
            refresh("setArguments")
        }
    }

    private fun refresh(reason: String) {
        Logger.i(TAG, "refresh(): reason = %s", reason)

        // Readiness is cleared and the mask shown before anything is torn down, so input is
        // blocked while the overlay info reloads.
        setReady(false)
        showContentMask(0)

        // Cancelling pending loads keeps a late overlay response from an earlier refresh from
        // setting a mode after this one starts.
        loaders.cancel()
        mapManager.cancelCameraMoving()

        // Report-mode and mission flags are reset so settings from the previous arguments do not
        // carry into the new load.
        isSoraMissionClosed = false
        state.soraMissionDetail = null
        isReportModeArgsApplied = false
        shouldApplyReportModeArgs = false
        isSkippingQuestionSelectedCallback = false

        if (state.isBottomSheetShown) closeBottomSheet()
        if (isDigestRunning) stopDigest()

        loaders.getOverlayInfo(
                onSuccess = { info ->
                    if (!info.isValid) {
                        Logger.w(TAG, "OverlayInfoが不正です: %s", info)
                        showErrorDialog()
                    } else {
                        binding.radarModeSwitchView.setSwitches(info)
                        // A mode passed in through arguments takes priority over the mode already
                        // selected.
                        val mode = args.consumeMode()
                        val newMode = info.findMode(mode)
                        if (newMode != null) {
                            Logger.d(TAG, "setArgumentsによって外部から設定されたモード: %s", newMode.code)
                            binding.radarModeSwitchView.currentMode = newMode
                            binding.radarModeSwitchView.scrollToButton(newMode)
                        } else if (mode != null) {
                            Logger.d(TAG, "setArgumentsで指定されたモードが存在しないため、雨雲モードで起動します: %s -> rian", mode)
                            val defaultMode = info.firstSelectMode
                            binding.radarModeSwitchView.currentMode = defaultMode
                            binding.radarModeSwitchView.scrollToButton(defaultMode)
                        } else {
                            val oldMode = state.currentMode
                            // The current mode is kept only if the new overlay info still lists
                            // it, and in that case the switch bar is not scrolled.
                            if (oldMode != null && oldMode in info.modes) {
                                Logger.d(TAG, "現在選択中のモードを再選択: %s", oldMode.code)
                                binding.radarModeSwitchView.currentMode = oldMode
                            } else {
                                val initialMode = info.firstSelectMode
                                Logger.d(TAG, "OverlayInfoで指定された初期表示モード: %s", initialMode.code)
                                binding.radarModeSwitchView.currentMode = initialMode
                                binding.radarModeSwitchView.scrollToButton(initialMode)
                                // Tracking fires only when neither the arguments nor the previous
                                // selection chose the mode.
                                track("airadar", true, Params().withShortcutCount())
                            }
                        }
                    }
                },
                onError = { e ->
                    Logger.w(TAG, e)
                    showErrorDialog()
                },
        )
    }

    private fun clear() {
        Logger.i(TAG, "clear()")

        mapManager.clearAnimationTile()
        mapManager.clearTile()
        mapManager.clearAllMarkers()
        mapManager.infoWindowMarker?.hideInfoWindow()
        mapManager.drawCenterGuide = false
        mapManager.removeCenterCircle()
        mapManager.removeReportModeCircle()
        isInfoWindowShown = false
        setDefaultRadarCommentArrow()
        typhoonLayer.clearMap()
        thunderLayer.clearMap()
        radarRiverLayer.clearMap()
        tileLayer.clearMap()
        livecamLayer.clearMap()

        radarPinManager.removeAllPin()
        state.newShortcutMode = false

        state.reportModeCenter = null
        state.reportModeFilter = null
        isSoraMissionClosed = false
        state.soraMissionDetail = null

        // Unlike refresh, this closes the bottom sheet without checking whether it is shown.
        closeBottomSheet()
    }

    private fun onReady() {
        Logger.v(TAG, "onReady()")
        // Reaching ready with the mask still up means some path skipped hideContentMask(); the
        // RuntimeException is only logged for its stack trace, never thrown, and the mask is
        // hidden anyway.
        if (isContentMaskShown()) {
            val error = RuntimeException()
            Logger.w(TAG, "hideContentMask()を呼ばずにisReady = trueが設定されました。呼び出し経路を確認してください。", error)
            hideContentMask()
        }

        // A missing key reads as false, so the tutorial shows once; the flag is written only after
        // it has been shown.
        if (preferences().get(PreferenceKey.IS_SHOWN_TUTORIAL_ZOOMRADAR, false) != true) {
            showTutorial()
            preferences().set(PreferenceKey.IS_SHOWN_TUTORIAL_ZOOMRADAR, true)
        }
    }

    /**
     * WebLayerの中心座標とズームを地図のカメラに反映する
     * @param callback コールバック関数
     */
    private fun applyCameraPositionFromWebMap(callback: java.util.function.Consumer<Boolean>? = null) {
        Logger.v(TAG, "applyCameraPositionFromWindMode() callback = %s", callback != null)

        val newLocation = webLayer?.currentCenter
        val newZoom = webLayer?.currentZoom
        if (newLocation != null && newZoom != null) {
            // Exact equality on center and zoom; callback false means the camera was left as it
            // is.
            if (mapManager.currentCenter == newLocation && mapManager.currentZoom == newZoom) {
                // 今の中心座標とズームレベルと変わらない場合はカメラを移動するだけ無駄なのでスキップする
                callback?.accept(false)
            } else {
                // State is updated before the move so it already holds the target while the camera
                // moves with a duration of 0.
                state.location = newLocation
                state.zoom = newZoom
                mapManager.moveCameraTo(newLocation, newZoom, 0, callback)
            }
        } else {
            // 座標・ズームが取れない場合はtrueを渡して終了
            callback?.accept(true)
        }
    }

    companion object {
        private const val TAG = "ZoomRadarFragment"
    }
}
