package com.renvanix.touch.fragment

import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.TileOverlayOptions
import com.renvanix.android.util.setVisible
import com.renvanix.model.CancellableRunnable
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentZoomRadarBinding
import com.renvanix.touch.dialog.BrowserDialog
import com.renvanix.touch.dialog.RadarSearchDialog
import com.renvanix.touch.dialog.SimplePayWallDialog
import com.renvanix.touch.fragment.radar.ThunderLayer
import com.renvanix.touch.fragment.radar.TyphoonLayer
import com.renvanix.touch.fragment.radar.WebLayer
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.firebase.config.Config
import com.renvanix.touch.io.firebase.config.RemoteConfigs
import com.renvanix.touch.location.RadarPinManager
import com.renvanix.touch.model.OverlayInfo
import com.renvanix.touch.model.geo.toLatLon
import com.renvanix.touch.model.radar.OnRadarShortcutAddedListener
import com.renvanix.touch.model.radar.OnRadarShortcutModifiedListener
import com.renvanix.touch.model.radar.OnRadarShortcutRemovedListener
import com.renvanix.touch.model.radar.OnRadarShortcutSelectedListener
import com.renvanix.touch.model.radar.ZoomRadarLocationComment
import com.renvanix.touch.model.report.SoraMissionManager
import com.renvanix.touch.state.ZoomRadarState
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.util.MapManager
import com.renvanix.touch.view.RadarSettingView
import com.renvanix.touch.view.radar.RadarModeSwitchView
import com.renvanix.touch.view.radar.TappableMapView
import com.renvanix.touch.view.radar.TyphoonSwitchView
import com.renvanix.touch.view.radar.ZoomRadarSequenceControlView
import com.renvanix.touch.view.radar.ZoomRadarTileProvider
import com.renvanix.util.Logger

/**
 *  ズームレーダーの画面を提供します。
 */
class ZoomRadarFragment :
    FragmentBase(),
    OnRadarShortcutAddedListener,
    OnRadarShortcutRemovedListener,
    OnRadarShortcutModifiedListener,
    OnRadarShortcutSelectedListener,
    RadarModeSwitchView.OnRadarModeSelectedListener,
    RadarSettingView.OnCheckedChangeRadarCommentListener,
    ZoomRadarSequenceControlView.ValueChangeListener,
    ZoomRadarSequenceControlView.PayWallListener,
    ZoomRadarSequenceControlView.OnPageChangeListener,
    RadarSettingView.BgValueChangeListener,
    RadarSettingView.RadarValueChangeListener,
    RadarModeSwitchView.OnRadarModeErrorListener,
    RadarSearchDialog.OnSearchResultListener,
    MapManager.InfoWindowFactory,
    SimplePayWallDialog.OnSimplePayWallDialogListener,
    RadarSettingView.ChangeMapStyleListener,
    RadarSettingView.ClickCloseButtonListener,
    TyphoonSwitchView.OnTyphoonSwitchChangeListener,
    TyphoonLayer.TyphoonClusterItemClickListener,
    TappableMapView.OnMapViewClickListener,
    ZoomRadarSequenceControlView.OnDigestCloseClickedListener,
    SoraMissionManager.Listener {

    private lateinit var binding: FragmentZoomRadarBinding
    private var currentFocusMarker: Marker? = null
    private var digestTargetMarker: Marker? = null
    private var endDigestPosition = 0
    private var isDigestPaused = false
    private var isDigestRunning = false
    private var isInfoWindowShown = false
    private var isSliderAnimating = false
    private lateinit var mapManager: MapManager
    private var onDigestProgressRunnable: CancellableRunnable? = null
    private var startDigestPosition = 0
    private lateinit var state: ZoomRadarState
    private lateinit var thunderLayer: ThunderLayer
    private lateinit var tileHttpClientProvider: TileOkHttpClientProvider
    private var webLayer: WebLayer? = null

    private fun showTile(scale: ZoomRadarSequenceControlView.Scale, index: Int) {
        Logger.v("ZoomRadarFragment", "showTile() scale = %s, index = %d", scale, index)

        val tileInfo = state.tileInfo ?: return

        val tileData = state.seekTileData()

        if (tileData.isEmpty()) {
            showErrorDialog()
            return
        }

        // The emptiness check above runs before this clear, so a failed fetch leaves the previous
        // frames on the map. Clearing before adding keeps old and new frames from stacking.
        mapManager.clearAnimationTile()

        mapManager.addAnimationTile(tileData.map {
            TileOverlayOptions().tileProvider(
                ZoomRadarTileProvider(
                    it.url,
                    tileInfo.maxZoom,
                    tileHttpClientProvider
                )
            )
        })

        // Uses firstTime false so any open info window is closed. Uses showPaywall false because a
        // tile that has been loaded is shown as content, not behind the paywall.
        onValueChange(
            position = index,
            showPaywall = false,
            balloonCenter = 0f,
            balloonTop = 0f,
            firstTime = false
        )
    }

    override fun onValueChange(
        position: Int,
        showPaywall: Boolean,
        balloonCenter: Float,
        balloonTop: Float,
        firstTime: Boolean,
        isAnimation: Boolean
    ) {
        // User slider input arrives with isAnimation false. Any such input while a digest is
        // running or paused ends the digest first, so the digest cannot overwrite the position the
        // user just picked.
        if ((isDigestRunning || isDigestPaused) && !isAnimation) {
            Logger.d("ZoomRadarFragment", "ダイジェスト: アニメーション中にスライダータップを検知したのでダイジェストを終了します")
            onLogExitDigestBySlider()
            stopDigest()
        }

        Logger.v("ZoomRadarFragment", "onValueChange() position = %d, showPaywall = %s, firstTime = %s", position, showPaywall, firstTime)

        if (!firstTime) {
            mapManager.infoWindowMarker?.hideInfoWindow()

            isInfoWindowShown = false
        }

        state.seekIndex = position

        if (showPaywall) {
            // Analytics and tracking fire only when the paywall changes from hidden to shown.
            // Repeated paywall positions log nothing.
            if (!state.isPaywallShown) {
                Analytics.logZoomRadarPayWallOpen(this, state.currentMode)

                track(
                    "airadar_action",
                    Params().apply {
                        put("action", "show_dialog")
                        put("type", state.currentModeCode)
                        put("dialog", "direct")
                        withShortcutCount()
                        withShowMovie(state.currentModeCode)
                    },
                    true
                )

                state.isPaywallShown = true

                setButtonVisible(false)
                // 投稿ボタンを非表示にする
                binding.fabReport.setVisible(false)
            }
        } else {
            // Buttons are restored only when leaving a paywall state. The action buttons come back
            // only if no bottom sheet is open.
            if (state.isPaywallShown) {
                // ペイウォールの表示状態を解除し、ボタンの表示を戻す
                state.isPaywallShown = false
                setButtonVisible(state.bottomSheetContent == null)
                applyReportButtonVisibility()
            }

            // スライダーを最後に閲覧した位置を記録する
            if (isWindMode) {
                binding.zoomRadarWindSliderView.setLastViewedIndex(position)
            } else {
                binding.zoomRadarSequenceControlView.setLastViewedIndex(position)
            }

            when (state.currentModeType) {
                OverlayInfo.ModeType.TILE -> {
                    // The second argument is 5 while a digest runs and 2 otherwise.
                    mapManager.seekAnimationTile(position, if (isDigestRunning) 5 else 2)
                }
                OverlayInfo.ModeType.WIND -> {
                    // The first value change in wind mode is not forwarded to the web layer.
                    if (!firstTime) {
                        webLayer?.onValueChange(position)
                    }
                }
                OverlayInfo.ModeType.THUNDER -> {
                    thunderLayer.onValueChange(position, mapManager.requireGoogleMap())
                }
                else -> {}
            }
        }
    }

    override fun onSequenceChange(sequence: Int, index: Int, showPaywall: Boolean) {
        Logger.v("ZoomRadarFragment", "onSequenceChange() sequence = %d, index = %d, showPaywall = %s", sequence, index, showPaywall)

        showDivideTile(sequence, index, showPaywall)
    }

    /**
     * Page type example: with initialPage 3, currentPage 1 gives "obs_2", 3 gives "current" and 5
     * gives "fcst_2".
     */
    override fun onSequencePageChange(currentPage: Int, initialPage: Int) {
        val type = if (currentPage < initialPage) {
            "obs_${initialPage - currentPage}"
        } else if (initialPage == currentPage) {
            "current"
        } else {
            "fcst_${currentPage - initialPage}"
        }
        Analytics.logZoomRadarTapPager(state.currentModeCode, type)

        track(
            "airadar_action",
            Params("action", "tap_page_change")
                .put("type", state.currentModeCode)
                .put("page", type)
                .withShortcutCount()
        )
    }

    /**
     * レーダー画面の情報ウィンドウをタップしたときの投稿関連の処理を行います。
     *
     * @param marker 選択したマーカー
     * @param pinInfo マーカーに紐づく情報
     */
    private fun onSupportReportModeInfoWindowClick(marker: Marker, pinInfo: RadarPinManager.RadarPinInfo) {
        Logger.v("ZoomRadarFragment", "onSupportReportModeInfoWindowClick() marker = %s, pinInfo = %s", marker, pinInfo)

        if (!state.isRadarCommentSupported) {
            return
        }

        val fromPage = getInfoWindowAnalyticsTag(pinInfo.pinType)
        val comment = pinInfo.zoomRadarComment as? ZoomRadarLocationComment
        // A digest range counts as valid only when start is strictly before end. Equal positions
        // give no range.
        val isValidDigest = state.isDigestModeSupported && comment != null && comment.isReportMode && startDigestPosition < endDigestPosition

        Analytics.logTapComment(
            state.currentModeCode,
            fromPage,
            comment?.isReportMode,
            comment?.context,
            marker.position.toLatLon(),
            RemoteConfigs.get(Config.IS_SHOW_DIGEST_MODE),
            isValidDigest
        )

        track(
            "airadar_action",
            Params("action", "tap_comment")
                .put("type", state.currentModeCode)
                .put("from", fromPage)
                .put("digest_mode", comment?.isReportMode)
                .put("context", comment?.context)
                .put("lat", marker.position.latitude)
                .put("lon", marker.position.longitude)
                .put("digest_mode_target", RemoteConfigs.get(Config.IS_SHOW_DIGEST_MODE))
                .put("digest_mode", isValidDigest)
                .withShortcutCount()
        )

        // Analytics above are sent for every tap. Only a ZoomRadarLocationComment goes on to the
        // actions below.
        comment ?: return

        if (!state.isRadarCommentSupported) {
            return
        }

        val url = comment.url

        // The first matching branch wins. A non-report comment with a URL and non-empty text
        // always opens the browser, even if a later branch would also match.
        when {
            url != null && comment.comment.isNotEmpty() && !comment.isReportMode -> {
                BrowserDialog
                    .withUri(url)
                    .withTitle(getString(R.string.renvanix))
                    .show(this)
            }

            state.isDigestModeSupported && comment.isReportMode && RemoteConfigs.get(Config.IS_SHOW_DIGEST_MODE) && comment.isValidDigestTime -> {
                // The digest targets the currently focused marker, not the tapped marker passed
                // in.
                digestTargetMarker = currentFocusMarker
                startDigest()
            }

            canEnterReportSelectionMode(state.currentModeCode, comment) -> {
                enterReportSelectionMode(pinInfo, comment, marker)
            }

            else -> showForecasterComment(pinInfo, comment, marker)
        }
    }

    /**
     * A null pin type yields a null tag, so the analytics and track calls receive null for the
     * "from" value.
     */
    private fun getInfoWindowAnalyticsTag(pinType: RadarPinManager.RadarPinType?) = when (pinType) {
        null                                  -> null
        RadarPinManager.RadarPinType.CURRENT  -> "gps"
        RadarPinManager.RadarPinType.SELECTED -> "pin"
        RadarPinManager.RadarPinType.FAVORITE -> "shortcut"
        RadarPinManager.RadarPinType.SEARCH   -> "search"
        RadarPinManager.RadarPinType.TAP      -> "map_tap"
    }

    /**
     * getDimensionPixelSize rounds to whole pixels before the value is converted to a float.
     */
    private fun getOutlineWidth(): Float {
        return resources.getDimensionPixelSize(R.dimen.radar_digest_text_outline).toFloat()
    }

    /**
     * 少し待ってからダイジェストを次に進めます。
     */
    private fun waiteForNextDigest() {
        // Cancelling any pending step keeps at most one digest progress step queued.
        onDigestProgressRunnable?.cancel()
        val runnable = CancellableRunnable.create { onDigestProgress() }
        // The flag is set before posting, so it is already true during the 500 ms wait.
        isSliderAnimating = true
        mainHandler.postDelayed(runnable, 500L)
        // The reference is kept so the next call can cancel this step before it runs.
        onDigestProgressRunnable = runnable
    }
}
