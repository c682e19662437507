package com.renvanix.touch.view

import android.text.Spannable
import android.text.SpannableString

/**
 * Covers the whole string. EXCLUSIVE_EXCLUSIVE leaves text inserted at either edge unstyled.
 */
fun String.outlined(color: Int, width: Float): Spannable {

    return SpannableString(this).apply {
        setSpan(OutlineSpan(color, width), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
