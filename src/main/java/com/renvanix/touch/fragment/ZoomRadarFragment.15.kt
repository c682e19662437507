package com.renvanix.touch.fragment

import android.net.Uri
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.renvanix.android.rx.retryWithDelay
import com.renvanix.android.util.setVisible
import com.renvanix.touch.R
import com.renvanix.touch.api.ZoomRadarApi
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentZoomRadarBinding
import com.renvanix.touch.dialog.BrowserDialog
import com.renvanix.touch.dialog.RadarSearchDialog
import com.renvanix.touch.dialog.SimplePayWallDialog
import com.renvanix.touch.dialog.TyphoonCommentDialog
import com.renvanix.touch.fragment.radar.TyphoonExtendedForecastRoute
import com.renvanix.touch.fragment.radar.TyphoonForecastRoute
import com.renvanix.touch.fragment.radar.TyphoonLayer
import com.renvanix.touch.fragment.radar.TyphoonModelRoute
import com.renvanix.touch.fragment.radar.ZoomRadarArgs
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.firebase.config.Config
import com.renvanix.touch.io.firebase.config.RemoteConfigs
import com.renvanix.touch.location.RadarPinManager
import com.renvanix.touch.model.ch.AppCh
import com.renvanix.touch.model.geo.toLatLon
import com.renvanix.touch.model.radar.OnRadarShortcutAddedListener
import com.renvanix.touch.model.radar.OnRadarShortcutModifiedListener
import com.renvanix.touch.model.radar.OnRadarShortcutRemovedListener
import com.renvanix.touch.model.radar.OnRadarShortcutSelectedListener
import com.renvanix.touch.model.radar.ZoomRadarLocationComment
import com.renvanix.touch.model.report.SoraMissionManager
import com.renvanix.touch.navi.DestinationHandler
import com.renvanix.touch.state.ZoomRadarState
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.util.MapManager
import com.renvanix.touch.view.RadarSettingView
import com.renvanix.touch.view.radar.RadarModeSwitchView
import com.renvanix.touch.view.radar.TappableMapView
import com.renvanix.touch.view.radar.TyphoonButton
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
        /**
         * [ZoomRadarFragment] のインスタンスを生成します。
         */
        @JvmStatic
        fun newInstance(args: ZoomRadarArgs) = ZoomRadarFragment().also {
            // The arguments are set before the fragment is attached, so they are in place when the
            // fragment reads them.
            it.arguments = args.toBundle()
        }
    }

    private lateinit var binding: FragmentZoomRadarBinding
    private lateinit var mapManager: MapManager
    private lateinit var state: ZoomRadarState

    /** 台風のマップ描画管理クラスです。 */
    private lateinit var typhoonLayer: TyphoonLayer

    private fun showTyphoonMax() {
        Logger.v("ZoomRadarFragment", "showTyphoonMax()")

        // 台風情報がある場合のみ延長予報を描画します。
        state.typhoonInfo?.also { info ->
            typhoonLayer.clearMap()
            typhoonLayer.renderExtendedForecast(context(), info, mapManager, state.typhoonVisibilities)
            binding.typhoonSwitchArea.createSwitchView(
                state.typhoonVisibilities,
                mapManager.mapType != GoogleMap.MAP_TYPE_HYBRID,
                TyphoonButton.ButtonType.MAX
            )

            // Probability data is drawn or loaded only while the switch is checked; nothing runs
            // when it is off.
            if (binding.probSwitch.isChecked) {
                // 確率予報データの表示を行います。
                if (!state.typhoonProbInfoMap.isEmpty()) {
                    typhoonLayer.renderProbablyForecast(
                        state.typhoonProbInfoMap,
                        context(),
                        mapManager,
                        state.typhoonVisibilities,
                        mapManager.tileTransparency
                    )
                } else {
                    // 確率予報データの読み込みを行います。
                    val typhoonList = info.typhoonList

                    showContentMask(0)
                    Logger.d(this, "確率予報データ読み込み開始")

                    for ((i, typhoon) in typhoonList.withIndex()) {
                        if (typhoon.probabilityForecastUrl == null) {
                            // A last typhoon without a probability URL issues no request, so the
                            // mask must be removed here or it would stay shown.
                            if (i == typhoonList.size - 1) {
                                // 最後まで読み込めたことを明示的に終了します。
                                hideContentMask()
                            }
                            continue
                        }

                        // This reads the URL into a non-null local for the request.
                        val url = typhoon.probabilityForecastUrl?: continue
                        action()
                            .onApi(ZoomRadarApi::class)
                            .getTyphoonProbabilityForecast(url.toString())
                            .retryWithDelay()
                            .subscribe { probInfo, thr ->
                                if (i == typhoonList.size - 1) {
                                    // 最後まで読み込めたことを明示的に終了
                                    Logger.d(this, "確率予報データ読み込み終了")
                                    hideContentMask()
                                }

                                // A failed request is logged and stores nothing, so the next call
                                // starts a new load while the map stays empty.
                                if (thr != null) {
                                    Logger.e(this, thr)
                                    return@subscribe
                                }

                                // Caching each result lets a later call draw from the map through
                                // the branch above instead of loading again.
                                state.typhoonProbInfoMap[typhoon] = probInfo

                                // Only this typhoon is drawn; each of the other typhoons is drawn
                                // in its own callback as its request completes.
                                typhoonLayer.renderProbablyForecast(
                                    mapOf(typhoon to probInfo),
                                    context(),
                                    mapManager,
                                    state.typhoonVisibilities,
                                    mapManager.tileTransparency
                                )
                            }
                    }
                }
            }
        }
    }

    // region TyphoonLayer.TyphoonClusterItemClickListener

    override fun onClusterItemClick(forecastRoute: TyphoonForecastRoute) {
        val typhoon = forecastRoute.typhoon
        Logger.v("ZoomRadarFragment", "onTyphoonInfoMarkerClicked() typhoon = %s", typhoon.name)

        // Firebase Analytics に送信します。
        Analytics.logTapTyphoonDate(
            typhoon.name,
            forecastRoute.isCurrentPosition
        )

        // 計測に送信します。
        track(
            "airadar_action",
            Params("action", "tap_typh_date")
                .put("is_current", forecastRoute.isCurrentPosition)
                .withShortcutCount()
        )

        if (!forecastRoute.isCurrentPosition) {
            // The detail is matched by time equality with the forecast time. When no detail
            // matches, the detail view is left as it was.
            val detail = typhoon.detailList.find { it.time == forecastRoute.forecast?.time }

            detail?.also {
                binding.typhoonDetailView.setTyphoonDetail(it)
                binding.typhoonDetailView.setVisible(true)
            }
        } else {
            // A tap on the current position hides any open detail view before the comment dialog
            // is shown.
            binding.typhoonDetailView.setVisible(false)
            val dialog = TyphoonCommentDialog.showDialog(this, typhoon)
            dialog.setOnItemClickListener {
                when (AppCh.fromUrl(it.contentUrl)) {
                    // A zoom-radar link changes the mode in this fragment after closing the
                    // dialog, instead of navigating away.
                    AppCh.ZOOM_RADAR -> {
                        dialog.dismiss()
                        binding.radarModeSwitchView.changeModeFromUri(it.contentUrl)
                    }
                    else -> {
                        // Other links go to a navigator handler when one exists, and the browser
                        // dialog is the fallback.
                        val handler: DestinationHandler<Uri>? = navigator.findHandler(this, it.contentUrl)
                        if (handler != null) {
                            handler.proceed()
                        } else {
                            BrowserDialog.withUri(it.contentUrl)
                                .withTitle(getString(R.string.renvanix))
                                .show(this)
                        }
                    }
                }
            }
        }
    }

    override fun onClusterItemClick(modelRoute: TyphoonModelRoute) {
        val typhoon = modelRoute.typhoon

        // Firebase Analytics に送信します。
        Analytics.logTapTyphoonModelsDate(
            typhoon.name,
            modelRoute.isCurrentPosition
        )

        // 計測に送信します。
        track(
            "airadar_action",
            Params("action", "tap_three_model_date")
                .put("is_current", modelRoute.isCurrentPosition)
                .withShortcutCount()
        )

        // Only the current position opens the three-model forecast page. Nothing opens when that
        // URL is null.
        if (modelRoute.isCurrentPosition) {
            typhoon.threeForecastUrl?.also {
                BrowserDialog.withUri(it)
                    .withTitle(getString(R.string.renvanix))
                    .show(this)
            }
        }
    }

    override fun onClusterItemClick(forecastRoute: TyphoonExtendedForecastRoute) {
        // Taps on the current position return before logging, so the tracked "is_current" value
        // below is always false.
        if(forecastRoute.isCurrentPosition)return

        val typhoon = forecastRoute.typhoon

        // Firebase Analytics に送信します。
        Analytics.logTapTyphoonMaxDate(
            typhoon.name,
            forecastRoute.isCurrentPosition
        )

        // 計測に送信します。
        track(
            "airadar_action",
            Params("action", "tap_max_date")
                .put("is_current", forecastRoute.isCurrentPosition)
                .withShortcutCount()
        )
    }

    private fun onSnowDepthInfoWindowClick(marker: Marker, pinInfo: RadarPinManager.RadarPinInfo) {
        Logger.v("ZoomRadarFragment", "onTyphoonAndSnowDepthInfoWindowClick() marker = %s, pinInfo = %s", marker, pinInfo)

        val pinType = pinInfo.pinType
        // The same label is sent to both Firebase Analytics and tracking, so the two logs use
        // matching values.
        val label = getInfoWindowAnalyticsTag(pinType)

        // Firebase Analytics に送信します。
        Analytics.logTapComment(
            state.currentModeCode,
            label,
            false,
            null,
            marker.position.toLatLon(),
            RemoteConfigs.get(Config.IS_SHOW_DIGEST_MODE),
            false
        )

        // 計測に送信します。
        track(
            "airadar_action",
            Params("action", "tap_comment")
                .put("from", label)
                .put("lat", marker.position.latitude)
                .put("lon", marker.position.longitude)
                .put("digest_mode_target", RemoteConfigs.get(Config.IS_SHOW_DIGEST_MODE))
                .withShortcutCount()
        )

        (pinInfo.zoomRadarComment as? ZoomRadarLocationComment)?.url?.also {
            // Only location comments that have a URL open the browser; other comments are only
            // logged.
            BrowserDialog.withUri(it)
                .withTitle(getString(R.string.renvanix))
                .show(this)
        }
    }
}
