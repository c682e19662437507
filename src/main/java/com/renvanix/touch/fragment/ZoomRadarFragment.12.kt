package com.renvanix.touch.fragment

import android.animation.AnimatorSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.renvanix.android.util.isVisible
import com.renvanix.android.util.setVisible
import com.renvanix.model.CancellableRunnable
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentZoomRadarBinding
import com.renvanix.touch.dialog.RadarSearchDialog
import com.renvanix.touch.dialog.SimplePayWallDialog
import com.renvanix.touch.fragment.radar.ReportSelectionLayer
import com.renvanix.touch.fragment.radar.TyphoonLayer
import com.renvanix.touch.fragment.radar.ZoomRadarArgs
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
    private lateinit var state: ZoomRadarState
    private lateinit var mapManager: MapManager
    private lateinit var binding: FragmentZoomRadarBinding
    private lateinit var reportSelectionLayer: ReportSelectionLayer
    private var isDigestRunning = false
    private var isDigestPaused = false
    private var isDigestReplay = false
    private var onDigestProgressRunnable: CancellableRunnable? = null
    private var onDigestTextRunnable: CancellableRunnable? = null
    private var onDigestTextCallback: (() -> Unit)? = null
    private var currentDigestText: String = ""
    private var currentDigestTextIndex = 0
    private var pastDigestAnimator: AnimatorSet? = null
    private var reportPlotFadeInAnimator: AnimatorSet? = null
    private var reportDigestTextAnimator: AnimatorSet? = null
    private var reportPlotFadeOutAnimator: AnimatorSet? = null
    private var forecastDigestAnimator: AnimatorSet? = null
    private var digestTargetMarker: Marker? = null

    companion object {
        /**
         * [ZoomRadarFragment] のインスタンスを生成する
         */
        @JvmStatic
        fun newInstance(args: ZoomRadarArgs): ZoomRadarFragment {
            val fragment = ZoomRadarFragment()
            // Arguments go in the fragment's Bundle so they survive recreation of the fragment by
            // the system.
            fragment.arguments = args.toBundle()
            return fragment
        }
    }

    /**
     * ダイジェストを停止する（短時間での複数回実行を許容）
     *
     * @param removePlots trueの場合、ダイジェストプロットを削除する
     */
    private fun stopDigest(removePlots: Boolean = true) {
        // ダイジェストが実行されていない場合は何もしない
        if (!isDigestRunning && !isDigestReplay) return

        // The early return above makes repeated calls harmless once the digest has stopped.
        Logger.d("ZoomRadarFragment", "ダイジェスト: ダイジェストモードを終了します")

        // ダイジェスト停止処理
        onDigestProgressRunnable?.cancel()
        onDigestTextRunnable?.cancel()

        // Clearing these flags also prevents onScheduleAnimateText from posting the next character
        // if a step is already running.
        isDigestRunning = false
        isDigestReplay = false
        isDigestPaused = false
        digestTargetMarker = null

        // Runnableのキャンセル
        onDigestProgressRunnable?.cancel()
        onDigestTextRunnable?.cancel()

        // アニメーションのキャンセル
        pastDigestAnimator?.cancel()
        reportPlotFadeInAnimator?.cancel()
        reportDigestTextAnimator?.cancel()
        reportPlotFadeOutAnimator?.cancel()
        forecastDigestAnimator?.cancel()
        reportSelectionLayer.onCancelReportAnimation()

        // UIの復元
        setButtonVisible(true)
        applyReportButtonVisibility()
        setVisible(binding.radarModeSwitchView, true)
        binding.zoomRadarSequenceControlView.setDigestModeSlider(false)
        setVisible(binding.digestPasueButton, false)
        setVisible(binding.digestHeaderArea, false)
        setVisible(binding.digestText, false)
        setVisible(binding.digestTextArea, false)
        // digestReplayButtonを非表示にする
        binding.digestReplayButton.visibility = View.INVISIBLE
        // reportDetailButtonを非表示にする
        binding.reportDetailButton.visibility = View.INVISIBLE
        mapManager.setGestureEnabled(true)
        mapManager.setDrawCenterGuide(false)
        // Pass false to keep the digest plots on the map after stopping.
        if (removePlots) {
            reportSelectionLayer.clearMap()
        }
        state.setShowCenterGuide(true)
    }

    /**
     * ダイジェスト用にマップの中央を設定する
     */
    private fun setDigestMapCenter(zoomLevel: Float) {
        binding.zoomRadarSequenceControlView.setDigestModeSlider(true) {
            // Uses half the screen height when the current center cannot be projected to screen
            // coordinates.
            val mapY = (mapManager.getScreenPosition(mapManager.currentCenter)?.y ?: (resources.displayMetrics.heightPixels / 2)).toInt()
            // ピンを移動するのは、digestHeaderAreaの下部と説明文エリアの下部の中間
            // digestHeaderAreaの下部
            val headerBottom = binding.digestHeaderArea.bottom
            // 説明文の下部(ダイジェストバーの上部)
            val hcEndPos = binding.zoomRadarSequenceControlView.getDigestPanelTop
            // Pin target is halfway between the header bottom and the digest panel top; e.g.
            // header bottom 200 and panel top 1000 give 600.
            val makerY = headerBottom + ((hcEndPos - headerBottom) / 2)

            // Screen offset from the current center to the pin target; with mapY 1000 and target
            // 600 this is 400.
            val markerDiffY = mapY - makerY

            val mapX = resources.displayMetrics.widthPixels / 2

            // Centering on the point markerDiffY below the current center makes the old center
            // appear at the pin target (1000 + 400 = 1400 becomes the middle, so 1000 is drawn at
            // 600). If the projection cannot resolve that point, it steps 0.1 degrees south
            // instead.
            val nextCenter = mapManager.getMapLocation(mapX, mapY + markerDiffY) ?: LatLng(mapManager.currentCenter.latitude - 0.1, mapManager.currentCenter.longitude)
            mapManager.moveCameraTo(nextCenter, zoomLevel, 0)
        }
    }

    /**
     * AutoSizeText(textSizeの下限)を考慮してサイズを調整しながら、最大maxLines行に収める
     */
    private fun setSmartAutoSizeText(
        textView: TextView,
        text: String,
        maxLines: Int,
        onSizeDecided: (() -> Unit)? = null
    ) {
        textView.maxLines = maxLines
        // デフォルトのサイズ(16sp)でテキストをセット
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        textView.text = text

        // lineCount is only valid after layout, so the fit check waits for the next message on the
        // view's queue.
        textView.post {
            if (textView.lineCount <= maxLines) {
                // 16sp以内に収まった場合: AutoSizeを解除して16sp固定
                TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            } else {
                // 16spで収まらない場合: AutoSize(最小12sp)を適用して自動調整
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    textView, 12, 16, 1, TypedValue.COMPLEX_UNIT_SP
                )
            }
            //1フレーム描画のタイミングを後ろに用意
            textView.post {//タイミングを遅らせる
                // Posted once more so the caller runs after the chosen size has been laid out, not
                // before.
                onSizeDecided?.invoke()
            }
        }
    }

    fun animateDigestText(targetText: String, onComplete: (() -> Unit)? = null) {
        // 既存のアニメーションをキャンセル
        onDigestTextRunnable?.cancel()
        // Cleared so a cancelled step cannot be reused before the new text is sized.
        onDigestTextRunnable = null

        currentDigestText = targetText
        // The index counts the characters already shown and restarts at zero for every new text.
        currentDigestTextIndex = 0
        onDigestTextCallback = onComplete


        setSmartAutoSizeText(binding.digestText, targetText, 4) {
            binding.digestText.apply {
                // Hidden while the text is reset, so the full-length text used for sizing is not
                // seen.
                alpha = 0f
                TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
                // Pins the size autosizing picked, in pixels, before the text is cleared, so the
                // size does not change as characters are added back one by one.
                setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize)
                this.text = ""
                alpha = 1f
                setVisible(this,true)
            }
            setVisible(binding.digestTextArea, true)
            onScheduleAnimateText()
        }
    }

    private fun onScheduleAnimateText() {
        // A new runnable is built for every character and replaces the field, so cancel() always
        // reaches the pending step.
        onDigestTextRunnable = CancellableRunnable.create {
            if (currentDigestTextIndex < currentDigestText.length) {
                // 1文字ずつ表示
                binding.digestText.text = currentDigestText.substring(0, currentDigestTextIndex + 1)
                currentDigestTextIndex++
                onScheduleAnimateText()
            } else {
                // アニメーション完了
                onDigestTextRunnable = null
                // Runs only after every character of currentDigestText is on screen.
                onDigestTextCallback?.invoke()
                onDigestTextCallback = null
            }
        }

        val delayMillis = when {

            currentDigestTextIndex == 0 -> 500L // 最初の1文字は長めに待つ
            // The delay follows the character just shown: 500 ms before the first one, 200 ms
            // after '、' or '。', otherwise 40 ms per character.
            currentDigestText[currentDigestTextIndex - 1] in charArrayOf(
                '、', '。'
            ) -> 200L // 句読点で一時停止
            else -> 40L
        }

        // 一時停止中やタイマーがクリアされている場合は処理を中断
        onDigestTextRunnable?.let {
            // When the digest is paused or stopped, no next step is posted and the chain ends;
            // onDigestTextRunnable stays set but is never queued.
            if (isDigestRunning && !isDigestPaused) {
                mainHandler.postDelayed(it, delayMillis)
            }
        }
    }

    /**
     * タイルとスライダーを強制的に更新する
     */
    private fun forceUpdateTileAndSlider(position: Int) {
        // The tile is updated before the slider is moved to the same position.
        onValueChange(position, false, 0f, 0f, false, isAnimation = true)
        binding.zoomRadarSequenceControlView.forceUpdateSlider(position, true)
    }

    // Logs nothing unless the digest target marker carries a RadarPinInfo tag whose comment is a
    // ZoomRadarLocationComment.
    private fun onLogPauseDigestByMapTap() {
        Logger.d("ZoomRadarFragment", "ダイジェスト: マップがタップされました")

        // 一時停止/再開のログを送信する
        digestTargetMarker?.let { marker ->
            (marker.tag as? RadarPinManager.RadarPinInfo)?.let { tagInfo ->
                (tagInfo.zoomRadarComment as? ZoomRadarLocationComment)?.let { loc ->

                    // InfoWindowと同じアナリティクスタグを取得
                    val from = getInfoWindowAnalyticsTag(tagInfo.pinType)

                    // A visible pause button means the digest is playing, so this tap counts as a
                    // pause; otherwise it counts as a resume.
                    if (binding.digestPasueButton.isVisible) {
                        Logger.d("ZoomRadarFragment", "ダイジェスト: 再生中のダイジェストを一時停止します")
                        // アナリティクス送信
                        Analytics.logZoomRadarDigestTapMapPause(
                            state.currentModeCode,
                            from,
                            loc.context,
                            marker.position.toLatLon()
                        )
                        // トラッキング送信
                        track("airadar_action", Params("action", "digest_tap_map_pause")
                            .put("type", state.currentModeCode)
                            .put("from", from)
                            .put("context", loc.context)
                            .put("lat", marker.position.latitude)
                            .put("lon", marker.position
                                .longitude).withShortcutCount())
                    } else {
                        Logger.d("ZoomRadarFragment", "ダイジェスト: 一時停止中のダイジェストを再開します")
                        // アナリティクス送信
                        Analytics.logZoomRadarDigestTapMapResume(
                            state.currentModeCode,
                            from,
                            loc.context,
                            marker.position.toLatLon()
                        )
                        // トラッキング送信
                        track("airadar_action", Params("action", "digest_tap_map_resume")
                            .put("type", state.currentModeCode)
                            .put("from", from)
                            .put("context", loc.context)
                            .put("lat", marker.position.latitude)
                            .put("lon", marker.position
                                .longitude).withShortcutCount())
                    }
                }
            }
        }
    }


}
