/*
 * Writes a thank count into a TextView, showing a capped string for counts of 10000 or more and
 * setting visibility from whether the count is non-negative.
 */
package com.renvanix.touch.view

import android.content.res.Resources
import android.widget.TextView
import com.renvanix.android.util.setVisible
import com.renvanix.touch.R

/**
 * サンクス数などの変換結果を TextView に適用するためのクラスです。
 */
class ComplexFormatter(
    private val resources: Resources
) {
    fun formatThankCount(textView: TextView, count: Int) = with(textView) {
        text = if (count >= 10000) resources.getString(R.string.report_thanks_count_max) else count.toString()
        setVisible(count >= 0)
    }
}
