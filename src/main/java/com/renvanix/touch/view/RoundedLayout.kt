/*
 * A FrameLayout that clips its children to a rounded rectangle and strokes an optional border on
 * top. Each side has its own radius. calculateBounds rebuilds the clip and border paths from the
 * radii and the border width; it runs on size changes and whenever a setter with update set
 * changes a value. dispatchDraw clips, draws the children, then restores and strokes the border,
 * so the border itself is not clipped.
 */
package com.renvanix.touch.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.annotation.ColorInt
import androidx.annotation.Dimension

import com.renvanix.touch.R

import kotlin.math.ceil

/**
 * A frame layout with round rectangular shape.
 */
class RoundedLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val rect = RectF()
    private val clipPath = Path()
    /**
     * The same shape as clipPath, but stroked instead of used as a clip.
     */
    private val borderPath = Path()
    private val borderPaint: Paint

    /**
     * Per-side radii, never negative; each corner takes its horizontal radius from the top or
     * bottom value and its vertical radius from the left or right value.
     */
    private var topRadius = 0.0f
    private var leftRadius = 0.0f
    private var rightRadius = 0.0f
    private var bottomRadius = 0.0f

    init {
        borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
        }
        processAttributes(attrs)
    }

    private fun processAttributes(attrs: AttributeSet?) {
        if (attrs == null) return
        context.obtainStyledAttributes(attrs, R.styleable.RoundedLayout).apply {
            // Each side falls back to cornerRadius, which defaults to 0. update is false because
            // the size is not known yet, and onSizeChanged builds the paths later.
            val radius = getDimension(R.styleable.RoundedLayout_cornerRadius, 0F)
            setTopRadiusInternal(getDimension(R.styleable.RoundedLayout_topRadius, radius), false)
            setLeftRadiusInternal(getDimension(R.styleable.RoundedLayout_leftRadius, radius), false)
            setRightRadiusInternal(
                getDimension(R.styleable.RoundedLayout_rightRadius, radius), false
            )
            setBottomRadiusInternal(
                getDimension(R.styleable.RoundedLayout_bottomRadius, radius), false
            )
            borderPaint.color = getColor(R.styleable.RoundedLayout_borderColor, Color.TRANSPARENT)
            // The width defaults to 0, a hairline, but with the default transparent colour nothing
            // shows.
            borderPaint.strokeWidth = getDimension(R.styleable.RoundedLayout_borderWidth, 0F)
            recycle()
        }
    }

    private fun calculateBounds() {
        // The inset is half the border width rounded up: a 3px border gives 1.5, so the inset is
        // 2px, which keeps the centred stroke inside the view.
        val borderWidth = ceil((borderPaint.strokeWidth / 2).toDouble()).toFloat()
        rect.set(borderWidth, borderWidth, width - borderWidth, height - borderWidth)
        // Each corner combines the radii of its two adjacent sides.
        val radius = floatArrayOf(
            topRadius, leftRadius, topRadius, rightRadius, bottomRadius, rightRadius, bottomRadius, leftRadius
        )
        // The array holds x,y pairs for top-left, top-right, bottom-right and bottom-left. With
        // topRadius 10 and leftRadius 0, the top-left corner is 10 wide and 0 tall, which leaves
        // it square.
        clipPath.reset()
        clipPath.addRoundRect(rect, radius, Path.Direction.CW)
        clipPath.close()
        borderPath.reset()
        borderPath.addRoundRect(rect, radius, Path.Direction.CW)
        borderPath.close()
    }

    /**
     * Updates all four sides without recomputing, then rebuilds the paths once.
     */
    fun setCornerRadius(@Dimension radius: Float) {
        setTopRadiusInternal(radius, false)
        setLeftRadiusInternal(radius, false)
        setRightRadiusInternal(radius, false)
        setBottomRadiusInternal(radius, false)
        calculateBounds()
        invalidate()
    }

    /**
     * The public single-side setters rebuild the paths and redraw at once.
     */
    fun setTopRadius(@Dimension radius: Float) = setTopRadiusInternal(radius, true)

    fun setLeftRadius(@Dimension radius: Float) = setLeftRadiusInternal(radius, true)

    fun setRightRadius(@Dimension radius: Float) = setRightRadiusInternal(radius, true)

    fun setBottomRadius(@Dimension radius: Float) = setBottomRadiusInternal(radius, true)

    /**
     * Negative input is stored as 0, and an unchanged value returns early, so neither a rebuild
     * nor a redraw happens.
     */
    private fun setTopRadiusInternal(radius: Float, update: Boolean) {
        val newRadius = radius.coerceAtLeast(0.0f)
        if (topRadius == newRadius) return
        topRadius = newRadius
        if (update) {
            calculateBounds()
            invalidate()
        }
    }

    private fun setLeftRadiusInternal(radius: Float, update: Boolean) {
        val newRadius = radius.coerceAtLeast(0.0f)
        if (leftRadius == newRadius) return
        leftRadius = newRadius
        if (update) {
            calculateBounds()
            invalidate()
        }
    }

    private fun setRightRadiusInternal(radius: Float, update: Boolean) {
        val newRadius = radius.coerceAtLeast(0.0f)
        if (rightRadius == newRadius) return
        rightRadius = newRadius
        if (update) {
            calculateBounds()
            invalidate()
        }
    }

    private fun setBottomRadiusInternal(radius: Float, update: Boolean) {
        val newRadius = radius.coerceAtLeast(0.0f)
        if (bottomRadius == newRadius) return
        bottomRadius = newRadius
        if (update) {
            calculateBounds()
            invalidate()
        }
    }

    fun setBorderColor(@ColorInt borderColor: Int) {
        // Only the colour changes, so a redraw is enough and the paths stay as they are.
        if (this.borderPaint.color == borderColor) return
        this.borderPaint.color = borderColor
        invalidate()
    }

    fun setBorderWidth(@Dimension borderWidth: Float) {
        if (this.borderPaint.strokeWidth == borderWidth) return
        // Negative widths are stored as 0. The width moves the inset, so the paths are rebuilt.
        this.borderPaint.strokeWidth = borderWidth.takeIf { it > 0.0f } ?: 0.0f
        calculateBounds()
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        calculateBounds()
    }

    override fun dispatchDraw(canvas: Canvas) {
        canvas.save()
        // Children are drawn only inside the rounded shape.
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restore()
        // Drawn after restore, so the stroke lies outside the clip and covers the edges of the
        // children.
        canvas.drawPath(borderPath, borderPaint)
    }
}
