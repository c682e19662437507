/*
 * Provides slide-and-fade open and close animations for the search panels, vertical through y and
 * horizontal through x. Each slide-in places the view 20dp past its rest position at half alpha,
 * then animates to full alpha at rest over 200ms. Each slide-out animates back to that offset and
 * hides the view when it ends. isAnimating is true from the call until the end action runs, and
 * visibilityChangeListener hears open when a slide-in starts and close after a slide-out finishes.
 */
package com.renvanix.touch.view.report

import android.content.Context
import android.util.AttributeSet
import android.view.ViewPropertyAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.RelativeLayout
import com.renvanix.android.util.dpToPx
import com.renvanix.android.util.isVisible

open class SearchReportViewBase @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    companion object {
        private val INTERPOLATOR = AccelerateDecelerateInterpolator()
        private const val DURATION = 200L
        private const val ALPHA_SLIDE_OUT = 0.5f
    }

    /**
     * Set at the start of every slide and cleared only inside withEndAction, so it stays true
     * until the animation ends.
     */
    var isAnimating: Boolean = false
        private set

    var visibilityChangeListener: VisibilityChangeListener? = null

    /**
     * Distance in pixels (20dp) that the view starts from, or ends beyond, its rest position.
     */
    private val slideAmount: Float = dpToPx(20F)

    private fun ViewPropertyAnimator.setDefaultParameter() {
        setDuration(DURATION)
        setInterpolator(INTERPOLATOR)
    }

    fun slideInVertically(padding: Int) {
        isVisible = true
        alpha = ALPHA_SLIDE_OUT
        // Example: padding 150px and slideAmount 60px at 3x density start the view at y=210 and
        // animate it to 150.
        this.y = padding + slideAmount
        visibilityChangeListener?.onOpenAnySearchReportView()
        isAnimating = true

        animate().also {
            it.setDefaultParameter()
            it.alpha(1F)
            it.y(padding.toFloat())
            it.withEndAction {
                isAnimating = false
            }
        }
    }

    fun slideOutVertically(padding: Int) {
        isAnimating = true

        animate().also {
            it.setDefaultParameter()
            it.alpha(ALPHA_SLIDE_OUT)
            it.y(padding + slideAmount)
            it.withEndAction {
                isAnimating = false
                // The view is hidden only once the fade has reached half alpha, so it stays
                // visible while it moves.
                isVisible = false
                visibilityChangeListener?.onCloseAnySearchReportView()
            }
        }
    }

    fun slideInHorizontally() {
        isVisible = true
        alpha = ALPHA_SLIDE_OUT
        // The horizontal slides treat x=0 as the rest position, unlike the vertical ones, which
        // take it from the padding argument.
        x = slideAmount
        visibilityChangeListener?.onOpenAnySearchReportView()
        isAnimating = true

        animate().also {
            it.setDefaultParameter()
            it.alpha(1F)
            it.x(0F)
            it.withEndAction {
                isAnimating = false
            }
        }
    }

    fun slideOutHorizontally() {
        isAnimating = true

        animate().also {
            it.setDefaultParameter()
            it.alpha(ALPHA_SLIDE_OUT)
            it.x(slideAmount)
            it.withEndAction {
                isAnimating = false
                isVisible = false
                visibilityChangeListener?.onCloseAnySearchReportView()
            }
        }
    }
}
