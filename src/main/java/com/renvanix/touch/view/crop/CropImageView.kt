/*
 * Shows a bitmap scaled to fit the view and lays a CropFrame over it, passing touch events through
 * and cutting out the selected region on request. start stores the bitmap and crop type. Layout
 * only happens once the view has a measured size, and onSizeChanged repeats it after measuring or
 * resizing. bitmapRectDst is the image's on-screen rectangle, which is shared by drawing, dragging
 * and crop-rect mapping. Detaching from the window releases the bitmap through stop().
 */
package com.renvanix.touch.view.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView

import com.renvanix.android.util.Bitmaps
import com.renvanix.touch.R

class CropImageView : ImageView {

    /**
     * Null before start and after stop, and every drawing and crop path then does nothing.
     */
    private var bitmapCropTarget: Bitmap? = null
    private var bitmapRectSrc: Rect? = null
    private var bitmapRectDst: RectF? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val cropFrame = run {
        val frameStrokeWidth     = resources.getDimension(R.dimen.dp1)
        val gridGuideStrokeWidth = resources.getDimension(R.dimen.dp05)
        val frameMinWidth        = resources.getDimension(R.dimen.dp50)
        val knobSize             = resources.getDimension(R.dimen.dp5)

        CropFrame(
                frameStrokeWidth,
                gridGuideStrokeWidth,
                frameMinWidth,
                knobSize)
    }

    /**
     * Only assigned by start, so onSizeChanged checks isInitialized before using it.
     */
    lateinit var cropType: CropType
        private set

    constructor(context: Context): this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int): super(context, attrs, defStyle)

    private fun init(cropType: CropType) {
        // Without a measured size there is no space to fit into. onSizeChanged calls this again
        // once there is.
        if (measuredWidth == 0 || measuredHeight == 0) { return }

        cropFrame.setAspectRatio(cropType.aspectRatioX, cropType.aspectRatioY)

        bitmapCropTarget?.let { bitmap ->
            bitmapRectDst = CropFrame.getMaxRectWithAspectRatio(RectF(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat()), bitmap.width, bitmap.height)
                    .apply { cropFrame.deploy(this) }
            invalidate()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (::cropType.isInitialized) { init(cropType) }
    }

    /**
     * Consumes every event and redraws after each one, so knob highlights and grid lines track the
     * gesture.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> cropFrame.onTapDown(event.x, event.y)
            MotionEvent.ACTION_UP   -> cropFrame.onTapUp()
            MotionEvent.ACTION_MOVE -> cropFrame.onTapMove(event.x, event.y, bitmapRectDst)
        }
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        bitmapCropTarget?.let { bitmap ->
            bitmapRectDst?.let { rect ->
                canvas.drawBitmap(bitmap, bitmapRectSrc, rect, paint)
                // The frame is drawn after the bitmap so that the overlay and knobs appear on top.
                cropFrame.draw(canvas, bitmapRectDst)
            }
        }
    }

    fun crop(): Bitmap? {
        bitmapCropTarget ?: return null
        // The frame is mapped to bitmap pixels. Null means the image has not been laid out yet.
        val rect = cropFrame.getCropRect(bitmapRectSrc, bitmapRectDst) ?: return null

        bitmapCropTarget?.let { bitmap ->
            val result = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height())
            // 元画像そのものが返された場合は複製を返す
            return when (result) {
                null                -> null
                // A mutable ARGB_8888 copy is returned instead of the source bitmap itself.
                bitmapCropTarget!!  -> bitmapCropTarget!!.copy(Bitmap.Config.ARGB_8888, true)
                else                -> result
            }
        }
        return null
    }

    /**
     * The crop type must be given here, since nothing else sets it. If the view is not measured
     * yet, layout is left to onSizeChanged.
     */
    fun start(bitmap: Bitmap, cropType: CropType) {
        this.cropType = cropType
        bitmapCropTarget = bitmap
        bitmapRectSrc = Rect(0, 0, bitmap.width, bitmap.height)
        init(cropType)
    }

    fun stop() {
        // After this the view draws only what ImageView itself draws, and crop returns null until
        // start is called again.
        Bitmaps.recycle(bitmapCropTarget)
        bitmapCropTarget = null
    }

    override fun onDetachedFromWindow() {
        stop()
        super.onDetachedFromWindow()
    }
}
