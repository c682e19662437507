/*
 * Shrinks the text size after every layout until the text fits on one line within the width inside
 * padding, stopping at a minimum size. The minimum comes from an XML dimension, from
 * setMinTextSize in dp, or from a 5 dp default. The result is applied with setTextSize, so the
 * next layout starts from the shrunk size. This code never enlarges the text again.
 */
package com.renvanix.touch.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.renvanix.touch.R

class WidthFitTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {
    private var minTextSize = 5 * resources.displayMetrics.density

    init {
        attrs?.let {
            context.obtainStyledAttributes(attrs, R.styleable.WidthFitTextView).apply {
                minTextSize = getDimensionPixelSize(R.styleable.WidthFitTextView_min_textSize, minTextSize.toInt()).toFloat()
                recycle()
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        resizeText()
    }

    fun setMinTextSize(minTextSizeDp: Float) {
        // Converts dp to pixels. The fit is not rerun here, and the new minimum takes effect at
        // the next layout.
        this.minTextSize = minTextSizeDp * resources.displayMetrics.density
    }

    private fun resizeText() {
        if (text == null || text.isEmpty()) {
            return
        }
        // Measures with a copy so trial sizes never change the view's own paint.
        val paintForMeasure = Paint(paint)
        // If padding exceeds the width, this is negative, and the loop shrinks straight to the
        // minimum.
        val maxWidth = width - paddingLeft - paddingRight

        var textSize = textSize
        paintForMeasure.textSize = textSize
        var textWidth = paintForMeasure.measureText(text.toString())
        // Steps down one pixel per pass. For example, from 40 px with a 30 px minimum, it stops at
        // the first size that fits or clamps to 30.
        while (maxWidth < textWidth) {
            if (minTextSize >= textSize) {
                textSize = minTextSize
                break
            }
            textSize--
            paintForMeasure.textSize = textSize
            textWidth = paintForMeasure.measureText(text.toString())
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }
}
