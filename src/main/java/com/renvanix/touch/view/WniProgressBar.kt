/*
 * Draws a horizontal pill-shaped bar: a background track with round ends, and a progress fill
 * drawn over it from the left. progress divided by max gives a whole percent capped at 100. Only
 * progress triggers a redraw, so a change to max shows at the next draw. Colors come from XML
 * attributes, with white progress on black by default. The caps are circles whose radius is half
 * the height.
 */
package com.renvanix.touch.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.renvanix.touch.R

/**
 *シークバーではなくプログレスバー
 */
class WniProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        View(context, attrs, defStyleAttr) {

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
    }
    
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
    }
    
    private val rect = RectF()

    init {
        processAttributes(attrs)
    }

    private fun processAttributes(attrs: AttributeSet?) {
        if (attrs == null) {
            return
        }
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.WniProgressBar)
        progressPaint.color = typedArray.getColor(R.styleable.WniProgressBar_progress_color, Color.WHITE)
        backgroundPaint.color = typedArray.getColor(R.styleable.WniProgressBar_background_color, Color.BLACK)
        typedArray.recycle()
    }

    var progress = 0
        set(value) {
            field = value
            invalidate()
        }
        
    var max = 100

    override fun onDraw(canvas: Canvas) {
        // Truncates to a whole percent. For example, 37 of 150 gives 24.67, which becomes 24. With
        // max 0, a positive progress is infinite and caps to 100, and 0/0 gives NaN, which becomes
        // 0.
        val percent = (progress.toFloat() / max * 100f).toInt().takeIf{ it <= 100} ?: 100
        val height = height.toFloat()
        val width = width.toFloat()
        val circleRadius = height / 2
        val leftEdgeX = circleRadius
        val rightEdgeX = width - circleRadius
        
        // background
        rect.set(circleRadius, 0f, width - circleRadius, height)
        canvas.drawRect(rect, backgroundPaint)
        // The left background cap is drawn only with no progress, since otherwise the progress cap
        // covers it.
        if (percent == 0) {
            canvas.drawCircle(leftEdgeX, circleRadius, circleRadius, backgroundPaint)
        }
        // At 100 percent the progress cap covers the right end, so the background cap is skipped.
        if (percent != 100) {
            canvas.drawCircle(rightEdgeX, circleRadius, circleRadius, backgroundPaint)
        }
        
        // progress
        if (percent != 0) {
            // The rect still holds the track, whose width is the distance between cap centers.
            // With width 200 and height 20, the track is 180, so 50 percent gives right = 90 + 10
            // = 100, the center of the moving cap.
            rect.right = rect.width() / 100f * percent + leftEdgeX
            canvas.drawRect(rect, progressPaint)
            canvas.drawCircle(leftEdgeX, circleRadius, circleRadius, progressPaint)
            canvas.drawCircle(rect.right, circleRadius, circleRadius, progressPaint)
        }
        
        super.onDraw(canvas)
    }
    
}
