/*
 * Builds a vertical column of centered legend labels from styled attributes, with one text view
 * per string in a referenced array. Row heights can come from a parallel dimension array.
 * setEnabled switches between the legend background with visible labels and a placeholder color
 * with the labels hidden. Hidden labels still take up their space.
 */
package com.renvanix.touch.view.pinpoint

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.renvanix.android.util.children
import com.renvanix.android.util.setTextSize
import com.renvanix.touch.R

/**
 * ピンポイント天気の凡例ビュー
 */

class LegendHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): LinearLayoutCompat(context, attrs, defStyleAttr) {

    /**
     * Both colors are lazy, so they are resolved on first use, which is the first setEnabled call.
     */
    private val backgroundColor by lazy { ContextCompat.getColor(context, R.color.pinpoint_weather_legend_background) }
    private val placeHolderColor by lazy { ContextCompat.getColor(context, R.color.placeholder) }

    init {
        orientation = VERTICAL
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LegendHeaderView)
            // index 1: string array of labels, index 0: dimension array of row heights
            val textsId = typedArray.getResourceId(1, 0)
            // Without a label array no children are added, and any height array is ignored.
            if (textsId != 0) {
                val texts = resources.getStringArray(textsId)
                val sizesId = typedArray.getResourceId(0, 0)
                // Heights are optional, and when absent every row wraps its content.
                val sizes = if (sizesId != 0) WeatherViews.getPixelSizeArray(resources, sizesId) else null
                // Label and height counts must match: three labels with two heights throws here
                // before any view is added.
                if (sizes != null && texts.size != sizes.size) {
                    throw IllegalArgumentException("テキストの指定個数と高さの指定個数が異なります")
                }
                val textColor = ContextCompat.getColor(context, R.color.pinpoint_weather_legend_text)
                val textSize = resources.getDimensionPixelSize(R.dimen.pinpoint_weather_legend_text_size)
                for ((index, text) in texts.withIndex()) {
                    val textView = AppCompatTextView(context)
                    textView.gravity = Gravity.CENTER
                    textView.text = text
                    textView.setTextColor(textColor)
                    // The size is a pixel dimension, so it is applied with the PX unit to avoid
                    // scaling it a second time.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                    // Heights pair with labels by position, for example heights 40px and 60px give
                    // the first row 40px and the second 60px.
                    val height = sizes?.get(index) ?: ViewGroup.LayoutParams.WRAP_CONTENT
                    addView(textView, ViewGroup.LayoutParams.MATCH_PARENT, height)
                }
            }
            // Recycling happens only after both resource ids have been read.
            typedArray.recycle()
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        if (enabled) {
            setBackgroundColor(backgroundColor)
            children.forEach { it.visibility = View.VISIBLE }
        } else {
            setBackgroundColor(placeHolderColor)
            // INVISIBLE rather than GONE keeps each row's height, so the placeholder block stays
            // the same size as the enabled legend.
            children.forEach { it.visibility = View.INVISIBLE }
        }
    }
}
