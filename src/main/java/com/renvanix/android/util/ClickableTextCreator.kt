/*
 * Builds one spannable copy of a string resource, marks substrings found in it as clickable with a
 * given colour and underline, and then installs it on a TextView. Calls chain: addClickableText
 * any number of times, then applyClickableText.
 */
package com.renvanix.android.util

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

class ClickableTextCreator(val context: Context, @StringRes val baseTextResId: Int,
                           @ColorRes val textColorResId: Int) {
    private val baseText: String = context.getText(baseTextResId).toString()
    private val textColor: Int = ContextCompat.getColor(context, textColorResId)
    private val ssb: SpannableStringBuilder = SpannableStringBuilder(baseText)

    /**
     * Only the first occurrence is linked, and text that is not found is skipped. Example: base
     * "Read the Terms" with clickable "Terms" gives start 9 and end 14.
     */
    fun addClickableText(@StringRes clickableTextResId: Int, onClick: () -> Unit): ClickableTextCreator {
        val clickableText: String = context.getString(clickableTextResId)
        val start: Int = baseText.indexOf(clickableText)
        if (start == -1) return this
        val end: Int = start + clickableText.length
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick.invoke()

            // The colour and underline are reapplied every time the span is drawn.
            override fun updateDrawState(ds: TextPaint) {
                ds.also { ds.color = textColor }
                        .also { ds.isUnderlineText = true }
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun <T : TextView> applyClickableText(textView: T) {
        textView.text = ssb
        // Without LinkMovementMethod, taps would not reach the ClickableSpan.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
