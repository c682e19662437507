/*
 * Shows a live video entry as a thumbnail that turns into an embedded YouTube player. Playback
 * starts from the play button, a tap on the player mask, or automatically when the view becomes
 * visible enough with the auto-play switch on. The first play() initializes the player view; the
 * player then arrives through onYouTubePlayer, onReady loads the stored video id, and
 * onStateChange reports PLAYING and PAUSED back. The preparing, pausing and userPause flags,
 * together with the last reported state, decide through isPlaying() whether play() and pause() act
 * at all.
 */
package com.renvanix.touch.view.pinpoint

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackQuality
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackRate
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.app.LifecycleDependent
import com.renvanix.android.util.isVisible
import com.renvanix.android.view.WebDrawable
import com.renvanix.touch.App
import com.renvanix.touch.databinding.WidgetRenvanixLiveBinding
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.pinpoint.WniLive
import com.renvanix.touch.util.VisibleAreaMeasurement
import com.renvanix.touch.util.VisibleAreaMeasurementListener
import com.renvanix.util.Logger

import wni.RenvanixTouch.jp.R

class PinpointRenvanixLiveView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : PinpointContentView<WniLive>(context, attrs, defStyleAttr),
    LifecycleDependent,
    YouTubePlayerCallback,
    YouTubePlayerListener {

    private val viewBinding: WidgetRenvanixLiveBinding
    /**
     * Set by onDataUpdated and read by onReady once the player is ready; a null or empty value
     * means nothing is loaded.
     */
    private var videoId: String? = null
    private var listener: OnPinpointRenvanixLiveViewListener? = null

    /**
     * Starts muted; applied to the player in onYouTubePlayer and flipped by the mute button.
     */
    private var isMute: Boolean = true

    /**
     * Null until onYouTubePlayer delivers the player and never reset afterwards, so together with
     * the preparing guard the player view is initialized at most once.
     */
    private var youTubePlayer: YouTubePlayer? = null
    /**
     * Last state reported by onStateChange; UNKNOWN until the first report.
     */
    private var state = PlayerState.UNKNOWN

    // 再生準備中(loadVideo()されたが動画Readyされるまでのーステート) を表す
    private var preparing: Boolean = false

    // 一時停止要求中(pause()されてからPAUSEDになるまでのステート) を表す
    private var pausing: Boolean = false

    // 「自動再生」に設定し、表示領域に基づき再生&一時停止する際に、ユーザーが意図的に一時停止したものかを意味するステート
    // ユーザーが意図的に一時停止した場合はtrueとなり、自動再生を停止する
    private var userPause: Boolean = false

    /**
     * Measures how much of this view is visible; its listener plays or pauses the video.
     */
    private var playTrigger: VisibleAreaMeasurement?

    init {
        Logger.d(this, "init")

        viewBinding = WidgetRenvanixLiveBinding.inflate(LayoutInflater.from(context), this, true)

        // A thumbnail that fails to load is removed from the layout.
        viewBinding.youtubeThumbnail.setOnLoadFailedListener { _, _ ->
            viewBinding.youtubeThumbnail.visibility = View.GONE
        }
        viewBinding.loadingProgress.visibility = View.GONE
        viewBinding.buttonPlay.setOnClickListener { play() }
        // Restored from preferences, defaulting to on, before the change listener is set, so
        // restoring neither starts playback nor writes the preference back.
        viewBinding.switchAutoPlay.isChecked = App.fromContext(context).preferences()
            .get(PreferenceKey.PINPOINT_MOVIE_AUTO_PLAY, true)
        // Turning auto-play on clears an earlier user pause and plays at once; turning it off
        // pauses. Either way the choice is saved for later views.
        viewBinding.switchAutoPlay.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                userPause = false
                play()
            } else {
                pause()
            }
            App.fromContext(context).preferences()
                .set(PreferenceKey.PINPOINT_MOVIE_AUTO_PLAY, isChecked)
        }

        viewBinding.buttonMute.visibility = View.GONE
        viewBinding.buttonMute.setOnClickListener {
            // Flips the stored flag first so the icon and the player follow the new value; before
            // the player exists only the flag changes.
            isMute = !isMute

            if (isMute) {
                viewBinding.buttonMute.setImageResource(R.drawable.ic_sound_mute)
            } else {
                viewBinding.buttonMute.setImageResource(R.drawable.ic_sound_unmute)
            }

            changeMuteState(isMute)
        }

        // Hidden, like the mute button, until the player first reports PLAYING; a tap does nothing
        // when no listener is registered.
        viewBinding.buttonFullscreen.visibility = View.GONE
        viewBinding.buttonFullscreen.setOnClickListener { listener?.onClickFullscreen() }

        viewBinding.playerMask.setOnClickListener {
            when (state) {
                // 再生中に一時停止ボタンが押された場合は、一時停止を引き起こし、以後自動再生を停止
                PlayerState.PLAYING -> {
                    userPause = true
                    pause()
                }
                // 一時停止中に再生ボタンが押された場合は、自動再生を再開させるためにステート更新
                PlayerState.PAUSED -> {
                    userPause = false
                    play()
                }
                else -> {
                    // 何もしない
                }
            }
        }

        playTrigger = VisibleAreaMeasurement().apply {
            setOnVisibleAreaMeasurementListener(object : VisibleAreaMeasurementListener {
                override fun onChangeVisibleArea(fullness: Int, visibleRatio: Int) {
                    // Plays only when the ratio is at least 70 and fullness is exactly 100: ratio
                    // 85 with fullness 100 plays, ratio 85 with fullness 90 pauses. A user pause
                    // or an unchecked switch blocks playing.
                    if (visibleRatio >= 70 && fullness == 100) {
                        if (!userPause && viewBinding.switchAutoPlay.isChecked) {
                            play()
                        }
                    } else {
                        // プレイヤーが消えた場合に自動再生を復帰
                        if (viewBinding.switchAutoPlay.isChecked && userPause && visibleRatio == 0) {
                            // Only a ratio of exactly 0 clears the user pause: at ratio 30 the
                            // video stays paused, but scrolling fully away and back lets auto-play
                            // resume.
                            userPause = false
                        }
                        pause()
                    }
                }
            })
        }
    }

    fun getYoutubePlayerView(): YouTubePlayerView = viewBinding.youtubePlayerView

    fun setOnClickFullscreenListener(listener: OnPinpointRenvanixLiveViewListener) {
        this.listener = listener
    }

    /**
     * Treats a requested pause as already stopped and a pending start as already playing, so
     * repeated play() or pause() calls during transitions are ignored; otherwise only BUFFERING
     * and PLAYING count.
     */
    private fun isPlaying(): Boolean {
        if (pausing) {
            return false
        }

        if (preparing) {
            return true
        }

        return state == PlayerState.BUFFERING || state == PlayerState.PLAYING
    }

    private fun play() {
        if (isPlaying()) {
            return
        }
        // Set first so further play() calls return early until onStateChange reports PLAYING.
        preparing = true

        Logger.d(this, "play()")
        // First call: initialize the player view and show the spinner, and playback begins once
        // onReady loads the video. Later calls resume the existing player and fade out the
        // thumbnail.
        if (youTubePlayer == null) {
            prepareYoutubePlayer()
            viewBinding.buttonPlay.visibility = View.GONE
            viewBinding.loadingProgress.visibility = View.VISIBLE
        } else {
            youTubePlayer?.play()
            if (viewBinding.youtubeThumbnail.isVisible()) {
                hideThumbnail()
            }
        }
    }

    fun pause() {
        if (!isPlaying()) {
            return
        }
        // Set only once the player exists, since a player still being set up never reports PAUSED.
        // Stays true until onStateChange reports PAUSED, so isPlaying() returns false in the
        // meantime.
        pausing = youTubePlayer != null

        Logger.d(this, "pause()")
        youTubePlayer?.pause()
        // Restores the thumbnail at full opacity, undoing the fade that hideThumbnail leaves at
        // alpha 0.
        viewBinding.buttonPlay.visibility = View.VISIBLE
        viewBinding.youtubeThumbnail.alpha = 1f
        viewBinding.youtubeThumbnail.visibility = View.VISIBLE
    }

    /**
     * Before the player exists this does nothing; onYouTubePlayer applies the stored flag later.
     */
    private fun changeMuteState(isMute: Boolean) {
        if (isMute) {
            Logger.d(this, "mute")
            youTubePlayer?.mute()
        } else {
            Logger.d(this, "unmute")
            youTubePlayer?.unMute()
        }
    }

    /**
     * Hides the play button at once, then fades the thumbnail out over 500 ms and removes it from
     * the layout when the fade ends.
     */
    private fun hideThumbnail() {
        viewBinding.buttonPlay.visibility = View.GONE
        if (viewBinding.youtubeThumbnail.visibility == View.VISIBLE) {
            viewBinding.youtubeThumbnail.animate().setDuration(500).alpha(0f)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        viewBinding.youtubeThumbnail.visibility = View.GONE
                    }
                })
        }
    }

    private fun prepareYoutubePlayer() {
        Logger.d(this, "prepareYoutubePlayer()")

        viewBinding.youtubePlayerView.initialize(this, true)
        // The player arrives in onYouTubePlayer, where this view registers itself as listener so
        // that onReady and onStateChange follow.
        viewBinding.youtubePlayerView.getYouTubePlayerWhenReady(this)
    }

    override fun onYouTubePlayer(youTubePlayer: YouTubePlayer) {
        Logger.d(this, "onYouTubePlayer()")

        this.youTubePlayer = youTubePlayer
        this.youTubePlayer?.addListener(this)

        // Youtubeプレイヤーのミュート状態を設定
        changeMuteState(isMute)
    }

    override fun onReady(youTubePlayer: YouTubePlayer) {
        Logger.d(this, "onReady()")

        // Loads the stored video from 0 seconds; a null or empty id loads nothing.
        videoId?.takeIf(String::isNotEmpty)?.let { youTubePlayer.loadVideo(it, 0f) }
    }

    override fun onError(youTubePlayer: YouTubePlayer, error: PlayerError) {
        Logger.d(this, error.toString())

        // Hides both the spinner and the play button, so no play control stays on screen after an
        // error.
        viewBinding.loadingProgress.visibility = View.GONE
        viewBinding.buttonPlay.visibility = View.GONE
    }

    override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
    }

    override fun onPlaybackQualityChange(
        youTubePlayer: YouTubePlayer,
        playbackQuality: PlaybackQuality
    ) {
    }

    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) {
        // Stored before the switch because isPlaying() and the player mask click read it.
        this.state = state

        Logger.d(this, String.format("onStateChange() : %s", state))
        when (state) {
            PlayerState.PLAYING -> {
                // Ends the start phase begun in play(); the mute and fullscreen buttons appear
                // only from this point.
                preparing = false
                hideThumbnail()
                viewBinding.loadingProgress.visibility = View.GONE
                viewBinding.buttonMute.visibility = View.VISIBLE
                viewBinding.buttonFullscreen.visibility = View.VISIBLE
            }
            PlayerState.PAUSED -> {
                // Ends the pause request set in pause(), so isPlaying() again follows the reported
                // state.
                pausing = false
            }
            else -> {
            }
        }
    }

    override fun onPlaybackRateChange(
        youTubePlayer: YouTubePlayer,
        playbackRate: PlaybackRate
    ) {
    }

    override fun onApiChange(youTubePlayer: YouTubePlayer) {
    }

    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
    }

    override fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String) {
    }

    override fun onVideoLoadedFraction(youTubePlayer: YouTubePlayer, loadedFraction: Float) {
    }

    override fun onDataUpdated(content: WniLive?) {
        // Null content disables impressions and keeps the previous video id and thumbnail.
        content ?: let {
            isImpressionEnabled = false
            return
        }
        Logger.d(this, String.format("onDataUpdated() videoID=%s", id))

        videoId = content.videoId
        // The thumbnail URL comes from a string resource formatted with the video id.
        val url = resources.getString(R.string.url_youtube_thumbnail, videoId)
        viewBinding.youtubeThumbnail.setImageDrawable(WebDrawable(Uri.parse(url)))

        // Attaching and measuring once lets the visibility listener decide straight away whether
        // to auto-play the new video.
        playTrigger?.attach(this)
        playTrigger?.measureOneTime()

        isImpressionEnabled = true

    }

    override fun setLifecycle(context: LifecycleContext) {
        // Only the thumbnail view receives the lifecycle.
        viewBinding.youtubeThumbnail.setLifecycle(context)
    }
}
