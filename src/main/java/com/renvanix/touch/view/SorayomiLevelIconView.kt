/*
 * An icon view for a SorayomiLevel; for the PHOENIX level only, it also shows a badge with the
 * points counted in thousands.
 */
package com.renvanix.touch.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.renvanix.touch.databinding.LayoutSorayomiLevelIconBinding
import com.renvanix.touch.model.user.SorayomiLevel

class SorayomiLevelIconView : RelativeLayout {
    /**
     * Inflated and attached in the property initializer, which each secondary constructor runs
     * after its super call.
     */
    private val binding =
        LayoutSorayomiLevelIconBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    fun setIcon(level: SorayomiLevel, point: Int) {
        binding.sorayomiLevelIcon.setImageResource(level.imageRes)
        if (level == SorayomiLevel.PHOENIX) {
            // Integer division truncates, and the shown value is capped at 999: 45,999 points
            // shows 45, and 1,234,567 shows 999.
            val thousands = point / 1000
            binding.number.text = (if (thousands > 999) 999 else thousands).toString()
            binding.badge.visibility = View.VISIBLE
            binding.unit.visibility = View.VISIBLE
            binding.number.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the space for the badge reserved.
            binding.badge.visibility = View.INVISIBLE
            binding.unit.visibility = View.INVISIBLE
            binding.number.visibility = View.INVISIBLE
        }
    }
}
