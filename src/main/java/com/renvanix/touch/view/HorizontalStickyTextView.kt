/*
 * Hosts one single-line, centred, end-ellipsized text view and passes text, typeface, size, colour
 * and padding through to it. setParentScrollX slides that label horizontally, writing its left and
 * right edges directly so it stays within the visible part while a parent scrolls. Those direct
 * edge writes skip layout, so a later layout pass can put the label back where its layout params
 * place it.
 */
package com.renvanix.touch.view

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

class HorizontalStickyTextView(context: Context) : RelativeLayout(context) {

    private val label: TextView = AppCompatTextView(context)

    var text: CharSequence
        get() = label.text
        set(value) {
            label.text = value
        }

    var typeface: Typeface
        get() = label.typeface
        set(value) {
            label.typeface = value
        }

    init {
        label.gravity = Gravity.CENTER
        label.maxLines = 1
        label.ellipsize = TextUtils.TruncateAt.END
        label.includeFontPadding = false

        val labelParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        // There is no horizontal rule, so layout puts the label at the left edge and
        // setParentScrollX then moves it from there.
        labelParams.addRule(RelativeLayout.CENTER_VERTICAL, View.NO_ID)
        addView(label, labelParams)
    }

    /**
     * Padding goes to the label, not to this layout, so it widens the label that setParentScrollX
     * moves.
     */
    override fun setPadding(
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        label.setPadding(left, top, right, bottom)
    }

    fun setText(resId: Int) {
        label.setText(resId)
    }

    fun setTextSize(unit: Int, size: Int) {
        label.setTextSize(unit, size.toFloat())
    }

    fun setTextSize(unit: Int, size: Float) {
        label.setTextSize(unit, size)
    }

    fun setTextColor(color: Int) {
        label.setTextColor(color)
    }

    // Moves the label inside this view so that it stays visible while the parent scrolls horizontally.
    fun setParentScrollX(scrollX: Int) {
        val parentLeft = left
        val parentRight = right
        // scrollX is compared with this view's edges in parent coordinates. For example, with left
        // 100, right 400 (width 300) and label width 80: scrollX 50 pins the label to 0..80,
        // scrollX 500 pins it to 220..300, scrollX 250 gives 150..230, and scrollX 380 would
        // overflow at 280+80, so it is clamped to 220.
        when {
            scrollX < parentLeft -> {
                // Edges are only rewritten when the label is not already in place.
                if (label.left != 0) {
                    label.right = label.width
                    label.left = 0
                }
            }
            parentRight < scrollX -> {
                val newLeft = width - label.width
                if (label.left != newLeft) {
                    label.left = newLeft
                    label.right = width
                }
            }
            else -> {
                val labelWidth = label.width
                var newLeft = scrollX - parentLeft
                // This keeps the label's right edge inside this view.
                if (width < newLeft + labelWidth) {
                    newLeft = width - labelWidth
                }
                if (label.left != newLeft) {
                    label.left = newLeft
                    label.right = newLeft + labelWidth
                }
            }
        }
    }
}
