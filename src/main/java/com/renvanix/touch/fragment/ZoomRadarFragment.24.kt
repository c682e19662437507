package com.renvanix.touch.fragment

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.renvanix.android.util.setVisible
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentZoomRadarBinding
import com.renvanix.touch.dialog.RadarSearchDialog
import com.renvanix.touch.dialog.SimplePayWallDialog
import com.renvanix.touch.fragment.radar.ReportSelectionLayer
import com.renvanix.touch.fragment.radar.TileLayer
import com.renvanix.touch.fragment.radar.TyphoonLayer
import com.renvanix.touch.model.OverlayInfo
import com.renvanix.touch.model.radar.OnRadarShortcutAddedListener
import com.renvanix.touch.model.radar.OnRadarShortcutModifiedListener
import com.renvanix.touch.model.radar.OnRadarShortcutRemovedListener
import com.renvanix.touch.model.radar.OnRadarShortcutSelectedListener
import com.renvanix.touch.model.radar.RadarDisplayRule
import com.renvanix.touch.model.report.SoraMissionManager
import com.renvanix.touch.state.ZoomRadarState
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
    , SoraMissionManager.Listener
{
    // Kinds of content the bottom sheet can hold. Only one is shown at a time.
    enum class BottomSheetContent {
        REPORT_SELECTION,
        FORECASTER_COMMENT,
    }

    /** 画面の状態を保持したオブジェクト */
    internal lateinit var state: ZoomRadarState

    /** [FragmentZoomRadarBinding]インスタンス */
    internal lateinit var binding: FragmentZoomRadarBinding

    /** [MapManager]インスタンス */
    internal lateinit var mapManager: MapManager

    /** [TyphoonLayer]インスタンス */
    private lateinit var typhoonLayer: TyphoonLayer

    /** [ReportSelectionLayer]インスタンス */
    internal lateinit var reportSelectionLayer: ReportSelectionLayer

    /** [TileLayer]インスタンス */
    private lateinit var tileLayer: TileLayer

    /** マップ下部のボトムシートの[BottomSheetBehavior]インスタンス */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    /** ソラミッションを閉じているかどうか */
    internal var isSoraMissionClosed = false

    /**
     * ボトムシートを表示する
     *
     * @param content 表示する[BottomSheetContent]。
     * @param runAfterBottomSheetExpanded [BottomSheetBehavior]が展開し終えた後に実行する処理。
     */
    private fun showBottomSheet(content: BottomSheetContent, runAfterBottomSheetExpanded: Runnable? = null) {
        Logger.v("ZoomRadarFragment", "showBottomSheet() content = %s", content)

        // Content is set up only when it changes. Showing the same content again skips straight to
        // the visibility check, and switching directly from one content to another throws, so the
        // current content must be cleared to null first.
        if (state.bottomSheetContent != content) {
            if (state.bottomSheetContent != null) {
                throw IllegalStateException("ボトムシートに何らかのコンテンツが表示中です。")
            }

            state.bottomSheetContent = content

            when (content) {
                BottomSheetContent.REPORT_SELECTION -> {
                    binding.apply {
                        setVisible(forecasterCommentSheet, false)
                        setVisible(reportSelectionSheet, true)
                    }
                }
                BottomSheetContent.FORECASTER_COMMENT -> {
                    binding.apply {
                        setVisible(reportSelectionSheet, false)
                        setVisible(forecasterCommentSheet, true)
                    }
                }
            }

            binding.apply {
                // Graph, buttons and mode switch are hidden for either content. The report button
                // stays visible unless the sora mission was closed.
                state.graphShown = false
                setButtonVisible(false)
                setReportButtonVisible(!isSoraMissionClosed) // ソラミッションが閉じられていない場合は表示する
                setVisible(this.radarModeSwitchView, false)

                // Only the AME and TYPHOON rules have controls that overlap the sheet. Other rules
                // need no extra hiding.
                when (state.currentModeDisplayRule) {
                    RadarDisplayRule.AME -> {
                        setVisible(this.zoomRadarSequenceControlView, false)
                    }
                    RadarDisplayRule.TYPHOON -> {
                        setVisible(this.typhoonModeSwitchArea, false)
                        setVisible(this.typhoonLegendMax, false)
                        setVisible(this.typhoonLegendContainer, false)
                        setVisible(this.typhoonOptions, false)
                        setVisible(this.typhoonSwitchArea, false)
                        // While the sheet is open, typhoon map objects and the satellite tile are
                        // dimmed to half opacity. If no "satellite" tile exists, the transparency
                        // call is skipped.
                        typhoonLayer.applyMapObjectAlpha(0.5f, 0.5f)
                        mapManager.getTile("satellite")?.setTransparency(0.5f)
                    }
                    else -> {
                        // Do nothing.
                    }
                }
            }

            if (content == BottomSheetContent.REPORT_SELECTION) {
                // 実況モード以外の場合は実況モードの凡例を表示する
                setVisible(binding.reportModeLegendView, state.currentModeType != OverlayInfo.ModeType.REPORT)

                // 地点選択シートの場合はズームレベルの上限を切り替える
                mapManager.setMaxZoom(reportSelectionLayer.zoomLimit)

                // レーダーモード切り替えのビューを非表示にする
                setVisible(binding.radarModeSwitchView, false)

                // 実況選択ボトムシートを表示中は画面の中心を示すガイドを非表示にする
                mapManager.setDrawCenterGuide(false)
            } else {
                // Forecaster comment content drops any report selection markers and restores the
                // tile layer's zoom limit, which report selection had narrowed.
                reportSelectionLayer.clearMap()
                // ズームレベルの上限をタイルレイヤーの上限に戻す
                mapManager.setMaxZoom(tileLayer.getMaxZoomLevel())
            }

            // The report button is kept above the sheet container so the sheet does not cover it.
            binding.fabReport.setLayoutAbove(binding.bottomSheetContainer)
        }

        // When the sheet is already visible, no expansion transition will follow, so the callback
        // runs at once instead of waiting for STATE_EXPANDED.
        if (binding.bottomSheet.visibility != View.VISIBLE) {
            Logger.d("ZoomRadarFragment", "showBottomSheet() ボトムシートを表示します")

            // The shown flag is recorded before the sheet is made visible and expanded.
            state.bottomSheetShown = true
            binding.bottomSheet.visibility = View.VISIBLE

            if (runAfterBottomSheetExpanded != null) {
                // The callback is registered before the state is set to expanded below, so the
                // transition to STATE_EXPANDED is not missed.
                bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                            // The callback removes itself on the first expansion, so the runnable
                            // runs once and later expansions do not repeat it.
                            bottomSheetBehavior.removeBottomSheetCallback(this)
                            runAfterBottomSheetExpanded.run()
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        // 何もしない
                    }
                })
            }

            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        } else {
            runAfterBottomSheetExpanded?.run()
        }
    }

}
