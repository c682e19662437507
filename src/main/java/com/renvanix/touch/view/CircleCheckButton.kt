/*
 * Builds a vertical, horizontally centred button with a circular check image above a one-line text
 * label, on the theme's selectable background. The checked state is copied onto the image's
 * selected state, so the image's selector drawable shows it. Nothing here toggles the state on a
 * click; callers set isChecked. The initial checked state, label, label size and label color come
 * from XML attributes, which are applied only after both child views exist.
 */
package com.renvanix.touch.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.renvanix.android.util.dpToPx
import com.renvanix.android.util.marginTop
import com.renvanix.android.util.setPaddingBottom
import com.renvanix.android.util.setPaddingTop
import com.renvanix.touch.R

class CircleCheckButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {
    private val checkbox: AppCompatImageView
    private val labelView: AppCompatTextView

    /**
     * このボタンの選択状態
     */
    var isChecked: Boolean = false
        set(checked) {
            // The checkbox view is created in init, so this setter works only after that. The
            // initial false value is assigned without running the setter.
            checkbox.isSelected = checked
            field = checked
        }

    /**
     * このボタンのラベル
     */
    var label: String = ""
        set(text) {
            labelView.text = text
            field = text
        }

    init {
        gravity = Gravity.CENTER_HORIZONTAL
        orientation = VERTICAL

        setPaddingTop(dpToPx(4))
        setPaddingBottom(dpToPx(1))

        TypedValue().apply {
            context.theme.resolveAttribute(android.R.attr.selectableItemBackground, this, true)
            // With resolveRefs true, resolveAttribute leaves the final drawable id in resourceId,
            // and that id becomes this view's background.
            setBackgroundResource(resourceId)
        }

        checkbox = AppCompatImageView(context).apply {
            layoutParams = LayoutParams(dpToPx(26), dpToPx(26))
            setImageResource(R.drawable.checkbox_circle_selector)
        }

        labelView = AppCompatTextView(context).apply {
            layoutParams = LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            marginTop(dpToPx(2))
            maxLines = 1
        }

        addView(checkbox)
        addView(labelView)

        // This must run after both views are created, because the isChecked and label setters
        // write into them.
        processAttributes(attrs)
    }

    private fun processAttributes(attrs: AttributeSet?) {
        attrs ?: return
        val ta = context.obtainStyledAttributes(attrs,
                R.styleable.CircleCheckButton)
        isChecked = ta.getBoolean(0, false)
        label = ta.getString(1) ?: ""
        // getDimension returns pixels, which is why setLabelSize applies the value with
        // COMPLEX_UNIT_PX. R.dimen.dp12 is the default when the attribute is missing.
        setLabelSize(ta.getDimension(3,
                resources.getDimension(R.dimen.dp12)))
        setLabelColor(ta.getColor(2, Color.BLACK))
        ta.recycle()
    }

    /**
     * The size is taken in pixels, not sp.
     */
    fun setLabelSize(size: Float) {
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    fun setLabelColor(color: Int) {
        labelView.setTextColor(color)
    }
}
