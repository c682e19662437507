/*
 * Shows a preview of one file: `setSource` picks the image, video or hint branch from the MIME
 * type guessed from the file name. Four children are stacked in this FrameLayout. Each branch only
 * toggles which of them are visible and then loads content into the one it shows. Image decoding
 * and video setup need a measured size, so both retry every 50 ms until layout has happened. The
 * host is expected to forward its lifecycle to `onStart`/`onResume`/`onPause`/`onStop`, which act
 * only while the video child is visible.
 */
package com.renvanix.touch.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ImageView.ScaleType
import android.widget.TextView
import android.widget.VideoView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.renvanix.android.util.Bitmaps
import com.renvanix.android.util.Medias
import com.renvanix.android.util.isVisible
import com.renvanix.android.util.withAttribute
import com.renvanix.touch.R
import com.renvanix.util.Logger

import java.io.File

/**
 * 指定したファイルのプレビュー画像（動画の場合は再生中の動画）を表示します。
 */
class PreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The order matters: the scale-type style attribute is read as an index into this array, so
     * index 3 gives FIT_CENTER and 6 gives CENTER_CROP.
     */
    companion object {
        // 画像の表示スタイル一覧
        private val SCALE_TYPES = arrayOf(
            ScaleType.MATRIX,
            ScaleType.FIT_XY,
            ScaleType.FIT_START,
            ScaleType.FIT_CENTER,
            ScaleType.FIT_END,
            ScaleType.CENTER,
            ScaleType.CENTER_CROP,
            ScaleType.CENTER_INSIDE
        )
    }

    // 子ビューのタッチイベントをこのビューへ転送する
    private val onTouchProxy = object : View.OnTouchListener {
        // Passes the child's event to this view's own `onTouchEvent` and returns true, so the
        // child consumes the gesture and touch handling set on PreviewView still sees it.
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            onTouchEvent(event)
            return true
        }
    }

    // UI コンポーネント
    private val imageView: ImageView
    private val videoView: VideoView
    private val hintImageView: ImageView
    private val hintTextView: TextView

    /**
     * Children are added in this order, so later ones draw above earlier ones and the hint text
     * sits on top of the hint image.
     */
    init {
        // Used when the attributes give no valid scale-type index.
        var scaleType = ScaleType.FIT_CENTER

        // UI コンポーネントを生成
        imageView = AppCompatImageView(context).also {
            it.visibility = GONE
            // This CENTER_CROP is overwritten when `setScaleType(scaleType)` runs at the end of
            // init.
            it.scaleType = ScaleType.CENTER_CROP
            it.setOnTouchListener(onTouchProxy)
        }.also {
            this@PreviewView.addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        videoView = VideoView(context).also {
            it.visibility = GONE
            it.setOnTouchListener(onTouchProxy)
            // Loops and mutes playback; `onPreviewVideo` replaces this listener for each file it
            // loads.
            it.setOnPreparedListener { player ->
                Logger.d(this, "PreviewView.onPrepared()")
                player.isLooping = true
                player.setVolume(0f, 0f)
            }
            it.setOnErrorListener { _, what, extra ->
                Logger.e(this, "PreviewView.onError() what = %s, extra = %s", what, extra)
                // Returning true marks the error as handled, so VideoView neither shows its own
                // error dialog nor falls through to a completion callback.
                true
            }
        }.also {
            this@PreviewView.addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
                gravity = Gravity.CENTER
            })
        }
        hintImageView = AppCompatImageView(context).also {
            it.visibility = GONE
            it.setOnTouchListener(onTouchProxy)
        }.also {
            this@PreviewView.addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
                gravity = Gravity.CENTER
            })
        }
        hintTextView = AppCompatTextView(context).also {
            it.visibility = VISIBLE
            it.setOnTouchListener(onTouchProxy)
            it.gravity = Gravity.CENTER
            it.textAlignment = TEXT_ALIGNMENT_CENTER
        }.also {
            this@PreviewView.addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
            })
        }

        // XML レイアウトのプロパティを適用
        withAttribute(R.styleable.PreviewView, attrs, defStyleAttr) {
            SCALE_TYPES.getOrNull(android.R.attr.scaleType)?.let { type ->
                scaleType = type
            }
            // スタイル属性のインデックス 3: スケールタイプ
            val index = getInt(3, -1)
            if (index >= 0 && index < SCALE_TYPES.size) {
                scaleType = SCALE_TYPES[index]
            }
            // インデックス 0: ヒント文字列、インデックス 1: ヒント画像
            setHint(getString(0))
            setHintDrawable(getDrawable(1))
        }
        setScaleType(scaleType)

        // 動画と画像非表示
        previewNothing()
    }

    /**
     * プレビューするファイルを指定します。
     */
    fun setSource(file: File?) {
        // Stops any current video first, so it does not keep playing behind the newly chosen
        // content.
        if (videoView.isPlaying) {
            videoView.stopPlayback()
        }
        if (file == null) {
            previewNothing()
        } else {
            // Only the file name is inspected, not the contents; anything not `image/` or `video/`
            // falls back to the hint.
            val mimeType = Medias.detectMimeType(file.name)
            when {
                mimeType.startsWith("image/") -> previewImage(file)
                mimeType.startsWith("video/") -> previewVideo(file)
                else -> previewNothing()
            }
        }
    }

    /**
     * 画像をプレビューします。
     */
    private fun previewImage(file: File) {
        imageView.isVisible = true
        videoView.isVisible = false
        hintTextView.isVisible = false
        hintImageView.isVisible = false
        onPreviewImage(file)
    }

    /**
     * 画像をプレビューします。
     */
    private fun onPreviewImage(file: File) {
        // イメージが表示可能になったら表示する
        if (imageView.width > 0 && imageView.height > 0) {
            imageView.setImageBitmap(decodePreview(file))
        } else {
            postDelayed({ onPreviewImage(file) }, 50L)
        }
    }

    /**
     * 動画をプレビューします。
     */
    private fun previewVideo(file: File) {
        imageView.isVisible = false
        videoView.isVisible = true
        hintTextView.isVisible = false
        hintImageView.isVisible = false
        onPreviewVideo(file)
    }

    /**
     * 動画をプレビューします。
     */
    private fun onPreviewVideo(file: File) {
        // Checks this container's size rather than the video view's, because `adjustVideoViewSize`
        // computes from the container's width and height.
        if (width > 0 && height > 0) {
            videoView.setVideoURI(Uri.fromFile(file))
            // Once the player knows the video's dimensions, the video child is resized to match
            // the current scale type.
            videoView.setOnPreparedListener { player ->
                player.isLooping = true
                player.setVolume(0f, 0f)
                adjustVideoViewSize(player.videoWidth, player.videoHeight)
            }
            // `start()` can be called before preparation finishes; VideoView begins playback once
            // it is prepared.
            videoView.start()
        } else {
            postDelayed({ onPreviewVideo(file) }, 50L)
        }
    }

    /**
     * プレビュー表示をクリアします。
     */
    private fun previewNothing() {
        imageView.isVisible = false
        videoView.isVisible = false
        hintTextView.isVisible = true
        hintImageView.isVisible = true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts a video that was stopped when the view left the window.
        if (videoView.isVisible) {
            videoView.start()
        }
    }

    override fun onDetachedFromWindow() {
        // Stops before the superclass detaches, so the player is not left running for a view that
        // is off screen.
        if (videoView.isPlaying) {
            videoView.stopPlayback()
        }
        super.onDetachedFromWindow()
    }

    /**
     * 動画の再生を開始します。
     */
    fun onStart() {
        if (videoView.isVisible) {
            videoView.start()
        }
    }

    /**
     * 再生を再開します。
     */
    fun onResume() {
        // `resume()` reopens the video after `onStop`'s `suspend()` released it.
        if (videoView.isVisible) {
            videoView.resume()
        }
    }

    fun onPause() {
        if (videoView.isVisible) {
            videoView.pause()
        }
    }

    fun onStop() {
        if (videoView.isVisible) {
            // `suspend()` releases the player; `onResume` is the matching call to bring it back.
            videoView.suspend()
        }
    }

    /**
     * プレビュー画像をデコードします。
     */
    private fun decodePreview(file: File): Bitmap? {
        // The first pass reads only the header for the image's dimensions; the loop below decodes
        // the actual pixels.
        val options = BitmapFactory.Options()

        // 元画像のサイズを取得
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.absolutePath, options)

        // Non-positive bounds mean the header could not be read as an image, so decoding is
        // skipped.
        return if (options.outWidth > 0 && options.outHeight > 0) {
            // 縮小倍率を算出
            var scaleFactor = Math.round(Math.max(
                options.outWidth.toFloat() / imageView.width.toFloat(),
                options.outHeight.toFloat() / imageView.height.toFloat()))

            // プレビュー画像のデコード
            var bitmap: Bitmap? = null
            while (bitmap == null) {
                val decodeOptions = BitmapFactory.Options()
                decodeOptions.inScaled = false
                decodeOptions.inMutable = false
                // Values of 0 or 1 leave the default sample size, so the image decodes at full
                // size.
                if (1 < scaleFactor) {
                    decodeOptions.inSampleSize = scaleFactor
                }
                try {
                    // `!!` turns a null decode into an exception. That way a failed decode and
                    // running out of memory both take the same retry path below.
                    bitmap = BitmapFactory.decodeFile(file.absolutePath, decodeOptions)!!
                } catch (e: Throwable) {
                    Bitmaps.recycle(bitmap)
                    // Each failure doubles the sample size, treating 0 as 1 (0→2, 6→12→24…).
                    // Decoding gives up with null once the factor exceeds 1024.
                    scaleFactor = (if (scaleFactor == 0) { 1 } else { scaleFactor }) * 2
                    if (1024 < scaleFactor) {
                        return null
                    }
                }
            }
            Logger.i(this, "表示画像: ${bitmap.width}x${bitmap.height}, scaleFactor = ${scaleFactor}")
            bitmap
        } else {
            Logger.w(this, "不正な画像ファイルです")
            null
        }
    }

    /**
     * ヒントメッセージを設定します。
     */
    fun setHint(hint: CharSequence?) {
        hintTextView.hint = hint
    }

    /**
     * ヒントメッセージの画像を設定します。
     */
    fun setHintDrawable(drawable: Drawable?) {
        hintImageView.setImageDrawable(drawable)
    }

    /**
     * ヒントメッセージの画像を設定します。
     */
    fun setHintDrawable(drawable: Int) {
        hintImageView.setImageResource(drawable)
    }

    /**
     * 画像のスケールタイプを設定します。
     */
    fun setScaleType(scaleType: ScaleType) {
        imageView.scaleType = scaleType
        hintImageView.scaleType = scaleType
    }

    fun getScaleType(): ScaleType = imageView.scaleType

    /**
     * 動画の縦横比に応じて VideoView のサイズを変更します。
     */
    private fun adjustVideoViewSize(videoWidth: Int, videoHeight: Int) {
        // Unknown video dimensions (0) leave the layout as it is.
        if (videoWidth > 0 && videoHeight > 0) {
            val videoSize = videoWidth.toFloat() / videoHeight.toFloat()
            val containerSize = width.toFloat() / height.toFloat()
            val params = videoView.layoutParams as LayoutParams
            // CENTER_CROP scales the video to cover the container; every other type fits it
            // inside. Take 1920x1080 (1.78) in 1000x1000 (1.0): crop gives 1778x1000, fit gives
            // 1000x563.
            when (getScaleType()) {
                ScaleType.CENTER_CROP -> {
                    if (videoSize > containerSize) {
                        params.width = Math.ceil((height.toFloat() * videoSize).toDouble()).toInt()
                        params.height = height
                    } else {
                        params.width = width
                        params.height = Math.ceil((width.toFloat() / videoSize).toDouble()).toInt()
                    }
                }
                else -> {
                    if (videoSize > containerSize) {
                        params.width = width
                        params.height = Math.ceil((width.toFloat() / videoSize).toDouble()).toInt()
                    } else {
                        params.width = Math.ceil((height.toFloat() * videoSize).toDouble()).toInt()
                        params.height = height
                    }
                }
            }
            // Centering keeps a cropped video's overflow evenly split on both sides.
            params.gravity = Gravity.CENTER
            videoView.layoutParams = params
        }
    }
}
