/*
 * Runs an endless eight-second loop that fades the first view out, fades the second view in, then
 * swaps them back. When the first view is attached to a window, playback starts; when it is
 * detached, playback stops and the listener is removed, so reattaching alone does not restart it.
 * Each view gets its own Animation subclass that shares timing with the others through
 * AnimationBase. Each subclass maps the elapsed milliseconds in the cycle to an alpha value and
 * writes it straight to the view.
 */
package com.renvanix.touch.view.animation

import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.Transformation

/**
 *  タイムライン
 *
 *  ----------------------- 8秒 -----------------------
 *
 *         . cross fade .
 *  @@@@@@@.OOOOOOOOOOOOO.XXXXXXX@@@@@@@@@@@@@@@@@@@@@@@
 *          .          .
 *          .OOOOOOOOOO.
 *         .            .
 *  XXXXXXX.            .OOOOOOOOO
 */
class CrossFadeAnimator(
    val first: View,
    val second: View) : View.OnAttachStateChangeListener
{
    // Guards start() so that repeated attach callbacks or calls do not stack new animations;
    // stop() clears it.
    private var isAnimating: Boolean = false

    init {
        // Only the first view is watched, so the second view's attachment never starts or stops
        // the loop.
        first.addOnAttachStateChangeListener(this)
    }

    override fun onViewAttachedToWindow(v: View) {
        this.start()
    }

    override fun onViewDetachedFromWindow(v: View) {
        this.stop()
        // After detach the listener is gone, so a later attach will not call start() again by
        // itself.
        first.removeOnAttachStateChangeListener(this)
    }

    fun start() {
        if (isAnimating) { return }
        isAnimating = true

        // The starting alphas match what calcAlpha returns at time zero, so the first frame does
        // not jump.
        first.alpha = 1f
        first.startAnimation(FirstViewAnimation(first))

        second.alpha = 0f
        second.startAnimation(SecondViewAnimation(second))
    }

    fun stop() {
        isAnimating = false

        // Cancelling, clearing and then resetting alpha returns both views to the resting state
        // where only the first view is visible.
        first.animation?.cancel()
        first.clearAnimation()
        first.alpha = 1f

        second.animation?.cancel()
        second.clearAnimation()
        second.alpha = 0f
    }

    private abstract class AnimationBase(val view: View): Animation() {

        /**
         * Caches the alpha last written. The start value of -1 is never returned by calcAlpha, so
         * the first frame always writes.
         */
        private var alpha: Float = -1f

        init {
            repeatCount  = INFINITE
            duration     = 8_000
            interpolator = LinearInterpolator()
        }

        /**
         * Only alpha is changed, so no layout or matrix work is needed.
         */
        override fun willChangeBounds() = false
        override fun willChangeTransformationMatrix() = false
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            // interpolatedTime runs from 0 to 1 linearly, so multiplying by the 8000 ms duration
            // gives the elapsed milliseconds within the current cycle.
            calcAlpha((duration * interpolatedTime).toLong())
                .takeIf { it != alpha }
                ?.let { view.alpha = it; alpha = it }
        }

        abstract fun calcAlpha(elapsedTime: Long): Float
    }

    private class FirstViewAnimation(view: View): AnimationBase(view) {
        /**
         * Holds alpha 1 until 3000 ms and fades to 0 by 3500, for example 0.5 at 3250. It stays
         * hidden until 7500, then fades back to 1 by 8000.
         */
        override fun calcAlpha(elapsedTime: Long): Float {
            return when {
                3_000 <= elapsedTime && elapsedTime < 3_501 -> {
                    1f - ((elapsedTime - 3_000) / 500f)
                }
                3_500 <= elapsedTime && elapsedTime < 7_501 -> {
                    0f
                }
                7_500 <= elapsedTime && elapsedTime < 8_001 -> {
                    ((elapsedTime - 7_500) / 500f)
                }
                else -> {
                    1f
                }
            }
        }
    }

    private class SecondViewAnimation(view: View): AnimationBase(view) {
        /**
         * Mirrors the first view with a 500 ms offset inside its fades. It fades in from 3500 to
         * 4000, for example 0.5 at 3750, stays at 1 until 7000, and is back at 0 by 7500.
         */
        override fun calcAlpha(elapsedTime: Long): Float {
            return when {
                3_500 <= elapsedTime && elapsedTime < 4_001 -> {
                    ((elapsedTime - 3_500) / 500f)
                }
                4_000 <= elapsedTime && elapsedTime < 7_001 -> {
                    1f
                }
                7_000 <= elapsedTime && elapsedTime < 7_501 -> {
                    1f - ((elapsedTime - 7_000) / 500f)
                }
                else -> {
                    0f
                }
            }
        }
    }
}
