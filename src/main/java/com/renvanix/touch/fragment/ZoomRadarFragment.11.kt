package com.renvanix.touch.fragment

import android.animation.AnimatorSet
import android.graphics.Color
import android.view.View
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
import com.renvanix.touch.view.outlined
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
        private const val TAG = "ZoomRadarFragment"
    }

    // 必須
    private lateinit var binding: FragmentZoomRadarBinding
    private lateinit var state: ZoomRadarState
    private lateinit var mapManager: MapManager
    private lateinit var reportSelectionLayer: ReportSelectionLayer

    // Digest
    private var isDigestReplay: Boolean = false         // リプレイ中かどうか
    private var startDigestPosition: Int = 0            // Digestの開始位置

    // Digest Animation
    private var currentSliderPosition: Int = 0             // 現在のScheduler位置
    private var pastDigestAnimator: AnimatorSet? = null    // 過去のテキストアニメーター
    private var reportPlotFadeInAnimator: AnimatorSet? = null    // 報告アイコンのFade Inアニメーター
    private var reportDigestTextAnimator: AnimatorSet? = null    // 報告テキストのアニメーター
    private var reportPlotFadeOutAnimator: AnimatorSet? = null   // 報告アイコンのFade Outアニメーター

    private var forecastDigestAnimator: AnimatorSet? = null // 予報ダイジェストアニメーター

    // OnDigestProgressで動作しているメソッドのRunnable
    private var onDigestProgressRunnable: CancellableRunnable? = null

    // ダイジェストアニメーション中のRunnable
    private var onDigestTextRunnable: CancellableRunnable? = null

    // マップ上のDigest対象Marker
    private var digestTargetMarker: Marker? = null

    private var isSliderAnimating = false
    private var isDigestRunning = false
    private var isDigestPaused = false

    /**
     * Digestを開始する
     */
    private fun startDigest() {
        if (isDigestRunning) {
            Logger.w(
                TAG,
                "ダイジェスト: すでに実行中です"
            )
            return
        }

        // Sequenceを現在の時刻に再設定
        binding.zoomRadarSequenceControlView.moveToCurrentSequence()
        // The flag is set before the marker checks below, so a return at any of them leaves it
        // true. In the code shown, only replayDigest clears it, and later calls here exit with the
        // warning until then.
        isDigestRunning = true

        // 対象Markerのレポートコメントを取得
        val digestTargetMarker = digestTargetMarker ?: return
        val pinInfo = digestTargetMarker.tag as? RadarPinManager.RadarPinInfo ?: return
        val locationComment = pinInfo.zoomRadarComment as? ZoomRadarLocationComment ?: return

        // UIの初期化とモード開始
        setButtonVisible(false)
        binding.fabReport.setVisible(false)
        binding.radarModeSwitchView.setVisible(false)
        binding.zoomRadarSequenceControlView.setDigestModeSlider(true)

        binding.headerAgentText.text =
            binding.headerAgentText.text?.toString()?.outlined(Color.BLACK, getOutlineWidth())
        binding.digestHeaderArea.setVisible(true)

        // 地図の操作を無効化
        mapManager.setGestureEnabled(false)

        val analyticsTag = getInfoWindowAnalyticsTag(pinInfo.pinType)

        // Zoomを変更
        if (!isDigestReplay) {
            // 半径(km)をメートルに換算し、直径が収まるズームレベルを求める
            val radius = locationComment.radius.toFloat() * 1000

            val digestZoomLevel = mapManager
                .getZoomLevel(radius * 2f)

            // The centre is set only after the zoom move completes, because it depends on
            // digestZoomLevel. The show-panel events go out from the same callback.
            mapManager.moveCameraTo(digestZoomLevel, 0) {
                setDigestMapCenter(digestZoomLevel)
                // ダイジェストパネル表示のアナリティクス送信
                //Yアナリティクス
                Analytics.logZoomRadarDigestShowPanel(
                    state.currentModeCode,
                    analyticsTag,
                    locationComment.context,
                    digestTargetMarker.position.toLatLon()
                )
                // Yタグ送信
                Params("action", "digest_show_panel")
                    .put("type", state.currentModeCode)
                    .put("from", analyticsTag)
                    .put("context", locationComment.context)
                    .put("lat", digestTargetMarker.position.latitude)
                    .put("lon", digestTargetMarker.position.longitude)
                    .withShortcutCount()
                    .let { track("airadar_action", it) }
            }
        }

        val startTime = locationComment.animationStart
        // An animationStart of 0 means the digest starts at the current time. Any other value
        // plays the past-range text first and plots reports after it finishes.
        if (startTime == 0) {
            // 現在時刻からのダイジェストを再生
            binding.digestText.apply {
                text = ""
                alpha = 0f
                setVisible(true)
            }
            binding.digestTextArea.setVisible(true)
            Logger.d(
                TAG,
                "ダイジェスト: 現在時刻からアニメをスタートします startDigestPosition = %d",
                startDigestPosition
            )
            startPlotReportInDigest()
        } else {
            Logger.d(
                TAG,
                "ダイジェスト: 過去からアニメをスタートします startDigestPosition = %d",
                startDigestPosition
            )
            // 時間を進めてからDigest開始
            if (!isDigestRunning || isDigestPaused) {
                return
            }

            // 時刻をすすめて過去分のダイジェストテキストを表示 -> 報告分ダイジェスト開始

            // ダイジェストテキスト取得 -> 時刻をすすめるタイミング
            var digestComment = locationComment.digestComment1
            // An empty digestComment1 falls back to the string resource for display only. The
            // analytics below still send the raw, possibly empty, value.
            if (digestComment.isEmpty()) {
                digestComment = getString(R.string.digest_past_comment)
            }

            // ダイジェストテキストを表示
            animateDigestText(digestComment) {
                // ダイジェストテキストを表示し終わったら、報告分ダイジェスト開始
                startPlotReportInDigest()
            }
            //Yアナリティクス
            Analytics.logZoomRadarDigestShowPastRange(
                state.currentModeCode,
                analyticsTag,
                locationComment.context,
                locationComment.digestComment1,
                digestTargetMarker.position.toLatLon()
            )
            // Yタグ
            Params("action", "digest_show_past_range")
                .put("type", state.currentModeCode)
                .put("from", analyticsTag)
                .put("context", locationComment.context)
                .put("digest_comment", locationComment.digestComment1)
                .put("lat", digestTargetMarker.position.latitude)
                .put("lon", digestTargetMarker.position.longitude)
                .withShortcutCount()
                .let { track("airadar_action", it) }
        }
    }

    /**
     * Digest中の過去一覧から時刻進行モードに移行する
     */
    private fun startPlotReportInDigest() {
        Logger.d(
            TAG,
            "ダイジェスト: 現在時刻以降のアニメーションを開始します currentPosition = %d",
            currentSliderPosition
        )

        // After a 500 ms delay, the slider jumps back to startDigestPosition. This overrides the
        // current-sequence position set at the start of startDigest.
        mainHandler.postDelayed({
            currentSliderPosition = startDigestPosition
            forceUpdateTileAndSlider(currentSliderPosition)

            // ダイジェスト開始
            waiteForNextDigest()
        }, 500)
    }

    /**
     * ダイジェスト一時停止
     */
    private fun pauseDigest() {
        // This method toggles: the same call pauses a running digest and resumes a paused one.
        if (isDigestPaused) {
            Logger.d(
                TAG,
                "ダイジェスト: 一時停止したアニメーションを再開します"
            )
            isDigestPaused = false
            // The progress runnable was cancelled on pause rather than paused, so it is
            // rescheduled here. That happens only when the slider was animating.
            if (isSliderAnimating) {
                waiteForNextDigest()
            }
            onScheduleAnimateText()

            // Animators were paused rather than cancelled, so they continue from where they
            // stopped.
            pastDigestAnimator?.resume()
            reportPlotFadeInAnimator?.resume()
            reportDigestTextAnimator?.resume()
            reportPlotFadeOutAnimator?.resume()
            forecastDigestAnimator?.resume()
            reportSelectionLayer.onPauseReportAnimation(false)
        } else {
            Logger.d(
                TAG,
                "ダイジェスト: アニメーションを一時停止します"
            )
            isDigestPaused = true
            // Pausing clears the replay flag, so the next startDigest moves the camera and logs
            // show-panel again.
            isDigestReplay = false

            // 動いているダイジェスト処理を一時停止
            onDigestProgressRunnable?.cancel()
            onDigestTextRunnable?.cancel()

            pastDigestAnimator?.pause()
            reportPlotFadeInAnimator?.pause()
            reportDigestTextAnimator?.pause()
            reportPlotFadeOutAnimator?.pause()
            forecastDigestAnimator?.pause()
            reportSelectionLayer.onPauseReportAnimation(true)
        }
    }

    /**
     * タップ - リプレイ
     */
    private fun replayDigest() {
        Logger.d(
            TAG,
            "ダイジェスト: アニメーションをリプレイします"
        )

        isDigestReplay = true
        isDigestPaused = false
        // The running flag must be false before the startDigest call at the end, or it would exit
        // with the "already running" warning.
        isDigestRunning = false

        // Report詳細ボタンとdigestリプレイボタン非表示
        binding.reportDetailButton.visibility = View.INVISIBLE
        binding.digestReplayButton.visibility = View.INVISIBLE
        binding.digestPasueButton.setVisible(false)

        // レポートレイヤー削除
        reportSelectionLayer.clearMap()

        // 動いているダイジェスト処理を停止
        onDigestProgressRunnable?.cancel()
        onDigestTextRunnable?.cancel()

        // 過去リプレイを停止
        pastDigestAnimator?.cancel()
        reportPlotFadeInAnimator?.cancel()
        reportDigestTextAnimator?.cancel()
        reportPlotFadeOutAnimator?.cancel()

        // 予報リプレイを停止
        forecastDigestAnimator?.cancel()
        reportSelectionLayer.onCancelReportAnimation()

        // 対象Markerのレポートコメントを取得
        val digestTargetMarker = digestTargetMarker ?: return
        val pinInfo = digestTargetMarker.tag as? RadarPinManager.RadarPinInfo ?: return
        val locationComment = pinInfo.zoomRadarComment as? ZoomRadarLocationComment ?: return

        val analyticsTag = getInfoWindowAnalyticsTag(pinInfo.pinType)
        //Yアナリティクス
        Analytics.logZoomRadarDigestTapReplay(
            state.currentModeCode,
            analyticsTag,
            locationComment.context,
            digestTargetMarker.position.toLatLon()
        )
        // Yタグ
        Params("action", "digest_tap_replay")
            .put("type", state.currentModeCode)
            .put("from", analyticsTag)
            .put("context", locationComment.context)
            .put("lat", digestTargetMarker.position.latitude)
            .put("lon", digestTargetMarker.position.longitude)
            .withShortcutCount()
            .let { track("airadar_action", it) }

        // The slider is reset to the digest start before startDigest runs, and
        // startPlotReportInDigest sets it to the same position again after its delay.
        currentSliderPosition = startDigestPosition
        forceUpdateTileAndSlider(currentSliderPosition)
        startDigest()
    }
}
