/*
 * Darkens the text while pressed: on ACTION_DOWN the current colour is saved and the result of
 * brightness(0.2f) is applied, and every other touch event, moves included, restores the saved
 * colour before normal TextView handling runs.
 */
package com.renvanix.touch.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.TextView
import com.renvanix.android.util.brightness

class TextButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    private var originalColor: Int = Color.BLACK

    override fun onTouchEvent(event: MotionEvent?): Boolean {

        if (event?.actionMasked != null && event?.actionMasked == MotionEvent.ACTION_DOWN) {
            originalColor = currentTextColor
            setTextColor(currentTextColor.brightness(0.2f))
        } else {
            setTextColor(originalColor)
        }

        return super.onTouchEvent(event)
    }
}
