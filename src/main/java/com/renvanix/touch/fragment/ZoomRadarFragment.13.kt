package com.renvanix.touch.fragment

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.TileOverlayOptions
import com.renvanix.android.util.setVisible
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentZoomRadarBinding
import com.renvanix.touch.dialog.RadarSearchDialog
import com.renvanix.touch.dialog.SimplePayWallDialog
import com.renvanix.touch.fragment.radar.TyphoonLayer
import com.renvanix.touch.fragment.radar.ZoomRadarArgs
import com.renvanix.touch.fragment.radar.ZoomRadarLoaders
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.location.RadarPinManager.RadarPinInfo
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

class ZoomRadarFragment : FragmentBase(), MapManager.InfoWindowFactory,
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
    OnRadarShortcutSelectedListener, OnRadarShortcutAddedListener,
    OnRadarShortcutRemovedListener, OnRadarShortcutModifiedListener,
    RadarSearchDialog.OnSearchResultListener, TyphoonLayer.TyphoonClusterItemClickListener,
    TappableMapView.OnMapViewClickListener,
    ZoomRadarSequenceControlView.OnDigestCloseClickedListener, SoraMissionManager.Listener
{
    lateinit var binding: FragmentZoomRadarBinding
    private var args: ZoomRadarArgs = ZoomRadarArgs()

    // レーダー用各コンポーネント/UTILITY
    lateinit var state: ZoomRadarState
    lateinit var mapManager: MapManager
    private lateinit var typhoonLayer: TyphoonLayer
    private lateinit var loaders: ZoomRadarLoaders

    lateinit var tileHttpClientProvider: TileOkHttpClientProvider

    /** ダイジェストのターゲットとなっているマーカー */
    private var digestTargetMarker: Marker? = null


    override fun onDigestCloseClicked() {
        Logger.d("ZoomRadarFragment", "ダイジェスト: ダイジェストを終了します")

        val poster = (digestTargetMarker?.tag as? RadarPinInfo)?.zoomRadarComment
        if (poster is ZoomRadarLocationComment) {
            // Reaching this branch means the tag was a RadarPinInfo with a comment, so this cast
            // and the marker's !! below cannot yield null.
            val infoWindowType = getInfoWindowAnalyticsTag(pinType = (digestTargetMarker?.tag as? RadarPinInfo)!!.pinType)
            Analytics.logZoomRadarDigestTapClose(state.currentModeCode, infoWindowType, poster.context, digestTargetMarker!!.position.toLatLon())
            track("airadar_action", Params("action", "digest_exit_by_close_button")
                .put("type", state.currentModeCode)
                .put("from", infoWindowType)
                .put("context", poster.context)
                .put("lat", digestTargetMarker!!.position.latitude)
                .put("lon", digestTargetMarker!!.position.longitude).withShortcutCount());

            // The digest is ended only when the marker carries a ZoomRadarLocationComment, after
            // the events have read its position.
            stopDigest()
        }
    }



    // マーカースライダーを動かした場合のダイジェスト終了
    private fun onLogExitDigestBySlider() {
        // Logs only; unlike the close button, this does not end the digest itself.
        val poster = (digestTargetMarker?.tag as? RadarPinInfo)?.zoomRadarComment
        if (poster is ZoomRadarLocationComment) {
            val infoWindowType = getInfoWindowAnalyticsTag(pinType = (digestTargetMarker?.tag as? RadarPinInfo)!!.pinType)
            Analytics.logZoomRadarDigestExitBySlider(state.currentModeCode, infoWindowType, poster.context, digestTargetMarker!!.position.toLatLon())
            track("airadar_action", Params("action", "digest_exit_by_slider")
                .put("type", state.currentModeCode)
                .put("from", infoWindowType)
                .put("context", poster.context)
                .put("lat", digestTargetMarker!!.position.latitude)
                .put("lon", digestTargetMarker!!.position.longitude).withShortcutCount());
        }
    }

    // マップタップによるダイジェスト終了
    private fun onLogExitDigestByMapTap() {
        val poster = (digestTargetMarker?.tag as? RadarPinInfo)?.zoomRadarComment
        if (poster is ZoomRadarLocationComment) {
            val infoWindowType = getInfoWindowAnalyticsTag(pinType = (digestTargetMarker?.tag as? RadarPinInfo)!!.pinType)
            Analytics.logZoomRadarDigestExitByMapTap(state.currentModeCode, infoWindowType, poster.context, digestTargetMarker!!.position.toLatLon())
            track("airadar_action", Params("action", "digest_exit_by_map_tap")
                .put("type", state.currentModeCode)
                .put("from", infoWindowType)
                .put("context", poster.context)
                .put("lat", digestTargetMarker!!.position.latitude)
                .put("lon", digestTargetMarker!!.position.longitude).withShortcutCount());
        }
    }

    // Switches the map to typhoon mode and loads the typhoon list and satellite tiles together;
    // mode may be null and is passed to the loader as is.
    private fun onTyphoonMode(mode: OverlayInfo.Mode?) {
        Logger.d("ZoomRadarFragment", "onTyphoonMode() mode = %s", mode)
        binding.reportSelectionSheetTitle.text = getString(R.string.on_site_report)
        mapManager.setShowJapanOutline(true)
        updateCustomMapStyle()
        binding.buttonHelp.setVisible(true)
        // Covers the content while loading; the success callback hides it.
        showContentMask(0)

        // Cleared before loading so no stale typhoon data is read while the request is pending.
        state.typhoonInfo = null
        loaders.getTyphoonListAndSatelliteTile(mode, { typhoonInfo, tileInfo ->
            mapManager.maxZoom = typhoonLayer.zoomLimit
            state.typhoonInfo = typhoonInfo
            // Rebuilt on every load from each typhoon's isDefaultChecked, so visibility toggles
            // from a previous load are dropped.
            state.typhoonVisibilities.clear()
            typhoonInfo.typhoonList.forEach {
                state.typhoonVisibilities[it] = it.isDefaultChecked
            }
            setTyphoonModeUiVisible(true)
            // "models" and "max" select those buttons; any other value, null included, selects the
            // forecast button.
            when (args.typhoonMode) {
                "models" -> {
                    binding.typhoonButtonForecast.isButtonSelected = false
                    binding.typhoonButtonModels.isButtonSelected = true
                    binding.typhoonButtonMax.isButtonSelected = false
                }
                "max" -> {
                    binding.typhoonButtonForecast.isButtonSelected = false
                    binding.typhoonButtonModels.isButtonSelected = false
                    binding.typhoonButtonMax.isButtonSelected = true
                }
                else -> {
                    binding.typhoonButtonForecast.isButtonSelected = true
                    binding.typhoonButtonModels.isButtonSelected = false
                    binding.typhoonButtonMax.isButtonSelected = false
                }
            }
            applyTyphoonMapState(true)

            if (typhoonInfo.typhoonList.isNotEmpty()) {
                val focusNumber = args.typhoonFocusNumber
                // 引数で指定された台風にフォーカスを当てる
                if (focusNumber.isNullOrEmpty() || !focusOnTyphoonByNumber(typhoonInfo, focusNumber)) {
                    // The automatic camera move happens once per state; the flag is cleared only
                    // after a move, so a typhoon without routes lets the next load try again.
                    if (state.isFirstTyphoon) {
                        val first = typhoonInfo.typhoonList.firstOrNull { state.typhoonVisibilities[it] == true }
                        if (first != null && first.routes.isNotEmpty()) {
                            state.isFirstTyphoon = false
                            val lastRoutePoint = first.routes.last()
                            // Centers on the latest route point at zoom 4.
                            mapManager.moveCameraTo(LatLng(lastRoutePoint.latitude, lastRoutePoint.longitude), 4f)
                        }
                    }
                }
                // Button availability is updated only when the list has typhoons; with an empty
                // list the buttons keep their previous state.
                binding.typhoonButtonModels.setAvailable(typhoonInfo.isModelAvailable)
                binding.typhoonButtonMax.setAvailable(typhoonInfo.isMaxButtonAvailable)
            }

            // Only the first tile's URL is used; a null or empty list shows an error, but the mask
            // is still hidden and the fragment still marked ready.
            if (tileInfo.tileList?.isNotEmpty() == true) {
                val options = TileOverlayOptions()
                    .tileProvider(ZoomRadarTileProvider(tileInfo.tileList!![0].url, tileInfo.maxZoom, tileHttpClientProvider))
                    .visible(binding.satelliteSwitch.isChecked)
                mapManager.addTile("satellite", options)
            } else {
                showErrorDialog(dismissErrorDialog = true)
            }

            hideContentMask()
            setReady(true)
        }, { t: Throwable ->
            Logger.v("ZoomRadarFragment", "", t)
            showErrorDialog()
        })
    }
}
