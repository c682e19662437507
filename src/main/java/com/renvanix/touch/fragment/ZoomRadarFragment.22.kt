package com.renvanix.touch.fragment

import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.dialog.RadarSearchDialog
import com.renvanix.touch.dialog.SimplePayWallDialog
import com.renvanix.touch.fragment.radar.TyphoonLayer
import com.renvanix.touch.fragment.radar.ZoomRadarLoaders
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.radar.OnRadarShortcutAddedListener
import com.renvanix.touch.model.radar.OnRadarShortcutModifiedListener
import com.renvanix.touch.model.radar.OnRadarShortcutRemovedListener
import com.renvanix.touch.model.radar.OnRadarShortcutSelectedListener
import com.renvanix.touch.model.radar.RadarDisplayRule
import com.renvanix.touch.model.radar.RadarReportPlot
import com.renvanix.touch.model.radar.ReportModeInfoBase
import com.renvanix.touch.model.radar.ReportModeQuestion
import com.renvanix.touch.model.report.SoraMissionManager
import com.renvanix.touch.state.ZoomRadarState
import com.renvanix.touch.util.MapManager
import com.renvanix.touch.view.RadarSettingView
import com.renvanix.touch.view.radar.RadarModeSwitchView
import com.renvanix.touch.view.radar.TappableMapView
import com.renvanix.touch.view.radar.TyphoonSwitchView
import com.renvanix.touch.view.radar.ZoomRadarSequenceControlView

class ZoomRadarFragment: FragmentBase(), MapManager.InfoWindowFactory,
    SimplePayWallDialog.OnSimplePayWallDialogListener, RadarSettingView.BgValueChangeListener,
    RadarSettingView.RadarValueChangeListener, RadarSettingView.ChangeMapStyleListener,
    RadarSettingView.ClickCloseButtonListener, RadarSettingView.OnCheckedChangeRadarCommentListener,
    TyphoonSwitchView.OnTyphoonSwitchChangeListener,
    ZoomRadarSequenceControlView.ValueChangeListener,
    ZoomRadarSequenceControlView.PayWallListener,
    ZoomRadarSequenceControlView.OnPageChangeListener,
    RadarModeSwitchView.OnRadarModeSelectedListener, RadarModeSwitchView.OnRadarModeErrorListener,
    OnRadarShortcutSelectedListener, OnRadarShortcutAddedListener, OnRadarShortcutRemovedListener,
    OnRadarShortcutModifiedListener, RadarSearchDialog.OnSearchResultListener, TyphoonLayer.TyphoonClusterItemClickListener,
    TappableMapView.OnMapViewClickListener, ZoomRadarSequenceControlView.OnDigestCloseClickedListener,
    SoraMissionManager.Listener {
    /**
     * Both lateinit properties must be set before either fetch method runs. Otherwise an
     * UninitializedPropertyAccessException is thrown.
     */
    private lateinit var loaders: ZoomRadarLoaders
    lateinit var state: ZoomRadarState

    /**
     * Fetches report info for the dedicated REPORT mode, chosen by the filter's question type.
     * Every refusal is reported through error, never thrown, and each branch calls exactly one of
     * the callbacks.
     */
    private fun getReportModeInfo(lat: Double, lon: Double, radius: Int, success: (report: ReportModeInfoBase) -> Unit, error: (e: Throwable) -> Unit) {
        // This gate runs before the mode dispatch, so unsupported modes never reach a loader.
        if (!state.currentModeDisplayRule.isReportSupported) {
            error(IllegalStateException("リポートモードがサポートされていません"))
            return
        }

        // AME, AMEYUKI and TYPHOON overlay reports on the radar and are served by
        // getOverlayReport. The two methods split the modes between them, and each rejects the
        // other's modes.
        when (state.currentModeDisplayRule) {
            RadarDisplayRule.AME, RadarDisplayRule.AMEYUKI, RadarDisplayRule.TYPHOON -> {
                error(IllegalStateException("重ねるリポートモードは別のメソッドを使用してください"))
                return
            }

            RadarDisplayRule.REPORT -> {
                // A null filter also yields a null type here, which leads to the error branch.
                when (state.reportModeFilter?.type) {
                    ReportModeQuestion.Type.WEATHER, ReportModeQuestion.Type.SNOW -> {
                        val question = state.reportModeFilter?.question
                        loaders.getReportModeInfo(lat, lon, radius, question, success, error)
                    }

                    ReportModeQuestion.Type.TOPIC -> {
                        val keyword = state.reportModeFilter?.keyword
                        val baseTime = state.reportModeFilter?.baseTime
                        val relativeTime = state.reportModeFilter?.relativeTime
                        // The !! throws if no AKEY is stored, bypassing the error callback.
                        val akey = preferences().get(PreferenceKey.AKEY, null)!!
                        loaders.getReportModeInfoByKeyword(akey, lat, lon, radius, null, keyword, baseTime, relativeTime, success, error)
                    }

                    ReportModeQuestion.Type.SEARCH -> {
                        val filter = state.reportModeFilter
                        var prompt = filter?.prompt
                        var keyword = filter?.keyword
                        val baseTime: String?
                        val relativeTime: String?

                        // A prompt without a keyword searches by prompt only, without time range;
                        // otherwise the search uses the keyword and the filter's time range
                        if (!prompt.isNullOrEmpty() && keyword.isNullOrEmpty()) {
                            baseTime = null
                            relativeTime = null
                        } else {
                            keyword = filter?.keyword
                            baseTime = filter?.baseTime
                            relativeTime = filter?.relativeTime
                            // The loader never receives both a prompt and a keyword. An empty
                            // prompt ends up here too, and with no keyword it is caught by the
                            // check below.
                            prompt = null
                        }

                        // Only the case where both are null is rejected. An empty-string keyword
                        // is not null, so it still goes to the loader alongside a prompt.
                        if (keyword == null && prompt == null) {
                            error(IllegalStateException("キーワードもプロンプトも設定されていません"))
                            return
                        }

                        // The !! throws a NullPointerException if no AKEY is stored. That
                        // exception is thrown out of this method, not passed to the error
                        // callback.
                        val akey = preferences().get(PreferenceKey.AKEY, null)!!
                        loaders.getReportModeInfoByKeyword(akey, lat, lon, radius, prompt, keyword, baseTime, relativeTime, success, error)
                    }

                    ReportModeQuestion.Type.SORA_MISSION -> {
                        val missionId = state.reportModeFilter?.soraMissionId
                        // The !! throws if no AKEY is stored, bypassing the error callback.
                        val aKey = preferences().get(PreferenceKey.AKEY, null)!!
                        val baseTime = state.reportModeFilter?.baseTime
                        val relativeTime = state.reportModeFilter?.relativeTime
                        loaders.getReportModeInfoSoraMission(missionId, aKey, lat, lon, radius, baseTime, relativeTime, { success(it) }, error)
                    }

                    null -> {
                        error(IllegalStateException("質問タイプが設定されていません"))
                        return
                    }
                }
            }

            else -> {
                error(IllegalStateException("リポートを取得する処理が実装されていません"))
                return
            }
        }
    }

    /**
     * Fetches report plots drawn over the radar in the overlay modes. REPORT mode is refused here
     * and must use getReportModeInfo.
     */
    private fun getOverlayReport(lat: Double, lon: Double, radius: Int, success: (report: List<RadarReportPlot>) -> Unit, error: (e: Throwable) -> Unit) {
        // This gate runs before the mode dispatch, so unsupported modes never reach a loader.
        if (!state.currentModeDisplayRule.isReportSupported) {
            error(IllegalStateException("リポートモードがサポートされていません"))
            return
        }

        when (state.currentModeDisplayRule) {
            RadarDisplayRule.AME, RadarDisplayRule.AMEYUKI -> {
                loaders.getReportPlot(lat, lon, radius, 0, success, error)
                return
            }

            RadarDisplayRule.TYPHOON -> {
                loaders.getTyphoonReportPlot(lat, lon, radius, success, error)
                return
            }

            RadarDisplayRule.REPORT -> {
                error(IllegalStateException("リポート専用モードは専用のメソッドを使用してください"))
                return
            }

            else -> {
                error(IllegalStateException("リポートを取得する処理が実装されていません"))
                return
            }
        }
    }
}
