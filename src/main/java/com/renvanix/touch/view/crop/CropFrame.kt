/*
 * Keeps an aspect-locked crop rectangle inside the on-screen image rectangle, handles its drags,
 * and draws it. A tap-down runs a hit test to choose a drag mode: a corner knob, the whole frame,
 * or nothing. Each move then passes the finger delta since the previous point to RectController,
 * which either applies or rejects the change. setAspectRatio must come before deploy, because
 * deploy and the corner drags divide by the ratio. getCropRect maps the frame from view
 * coordinates back into source-bitmap pixels.
 */
package com.renvanix.touch.view.crop

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF

import com.renvanix.model.Size

class CropFrame(
    frameStrokeWidth: Float,
    gridGuideStrokeWidth: Float,
    private val frameMinWidth: Float,
    private val knobSize: Float
) {
    companion object {

        /**
         * Returns the largest rectangle of the given ratio that fits inside rect, centred on the
         * other axis. For a 1000x600 rect at 4:3, the height-based width is 800 < 1000, so the
         * result is 800x600 at left 100, top 0.
         */
        fun getMaxRectWithAspectRatio(rect: RectF, aspectRatioX: Int, aspectRatioY: Int): RectF {
            val width: Float
            val height: Float
            val left: Float
            val top: Float

            if (rect.isFitToHeight(aspectRatioX, aspectRatioY)) {
                height = rect.height()
                width = (height / aspectRatioY) * aspectRatioX
                left = rect.left + (rect.width() - width) / 2
                top = rect.top
            } else {
                width = rect.width()
                height = (width / aspectRatioX) * aspectRatioY
                left = rect.left
                top = rect.top + (rect.height() - height) / 2
            }
            return RectF(left, top, left + width, top + height)
        }

        private fun RectF.isFitToHeight(aspectRatioX: Int, aspectRatioY: Int): Boolean {
            // True when a rect that uses the full height at this ratio would still be narrower
            // than this rect, so the height is the limiting side.
            return (this.height() / aspectRatioY) * aspectRatioX < this.width()
        }

    }

    /**
     * Both start at zero and must be set through setAspectRatio before deploy or any corner drag.
     */
    private var aspectRatioX: Int = 0
    private var aspectRatioY: Int = 0
    private val cropFramePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = Color.WHITE }
    private val gridGuidePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    /**
     * Semi-transparent black drawn over the image outside the frame.
     */
    private val cropFrameOverlayPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL_AND_STROKE; color = Color.parseColor("#AA000000") }
    private val circlePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL_AND_STROKE; color = Color.WHITE }
    /**
     * Grey fill for the knob that is currently being dragged, drawn over the white knob.
     */
    private val circlePaintTapped: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL; color = Color.parseColor("#777777") }
    private val rectController: RectController = RectController()
    private var dragMode: DragMode = DragMode.NONE
    /**
     * Last finger position, so each move is applied as a delta rather than an absolute point.
     */
    private val prevTap: PointF = PointF(0f, 0f)

    init {
        cropFramePaint.strokeWidth = frameStrokeWidth
        gridGuidePaint.strokeWidth = gridGuideStrokeWidth
    }

    fun setAspectRatio(aspectRatioX: Int, aspectRatioY: Int) {
        this.aspectRatioX = aspectRatioX
        this.aspectRatioY = aspectRatioY
    }

    /**
     * Returns null until both rectangles exist, which is before start or before measurement.
     */
    fun getCropRect(bitmapRectSrc: Rect?, bitmapRectDst: RectF?): Rect? {
        if (bitmapRectSrc == null) {
            return null
        }
        if (bitmapRectDst == null) {
            return null
        }
        // Scale from view pixels to bitmap pixels, for example a 2000 px bitmap shown 800 px wide
        // gives 2.5.
        val sw = bitmapRectSrc.width()  / bitmapRectDst.width()
        val sh = bitmapRectSrc.height() / bitmapRectDst.height()
        val crop = rectController
        // The frame is first made relative to the displayed image's origin. For example, crop.left
        // 300 with dst.left 100 gives 200, which scales to 500 bitmap pixels.
        val l = (crop.left - bitmapRectDst.left) * sw
        val t = (crop.top - bitmapRectDst.top)   * sh
        val w = crop.width  * sw
        val h = crop.height * sh
        return Rect(
                l.toInt(),
                t.toInt(),
                (l + w).toInt(),
                (t + h).toInt())
    }

    /**
     * Resets the frame to fill the displayed image as far as the aspect ratio allows.
     */
    fun deploy(bitmapRect: RectF?) {
        if (bitmapRect == null) return
        val rect = getMaxRectWithAspectRatio(bitmapRect, aspectRatioX, aspectRatioY)
        // The minimum height follows the ratio: a 150 px minimum width at 4:3 gives 112 px.
        rectController.init(
                rect.left,
                rect.top,
                rect.width(),
                rect.height(),
                Size(frameMinWidth.toInt(),
                        (frameMinWidth / aspectRatioX * aspectRatioY).toInt()))
    }

    fun onTapDown(x: Float, y: Float) {
        prevTap.set(x, y)
        // The drag mode is fixed for the whole gesture until onTapUp.
        dragMode = rectController.hitTest(x, y)
    }

    fun onTapUp() {
        prevTap.set(0f, 0f)
        dragMode = DragMode.NONE
    }

    fun onTapMove(x: Float, y: Float, bitmapRect: RectF?) {
        bitmapRect ?: return
        val dX = x - prevTap.x
        val dY = y - prevTap.y
        // The delta is applied only in a drag mode, and prevTap then moves even if the change was
        // rejected. A rejected delta is therefore dropped rather than piled up.
        when (dragMode) {
            DragMode.TOP_LEFT     -> rectController.moveTopLeft(dX, dY, bitmapRect)
            DragMode.TOP_RIGHT    -> rectController.moveTopRight(dX, dY, bitmapRect)
            DragMode.BOTTOM_LEFT  -> rectController.moveBottomLeft(dX, dY, bitmapRect)
            DragMode.BOTTOM_RIGHT -> rectController.moveBottomRight(dX, dY, bitmapRect)
            DragMode.MOVE         -> rectController.move(dX, dY, bitmapRect)
            DragMode.NONE -> return
        }
        prevTap.set(x, y)
    }

    fun draw(canvas: Canvas?, bitmapRect: RectF?) {
        canvas ?: return
        bitmapRect ?: return
        val rect = rectController.rect

        // 枠外を暗くする
        val path = Path()
                .apply {
                    // The outer and inner rectangles wind in opposite directions, so under the
                    // default winding fill the frame's interior cancels out. Only the area outside
                    // the frame is darkened.
                    addRect(bitmapRect, Path.Direction.CW)
                    addRect(rect, Path.Direction.CCW)
                }
        canvas.drawPath(path, cropFrameOverlayPaint)

        // 枠を描画する
        canvas.drawRect(rect, cropFramePaint)

        // つまみを描画する
        for (item in DragMode.values()) {
            // NONE and MOVE give no point, so only the four corner knobs are drawn.
            item.getPoint(rect)?.let {
                canvas.drawCircle(it.x, it.y, knobSize, circlePaint)
            }
        }

        // タップ中のつまみは小さくする
        dragMode.getPoint(rect)?.let {
            // Only corner modes return a point, so a MOVE drag shows no highlighted knob.
            canvas.drawCircle(it.x, it.y, knobSize * 0.8f, circlePaintTapped)
        }

        // タップ中はグリッド線を表示する
        if (dragMode != DragMode.NONE) {
            // i = 1 and 2 draw the two vertical and two horizontal lines that split the frame into
            // thirds.
            for (i in 1 until 3) {
                val dX = rect.width()  / 3f * i
                val dY = rect.height() / 3f * i
                canvas.drawLine(rect.left + dX, rect.top, rect.left + dX, rect.bottom, gridGuidePaint)
                canvas.drawLine(rect.left, rect.top + dY, rect.right, rect.top + dY, gridGuidePaint)
            }
        }
    }

    /**
     * Holds the frame rectangle in view coordinates. Every corner resize is built on a copy and
     * kept only if it passes setIfValid.
     */
    private inner class RectController {

        /**
         * Set by init, which deploy calls. Any corner drag before that would fail on this
         * lateinit.
         */
        lateinit  var minSize: Size
        val rect: RectF = RectF()

        private fun cloneRect(): RectF = RectF().apply { this.set(rect) }

        var top: Float
            get() = rect.top
            set(value) { rect.top = value }

        var left: Float
            get() = rect.left
            set(value) { rect.left = value }

        var right: Float
            get() = rect.right
            set(value) { rect.right = value }

        var bottom: Float
            get() = rect.bottom
            set(value) { rect.bottom = value }

        var width: Float
            get() = rect.width()
            set(value) { rect.right = rect.left + value }

        var height: Float
            get() = rect.height()
            set(value) { rect.bottom = rect.top + value }

        fun init(x: Float, y: Float, w: Float, h: Float, minSize: Size) {
            // Top and left are set first because the width and height setters measure from the
            // current left and top.
            top     = y
            left    = x
            width   = w
            height  = h
            this.minSize = minSize
        }

        /**
         * Clamps the delta so that the frame stops at the image edge instead of being rejected.
         * For example, left 10 and dX -30 with image left 0 become dX -10.
         */
        fun move(x: Float, y: Float, bitmapRect: RectF) {
            var dX = x
            var dY = y

            if (left + dX < bitmapRect.left) {
                dX = bitmapRect.left - left
            } else if (right + dX > bitmapRect.right) {
                dX = bitmapRect.right - right
            }

            if (top + dY < bitmapRect.top) {
                dY = bitmapRect.top - top
            } else if (bottom + dY > bitmapRect.bottom) {
                dY = bitmapRect.bottom - bottom
            }

            rect.offset(dX, dY)
        }

        /**
         * The axis with the larger delta drives the move, and the other edge is derived from the
         * ratio. The bottom-right corner stays fixed. The other three corner methods follow the
         * same scheme with their own fixed corner.
         */
        fun moveTopLeft(x: Float, y: Float, bitmapRect: RectF) {
            val preCheck = cloneRect()

            if (Math.abs(x) > Math.abs(y)) {
                preCheck.left += x
                preCheck.top = preCheck.bottom - getHeightFromAspectRatio(preCheck)
            } else {
                preCheck.top += y
                preCheck.left = preCheck.right - getWidthFromAspectRatio(preCheck)
            }
            setIfValid(preCheck, bitmapRect)
        }

        fun moveTopRight(x: Float, y: Float, bitmapRect: RectF) {
            val preCheck = cloneRect()

            if (Math.abs(x) > Math.abs(y)) {
                preCheck.right += x
                preCheck.top = preCheck.bottom - getHeightFromAspectRatio(preCheck)
            } else {
                preCheck.top += y
                preCheck.right = preCheck.left + getWidthFromAspectRatio(preCheck)
            }
            setIfValid(preCheck, bitmapRect)
        }

        fun moveBottomLeft(x: Float, y: Float, bitmapRect: RectF) {
            val preCheck = cloneRect()

            if (Math.abs(x) > Math.abs(y)) {
                preCheck.left += x
                preCheck.bottom = preCheck.top + getHeightFromAspectRatio(preCheck)
            } else {
                preCheck.bottom += y
                preCheck.left = preCheck.right - getWidthFromAspectRatio(preCheck)
            }
            setIfValid(preCheck, bitmapRect)
        }

        fun moveBottomRight(x: Float, y: Float, bitmapRect: RectF) {
            val preCheck = cloneRect()

            if (Math.abs(x) > Math.abs(y)) {
                preCheck.right += x
                preCheck.bottom = preCheck.top + getHeightFromAspectRatio(preCheck)
            } else {
                preCheck.bottom += y
                preCheck.right = preCheck.left + getWidthFromAspectRatio(preCheck)
            }
            setIfValid(preCheck, bitmapRect)
        }

        /**
         * The change is all-or-nothing: a too-small or out-of-bounds result leaves the frame
         * unchanged.
         */
        private fun setIfValid(preCheck: RectF, bitmapRect: RectF) {
            if (preCheck.width()  < minSize.width)  return
            if (preCheck.height() < minSize.height) return
            if (bitmapRect.contains(preCheck)) {
                rect.set(preCheck)
            }
        }

        private fun getWidthFromAspectRatio(r: RectF) =
            r.height() / aspectRatioY * aspectRatioX

        private fun getHeightFromAspectRatio(r: RectF) =
            r.width() / aspectRatioX * aspectRatioY

        /**
         * Corners are tested in enum order within a square of four knob radii, so on a small frame
         * the earlier corner wins. A tap inside the frame but away from the knobs drags the whole
         * frame.
         */
        fun hitTest(x: Float, y: Float): DragMode {
            val range = knobSize * 4
            for (item in DragMode.values()) {
                val point = item.getPoint(rect) ?: continue
                if (Math.abs(point.x - x) >= range) continue
                if (Math.abs(point.y - y) >= range) continue
                return item
            }
            if (rect.contains(x, y)) {
                return DragMode.MOVE
            }
            return DragMode.NONE
        }
    }

    /**
     * Each mode carries a function that gives its knob position for a rect, or null for modes
     * without a knob.
     */
    private enum class DragMode(private val pointGetter: (RectF) -> PointF?) {
        NONE({ null }),
        TOP_LEFT({ PointF(it.left, it.top) }),
        TOP_RIGHT({ PointF(it.right, it.top) }),
        BOTTOM_LEFT({ PointF(it.left, it.bottom) }),
        BOTTOM_RIGHT({ PointF(it.right, it.bottom) }),
        MOVE({ null });

        fun getPoint(rect: RectF): PointF? {
            return pointGetter(rect)
        }
    }
}
