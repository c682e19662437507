/*
 * Plays a live YouTube stream in full screen. onCreate wires the player view, and onYouTubePlayer
 * keeps the delivered player and registers this class as its listener. onReady then either loads a
 * known video id or fetches one from SoliveAPI on the main thread with retries. The id is shared
 * across onReady, onResume and saved state: once it is set, playback resumes on resume and no new
 * fetch is made. A failed fetch, a player error or a showFragment call opens a dialog that
 * finishes the activity. findWebView searches the view tree for the player's WebView.
 */
package com.renvanix.touch

import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener
import com.renvanix.android.rx.Rx
import com.renvanix.android.util.children
import com.renvanix.touch.api.SoliveAPI
import com.renvanix.touch.base.ActivityBase
import com.renvanix.touch.databinding.ActivitySolivePlayerBinding
import com.renvanix.util.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import wni.RenvanixTouch.jp.R

class SolivePlayerActivity : ActivityBase(),
    DialogInterface.OnCancelListener,
    YouTubePlayerCallback,
    YouTubePlayerListener,
    YouTubePlayerFullScreenListener {

    private lateinit var viewBinding: ActivitySolivePlayerBinding

    /**
     * Null until onYouTubePlayer runs and again after onDestroy, so the null-safe play and pause
     * calls do nothing before the player is ready.
     */
    private var youTubePlayer: YouTubePlayer? = null

    /**
     * Null means the id must be fetched in onReady; it is set from the API response or restored
     * from saved state.
     */
    private var soliveVideoId: String? = null

    /**
     * Subscription for the id fetch; cleared by doOnDispose and in onStop so no response is
     * delivered after the activity stops.
     */
    private var soliveVideoIdDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // インスタンス初期化
        viewBinding = ActivitySolivePlayerBinding.inflate(layoutInflater)

        // プレーヤーの初期化
        viewBinding.youtubePlayerView.addFullScreenListener(this)
        // getYouTubePlayerWhenReady delivers the player to onYouTubePlayer once the view has
        // initialised.
        viewBinding.youtubePlayerView.initialize(this, true)
        viewBinding.youtubePlayerView.getYouTubePlayerWhenReady(this)

        // WebView の背景色を黒に設定
        findWebView(viewBinding.youtubePlayerView)?.setBackgroundColor(Color.BLACK)

        // ライフサイクルに連動させる
        lifecycle.addObserver(viewBinding.youtubePlayerView)

        // setContentView triggers onContentChanged, which uses viewBinding, so the binding must be
        // assigned before this call.
        setContentView(viewBinding.root)

        // 復元
        if (savedInstanceState != null)
            // The current value is the default, so a bundle without the key leaves the id
            // unchanged; onRestoreInstanceState applies the same rule.
            soliveVideoId = savedInstanceState.getString(SAVED_STATE_KEY_SOLIVE_VIDEO_ID, soliveVideoId)
    }

    override fun onContentChanged() {
        super.onContentChanged()

        // 最初から全画面
        viewBinding.youtubePlayerView.enterFullScreen()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // 復元
        soliveVideoId = savedInstanceState.getString(SAVED_STATE_KEY_SOLIVE_VIDEO_ID, soliveVideoId)
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)

        // 保存
        soliveVideoId?.let {
            // Only a non-null id is written, so a restore after an unfetched id keeps fetching.
            outState.putString(SAVED_STATE_KEY_SOLIVE_VIDEO_ID, it)
        }
    }

    override fun onResume() {
        super.onResume()

        // スリープを抑止
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // ステータスバーを黒で塗る
        window.setStatusBarColor(Color.BLACK)

        // Playback resumes only once an id is known; before onReady the player is still null
        // anyway.
        if (soliveVideoId != null)
            youTubePlayer?.play()
    }

    override fun onPause() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        youTubePlayer?.pause()
        super.onPause()
    }

    override fun onStop() {
        soliveVideoIdDisposable?.run {
            // Disposing stops pending retries and the response handler; doOnDispose also resets
            // the field.
            if (!isDisposed) dispose()
        }
        soliveVideoIdDisposable = null
        super.onStop()
    }

    override fun onDestroy() {
        youTubePlayer = null
        viewBinding.youtubePlayerView.removeFullScreenListener(this)
        viewBinding.youtubePlayerView.release()
        soliveVideoId = null

        super.onDestroy()
    }

    override fun onYouTubePlayerEnterFullScreen() {
        // フルスクリーンモードの設定
        if (Build.VERSION.SDK_INT >= 30) {
            window.insetsController?.run {
                hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

    override fun onYouTubePlayerExitFullScreen() {
        // フルスクリーンモードの解除
        if (Build.VERSION.SDK_INT >= 30) {
            // Shows the bars again; the legacy path clears all system UI flags.
            window.insetsController?.show(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        }
    }

    override fun onYouTubePlayer(youTubePlayer: YouTubePlayer) {
        Logger.d(TAG, "onInitSuccess()")

        // リスナーのインスタンスを保持
        this.youTubePlayer = youTubePlayer

        // リスナーを登録
        youTubePlayer.addListener(this)

        // 即フルスクリーンへ
        runOnUiThread { viewBinding.youtubePlayerView.enterFullScreen() }
    }

    override fun onReady(youTubePlayer: YouTubePlayer) {
        Logger.d(TAG, "onReady()")

        if (soliveVideoId == null) { // Video IDが明示的に指定されていない場合
            // Without an App instance nothing is loaded and the player stays empty.
            val globalContext = App.fromContext(this) ?: return

            soliveVideoIdDisposable = globalContext
                // Retrofit インターフェースのインスタンス作成
                .retrofit().create(SoliveAPI::class.java)
                // 取得実行
                .soliveVideoInfo
                // エラー時のリトライ
                .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
                // UIスレッドで受け取ってUIスレッドで処理
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                // 購読解除
                .doOnDispose {
                    soliveVideoIdDisposable = null
                }
                // 結果を受信し Live Video ID を再生
                .subscribe({ response ->
                    val videoId = response.videoId.apply { soliveVideoId = this }
                    youTubePlayer.loadVideo(videoId, 0f)
                }, { error ->
                    Logger.e(this, error)
                    showFatalError()
                })
        } else { // Video IDが明示的に指定されている場合
            // This branch is taken only when the id is already non-null.
            youTubePlayer.loadVideo(soliveVideoId!!, 0f)
        }
    }

    override fun onStateChange(
        youTubePlayer: YouTubePlayer,
        state: PlayerConstants.PlayerState
    ) {
        Logger.i(TAG, "onStateChange(): state = %s", state)
    }

    override fun onPlaybackQualityChange(
        youTubePlayer: YouTubePlayer,
        playbackQuality: PlayerConstants.PlaybackQuality
    ) {
        Logger.i(TAG, "onPlaybackQualityChange(): playbackQuality = %s", playbackQuality)
    }

    override fun onPlaybackRateChange(
        youTubePlayer: YouTubePlayer,
        playbackRate: PlayerConstants.PlaybackRate
    ) {
        Logger.i(TAG, "onPlaybackRateChange(): playbackRate = %s", playbackRate)
    }

    override fun onError(
        youTubePlayer: YouTubePlayer,
        error: PlayerConstants.PlayerError
    ) {
        Logger.e(TAG, "onError(): error = %s", error)
        // Any player error ends in the same dialog, which closes the activity.
        showFatalError()
    }

    override fun onCurrentSecond(
        youTubePlayer: YouTubePlayer,
        second: Float
    ) {
        // Intentional nop
    }

    override fun onVideoDuration(
        youTubePlayer: YouTubePlayer,
        duration: Float
    ) {
        // Intentional nop
    }

    override fun onVideoLoadedFraction(
        youTubePlayer: YouTubePlayer,
        loadedFraction: Float
    ) {
        // Intentional nop
    }

    override fun onApiChange(youTubePlayer: YouTubePlayer) {
        Logger.i(TAG, "onApiChange()")
    }

    override fun onVideoId(
        youTubePlayer: YouTubePlayer,
        videoId: String
    ) {
        Logger.i(TAG, "onVideoId(): videoId = %s", videoId)
    }

    /**
     * Both the close button and cancelling the dialog, through onCancel, finish the activity.
     */
    private fun showFatalError() {
        AlertDialog.Builder(this)
            .setMessage(R.string.unable_to_play_movie)
            .setPositiveButton(R.string.close) { dialog, which ->
                finish()
            }
            .setOnCancelListener(this)
            .show()
    }

    override fun onCancel(dialog: DialogInterface) {
        finish()
    }

    /**
     * The player has no fragment screens, so any request to show one is reported as a playback
     * failure.
     */
    override fun showFragment(fragment: Fragment, label: String?) {
        // Fragment は表示せずエラーを表示
        showFatalError()
    }

    companion object {
        private val TAG = SolivePlayerActivity::class.java.simpleName

        private const val SAVED_STATE_KEY_SOLIVE_VIDEO_ID =
            "solive_player_activity:solive_video_id"
    }
}

/**
 * Depth-first search in child order, returning the first WebView found or null if none; onCreate
 * uses it to paint the player's background black.
 */
internal fun findWebView(viewGroup: ViewGroup): WebView? {
    for (child in viewGroup.children) {
        if (child is WebView) {
            return child
        } else if (child is ViewGroup) {
            val webView = findWebView(child)
            if (webView != null) {
                return webView
            }
        }
    }
    return null
}
