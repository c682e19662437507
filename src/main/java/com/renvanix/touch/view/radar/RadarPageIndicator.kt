/*
 * Draws a horizontal row of rounded pills, one per page, with the current page in a different
 * colour. show stores the page count and index, sizes the view to fit, then requests a redraw,
 * which onDraw renders.
 */
package com.renvanix.touch.view.radar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.renvanix.touch.R

class RadarPageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var max: Int = 0
    private var position: Int = 0

    private val size: Float by lazy { resources.getDimension(R.dimen.dp10) }
    private val distance: Float by lazy { resources.getDimension(R.dimen.dp4) }
    private val color: Int by lazy { ContextCompat.getColor(context, R.color.radar_page_indicator) }
    private val colorSelected: Int by lazy { ContextCompat.getColor(context, R.color.radar_page_indicator_selected) }

    private val rect = RectF()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        // With fewer than two pages nothing is drawn, so a single page shows no indicator.
        if (max < 2) return super.onDraw(canvas)

        // The corner radius is half the view height, so every pill has fully rounded ends.
        val rx = height / 2F
        repeat(max) {
            // Each pill starts one pill plus one gap after the previous one; with size 10 and
            // distance 4, pill index 2 starts at 28.
            val left = (size + distance) * it

            rect.set(left, 0F, left + size, height.toFloat())

            paint.color = if (it == position) colorSelected else color
            canvas.drawRoundRect(rect, rx, rx, paint)
        }

        super.onDraw(canvas)
    }

    //
    // Interfaces
    //

    fun show(max: Int, position: Int) {
        visibility = VISIBLE

        this.max = max
        this.position = position

        (layoutParams as? RelativeLayout.LayoutParams)?.let { params ->
            params.width = ((size + distance) * max - distance).toInt()
        }
        invalidate()
    }
}
