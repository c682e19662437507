/*
 * Sets its height from the measured width times an aspectRatio attribute, then lets the superclass
 * measure with those sizes.
 */
package com.renvanix.touch.view

import android.content.Context
import android.util.AttributeSet
import com.renvanix.android.view.WebImageView
import com.renvanix.touch.R

/**
 * 幅とaspectRatio属性に合わせて高さを変化させる
 * 利用方法はWebImageViewと同じ
 */
class DynamicHeightWebImageView(context: Context, attrs: AttributeSet) :
    WebImageView(context, attrs) {

    private var aspectRatio: Float

    init {
        val attributes = context.theme.obtainStyledAttributes(attrs,
                                                              R.styleable.DynamicHeightWebImageView,
                                                              0,
                                                              0)
        try {
            aspectRatio = attributes.getFloat(0, 0f)
        } finally {
            attributes.recycle()
        }
        // Negative ratios are clamped to 0. A ratio of 0, which is also the default, gives a
        // height of 0.
        if (aspectRatio < 0.0f) aspectRatio = 0f
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // The width is taken from the spec whatever its mode. For example, width 300 and ratio
        // 0.5625 give 168.75, truncated to 168.
        val height = (width.toFloat() * aspectRatio).toInt()
        setMeasuredDimension(width, height)

        val w = MeasureSpec.getMode(widthMeasureSpec)
        val h = MeasureSpec.getMode(heightMeasureSpec)
        val newW = MeasureSpec.makeMeasureSpec(width, w)
        val newH = MeasureSpec.makeMeasureSpec(height, h)
        // The derived sizes are passed on with the original modes, so the superclass measures
        // against the derived height.
        super.onMeasure(newW, newH)
    }
}
