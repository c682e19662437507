/*
 * Draws a single line of text with its own paint, sizing itself to the glyph bounds rather than
 * font metrics, so no line spacing is added above or below. The text, size and color setters
 * update state and call the overridden invalidate. That override re-measures the text and caches
 * its width and height, and it requests layout only when these change. onMeasure adds padding to
 * the cached size, and onDraw places the baseline so the glyph tops meet the top padding.
 * SavedState carries the three properties across instance-state saving.
 */
package com.renvanix.touch.view.pinpoint

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.min

/**
 * ピンポイント天気のスペーシングなしで文字列を表示可能な TextView
 */
@Suppress("unused")
class NoSpacingTextView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : View(context, attributeSet) {

    /**
     * The paint is taken from a throwaway AppCompatTextView, so it starts with the typeface, size
     * and color that text view was given from this context.
     */
    private val paint: TextPaint = AppCompatTextView(context).paint

    var text = ""
        set(value) {
            field = value
            invalidate()
        }

    /**
     * The size is in pixels and is truncated on read, so a paint size of 14.7f reads back as 14.
     */
    var textSize: Int
        get() = paint.textSize.toInt()
        set(value) {
            paint.textSize = value.toFloat()
            invalidate()
        }

    @get:ColorInt
    var textColor: Int
        get() = paint.color
        set(value) {
            paint.color = value
            invalidate()
        }

    /**
     * These values are cached by invalidate and read by onMeasure, so measurement never recomputes
     * text bounds itself.
     */
    private var textWidth = 0
    private var textHeight = 0

    override fun invalidate() {
        val rect = Rect()
        paint.getTextBounds(text, 0, text.length, rect)

        // Width is the advance width from measureText, while height is the tight glyph bounds
        // height, which excludes ascent and descent space.
        val textWidth = paint.measureText(text).toInt()
        val textHeight = rect.height()
        // Layout is requested only when the size changes, so a color change just redraws.
        val textUpdated = this.textWidth != textWidth || this.textHeight != textHeight

        this.textWidth = textWidth
        this.textHeight = textHeight

        super.invalidate()

        if (textUpdated) {
            requestLayout()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)

        // With a text width of 50 and padding of 4 on each side, AT_MOST 40 gives 40, while
        // UNSPECIFIED gives 58.
        width = when (MeasureSpec.getMode(widthMeasureSpec)) {
            MeasureSpec.EXACTLY -> width
            MeasureSpec.AT_MOST -> min(textWidth + paddingStart + paddingEnd, width)
            else -> textWidth + paddingStart + paddingEnd
        }

        height = when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.EXACTLY -> height
            MeasureSpec.AT_MOST -> min(textHeight + paddingTop + paddingBottom, height)
            else -> textHeight + paddingTop + paddingBottom
        }

        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The baseline is placed so the top of the glyph bounds sits at the top padding.
        val rect = Rect()
        paint.getTextBounds(text, 0, text.length, rect)
        canvas.drawText(text, paddingStart.toFloat(), paddingTop - rect.top.toFloat(), paint)
    }

    /**
     * The constructor reads fields in the same order writeToParcel writes them (text, size,
     * color), and the two must stay aligned.
     */
    private class SavedState : BaseSavedState {
        var text: String = ""
        var textSize: Int = 0
        var textColor: Int = 0

        constructor(superState: Parcelable?) : super(superState)
        constructor(parcelIn: Parcel) : super(parcelIn) {
            text = parcelIn.readString() ?: ""
            textSize = parcelIn.readInt()
            textColor = parcelIn.readInt()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeString(text)
            out.writeInt(textSize)
            out.writeInt(textColor)
        }

        override fun describeContents(): Int = 0

        @Suppress("unused")
        companion object {
            /**
             * A static CREATOR field is what the Parcelable mechanism looks up to rebuild
             * SavedState.
             */
            @JvmField
            val CREATOR = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(source: Parcel): SavedState = SavedState(source)
                override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
            }
        }
    }

    override fun onSaveInstanceState(): Parcelable? = SavedState(super.onSaveInstanceState()).also {
        it.text = text
        it.textSize = textSize
        it.textColor = textColor
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is SavedState) {
            super.onRestoreInstanceState(state.superState)
            // Each setter invalidates, and the text is set last, so the final bounds use the
            // restored size.
            textColor = state.textColor
            textSize = state.textSize
            text = state.text
        } else {
            super.onRestoreInstanceState(state)
        }
    }
}
