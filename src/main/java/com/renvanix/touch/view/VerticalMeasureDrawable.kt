/*
 * Draws a row of vertical ticks along the bottom of the canvas clip, splitting the width into
 * measureCount equal intervals. Inner boundaries get short ticks and the right edge gets a long
 * one. No tick is drawn at the left edge. Sizes are given in dp and converted to pixels when set.
 * The setters only change state, so the caller must request a redraw to see them.
 */
package com.renvanix.touch.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.util.TypedValue
import kotlin.math.roundToInt

class VerticalMeasureDrawable(context: Context) : Drawable() {
    private val resources: Resources = context.resources
    private val measurePaint = Paint().apply {
        color = Color.argb(255, 127, 127, 127)
        strokeWidth = dpToPx(1).toFloat()
    }

    /**
     * Rounds to whole pixels. For example, 1 dp at density 2.625 becomes 3 px.
     */
    private fun dpToPx(dp: Int) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).roundToInt()

    private var measureCount = 5
    private var longMeasureHeight = dpToPx(8)
    private var shortMeasureHeight = dpToPx(5)

    fun setLineColor(value: Int) {
        measurePaint.color = value
    }

    fun setLineWidth(dp: Int) {
        require(dp > 0)
        measurePaint.strokeWidth = dpToPx(dp).toFloat()
    }

    fun setMeasureCount(value: Int) {
        require(value > 0)
        measureCount = value
    }

    fun setLongMeasureHeight(dp: Int) {
        longMeasureHeight = dpToPx(dp)
    }

    fun setShortMeasureHeight(dp: Int) {
        shortMeasureHeight = dpToPx(dp)
    }

    override fun setAlpha(alpha: Int) {
        measurePaint.alpha = alpha
    }

    override fun getOpacity() = PixelFormat.TRANSLUCENT

    override fun setColorFilter(colorFilter: ColorFilter?) {
        measurePaint.colorFilter = colorFilter
    }

    override fun draw(canvas: Canvas) {
        // Half the stroke width. Each tick is centered on its x, so shifting left by this keeps
        // the last tick inside the right edge.
        val offset = measurePaint.strokeWidth / 2f
        val bounds = canvas.clipBounds
        // Only the clip's right coordinate is used as the width, and interval positions are
        // counted from x = 0.
        val width = bounds.right.toFloat()
        // The baseline is lifted one stroke width above the clip bottom, and ticks grow upward
        // from it.
        val height = bounds.bottom - measurePaint.strokeWidth

        // With width 500 and measureCount 5, interval is 100. Short ticks fall near x = 100, 200,
        // 300 and 400, and the long tick at 500, each shifted left by offset.
        val interval = width / measureCount

        for (i in 1 until measureCount) {
            val x = i * interval - offset
            canvas.drawLine(x, height, x, height - shortMeasureHeight, measurePaint)
        }
        val x = width - offset
        canvas.drawLine(x, height, x, height - longMeasureHeight, measurePaint)
    }
}
