/*
 * A legend row that shows an icon and a label, set either from a drawable resource or from a color
 * string that tints a circle drawable, with gray used when the string cannot be parsed.
 */
package com.renvanix.touch.view.radar

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.renvanix.android.view.BindingCustomView
import com.renvanix.touch.R
import com.renvanix.touch.databinding.ReportModeLegendItemBinding
import com.renvanix.util.Logger

class LegendItemView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BindingCustomView<ReportModeLegendItemBinding>(
    context, attrs, defStyleAttr
) {
    companion object {
        const val TAG = "LegendItemView"
    }

    fun setLegend(@DrawableRes imageResId: Int, label: String) {
        views.legendImage.setImageResource(imageResId)
        views.legendText.text = label
    }

    /**
     * Set legend with custom color
     * @param colorString Color in hex format (e.g., "#FF5733")
     * @param title Legend text
     */
    fun setLegendWithColor(colorString: String, title: String) {
        try {
            val color = Color.parseColor(colorString)
            // mutate gives this row its own drawable state, so the tint does not spread to other
            // users of the same resource; a drawable that is not a GradientDrawable is shown
            // untinted.
            val drawable = ContextCompat.getDrawable(context, R.drawable.circle_legend)?.mutate()
            when (drawable) {
                is GradientDrawable -> drawable.setColor(color)
                else -> Unit
            }

            views.legendImage.setImageDrawable(drawable)
            views.legendText.text = title
        } catch (e: Exception) {
            Logger.e(TAG, "Invalid color format: $colorString", e)
            // Color.parseColor throws IllegalArgumentException for text it cannot parse, such as
            // "FF5733" without the leading #; the row then gets a gray circle and still shows its
            // title.
            val drawable = ContextCompat.getDrawable(context, R.drawable.circle_legend)?.mutate()
            when (drawable) {
                is GradientDrawable -> drawable.setColor(Color.GRAY)
                else -> Unit
            }

            views.legendImage.setImageDrawable(drawable)
            views.legendText.text = title
        }
    }
}
