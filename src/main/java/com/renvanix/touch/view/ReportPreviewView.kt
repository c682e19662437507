package com.renvanix.touch.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView.ScaleType
import android.widget.VideoView
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.app.LifecycleDependent
import com.renvanix.android.view.WebDrawable
import com.renvanix.android.view.WebImageView
import com.renvanix.touch.model.ReportViewModel
import com.renvanix.util.Logger

/**
 * リポートの写真、または動画 (音声なしでループ再生) を表示します。
 * 動画の再生位置は [ReportViewModel] に保存し、同じリポートを表示する他の View と引き継ぎます。
 */
class ReportPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), LifecycleDependent {

    private val imageView = WebImageView(context).also {
        it.scaleType = ScaleType.CENTER_CROP
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    private val videoView = VideoView(context).also {
        it.visibility = GONE
        it.setOnPreparedListener { player ->
            player.isLooping = true
            player.setVolume(0f, 0f)
            // 動画が表示できるようになったらサムネイルを隠す
            imageView.visibility = GONE
            it.seekTo(playbackPosition.toInt())
            it.start()
        }
        it.setOnErrorListener { _, what, extra ->
            Logger.e(this, "ReportPreviewView.onError() what = %s, extra = %s", what, extra)
            // 動画を再生できない場合は写真のまま表示する
            it.visibility = GONE
            imageView.visibility = VISIBLE
            true
        }
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER
        })
    }

    private var reportViewModel: ReportViewModel? = null

    /** 動画の URI (動画がない場合は Uri.EMPTY) */
    private var movie: Uri = Uri.EMPTY

    /** 画面から切り離されて動画を止めたかどうか */
    private var stopped = false

    /** ViewModel がない場合の再生位置 */
    private var position: Long = 0L

    private var playbackPosition: Long
        get() = reportViewModel?.playbackPosition ?: position
        set(value) {
            position = value
            reportViewModel?.playbackPosition = value
        }

    /**
     * 動画の再生位置 (ミリ秒)。設定すると再生中の動画もその位置へ移動します。
     */
    var currentPosition: Long
        get() {
            if (videoView.isPlaying) {
                playbackPosition = videoView.currentPosition.toLong()
            }
            return playbackPosition
        }
        set(value) {
            playbackPosition = value
            if (videoView.isPlaying) {
                videoView.seekTo(value.toInt())
            }
        }

    fun setReportViewModel(viewModel: ReportViewModel?) {
        reportViewModel = viewModel
    }

    /**
     * 表示する写真と動画を設定します。動画があれば写真はサムネイルとして読み込み中に表示します。
     */
    fun setSource(photo: Uri, movie: Uri) {
        if (videoView.isPlaying) {
            videoView.stopPlayback()
        }
        this.movie = movie

        if (photo == Uri.EMPTY) {
            imageView.setImageDrawable(null)
        } else {
            imageView.setImageDrawable(WebDrawable(photo))
        }
        imageView.visibility = VISIBLE

        if (movie == Uri.EMPTY) {
            videoView.visibility = GONE
        } else {
            videoView.visibility = VISIBLE
            videoView.setVideoURI(movie)
        }
    }

    override fun setLifecycle(lifecycleContext: LifecycleContext?) {
        imageView.setLifecycle(lifecycleContext)
    }

    /**
     * 子 View のタッチはすべてこの View で受け取り、クリックとして扱います。
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = true

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 切り離されたときに止めた動画を再開する
        if (stopped && movie != Uri.EMPTY) {
            stopped = false
            videoView.setVideoURI(movie)
        }
    }

    override fun onDetachedFromWindow() {
        if (videoView.isPlaying) {
            playbackPosition = videoView.currentPosition.toLong()
            videoView.stopPlayback()
            stopped = true
        }
        super.onDetachedFromWindow()
    }
}
