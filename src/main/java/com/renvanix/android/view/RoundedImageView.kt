/*
 * Clips everything this image view draws, background included, to a rounded rectangle inside its
 * padding, with a separate radius for each side. Each setter clamps a negative value to zero and
 * ignores a value that has not changed. Public setters then rebuild the clip path and redraw,
 * while the constructor only stores values, because the size is not known yet. onSizeChanged
 * builds the path once the size is set, and draw applies it around the superclass drawing.
 */
package com.renvanix.android.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import com.renvanix.touch.R
import kotlin.math.max

class RoundedImageView @JvmOverloads constructor(context : Context, attrs : AttributeSet? = null, defStyleAttr : Int = 0) :
        WebImageView(context, attrs, defStyleAttr) {

    /**
     * The padded content box, reused for each rebuild of the path.
     */
    private val rect        = RectF()
    private val clipPath    = Path()
    private var leftRadius  = 0.0f
    private var topRadius   = 0.0f
    private var rightRadius = 0.0f
    private var bottomRadius = 0.0f

    init {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView)

            // cornerRadius is the fallback for each side attribute that is missing.
            val defaultRadius: Float = a.getDimension(R.styleable.RoundedImageView_cornerRadius, 0.0f)
            // false skips the path rebuild, because width and height are still 0 during
            // construction.
            setTopRadiusInternal(a.getDimension(R.styleable.RoundedImageView_topCornerRadius, defaultRadius), false)
            setLeftRadiusInternal(a.getDimension(R.styleable.RoundedImageView_leftCornerRadius, defaultRadius), false)
            setRightRadiusInternal(a.getDimension(R.styleable.RoundedImageView_rightCornerRadius, defaultRadius), false)
            setBottomRadiusInternal(a.getDimension(R.styleable.RoundedImageView_bottomCornerRadius, defaultRadius), false)

            a.recycle()
        }
    }

    /**
     * Rebuilds clipPath from the current size, padding and radii. It must run after any of these
     * change, before the next draw.
     */
    private fun calculateBounds() {
        rect.set(
            paddingLeft.toFloat(),
            paddingTop.toFloat(),
            width.toFloat() - paddingRight,
            height.toFloat() - paddingBottom,
        )

        topRadius.let { topRadius ->
            leftRadius.let { leftRadius ->
                rightRadius.let { rightRadius ->
                    bottomRadius.let { bottomRadius ->
                        val radius = floatArrayOf(
                            topRadius, leftRadius,
                            topRadius, rightRadius,
                            bottomRadius, rightRadius,
                            bottomRadius, leftRadius,
                        )

                        clipPath.reset()
                        clipPath.addRoundRect(rect, radius, Path.Direction.CW)
                        clipPath.close()
                    }
                }
            }
        }
    }

    fun setCornerRadius(radius: Int) {
        // The Int is taken as a pixel count and converted to Float unchanged.
        setCornerRadius(radius.toFloat())
    }

    fun setCornerRadius(radius: Float) {
        // All four sides are set without rebuilding, then the path is rebuilt once.
        setTopRadiusInternal(radius, false)
        setLeftRadiusInternal(radius, false)
        setRightRadiusInternal(radius, false)
        setBottomRadiusInternal(radius, false)

        calculateBounds()
        invalidate()
    }

    fun setTopRadius(radius: Float) {
        setTopRadiusInternal(radius,true)
    }

    fun setLeftRadius(radius: Float) {
        setLeftRadiusInternal(radius,true)
    }

    fun setRightRadius(radius: Float) {
        setRightRadiusInternal(radius,true)
    }

    fun setBottomRadius(radius: Float) {
        setBottomRadiusInternal(radius,true)
    }

    private fun setTopRadiusInternal(value: Float, shouldInvalidate: Boolean) {
        // Example: -5 becomes 0. If the stored value is already 0, the method returns early with
        // no rebuild or redraw.
        val radius = max(value, 0.0f)
        if (topRadius == radius) return
        topRadius = radius
        if (shouldInvalidate) {
            calculateBounds()
            invalidate()
        }
    }

    private fun setLeftRadiusInternal(value: Float, shouldInvalidate: Boolean) {
        val radius = max(value, 0.0f)
        if (leftRadius == radius) return
        leftRadius = radius
        if (shouldInvalidate) {
            calculateBounds()
            invalidate()
        }
    }

    private fun setRightRadiusInternal(value: Float, shouldInvalidate: Boolean) {
        val radius = max(value, 0.0f)
        if (rightRadius == radius) return
        rightRadius = radius
        if (shouldInvalidate) {
            calculateBounds()
            invalidate()
        }
    }

    private fun setBottomRadiusInternal(value: Float, shouldInvalidate: Boolean) {
        val radius = max(value, 0.0f)
        if (bottomRadius == radius) return
        bottomRadius = radius
        if (shouldInvalidate) {
            calculateBounds()
            invalidate()
        }
    }

    /**
     * The view's size is known from here on, so the path is rebuilt for the new width and height.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        calculateBounds()
    }

    override fun draw(canvas: Canvas) {
        // Saving and restoring around the drawing keeps the clip from affecting anything drawn on
        // the canvas afterwards.
        canvas.save()

        canvas.clipPath(clipPath)

        super.draw(canvas)

        canvas.restore()
    }

}
