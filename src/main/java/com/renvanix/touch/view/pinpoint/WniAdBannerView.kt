/*
 * Shows one ad banner as either a muted, autoplaying video or a web image, and reports loading,
 * impression, playback and click events to listeners. setData picks the mode, clears the
 * per-banner state and, for a video, builds an ExoPlayer through setupPlayer. After that, the
 * player's Player.Listener, the progressChecker runnable (rescheduled every 100 ms) and
 * checkAutoPlay (run on attach, scroll and window visibility changes) drive playback and send each
 * tracking event at most once per setData call, guarded by the isSent flags. Detaching releases
 * the player but keeps its position and ended state in resumePosition and isVideoEnded, so
 * reattaching rebuilds the player at the same point. Impression measurement starts at the first
 * load callback.
 */
package com.renvanix.touch.view.pinpoint

import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.app.LifecycleDependent
import com.renvanix.android.util.setVisible
import com.renvanix.android.view.BindingCustomView
import com.renvanix.android.view.WebDrawable
import com.renvanix.touch.R
import com.renvanix.touch.databinding.WniAdBannerViewBinding
import com.renvanix.touch.model.pinpoint.WniAdBanner
import com.renvanix.touch.util.ViewableImpressionMeasurement
import com.renvanix.util.Logger

class WniAdBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BindingCustomView<WniAdBannerViewBinding>(context, attrs, defStyleAttr),
    LifecycleDependent {

    /**
     * Every callback has an empty default body, so an implementer overrides only the events it
     * needs. onLoaded takes a nullable banner because it receives wniAdBanner as it stands.
     */
    interface OnAdTrackingListener {
        fun onLoaded(banner: WniAdBanner.AdBanner?) {}
        fun onImpression(banner: WniAdBanner.AdBanner) {}
        fun onViewableImpression(banner: WniAdBanner.AdBanner) {}
        fun onVideoStart(banner: WniAdBanner.AdBanner) {}
        fun onVideoQ1(banner: WniAdBanner.AdBanner) {}
        fun onVideoQ2(banner: WniAdBanner.AdBanner) {}
        fun onVideoQ3(banner: WniAdBanner.AdBanner) {}
        fun onVideoComplete(banner: WniAdBanner.AdBanner) {}
        fun onVideoReplay(banner: WniAdBanner.AdBanner) {}
        fun onVideoUnmute(banner: WniAdBanner.AdBanner) {}
    }

    /**
     * This listener can be reached from the show-more button and, when set through
     * setOnClickBannerListener, from a click on the whole view.
     */
    fun interface OnClickBannerListener {
        fun onClickBanner(banner: WniAdBanner.AdBanner)
    }

    /**
     * This is the banner currently shown, and it is null until the first setData. Every tracking
     * and click callback is skipped while it is null.
     */
    private var wniAdBanner: WniAdBanner.AdBanner? = null
    private var onAdTrackingListener: OnAdTrackingListener? = null
    private var onClickBannerListener: OnClickBannerListener? = null
    /**
     * This view owns the measurement: it is attached and detached together with the window, and
     * its callbacks are forwarded as onImpression and onViewableImpression.
     */
    private val viewableImpressionMeasurement = ViewableImpressionMeasurement()

    // 動画関連
    private var player: ExoPlayer? = null
    /**
     * This is the position in ms kept across a player release, so a rebuilt player for the same
     * movie can seek back to it. A value of 0 means no seek is done.
     */
    private var resumePosition: Long = 0L
    /**
     * This is true when the video had finished before its player was released. A rebuilt player
     * then shows the completion overlay instead of autoplaying, and only replayVideo clears it.
     */
    private var isVideoEnded: Boolean = false
    /**
     * These one-shot guards are all cleared together, and only by resetState, so replaying the
     * same banner does not send start or the quartiles again.
     */
    private var isSentLoaded: Boolean = false
    private var isSentStarted: Boolean = false
    private var isSentQ1: Boolean = false
    private var isSentQ2: Boolean = false
    private var isSentQ3: Boolean = false
    private var isSentComplete: Boolean = false

    init {
        // For the image banner, a successful load counts as loaded and triggers a visibility
        // measurement. adjustViewBounds is switched on only at this point.
        views.bannerImageView.setOnLoadSuccessListener { _, _ ->
            onBannerLoaded()
            viewableImpressionMeasurement.measure()
            views.bannerImageView.setAdjustViewBounds(true)
        }
        viewableImpressionMeasurement.onImpressionListener = object :
            ViewableImpressionMeasurement.OnImpressionListener {
            override fun onImpression(view: View) {
                wniAdBanner?.let { onAdTrackingListener?.onImpression(it) }
            }

            override fun onViewableImpression(view: View) {
                wniAdBanner?.let { onAdTrackingListener?.onViewableImpression(it) }
            }
        }

        views.buttonVolume.setOnClickListener { toggleVolume() }
        views.buttonReplay.setOnClickListener { replayVideo() }
        views.buttonShowMore.setOnClickListener { performBannerClick() }
    }

    /**
     * Example: setting the same movie URL again while the player is at 12 000 ms keeps
     * resumePosition at 12 000. A different URL, or an image-only banner, starts at 0 and clears
     * the ended state.
     */
    fun setData(data: WniAdBanner.AdBanner, lifecycleContext: LifecycleContext) {
        // ライフサイクルを設定
        this.setLifecycle(lifecycleContext)

        // 再生位置を保持するため、現在のVideoURIと比較
        val isSameVideo = data.movieUrl != null && data.movieUrl == wniAdBanner?.movieUrl
        // Position and ended state survive only when the same movie URL is set again, taken from
        // the live player while attached. Any other banner, or an image-only one, starts from zero.
        val prePosition = if (isSameVideo) player?.currentPosition ?: resumePosition else 0L
        val prevEnded = if (isSameVideo) isVideoEnded || player?.playbackState == Player.STATE_ENDED else false

        // This must run after the previous position is read above, because it releases the player
        // and zeroes resumePosition. The saved values are written back right after it.
        resetState()

        if (isSameVideo) {
            resumePosition = prePosition
            isVideoEnded = prevEnded
        }

        this.wniAdBanner = data

        val videoUri = data.movieUrl
        val imageUri = data.imageUrl

        // A banner hidden by an earlier failure or invalid data is shown again for the new data.
        this.setVisible(true)
        // Video wins when both URLs are present. The image URL then serves only as the thumbnail,
        // which stays visible until the first frame renders.
        when {
            videoUri != null -> {
                Logger.d(TAG, "動画バナー表示: %s", videoUri.toString())
                views.bannerImageView.setVisible(false)
                views.videoThumbnailView.setVisible(true)
                imageUri?.let { views.videoThumbnailView.setImageDrawable(WebDrawable(it)) }
                views.videoWrapper.setVisible(true)
                views.bannerVideoView.setVisible(true)
                // setupPlayer reads resumePosition and isVideoEnded, which were restored just
                // above for the same movie.
                setupPlayer(context, videoUri)
            }
            imageUri != null -> {
                Logger.d(TAG, "画像バナー表示: %s", imageUri.toString())
                views.videoWrapper.setVisible(false)
                views.bannerVideoView.setVisible(false)
                views.bannerImageView.setVisible(true)
                views.bannerImageView.setImageDrawable(WebDrawable(imageUri))
                // A new listener is set for each image banner, and it captures this imageUri for
                // the log.
                views.bannerImageView.setOnLoadFailedListener { _, _ ->
                    Logger.e(TAG, "画像バナーのロードに失敗しました: %s", imageUri.toString())
                    this.setVisible(false)
                }
            }
            else -> {
                Logger.e(TAG, "バナーデータが不正なため、表示しません: %s", data.toString())
                this.setVisible(false)
            }
        }
    }

    /**
     * Called from setData before the new banner is stored. It stops the progress polling and
     * releases the player, so a fresh player is built only for a video banner.
     */
    private fun resetState() {
        resumePosition = 0L
        isVideoEnded = false
        isSentLoaded = false
        isSentStarted = false
        isSentQ1 = false
        isSentQ2 = false
        isSentQ3 = false
        isSentComplete = false
        // 進捗の定期通知が残っていたら停止
        removeCallbacks(progressChecker)
        // プレイヤーの解放
        player?.release()
        player = null
    }

    /**
     * Kept in a field so that the same instance added in onAttachedToWindow can be removed in
     * onDetachedFromWindow.
     */
    private val scrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
        checkAutoPlay()
    }

    /**
     * Shared by the image load success and the video's first rendered frame, so whichever comes
     * first sends onLoaded. If no tracking listener is set yet, nothing is sent and the flag stays
     * false, so a later callback can still send it.
     */
    private fun onBannerLoaded() {
        // 一度だけ発火
        if (onAdTrackingListener != null && !isSentLoaded) {
            isSentLoaded = true
            onAdTrackingListener?.onLoaded(wniAdBanner)

            // ロードを契機に初期化完了とみなして計測開始
            viewableImpressionMeasurement.enabled = true
        }
    }

    // 動画の再生位置に応じてプログレスバーを更新し、Q1/Q2/Q3 を送信するための処理
    private val progressChecker = object : Runnable {
        // Runs on the main thread. It stops rescheduling itself once the player or banner is gone
        // or playback has stopped, and onIsPlayingChanged posts it again when playback resumes.
        override fun run() {
            val p = player ?: return
            val banner = wniAdBanner ?: return
            if (!p.isPlaying) return
            val duration = p.duration
            val position = p.currentPosition
            // ExoPlayer reports a negative unset duration until the media's length is known, so
            // the progress bar and the quartiles wait until then.
            if (duration > 0) {
                views.videoProgressBar.max = duration.toInt()
                views.videoProgressBar.progress = position.toInt()
                // Example: position 7 500 of 30 000 ms gives 0.25 and sends Q1. If a seek jumps to
                // 80 %, Q1, Q2 and Q3 are all sent in this single tick, in that order.
                val ratio = position.toFloat() / duration.toFloat()
                // Q1
                if (!isSentQ1 && ratio >= 0.25f) {
                    onAdTrackingListener?.onVideoQ1(banner); isSentQ1 = true
                }
                // Q2
                if (!isSentQ2 && ratio >= 0.50f) {
                    onAdTrackingListener?.onVideoQ2(banner); isSentQ2 = true
                }
                // Q3
                if (!isSentQ3 && ratio >= 0.75f) {
                    onAdTrackingListener?.onVideoQ3(banner); isSentQ3 = true
                }
            }
            // 100ms間隔で再スケジューリング
            this@WniAdBannerView.postDelayed(this, 100)
        }
    }

    /**
     * Assigns a fresh player without releasing one, so callers must make sure none exists. setData
     * calls resetState first, and onAttachedToWindow checks for null. The new player is paused,
     * muted and stored in player.
     */
    private fun setupPlayer(context: Context, videoUri: Uri) {

        views.videoCompletionOverlay.setVisible(false)
        views.buttonVolume.setVisible(true)

        // ExoPlayer 生成
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                /* minBufferMs = */ 5_000,
                /* maxBufferMs = */ 15_000,
                /* bufferForPlaybackMs = */ 1_000,
                /* bufferForPlaybackAfterRebufferMs = */ 2_000
            )
            .build()
        val audioAttrs = AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
            .build()

        val exo = ExoPlayer.Builder(context)
            .setTrackSelector(DefaultTrackSelector(context))
            .setLoadControl(loadControl)
            .setAudioAttributes(audioAttrs, /*handleAudioFocus=*/true)
            .build()
            .apply {
                addListener(object : Player.Listener {
                    override fun onPositionDiscontinuity(
                        oldPosition: Player.PositionInfo,
                        newPosition: Player.PositionInfo,
                        reason: Int
                    ) {
                        Logger.d(TAG, "ExoPlayer position changed: " + reason)
                    }

                    // With repeat mode off, STATE_ENDED is reached at the end of each run.
                    // Complete is sent only the first time, but the overlay is shown after every
                    // run.
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        if (playbackState == Player.STATE_ENDED) {
                            if (!isSentComplete) {
                                wniAdBanner?.let {
                                    onAdTrackingListener?.onVideoComplete(it); isSentComplete = true
                                }
                            }

                            // 定期通知を停止
                            removeCallbacks(progressChecker)

                            // 再生終了時はオーバレイ表示
                            showCompletionOverlay()
                        }
                    }

                    // Any start of playback, including after buffering, a pause or a replay,
                    // restarts polling. Removing the runnable first keeps only one polling chain
                    // posted.
                    override fun onIsPlayingChanged(isPlaying: Boolean) {
                        super.onIsPlayingChanged(isPlaying)
                        if (isPlaying) {
                            if (!isSentStarted) {
                                wniAdBanner?.let {
                                    onAdTrackingListener?.onVideoStart(it); isSentStarted = true
                                }
                            }
                            // 再生開始時に定期通知を開始
                            removeCallbacks(progressChecker)
                            post(progressChecker)
                        } else {
                            // 停止時は定期通知を停止
                            removeCallbacks(progressChecker)
                        }
                    }

                    // The first frame hides the thumbnail and counts as the video's loaded event,
                    // the same as an image load success does.
                    override fun onRenderedFirstFrame() {
                        super.onRenderedFirstFrame()
                        // サムネイル非表示
                        views.videoThumbnailView.setVisible(false)
                        onBannerLoaded()
                        viewableImpressionMeasurement.measure()
                    }
                })
            }
        // PlayerView に接続
        views.bannerVideoView.player = exo

        // メディアアイテム設定
        val mediaItem = MediaItem.fromUri(videoUri)
        exo.setMediaItem(mediaItem)
        exo.repeatMode = Player.REPEAT_MODE_OFF
        exo.prepare()

        // 復元処理
        if (isVideoEnded) {
            // An ended video is restored paused and with the overlay shown. checkAutoPlay also
            // refuses to play it while isVideoEnded holds.
            exo.seekTo(exo.duration)
            exo.playWhenReady = false
            showCompletionOverlay()
        } else {
            if (resumePosition > 0L) {
                exo.seekTo(resumePosition)
            }
            exo.playWhenReady = false // 画面内に入ってから再生開始
            // The posted check runs after player is assigned below; until then, checkAutoPlay
            // would return early.
            views.bannerVideoView.post { checkAutoPlay() }
        }
        player = exo
        // setVolumeMute works through the player field, so this call must follow the assignment
        // above. Every new player starts muted, including one rebuilt after a detach.
        setVolumeMute(true)
    }

    // 音声切り替え
    private fun toggleVolume() {
        // A volume of 0 is the muted state, and any other volume counts as unmuted.
        val p = player ?: return
        val muted = p.volume == 0f
        setVolumeMute(!muted)
    }

    // 音声をミュート / 解除 に設定
    private fun setVolumeMute(mute: Boolean) {
        // Does nothing when there is no player. onVideoUnmute is sent every time the sound is
        // turned on, not just once.
        player?.let { p ->
            if (mute) {
                p.volume = 0f
                views.buttonVolume.setImageResource(R.drawable.icon_sound_off)
            } else {
                p.volume = 1f
                views.buttonVolume.setImageResource(R.drawable.icon_sound_on)

                wniAdBanner?.let {
                    onAdTrackingListener?.onVideoUnmute(it)
                }
            }
        }
    }

    // スクロール検知/可視性で再生制御
    private fun checkAutoPlay() {
        // Plays when more than 20 % of the view's height is on screen and pauses otherwise.
        // Example: with a height of 500 px, 120 px visible is over 100 px and plays, while 80 px
        // pauses. A video that has ended is never restarted here.
        val p = player ?: return
        if (isVideoEnded || p.playbackState == Player.STATE_ENDED) return
        val rect = Rect()
        val visible = isAttachedToWindow && getGlobalVisibleRect(rect)
            && windowVisibility == VISIBLE
            && rect.height() > height * VIDEO_START_VISIBLE_THRESHOLD

        if (visible) {
            if (!p.isPlaying) {
                p.play()
            }
        } else {
            // Checking playWhenReady also pauses a player that is still buffering toward playback.
            if (p.isPlaying || p.playWhenReady) {
                p.pause()
            }
        }
    }

    // 動画終了時のオーバレイ表示
    private fun showCompletionOverlay() {
        views.videoCompletionOverlay.setVisible(true)
        views.bannerVideoView.hideController()
        views.buttonVolume.setVisible(false)
    }

    /**
     * Sends onVideoReplay, but because the isSent flags stay set, start, Q1–Q3 and complete are
     * not sent again. A muted video is unmuted, which also sends onVideoUnmute.
     */
    private fun replayVideo() {
        val p = player ?: return
        isVideoEnded = false

        wniAdBanner?.let { onAdTrackingListener?.onVideoReplay(it) }

        views.videoCompletionOverlay.setVisible(false)
        views.buttonVolume.setVisible(true)
        p.seekTo(0L)
        if (p.volume == 0f) { // ミュート中ならミュート解除
            setVolumeMute(false)
        }
        p.play()
    }

    // クリックイベント
    private fun performBannerClick() {
        wniAdBanner?.let { wniAdBanner ->
            onClickBannerListener?.onClickBanner(wniAdBanner)
        }
    }

    fun setOnAdTrackingListener(listener: OnAdTrackingListener?) {
        onAdTrackingListener = listener
    }

    /**
     * Besides storing the listener for the show-more button, this makes the whole view clickable.
     * Passing null clears the view's own click handler.
     */
    fun setOnClickBannerListener(listener: OnClickBannerListener?) {
        onClickBannerListener = listener
        if (listener == null) {
            setOnClickListener(null)
        } else {
            setOnClickListener {
                wniAdBanner?.let { listener.onClickBanner(it) }
            }
        }
    }

    /**
     * Only the two web image views follow the lifecycle. The player instead follows attach and
     * detach.
     */
    override fun setLifecycle(lifecycleContext: LifecycleContext?) {
        views.bannerImageView.setLifecycle(lifecycleContext)
        views.videoThumbnailView.setLifecycle(lifecycleContext)
    }

    /**
     * Rebuilds a player that an earlier detach released, using the resumePosition and isVideoEnded
     * saved there.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 可視判定の再開
        viewableImpressionMeasurement.attach(this)
        // 一度だけ発火
        viewableImpressionMeasurement.measureOneTime()

        // 再生復帰(プレイヤ未作成なら、サムネイルを表示してから作成)
        if (player == null) {
            val data = wniAdBanner
            val videoUri = data?.movieUrl
            if (videoUri != null) {
                // The thumbnail is shown again because the previous player's first frame hid it.
                views.videoThumbnailView.setVisible(true)
                setupPlayer(context, videoUri)
            }
        }
        // スクロール監視と即時評価
        viewTreeObserver.addOnScrollChangedListener(scrollChangedListener)
        checkAutoPlay()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        checkAutoPlay()
    }

    /**
     * The scroll listener and polling are stopped before the player is released, so neither
     * touches a released player.
     */
    override fun onDetachedFromWindow() {
        // 監視解除
        viewTreeObserver.removeOnScrollChangedListener(scrollChangedListener)
        // 進捗の定期通知を停止
        removeCallbacks(progressChecker)

        // impression計測の停止
        viewableImpressionMeasurement.detach()
        // 画面外でプレイヤ解放
        super.onDetachedFromWindow()

        // Saves where playback stood for onAttachedToWindow. Example: a detach at 8 000 of 30 000
        // ms saves 8 000 with isVideoEnded false, while a detach after the end saves 30 000 with
        // isVideoEnded true.
        player?.let { p ->
            if (!isVideoEnded && p.playbackState != Player.STATE_ENDED) {
                isVideoEnded = false
                resumePosition = p.currentPosition
            } else {
                isVideoEnded = true
                resumePosition = if (p.duration > 0L) p.duration else p.currentPosition
            }
            p.release()
        }
        player = null
    }

    companion object {
        private const val TAG = "WniAdBannerView"

        // 表示されている高さがこの割合を超えたら自動再生する
        private const val VIDEO_START_VISIBLE_THRESHOLD = 0.2f
    }
}
