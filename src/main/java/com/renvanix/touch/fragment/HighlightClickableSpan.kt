/*
 * A clickable text span drawn in a fixed color without underline, shown with a dimmed color while
 * isHighlight is set, and calling the optional listener on click.
 */
package com.renvanix.touch.fragment

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.renvanix.android.util.brightness

class HighlightClickableSpan(
    val highlightColor: Int,
    val onClickListener: ((View) -> Unit)? = null
) : ClickableSpan() {

    /**
     * Set by HighlightLinkMovementMethod while the span is pressed; only read when the text is
     * drawn.
     */
    var isHighlight: Boolean = false

    override fun onClick(widget: View) {
        onClickListener?.invoke(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        // Pressed state uses highlightColor passed through brightness(0.8f).
        ds.color = if (isHighlight) highlightColor.brightness(0.8f) else highlightColor
        ds.isUnderlineText = false
    }
}
