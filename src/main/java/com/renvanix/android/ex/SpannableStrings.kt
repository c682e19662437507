/*
 * Attaches a colored, underlined ClickableSpan to a SpannableStringBuilder over the first place
 * clickableText occurs in baseText, as an extension function with a static wrapper for Java
 * callers.
 */
package com.renvanix.android.ex

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class SpannableStrings {
    companion object {
        @JvmStatic
        fun setClickableSpan(ssb: SpannableStringBuilder, baseText: String, clickableText: String, clickableTextColor: Int, onClick: () ->Unit) {
            ssb.setClickableSpan(baseText, clickableText, clickableTextColor, onClick)
        }
    }
}

fun SpannableStringBuilder.setClickableSpan(baseText: String,
                     clickableText: String,
                     clickableTextColor: Int,
                     onClick: () ->Unit
) {
    // Offsets come from baseText, so the builder must hold that same text; for baseText "Read
    // terms" and clickableText "terms" the span covers 5 to 10.
    val clickableTextIndex = baseText.indexOf(clickableText)
    val clickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            onClick()
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = clickableTextColor
            ds.isUnderlineText = true
        }
    }
    setSpan(clickableSpan, clickableTextIndex, clickableTextIndex + clickableText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}
