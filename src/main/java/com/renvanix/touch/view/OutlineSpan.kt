/*
 * Draws text with a coloured outline. outlined wraps a whole string in one OutlineSpan. Its
 * getSize keeps the paint's font metrics and text width, and its draw strokes the glyphs in the
 * outline colour and then fills them in the text's own colour.
 */
package com.renvanix.touch.view

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ReplacementSpan
import kotlin.math.ceil

fun String.outlined(color: Int, width: Float): Spannable {

    return SpannableString(this).apply {
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either end outside the span.
        setSpan(OutlineSpan(color, width), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

/**
 * 文字を縁取りして描画するスパン。縁 (color, width px) を描いてから、その上に元の色で文字を描く。
 */
class OutlineSpan(private val color: Int, private val width: Float) : ReplacementSpan() {

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // Filling fm from the paint keeps the line height the same as for plain text. The width is
        // the measured advance rounded up, so 42.3 px gives 43.
        fm?.let { paint.getFontMetricsInt(it) }
        return ceil(paint.measureText(text, start, end)).toInt()
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val textColor = paint.color
        val style = paint.style
        val strokeWidth = paint.strokeWidth

        // 縁取り
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = width
        paint.color = color
        // The stroke is centred on the glyph edges. The fill drawn next covers its inner half, so
        // about width/2 px of outline shows.
        canvas.drawText(text, start, end, x, y.toFloat(), paint)

        // 文字
        paint.style = Paint.Style.FILL
        paint.color = textColor
        canvas.drawText(text, start, end, x, y.toFloat(), paint)

        paint.style = style
        paint.strokeWidth = strokeWidth
    }
}
