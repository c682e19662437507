package com.renvanix.touch.fragment

import androidx.annotation.MainThread
import com.google.android.gms.maps.model.LatLng
import com.renvanix.android.util.setVisible
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentZoomRadarBinding
import com.renvanix.touch.dialog.RadarSearchDialog
import com.renvanix.touch.dialog.SimplePayWallDialog
import com.renvanix.touch.fragment.radar.TyphoonLayer
import com.renvanix.touch.fragment.radar.ZoomRadarLoaders
import com.renvanix.touch.io.firebase.config.Config
import com.renvanix.touch.io.firebase.config.RemoteConfigs
import com.renvanix.touch.location.RadarPinManager
import com.renvanix.touch.model.radar.OnRadarShortcutAddedListener
import com.renvanix.touch.model.radar.OnRadarShortcutModifiedListener
import com.renvanix.touch.model.radar.OnRadarShortcutRemovedListener
import com.renvanix.touch.model.radar.OnRadarShortcutSelectedListener
import com.renvanix.touch.model.radar.PremiumContentDescription
import com.renvanix.touch.model.radar.RadarDisplayRule
import com.renvanix.touch.model.radar.RadarGraphInfo
import com.renvanix.touch.model.radar.RadarGraphWind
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

/**
 * ズームレーダ用のフラグメント
 */
class ZoomRadarFragment : FragmentBase(), MapManager.InfoWindowFactory, SimplePayWallDialog.OnSimplePayWallDialogListener, RadarSettingView.BgValueChangeListener, RadarSettingView.RadarValueChangeListener, RadarSettingView.ChangeMapStyleListener, RadarSettingView.ClickCloseButtonListener, RadarSettingView.OnCheckedChangeRadarCommentListener, TyphoonSwitchView.OnTyphoonSwitchChangeListener, ZoomRadarSequenceControlView.ValueChangeListener, ZoomRadarSequenceControlView.PayWallListener, ZoomRadarSequenceControlView.OnPageChangeListener, RadarModeSwitchView.OnRadarModeSelectedListener, RadarModeSwitchView.OnRadarModeErrorListener, OnRadarShortcutSelectedListener, OnRadarShortcutAddedListener, OnRadarShortcutRemovedListener, OnRadarShortcutModifiedListener, RadarSearchDialog.OnSearchResultListener, TyphoonLayer.TyphoonClusterItemClickListener, TappableMapView.OnMapViewClickListener, ZoomRadarSequenceControlView.OnDigestCloseClickedListener, SoraMissionManager.Listener {

    /**
     * state and binding are lateinit, so the graph loaders below require both to be set first.
     */
    internal lateinit var state: ZoomRadarState
    internal lateinit var binding: FragmentZoomRadarBinding

    /**
     * 各種 API へのアクセスを担うローダー群
     */
    private lateinit var loaders: ZoomRadarLoaders

    /**
     * ズームレーダで使用する [ピン関連の管理クラス][RadarPinManager]
     */
    private lateinit var radarPinManager: RadarPinManager

    /**
     * グラフデータを読み込む
     */
    @MainThread
    private fun loadGraphData(position: LatLng, callback: (Boolean) -> Unit) {
        // Each supported mode clears its graph view before loading, so the previous mode's or
        // position's graph is not left on screen while the request runs.
        when (state.currentModeDisplayRule) {
            RadarDisplayRule.HOURLY -> {
                Logger.i("ZoomRadarFragment", "降水量グラフ読み込み")
                binding.zoomRadarSequenceControlView.clearGraph()
                loaders.getGraphData(position.latitude, position.longitude, { onSuccessLoadGraphData(it, callback) }, { onFailureLoadGraphData(it, callback) })
            }
            RadarDisplayRule.SNOWFALL -> {
                Logger.i("ZoomRadarFragment", "積雪深グラフ読み込み")
                binding.zoomRadarSequenceControlView.clearGraph()
                loaders.getSnowDepthGraphData(position.latitude, position.longitude, { onSuccessLoadGraphData(it, callback) }, { onFailureLoadGraphData(it, callback) })
            }
            RadarDisplayRule.WIND -> {
                Logger.d("ZoomRadarFragment", "風グラフ読み込み")
                // Wind uses zoomRadarWindSliderView and its own handlers. Every other mode draws
                // into zoomRadarSequenceControlView.
                binding.zoomRadarWindSliderView.clearGraph()
                // TimeSeries から現在地に応じたグラフの URL を取得する
                state.windTimeSeries?.let { series ->
                    series.getGraphUrl(requireContext(), position)?.let { url ->
                        loaders.getWindGraphData(url, { onSuccessLoadWindGraphData(it, callback) }, { onFailureLoadWindGraphData(it, callback) })
                    }
                }
            }
            RadarDisplayRule.MAGNIFICATION -> {
                Logger.i("ZoomRadarFragment", "ゲリラグラフ読み込み")
                binding.zoomRadarSequenceControlView.clearGraph()
                loaders.getGuerrillaRiskGraphData(position.latitude, position.longitude, { onSuccessLoadGraphData(it, callback) }, { onFailureLoadGraphData(it, callback) })
            }
            RadarDisplayRule.TEIDEN_RISK -> {
                Logger.i("ZoomRadarFragment", "停電リスクグラフ読み込み")
                binding.zoomRadarSequenceControlView.clearGraph()
                loaders.getTeidenRiskGraphData(position.latitude, position.longitude, { onSuccessLoadGraphData(it, callback) }, { onFailureLoadGraphData(it, callback) })
            }
            RadarDisplayRule.POLLEN -> {
                Logger.i("ZoomRadarFragment", "花粉ランクグラフ読み込み")
                binding.zoomRadarSequenceControlView.clearGraph()
                loaders.getPollenRankGraphData(position.latitude, position.longitude, { onSuccessLoadGraphData(it, callback) }, { onFailureLoadGraphData(it, callback) })
            }
            else -> {
                // Modes without a graph end here. isGraphShown is cleared and callback gets false,
                // so the caller is told immediately and no load is started.
                Logger.w("ZoomRadarFragment", "現在のモードは %s なのに loadGraphData() が呼び出されました。条件を確認してください。", state.currentModeCode)
                state.isGraphShown = false
                callback(false)
            }
        }
    }

    /**
     * Any load error for the sequence control modes is shown as NO_DATA, whatever its cause.
     */
    private fun onFailureLoadGraphData(error: Throwable, callback: (Boolean) -> Unit) {
        Logger.e("ZoomRadarFragment", "降水量グラフの読み込みに失敗", error)
        binding.zoomRadarSequenceControlView.setGraphErrorMessage(ZoomRadarSequenceControlView.Reason.NO_DATA)
        state.isGraphShown = false
        callback(false)
    }

    private fun onFailureLoadWindGraphData(error: Throwable, callback: (Boolean) -> Unit) {
        Logger.e("ZoomRadarFragment", "風グラフの読み込みに失敗", error)
        binding.zoomRadarWindSliderView.setGraphErrorMessage(R.string.radar_graph_message_reason_1)
        state.isGraphShown = false
        callback(false)
    }

    /**
     * This handler is generic over RadarGraphInfo, so the hourly, snowfall, guerrilla, outage risk
     * and pollen loaders all share it. Invalid data shows the reason carried by the data itself
     * rather than a fixed message.
     */
    private fun <T : RadarGraphInfo> onSuccessLoadGraphData(graphData: T, callback: (Boolean) -> Unit) {
        if (graphData.isValid()) {
            binding.zoomRadarSequenceControlView.setGraphData(graphData)
            // In every path, isGraphShown is set to the same value that is passed to callback.
            state.isGraphShown = true
            callback(true)
        } else {
            binding.zoomRadarSequenceControlView.setGraphErrorMessage(graphData.reason)
            state.isGraphShown = false
            callback(false)
        }
    }

    private fun onSuccessLoadWindGraphData(graphData: RadarGraphWind, callback: (Boolean) -> Unit) {
        if (graphData.isValid) {
            binding.zoomRadarWindSliderView.setGraphData(graphData)
            state.isGraphShown = true
            callback(true)
        } else {
            binding.zoomRadarWindSliderView.setGraphErrorMessage(R.string.radar_graph_message_reason_1)
            state.isGraphShown = false
            callback(false)
        }
        // The reticle is shown after any successful response, valid or not. The failure handler
        // does not change its visibility.
        binding.radarWindReticleView.setVisible(true)
    }

    /**
     * パラメータにズームレーダに登録したショートカットの登録数を付加する
     */
    @MainThread
    internal fun Params.withShortcutCount(): Params {
        // This records how many pins radarPinManager currently holds. radarPinManager must be
        // initialised before this is called, or the lateinit access throws.
        return put("shortcut_count", radarPinManager.pinCount)
    }

    /**
     * パラメータに課金フラグを追加する。
     * @param modeCode モードコード
     */
    @MainThread
    private fun Params.withShowMovie(modeCode: String): Params {
        // show_movie is 1 only when the mode has a premium description and the
        // IS_ZOOM_RADAR_SHOW_RICH_PAYWALL remote flag is on. If either is false, it is 0. For
        // example, with the flag off, a mode with a description still gives 0.
        return put("show_movie", if (PremiumContentDescription.of(modeCode).hasDescription && RemoteConfigs.get(Config.IS_ZOOM_RADAR_SHOW_RICH_PAYWALL)) 1 else 0)
    }
}
