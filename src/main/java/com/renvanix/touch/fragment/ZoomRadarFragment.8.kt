package com.renvanix.touch.fragment

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.TileOverlayOptions
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentZoomRadarBinding
import com.renvanix.touch.dialog.RadarSearchDialog
import com.renvanix.touch.dialog.SimplePayWallDialog
import com.renvanix.touch.fragment.radar.TileLayer
import com.renvanix.touch.fragment.radar.TyphoonLayer
import com.renvanix.touch.fragment.radar.ZoomRadarArgs
import com.renvanix.touch.fragment.radar.ZoomRadarLoaders
import com.renvanix.touch.model.OverlayInfo
import com.renvanix.touch.model.radar.OnRadarShortcutAddedListener
import com.renvanix.touch.model.radar.OnRadarShortcutModifiedListener
import com.renvanix.touch.model.radar.OnRadarShortcutRemovedListener
import com.renvanix.touch.model.radar.OnRadarShortcutSelectedListener
import com.renvanix.touch.model.report.SoraMissionManager
import com.renvanix.touch.state.ZoomRadarState
import com.renvanix.touch.util.MapManager
import com.renvanix.touch.util.ZoomRadarUtil
import com.renvanix.touch.view.RadarSettingView
import com.renvanix.touch.view.radar.RadarModeSwitchView
import com.renvanix.touch.view.radar.TappableMapView
import com.renvanix.touch.view.radar.TyphoonSwitchView
import com.renvanix.touch.view.radar.ZoomRadarSequenceControlView
import com.renvanix.touch.view.radar.ZoomRadarTileProvider
import com.renvanix.util.Logger
import kotlin.text.Charsets
import org.json.JSONArray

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
    SoraMissionManager.Listener
{
    private var args = ZoomRadarArgs()

    lateinit var state: ZoomRadarState

    lateinit var binding: FragmentZoomRadarBinding

    lateinit var mapManager: MapManager

    lateinit var tileHttpClientProvider: TileOkHttpClientProvider

    /** 画面表示係 */
    private lateinit var tileLayer: TileLayer

    /** 画面データ読み込み係 */
    private lateinit var loaders: ZoomRadarLoaders

    // Merges two raw style resources into one style array, with the base entries first and the
    // added entries after them. For example, a base of 3 rules plus 2 added rules gives 5 rules in
    // that order.
    private fun combineMapStyles(baseStyleRawResId: Int, added: Int): MapStyleOptions {
        val resources = this.resources

        val inputStream = resources.openRawResource(baseStyleRawResId)
        // Both resources are read as UTF-8, and each reader is closed by use once its text has
        // been read.
        val baseJson = inputStream.bufferedReader(Charsets.UTF_8).use {
            it.readText()
        }

        val inputAdditionalStream = resources.openRawResource(added)
        val additionalJson = inputAdditionalStream.bufferedReader(Charsets.UTF_8).use {
            it.readText()
        }

        // Each file must hold a JSON array, and every element must be an object, because
        // getJSONObject throws on anything else.
        val baseStyleObject = JSONArray(baseJson)
        val addedStyleObject = JSONArray(additionalJson)

        val result = JSONArray()
        for (i in 0 until baseStyleObject.length()) {
            result.put(baseStyleObject.getJSONObject(i))
        }
        for (i in 0 until addedStyleObject.length()) {
            result.put(addedStyleObject.getJSONObject(i))
        }

        return MapStyleOptions(result.toString())
    }


    private fun onTileMode(mode: OverlayInfo.Mode) {
        Logger.v("ZoomRadarFragment", "onTitleMode() mode = %s", mode)
        // Only the "ame" and "ameyuki" modes show the report button, and the bottom controls are
        // raised to make room for it.
        if (mode.code == "ame" || mode.code == "ameyuki") {
            binding.bottomLeftControls.setMarginBottom(resources.getDimensionPixelSize(R.dimen.zoomradar_bottom_margin_report_mode))
            binding.bottomRightControls.setMarginBottom(resources.getDimensionPixelSize(R.dimen.zoomradar_bottom_margin_report_mode))
            binding.fabReport.setMarginBottom(resources.getDimensionPixelSize(R.dimen.zoomradar_report_button_margin_absolute))
            setReportButtonVisible(true)
        } else {
            binding.bottomLeftControls.setMarginBottom(resources.getDimensionPixelSize(R.dimen.zoomradar_bottom_margin_default))
            binding.bottomRightControls.setMarginBottom(resources.getDimensionPixelSize(R.dimen.zoomradar_bottom_margin_default))
            setReportButtonVisible(false)
        }

        mapManager.showJapanOutline = true
        binding.reportSelectionSheetTitle.text = getString(R.string.on_site_report)

        updateCustomMapStyle()

        // 読み込み中処理
        showContentMask(0)

        loaders.getTileAndPlot(mode, { tileInfo, info ->
            // タイル情報が不正な場合はダイアログを表示
            if (tileInfo.isValid().not()) {
                Logger.e("ZoomRadarFragment", "onTileMode() タイル情報が不正です")
                showErrorDialog()
                // Returns before state.tileInfo is overwritten, so the previously stored tile info
                // stays in state.
                return@getTileAndPlot
            }
            Logger.i("ZoomRadarFragment", "onTileMode() タイル情報: %s, プロット情報: %s", tileInfo, info)

            // Stored before any tile is drawn, because showDivideTile reads it back through
            // requireTileInfo.
            state.tileInfo = tileInfo

            // The zoom is adjusted only on the first satellite selection after the arguments have
            // been applied. The flag is cleared here, so later satellite selections keep the
            // user's zoom.
            if (mode.code == "satellite" && state.isFirstSatellite && args.isArgumentApplied()) {
                Logger.d(this, "衛星モードの初回選択のためズームレベルを変更します")
                state.isFirstSatellite = false
                mapManager.currentCenter.let {
                    mapManager.moveCameraTo(LatLng(it.latitude, it.longitude), ZoomRadarUtil.adjustSatelliteZoomLevel(mapManager.currentZoom))
                }
            }

            // TileLayer に最大ズームレベルをセット
            tileLayer.setTileModeMaxZoom(mapManager, tileInfo.maxZoom)

            // 分割情報があるか判定
            val divideList = tileInfo.divideIndexList

            // スライダーを表示
            binding.zoomRadarSequenceControlView.updateSlider(
                tileInfo.tileList,
                divideList,
                mode.code,
                mode.radarDisplayRule,
                mode.scale,
                mode.dateFormat,
                mode.isShowCurrentLabel,
                tileInfo.leftLabel,
                tileInfo.rightLabel,
            )

            // タイルを表示
            if (divideList != null) {
                // The slider has just been rebuilt above, so its current sequence and selected
                // index refer to the new tile list.
                showDivideTile(binding.zoomRadarSequenceControlView.currentSequence, binding.zoomRadarSequenceControlView.selectedIndex, false)
            } else {
                showTile(mode.scale, binding.zoomRadarSequenceControlView.selectedIndex)
            }

            // プロット（レポートや警報など）を表示
            if (info != null && info.isValid) {
                val plotHandler = TilePlotHandler(this, mode, info)
                tileLayer.plotMarker(requireContext(), tileHttpClientProvider, mapManager, info, plotHandler)
            }

            // With the graph open, the mask is removed and the screen is marked ready only after
            // the graph data returns. This happens whatever the result, but the center guide is
            // drawn only on success.
            if (state.isGraphShown) {
                // 最新情報を読み込み
                loadGraphData(state.location) { result ->
                    if (result) {
                        mapManager.drawCenterGuide = true
                    }
                    // 読み込み中処理
                    hideContentMask()
                    setReady(true)
                }
            } else {
                // 読み込み中処理
                hideContentMask()
                setReady(true)
            }
        }) { e ->
            Logger.e("ZoomRadarFragment", "タイル情報を読み込めませんでした", e)
            showErrorDialog()
        }
    }

    /**
     * 指定ファイルのタイルを表示する
     * @param sequence どのタイル配列を表示するか表す
     * @param index タイル配列内の位置
     * @param showPaywall ペイウォールを表示するかどうか
     */
    private fun showDivideTile(sequence: Int, index: Int, showPaywall: Boolean) {
        Logger.v("ZoomRadarFragment", "showDivideTile() sequence = %d, index = %d", sequence, index)
        // Throws if no tile info has been stored yet.
        val tileInfo = state.requireTileInfo()

        val tiles = state.seekTileData(sequence)
        // An empty sequence shows the error dialog and leaves the current animation layer
        // untouched.
        if (tiles.isEmpty()) {
            showErrorDialog()
            return
        }

        // A non-premium user moving onto a sequence whose tiles are all premium keeps the existing
        // animation layer. Clearing it would leave the map blank.
        if (state.isPremium || !ZoomRadarUtil.isAllPremiumContent(tiles)) {
            // アニメーションレイヤーを削除
            mapManager.clearAnimationTile()

            // タイルを作成
            val options = ArrayList<TileOverlayOptions>(tiles.size)
            // Each tile gets its own provider, capped at the mode's max zoom and sharing the tile
            // HTTP client provider.
            tiles.forEach {
                options.add(TileOverlayOptions().tileProvider(ZoomRadarTileProvider(it.url, tileInfo.maxZoom, tileHttpClientProvider)))
            }

            // アニメーションレイヤーを作成
            mapManager.addAnimationTile(options)
        } else {
            Logger.d("ZoomRadarFragment", "無料が有料領域に移動した場合はタイル追加処理は行わない・タイルを消さない")
        }

        // タイルを表示する
        this.onValueChange(index, showPaywall, 0.0f, 0.0f, false)
    }

}
