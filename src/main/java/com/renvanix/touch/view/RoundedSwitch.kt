/*
 * A RoundedButton that switches between a checked and an unchecked look on each click. Entering
 * the checked state saves the current button and text colours, applies the checked colours and
 * tints the icon. Leaving it restores the saved colours and clears the tint.
 */
package com.renvanix.touch.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet

import com.renvanix.touch.R
import com.renvanix.touch.model.pattern.Switchable

class RoundedSwitch @JvmOverloads constructor(
    context: Context, set: AttributeSet? = null, defStyleAttr: Int = 0
) : RoundedButton(context, set, defStyleAttr), Switchable {
    private var buttonColorChecked = Color.BLACK
    private var buttonColorUnchecked = 0

    private var textColorChecked = Color.WHITE
    private var textColorUnchecked = 0

    private var checked = false

    private var listener: ((switch: RoundedSwitch, isChecked: Boolean) -> Unit)? = null

    /**
     * Runs after RoundedButton has applied its own attributes, so the colours that
     * setChecked(true) saves here are the XML button and text colours.
     */
    init {
        context.obtainStyledAttributes(set, R.styleable.RoundedSwitch).apply {
            buttonColorChecked =
                getColor(R.styleable.RoundedSwitch_checkedButtonColor, Color.BLACK)
            textColorChecked = getColor(R.styleable.RoundedSwitch_checkedTextColor, Color.WHITE)
            setChecked(getBoolean(R.styleable.RoundedSwitch_checked, false))
            recycle()
        }
    }

    /**
     * The listener is called only from reverse, so clicks notify it but direct setChecked calls do
     * not.
     */
    fun setOnCheckedChangeListener(listener: (switch: RoundedSwitch, isChecked: Boolean) -> Unit) {
        this.listener = listener
    }

    override fun performClick(): Boolean {
        // The state flips before super.performClick, so click listeners already see the new value.
        reverse()
        return super.performClick()
    }

    override fun setChecked(checked: Boolean) {
        // Setting the current state again does nothing, so the saved unchecked colours are never
        // overwritten with the checked ones.
        if (isChecked() == checked) return

        this.checked = checked

        if (this.checked) {
            // Checked.
            buttonColorUnchecked = buttonColor
            textColorUnchecked = textColor
            setButtonColor(buttonColorChecked)
            setTextColor(textColorChecked)
            // mutate keeps the tint from reaching other users of the same drawable state; SRC_IN
            // paints the icon's shape in the checked text colour.
            iconDrawable?.mutate()?.setColorFilter(textColorChecked, PorterDuff.Mode.SRC_IN)
        } else {
            // Unchecked.
            setButtonColor(buttonColorUnchecked)
            setTextColor(textColorUnchecked)
            iconDrawable?.mutate()?.clearColorFilter()
        }

        invalidate()
    }

    override fun isChecked() = checked

    override fun reverse() {
        setChecked(!isChecked())
        listener?.invoke(this, isChecked())
    }
}
