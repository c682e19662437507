package com.renvanix.touch.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import com.google.android.gms.maps.model.Marker
import com.renvanix.android.util.setVisible
import com.renvanix.model.CancellableRunnable
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentZoomRadarBinding
import com.renvanix.touch.dialog.RadarSearchDialog
import com.renvanix.touch.dialog.SimplePayWallDialog
import com.renvanix.touch.fragment.radar.ReportSelectionLayer
import com.renvanix.touch.fragment.radar.TyphoonLayer
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.location.RadarPinManager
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
import com.renvanix.util.Logger

class ZoomRadarFragment : FragmentBase(), MapManager.InfoWindowFactory, SimplePayWallDialog.OnSimplePayWallDialogListener, RadarSettingView.BgValueChangeListener, RadarSettingView.RadarValueChangeListener, RadarSettingView.ChangeMapStyleListener, RadarSettingView.ClickCloseButtonListener, RadarSettingView.OnCheckedChangeRadarCommentListener, TyphoonSwitchView.OnTyphoonSwitchChangeListener, ZoomRadarSequenceControlView.ValueChangeListener, ZoomRadarSequenceControlView.PayWallListener, ZoomRadarSequenceControlView.OnPageChangeListener, RadarModeSwitchView.OnRadarModeSelectedListener, RadarModeSwitchView.OnRadarModeErrorListener, OnRadarShortcutSelectedListener, OnRadarShortcutAddedListener, OnRadarShortcutRemovedListener, OnRadarShortcutModifiedListener, RadarSearchDialog.OnSearchResultListener, TyphoonLayer.TyphoonClusterItemClickListener, TappableMapView.OnMapViewClickListener, ZoomRadarSequenceControlView.OnDigestCloseClickedListener, SoraMissionManager.Listener {
    lateinit var state: ZoomRadarState
    lateinit var binding: FragmentZoomRadarBinding
    lateinit var reportSelectionLayer: ReportSelectionLayer

    private var onDigestProgressRunnable: CancellableRunnable? = null

    private var startDigestPosition: Int = 0
    var endDigestPosition: Int = 0
    var currentSliderPosition: Int = 0

    var isDigestRunning: Boolean = false
    var isDigestPaused: Boolean = false
    var isSliderAnimating: Boolean = false

    var forecastDigestAnimator: AnimatorSet? = null

    var reportDigestTextAnimator: AnimatorSet? = null

    private var reportPlotFadeInAnimator: AnimatorSet? = null

    private var digestTargetMarker: Marker? = null

    // Advances the digest one slider step; at the current-time boundary it loads and shows the nearby reports
    private fun onDigestProgress() {
        // If the marker, its tag or its comment is missing, the digest stops here silently and the
        // replay button is not shown.
        val targetMarker = digestTargetMarker ?: return
        val pinInfo = targetMarker.tag as? RadarPinManager.RadarPinInfo ?: return
        val locationComment = pinInfo.zoomRadarComment as? ZoomRadarLocationComment ?: return
        val fromScene = getInfoWindowAnalyticsTag(pinInfo.pinType)

        // The position equal to endDigestPosition is still shown. Only the step after it ends the
        // digest and restores the replay button.
        if (currentSliderPosition > endDigestPosition) {
            onDigestProgressRunnable?.cancel()

            // ダイジェストが終了したのでリプレイボタンに戻す
            setVisible(binding.digestReplayButton, true)
            return
        }

        Logger.d("ZoomRadarFragment", "ダイジェスト：スライダーを更新します currentPosition = %d", currentSliderPosition)
        forceUpdateTileAndSlider(currentSliderPosition)

        // If boundaryIndex is null, the report branch is never taken, and the digest steps on
        // until it passes endDigestPosition.
        val boundaryIndex = binding.zoomRadarSequenceControlView.boundaryIndex
        // When the digest is not running, this call only redraws the current tile. It neither
        // schedules the next step nor advances the position.
        if (isDigestRunning) {
            if (boundaryIndex != null && currentSliderPosition == boundaryIndex) {
                Logger.i("ZoomRadarFragment", "ダイジェスト: 現在時刻に到達したのでリポートを表示します currentPosition = %d", currentSliderPosition)

                Analytics.logZoomRadarDigestShowCurrentRange(state.currentModeCode, fromScene, locationComment.context, locationComment.digestComment2, targetMarker.position.toLatLon())
                track("airadar_action", Params("action", "digest_show_current_range")
                    .put("type", state.currentModeCode)
                    .put("from", fromScene)
                    .put("context", locationComment.context)
                    .put("digest_comment", locationComment.digestComment2)
                    .put("lat", targetMarker.position.latitude)
                    .put("lon", targetMarker.position.longitude)
                    .withShortcutCount())

                // Stop the slider steps and drop the previous animators before the reports load,
                // so that only the sets built in the success callback are used afterwards.
                isSliderAnimating = false
                onDigestProgressRunnable?.cancel()

                reportDigestTextAnimator = null
                forecastDigestAnimator = null

                getOverlayReport(targetMarker.position.latitude, targetMarker.position.longitude, locationComment.radius, success = { plotList ->
                    hideContentMask()

                    val report = plotList.asSequence().filter { it.isValid }.toList()
                    binding.reportDetailButton.setOnClickListener {
                        Logger.d("ZoomRadarFragment", "ダイジェスト：リポート詳細ボタンがクリックされました、ダイジェストを終了してリポートモードに切り替えます")
                        Analytics.logZoomRadarDigestTapReportMode(state.currentModeCode, fromScene, locationComment.context, targetMarker.position.toLatLon())
                        track("airadar_action", Params("action", "digest_tap_report_mode")
                            .put("type", state.currentModeCode)
                            .put("from", fromScene)
                            .put("context", locationComment.context)
                            .put("lat", targetMarker.position.latitude)
                            .put("lon", targetMarker.position.longitude)
                            .withShortcutCount())
                        // The digest is stopped before report mode is entered, so that its
                        // runnable and animators do not keep running under it.
                        stopDigest(false)

                        reportSelectionLayer.apply { clearMarkerAlpha() }
                        enterReportSelectionMode(pinInfo, locationComment, targetMarker)

                        // Falls back to position 12 when no boundary index is known.
                        currentSliderPosition = binding.zoomRadarSequenceControlView.boundaryIndex ?: 12
                        forceUpdateTileAndSlider(currentSliderPosition)
                    }
                    forecastDigestAnimator = AnimatorSet().apply {
                        // The text is held for 3000 ms and then fades over 500 ms. This set is
                        // created here but not started.
                        val forecastAnimator = ObjectAnimator.ofFloat(binding.digestText, "alpha", 1f, 0f).apply {
                            duration = 500
                            startDelay = 3000
                        }
                        playSequentially(forecastAnimator)
                        addListener(ForecastDigestEndListener(this@ZoomRadarFragment, pinInfo, locationComment, targetMarker))
                    }

                    val delay =
                        when {
                            // A digest that starts at the boundary hides the text at once (0 ms
                            // delay, 0 ms fade). Otherwise the text stays for 1500 ms and then
                            // fades over 500 ms.
                            boundaryIndex != null && startDigestPosition == boundaryIndex -> 0L
                            else -> 1500L
                        }
                    reportDigestTextAnimator = AnimatorSet().apply {
                        val reportDigestAnimator = ObjectAnimator.ofFloat(binding.digestText, "alpha", 1f, 0f).apply {
                            startDelay = delay
                            duration =
                                when {
                                    boundaryIndex != null && startDigestPosition == boundaryIndex -> 0
                                    else -> 500
                                }
                        }
                        playSequentially(reportDigestAnimator)
                        addListener(ReportDigestTextEndListener(this@ZoomRadarFragment, locationComment))
                    }

                    reportPlotFadeInAnimator = AnimatorSet().apply {
                        Logger.d("ZoomRadarFragment", "ダイジェスト: startDeley = %d", startDelay)
                        // The third argument is true only when the digest started at the
                        // current-time boundary. The completion callback ends this set so that
                        // ReportPlotFadeInListener fires once the plots have faded in.
                        reportSelectionLayer.plotReportModeMarker(report, true, (boundaryIndex != null && startDigestPosition == boundaryIndex)) {
                            reportPlotFadeInAnimator?.end()
                            Logger.d("ZoomRadarFragment", "ダイジェスト: プロットのフェードインが終わりました")
                        }
                        addListener(ReportPlotFadeInListener(this@ZoomRadarFragment))
                    }

                    if (isDigestRunning && !isDigestPaused) {
                        reportPlotFadeInAnimator?.start()
                    }
                }, error = { error ->
                    hideContentMask()
                    Logger.e("ZoomRadarFragment", "ダイジェスト: リポート情報を読み込めませんでした", error)
                    toast(R.string.failed_to_get_data)
                    showForecasterComment(pinInfo, locationComment, targetMarker)
                })
                Logger.d("ZoomRadarFragment", "ダイジェスト: リポートモード表示中 currentPosition = %d", currentSliderPosition)
                return
            } else {
                // The next step is scheduled first and the position is then advanced, so each
                // scheduled call moves one slider position forward.
                waiteForNextDigest()
                currentSliderPosition++
            }
        }
    }

}
