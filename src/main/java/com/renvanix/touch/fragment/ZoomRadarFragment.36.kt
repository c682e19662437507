package com.renvanix.touch.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentZoomRadarBinding
import com.renvanix.touch.dialog.RadarSearchDialog
import com.renvanix.touch.dialog.SimplePayWallDialog
import com.renvanix.touch.fragment.radar.RadarRiverLayer
import com.renvanix.touch.fragment.radar.TyphoonLayer
import com.renvanix.touch.fragment.radar.WebLayer
import com.renvanix.touch.fragment.radar.ZoomRadarArgs
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.location.RadarPinManager
import com.renvanix.touch.model.OverlayInfo
import com.renvanix.touch.model.geo.toLatLng
import com.renvanix.touch.model.radar.OnRadarShortcutAddedListener
import com.renvanix.touch.model.radar.OnRadarShortcutModifiedListener
import com.renvanix.touch.model.radar.OnRadarShortcutRemovedListener
import com.renvanix.touch.model.radar.OnRadarShortcutSelectedListener
import com.renvanix.touch.model.radar.PinColor
import com.renvanix.touch.model.radar.RadarShortcutList
import com.renvanix.touch.model.radar.ZoomRadarLocationComment
import com.renvanix.touch.model.report.SoraMissionManager
import com.renvanix.touch.state.ZoomRadarState
import com.renvanix.touch.util.MapManager
import com.renvanix.touch.util.ZoomRadarUtil
import com.renvanix.touch.view.RadarSettingView
import com.renvanix.touch.view.radar.RadarModeSwitchView
import com.renvanix.touch.view.radar.TappableMapView
import com.renvanix.touch.view.radar.TyphoonSwitchView
import com.renvanix.touch.view.radar.ZoomRadarSequenceControlView
import com.renvanix.util.Logger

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

    internal lateinit var binding: FragmentZoomRadarBinding
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    private var currentFocusMarker: Marker? = null
    private var digestTargetMarker: Marker? = null
    internal lateinit var mapManager: MapManager
    private lateinit var radarRiverLayer: RadarRiverLayer
    internal lateinit var state: ZoomRadarState
    private var webLayer: WebLayer? = null
    private var args = ZoomRadarArgs()

    /**
     * argument を解釈した後、マップとピン情報の引き出しをセットアップする
     */
    private fun applyArguments() {
        // 重複して適用されないようにガードする
        if (args.isArgumentApplied) {
            // 一度適用が完了した以降は何もしない
            return
        }
        // Marked as applied before any work, so a later call returns at once even if this one
        // stops partway.
        args.isArgumentApplied = true
        if (args.isReportMode) {
            // Picked up later by applyReportModeArguments once the mode, bottom sheet and zoom
            // allow it.
            shouldApplyReportModeArgs = true
        }

        if (!preferences().get(PreferenceKey.SHORTCUT_BUTTON_RECOMMENDED, false)) {
            // The balloon follows whether a uri was passed, but only until the shortcut
            // recommendation preference is set.
            state.isShowShortcutBalloon = args.uri != null
        }

        when {
            // すぐに現在地を取得するように指定されている場合
            args.consumeGps() -> {
                Logger.i("ZoomRadarFragment", "現在地を表示するように指定されています")
                requestLocationPermission(18002)
            }
            // 権限があった場合のみすぐに現在地を取得するように指定されている場合
            args.consumeGpsIfPermitted() -> {
                when {
                    // Even with permission granted this goes through the permission request path.
                    // Only the request code differs from the branch above.
                    PermissionRequestType.isLocationPermissionEnabled(requireContext()) -> {
                        Logger.i("ZoomRadarFragment", "位置情報権限ありなので現在地をリクエストする")
                        requestLocationPermission(18003)
                    }
                    else -> Logger.i("ZoomRadarFragment", "位置情報権限なしなので通常起動する")
                }
            }
            // 指定された地点の情報を表示する
            else -> args.consumeLocation()?.toLatLng()
                ?.takeIf { it.isValid } // 正しい緯度経度で無ければ何もしない
                ?.let { pinLatLng ->
                    val zoom = args.consumeZoom() ?: defaultPinZoom()
                    Logger.i("ZoomRadarFragment", "指定地点を表示するように指定されています: %s（%f）", pinLatLng, zoom)
                    // In wind mode the pin goes to the web layer instead of a native marker. If
                    // webLayer is null, nothing is shown.
                    if (isWindMode()) {
                        webLayer?.setPinParams(RadarShortcutList.load(preferences()), pinLatLng)
                        webLayer?.moveTo(pinLatLng, zoom)
                    } else {
                        val bitmap =
                            BitmapFactory.decodeResource(resources, PinColor.RED.resId)
                        val resizeBitmap = Bitmap.createScaledBitmap(
                            bitmap,
                            resources.getDimensionPixelSize(R.dimen.radar_pin_width),
                            resources.getDimensionPixelSize(R.dimen.radar_pin_height),
                            false
                        )
                        // createScaledBitmap can return the source bitmap itself when the size
                        // already matches. Recycle only a distinct source, or the marker icon
                        // would be built from a recycled bitmap.
                        if (bitmap != resizeBitmap && !bitmap.isRecycled) {
                            bitmap.recycle()
                        }
                        val bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(resizeBitmap)
                        val markerOptions =
                            MarkerOptions().zIndex(100f).position(pinLatLng).icon(bitmapDescriptor)
                        val addedMarker = mapManager.addMarker("current_pin", markerOptions)
                        // If the marker could not be added, no focus, circle or comment handling
                        // happens.
                        if (addedMarker != null) {
                            addedMarker.setRadarPinInfo(false, null, RadarPinManager.RadarPinType.EXTERNAL)
                            // The comment is requested only when it is both switched on and
                            // supported by the current mode.
                            addedMarker.focus(
                                zoom,
                                false, // 外部からの指定では最初に位置を合わせるタイミングではアニメーションで移動させない
                                state.isShowRadarComment && state.isRadarCommentSupported
                            ) { radarComment ->
                                // マーカーを中心とする円を描画
                                mapManager.drawCenterCircle(args.radius)
                                // レポートモード指定時はコメントに応じて処理を切り替える
                                if (args.isReportMode && state.isRadarCommentSupported) {
                                    // 一度だけ適用する
                                    args.isReportMode = false
                                    val pinInfo = addedMarker.tag as? RadarPinManager.RadarPinInfo
                                    if (radarComment !is ZoomRadarLocationComment) {
                                        return@focus
                                    }
                                    if (!radarComment.isReportMode) {
                                        return@focus
                                    }
                                    // Without pin info nothing further happens, and report mode
                                    // has already been cleared.
                                    if (pinInfo != null) {
                                        // Priority order: digest first, then report question
                                        // selection, and the forecaster comment only when neither
                                        // applies.
                                        when {
                                            // まず、digest の制限チェック
                                            radarComment.isValidDigestTime -> {
                                                digestTargetMarker = currentFocusMarker
                                                startDigest()
                                            }
                                            // digest が有効だとみなされなかった場合、通常フローに戻る
                                            canEnterReportSelectionMode(state.currentModeCode, radarComment) -> {
                                                enterReportSelectionMode(
                                                    pinInfo,
                                                    radarComment,
                                                    addedMarker
                                                )
                                            }
                                            else -> {
                                                showForecasterComment(
                                                    pinInfo,
                                                    radarComment,
                                                    addedMarker
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
        }

        // 河川モードでは指定されたプロットにフォーカスする
        if (state.currentModeType == OverlayInfo.ModeType.RIVER) {
            // River mode also focuses the selected plot after any location pin handling above, and
            // opens its info window as if tapped.
            val selectedPlotMarker = radarRiverLayer.selectedPlotMarker
            if (selectedPlotMarker != null) {
                // Falls back to the adjusted current zoom when no zoom argument remains.
                val zoom = args.consumeZoom() ?: ZoomRadarUtil.adjustZoomLevel(mapManager.currentZoom)
                Logger.i(this, "指定されたプロットにフォーカスします: id = %s, zoom = %f", args.selectedPoint, zoom)
                selectedPlotMarker.focus(zoom, false, false) {
                    selectedPlotMarker.showInfoWindow()
                    onInfoWindowClick(selectedPlotMarker)
                }
                // Returning skips the not-found log below.
                return
            }
            // An absent id is a normal start. Only an id with no matching plot is logged as an
            // error.
            if (!args.selectedPoint.isNullOrEmpty()) {
                Logger.e(this, IllegalStateException("指定されたプロットが見つかりません: id = " + args.selectedPoint))
            }
        }
    }

    /**
     * ピン表示時のデフォルトのズームレベルを取得する。
     * 衛星モードの初回選択時は衛星用に調整する。
     */
    private fun defaultPinZoom(): Float {
        // Clearing isFirstSatellite here means only the first satellite pin gets the satellite
        // zoom adjustment. Calling this function has that side effect.
        return if (state.currentModeCode == "satellite" && state.isFirstSatellite) {
            state.isFirstSatellite = false
            Logger.d(this, "衛星モードの初回選択のためズームレベルを変更します")
            ZoomRadarUtil.adjustSatelliteZoomLevel(mapManager.currentZoom)
        } else {
            ZoomRadarUtil.adjustZoomLevel(mapManager.currentZoom)
        }
    }

    /**
     * レポートモードの引数を適用する必要があるか、適用済みか
     */
    private var shouldApplyReportModeArgs = false
    private var isReportModeArgsApplied = false

    /**
     * Returns:
     * true: 適用を開始したか、適用が不要な場合
     * false: 適用待ちの場合
     */
    private fun applyReportModeArguments(): Boolean {
        // Returns false only while report-mode arguments are pending and the fragment is not in
        // REPORT mode, the bottom sheet is settling, or the map is zooming. Once started, or when
        // there is nothing to apply, it returns true.
        if (shouldApplyReportModeArgs && !isReportModeArgsApplied) {
            if (state.currentModeType == OverlayInfo.ModeType.REPORT) {
                if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_SETTLING) {
                    if (!state.isZooming) {
                        Logger.i("ZoomRadarFragment", "applyReportModeArguments(): リポートモードスキーマ適用開始")
                        // Cleared before starting, so a call made while the question tab is still
                        // being applied does not start it again.
                        shouldApplyReportModeArgs = false  // 最初の一回だけ実行するので false にする
                        applyReportModeQuestionArgs {
                            // すべての処理が完了後にフラグを立てる
                            binding.root.post {
                                // Set two message-loop turns after the tab selection, because the
                                // completion callback is itself posted. Until then both flags are
                                // false and this method returns true.
                                isReportModeArgsApplied = true
                            }
                        }
                        return true
                    }
                }
            }
            return false
        }
        return true
    }

    private var isSkippingQuestionSelectedCallback = false

    private fun applyReportModeQuestionArgs(onComplete: (() -> Unit)? = null) {
        Logger.d("ZoomRadarFragment", "applyReportModeQuestionArgs() 開始: isSkippingQuestionSelectedCallback=$isSkippingQuestionSelectedCallback")

        // 引数からボタン種別と質問IDを取り出す
        val type = args.consumeReportModeButtonType()
        val id = args.consumeReportModeQuestionId()

        // The default tab is chosen only when both are empty. If just one is set,
        // selectQuestionTab receives the other as null or empty.
        if (type.isNullOrEmpty() && id.isNullOrEmpty()) { // どちらも未設定の場合
            // 未設定の場合はデフォルトを選択
            Logger.d("ZoomRadarFragment", "質問IDが指定されていないため、デフォルトの質問を選択します")
            binding.bottomSheetReportModeQuestion.selectDefaultTab()
        } else {
            // ID を反映
            Logger.d("ZoomRadarFragment", "IDを反映: buttonType=$type, questionId=$id")
            binding.bottomSheetReportModeQuestion.selectQuestionTab(type, id)
        }
        Logger.d("ZoomRadarFragment", "applyReportModeQuestionArgs() 完了")

        // 完了時のコールバックを、レイアウト反映（post）の後に実行
        onComplete?.let { callback ->
            binding.root.post {
                // Runs after already-queued layout work has been processed, not synchronously.
                callback()
            }
        }
    }

}
