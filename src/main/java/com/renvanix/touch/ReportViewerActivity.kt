package com.renvanix.touch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.VideoView

import androidx.fragment.app.Fragment

import butterknife.BindView
import butterknife.ButterKnife

import com.renvanix.android.util.optParcelable
import com.renvanix.android.util.toast
import com.renvanix.android.view.ProgressMaskView
import com.renvanix.android.view.WebDrawable
import com.renvanix.android.view.WebImageView
import com.renvanix.touch.base.ActivityBase
import com.renvanix.util.Logger

/**
 * リポートの写真、または動画を全画面で表示します。
 * 動画は呼び出し元から渡された再生位置から再生し、閉じるときにその時点の再生位置を結果として返します。
 */
class ReportViewerActivity : ActivityBase() {
    @BindView(R.id.video_view) internal lateinit var videoView: VideoView
    @BindView(R.id.image_view) internal lateinit var imageView: WebImageView
    @BindView(R.id.progressMask) internal lateinit var progressMask: ProgressMaskView

    /** 表示する動画 (写真の場合は null) */
    private var movie: Uri? = null

    /** 動画の再生位置 (ミリ秒) */
    private var playbackPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_report_viewer)
        ButterKnife.bind(this)

        // 復元された場合は保存した再生位置から再開する
        playbackPosition = savedInstanceState?.getInt(EXTRA_PLAYBACK_POSITION)
            ?: intent.getIntExtra(EXTRA_PLAYBACK_POSITION, 0)
        movie = intent.extras.optParcelable(EXTRA_MOVIE, Uri::class)

        val movie = movie
        val photo = intent.extras.optParcelable(EXTRA_PHOTO, Uri::class)
        when {
            movie != null -> showMovie(movie)
            photo != null -> showPhoto(photo)
            // 表示するものが無い
            else -> finish()
        }
    }

    private fun showMovie(movie: Uri) {
        imageView.visibility = View.GONE
        progressMask.show()

        // 再生位置と開始は onResume で指定したものが準備完了時に適用される
        videoView.setOnPreparedListener { player ->
            player.isLooping = true
            progressMask.dismiss(true)
        }
        videoView.setOnErrorListener { _, what, extra ->
            Logger.e(this, "ReportViewerActivity.onError() what = %s, extra = %s", what, extra)
            progressMask.dismiss()
            toast(R.string.failed_to_get_data)
            true
        }
        videoView.setVideoURI(movie)
    }

    private fun showPhoto(photo: Uri) {
        videoView.visibility = View.GONE
        progressMask.show()

        imageView.setLifecycle(this)
        imageView.setOnLoadSuccessListener { _, _ -> progressMask.dismiss(true) }
        imageView.setOnLoadFailedListener { _, _ ->
            progressMask.dismiss()
            toast(R.string.failed_to_get_data)
        }
        imageView.setImageDrawable(WebDrawable(photo))
    }

    override fun onResume() {
        super.onResume()
        // 止めた位置から再開する
        if (movie != null) {
            videoView.seekTo(playbackPosition)
            videoView.start()
        }
    }

    override fun onPause() {
        // 画面を離れる時点の再生位置を覚えておく
        if (videoView.isPlaying) {
            playbackPosition = videoView.currentPosition
            videoView.pause()
        }
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(EXTRA_PLAYBACK_POSITION, playbackPosition)
    }

    override fun finish() {
        // 動画の場合は呼び出し元のプレーヤーが続きから再生できるよう再生位置を返す
        if (movie != null) {
            if (videoView.isPlaying) {
                playbackPosition = videoView.currentPosition
            }
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_PLAYBACK_POSITION, playbackPosition))
        }
        super.finish()
    }

    override fun showFragment(fragment: Fragment, tag: String?) {
        // This activity hosts no fragments, so any attempt to show one fails.
        throw UnsupportedOperationException()
    }

    companion object {
        private const val EXTRA_PHOTO = "ReportPreviewActivity:photo"
        private const val EXTRA_MOVIE = "ReportPreviewActivity:movie"
        /** 動画の再生位置 (ミリ秒, Int)。起動時は再生開始位置、結果では閉じた時点の位置 */
        private const val EXTRA_PLAYBACK_POSITION = "ReportPreviewActivity:playbackPosition"

        /**
         * 動画を [position] (ミリ秒) から再生する Intent を作成します。
         */
        @JvmStatic
        fun createVideoPreviewIntent(context: Context, movie: Uri, position: Int): Intent =
            Intent(context, ReportViewerActivity::class.java)
                .putExtra(EXTRA_MOVIE, movie)
                .putExtra(EXTRA_PLAYBACK_POSITION, position)

        /**
         * 写真を表示する Intent を作成します。
         */
        @JvmStatic
        fun createImagePreviewIntent(context: Context, photo: Uri): Intent =
            Intent(context, ReportViewerActivity::class.java)
                .putExtra(EXTRA_PHOTO, photo)
    }
}
