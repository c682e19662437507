/*
 * Draws a vertical four-stop gradient background overlaid with thin vertical divider lines spaced
 * one item width apart. onBoundsChange rebuilds the gradient shader for the new height, so the
 * gradient follows the drawable's size. Alpha and colour filter are applied to both the background
 * paint and the line paint.
 */
package com.renvanix.touch.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.TypedValue

import androidx.core.content.ContextCompat

import com.renvanix.touch.R

class MinuteWeatherBackgroundDrawable(private val context: Context) : Drawable() {

    private val itemWidth = context.resources.getDimensionPixelSize(
        R.dimen.pinpoint_weather_item_width_5min
    )

    private val backgroundPaint = Paint()

    private val linePaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.pinpoint_5min_col_border)
        // A 1dp stroke converted to pixels, for example 3 px at density 3.
        strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            1f,
            context.resources.displayMetrics
        )
    }

    override fun setAlpha(alpha: Int) {
        backgroundPaint.alpha = alpha
        linePaint.alpha = alpha
    }

    override fun getOpacity(): Int {
        // It reports translucent regardless of alpha.
        return PixelFormat.TRANSLUCENT
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        backgroundPaint.colorFilter = colorFilter
        linePaint.colorFilter = colorFilter
    }

    override fun onBoundsChange(
        bounds: Rect
    ) {
        super.onBoundsChange(bounds)
        // The gradient runs from y 0 to the bounds height. With height 200, the stops fall at y 0,
        // 50, 102 and 200. REPEAT tiles the gradient beyond that height.
        backgroundPaint.shader = LinearGradient(
            0f, 0f, 0f, bounds.height().toFloat(),
            intArrayOf(
                ContextCompat.getColor(context, R.color.pinpoint_5min_color_0),
                ContextCompat.getColor(context, R.color.pinpoint_5min_color_25),
                ContextCompat.getColor(context, R.color.pinpoint_5min_color_51),
                ContextCompat.getColor(context, R.color.pinpoint_5min_color_100)
            ),
            floatArrayOf(0f, 0.25f, 0.51f, 1f),
            Shader.TileMode.REPEAT
        )
    }

    override fun draw(canvas: Canvas) {
        // drawPaint fills the whole clip area, not just the bounds.
        canvas.drawPaint(backgroundPaint)
        val halfLineWidth = linePaint.strokeWidth / 2f
        // Line positions are measured from the canvas clip, not from getBounds().
        val drawingBounds = canvas.clipBounds
        val top = drawingBounds.top.toFloat()
        val left = drawingBounds.left.toFloat()
        val right = left + drawingBounds.width()
        // The bottom end is pulled up by half a stroke width.
        val bottom = drawingBounds.bottom.toFloat() - halfLineWidth
        // One vertical divider line after each item column
        var i = 1
        // Each line's centre sits half a stroke left of a column boundary, so its right edge meets
        // the boundary. With itemWidth 60, stroke 3 and left 0, lines fall at 58.5, 118.5 and so
        // on while x is below right. No line is drawn at the left edge.
        var x = left + itemWidth * i - halfLineWidth
        while (x < right) {
            canvas.drawLine(x, top, x, bottom, linePaint)
            x = left + (++i * itemWidth) - halfLineWidth
        }
    }
}
