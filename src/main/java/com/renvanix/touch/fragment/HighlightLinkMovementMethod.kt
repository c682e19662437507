/*
 * A LinkMovementMethod that shows a HighlightClickableSpan as pressed while a finger is on it.
 * ACTION_DOWN finds the span under the touch point, flags it and selects its text; moving off it,
 * lifting, or any other action clears the flag and the selection. Only ACTION_UP is handed to
 * LinkMovementMethod, which performs the click. highlightedSpan carries the pressed span from one
 * event to the next, so an instance tracks one gesture at a time.
 */
package com.renvanix.touch.fragment

import android.text.Layout
import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.widget.TextView

class HighlightLinkMovementMethod : LinkMovementMethod() {

    /**
     * Span flagged on ACTION_DOWN; null when nothing is pressed.
     */
    private var highlightedSpan: HighlightClickableSpan? = null

    override fun onTouchEvent(
        widget: TextView?,
        buffer: Spannable?,
        event: MotionEvent?
    ): Boolean {
        return when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // Returns true only when a span was found and highlighted; a touch on plain text
                // returns false.
                getHighlightClickableSpan(widget, buffer, event).let { clickableSpan ->
                    if (applyHighlight(buffer, clickableSpan)) {
                        true
                    } else {
                        false
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> {
                getHighlightClickableSpan(widget, buffer, event).let { clickableSpan ->
                    if (clickableSpan != highlightedSpan) {
                        clearHighlight(buffer)
                    }
                    false
                }
            }
            MotionEvent.ACTION_UP -> {
                // The highlight is cleared first; LinkMovementMethod then finds the clickable span
                // at the release point and clicks it.
                clearHighlight(buffer)
                super.onTouchEvent(widget, buffer, event)
            }
            else -> {
                // ACTION_CANCEL and any other action only reset the state and never click.
                clearHighlight(buffer)
                false
            }
        }
    }

    private fun applyHighlight(
        text: Spannable?,
        clickableSpan: HighlightClickableSpan?
    ): Boolean {
        val start = text?.getSpanStart(clickableSpan) ?: -1
        val end = text?.getSpanEnd(clickableSpan) ?: -1

        // Both offsets are -1 when the span is null or not attached to this text; then nothing
        // changes and false is returned.
        if (start != -1 && end != -1) {
            highlightedSpan = clickableSpan
            clickableSpan?.isHighlight = true
            Selection.setSelection(text, start, end)
            return true
        }

        return false
    }

    private fun clearHighlight(text: Spannable?) {
        // Resets the flag on the previously pressed span before forgetting it, so it draws in its
        // normal color again.
        highlightedSpan?.isHighlight = false
        highlightedSpan = null
        Selection.removeSelection(text)
    }

    /**
     * 座標から textView 内の文字列位置を取得
     */
    private fun getCharacterPosition(textView: TextView, x: Float, y: Float): Int {
        // Converts view coordinates to layout coordinates by adding scroll and removing padding,
        // e.g. x = 50, scrollX = 0, totalPaddingLeft = 16 gives iX = 34.
        var iX = x + textView.scrollX - textView.totalPaddingLeft
        var iY = y + textView.scrollY - textView.totalPaddingTop

        val layout = textView.layout

        // Returns -1 when there are no lines or the touch is above the first line or below the
        // last.
        if (layout.lineCount == 0) return -1
        if (iY < layout.getLineTop(0)) return -1
        if (iY >= layout.getLineBottom(layout.lineCount - 1)) return -1

        val targetLine = layout.getLineForVertical(iY.toInt())
        // Touches left or right of the line's text also give -1, so blank space after a short line
        // does not count as its last character.
        if (iX < layout.getLineLeft(targetLine)) return -1
        if (iX >= layout.getLineRight(targetLine)) return -1
        return layout.getOffsetForHorizontal(targetLine, iX)
    }

    private fun getHighlightClickableSpan(
        textView: TextView?,
        text: Spannable?,
        event: MotionEvent?
    ): HighlightClickableSpan? {
        return if (textView != null && text != null && event != null) {
            // When several spans cover this offset, the first one returned by getSpans is used.
            val position = getCharacterPosition(textView, event.x, event.y)
            text.getSpans(position, position, HighlightClickableSpan::class.java)
                ?.firstOrNull()
        } else {
            null
        }
    }
}
