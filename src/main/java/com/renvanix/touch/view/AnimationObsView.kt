/*
 * Cross-fades two stacked layouts in an endless 8-second cycle by setting their alpha from custom
 * Animation subclasses. startAnimation gives each layout its own animation. On each frame, that
 * animation turns its progress into elapsed milliseconds, and a calcAlpha timeline picks the
 * alpha. Detaching cancels the animations and resets alpha but keeps the animating flag, so
 * reattaching restarts the cycle unless stopAnimation cleared it.
 */
package com.renvanix.touch.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.Transformation
import android.widget.FrameLayout
import android.widget.RelativeLayout
import butterknife.BindView
import butterknife.ButterKnife
import com.renvanix.util.Logger
import com.renvanix.touch.R

class AnimationObsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    @BindView(R.id.obs_contents1)
    lateinit var obsContents1: RelativeLayout

    @BindView(R.id.obs_contents2)
    lateinit var obsContents2: RelativeLayout

    private var animating = false

    override fun onFinishInflate() {
        super.onFinishInflate()

        ButterKnife.bind(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 一度破棄したので再生成するためanimatingがtrueだったら再度animationを開始する
        if (animating) {
            // Cleared first because startAnimation returns early while the flag is true.
            animating = false
            startAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAnimation()
    }

    fun startAnimation() {
        if (animating) return
        Logger.d(this, "startAnimation")

        animating = true
        // firstViewAnimation
        with(obsContents1) {
            // These starting alphas match what each calcAlpha returns at time 0.
            alpha = ALPHA_VISIBLE
            startAnimation(FirstViewAnimation().also {
                it.view = obsContents1
            })
        }
        // secondViewAnimation
        with(obsContents2) {
            alpha = ALPHA_INVISIBLE
            startAnimation(SecondViewAnimation().also {
                it.view = obsContents2
            })
        }
    }

    fun stopAnimation() {
        Logger.d(this, "stopAnimation")

        animating = false
        cancelAnimation()
    }

    /**
     * animationをcancelし、alphaをもとに戻す
     */
    private fun cancelAnimation() {
        with(obsContents1) {
            animation?.cancel()
            clearAnimation()
            alpha = ALPHA_VISIBLE
        }
        with(obsContents2) {
            animation?.cancel()
            clearAnimation()
            alpha = ALPHA_INVISIBLE
        }
    }

    private abstract class AnimationBase : Animation() {

        /**
         * アニメーション毎のalpha値を計算する
         * @param time 現在の時刻(ミリ秒)
         * @return alpha値(0 <= alpha <= 1)
         */
        abstract fun calcAlpha(time: Long): Float

        var view: View? = null
        /**
         * Starts at -1, which calcAlpha never returns, so the first frame always writes the view's
         * alpha.
         */
        private var alpha = -1f

        init {
            // Repeats without end, so the cycle only stops through cancelAnimation.
            repeatCount = -1 // Animation.INFINITE
            duration = 8000
            interpolator = LinearInterpolator()
        }

        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            // Scales linear progress to milliseconds in the cycle: for example, 0.5 × 8000 gives
            // 4000, where the second view is fully shown.
            val newAlpha = calcAlpha((duration * interpolatedTime).toLong())
            // Writes the view's alpha only when it changes, which skips the long flat stretches.
            if (alpha != newAlpha) {
                view?.alpha = newAlpha
                alpha = newAlpha
            }
        }

        /**
         * Only alpha changes, so neither bounds nor matrix are affected.
         */
        override fun willChangeBounds() = false

        override fun willChangeTransformationMatrix() = false
    }

    /**
     * 1枚目の画像
     */
    private class FirstViewAnimation : AnimationBase() {
        /**
         * When picks the first range that matches, so shared endpoints use the earlier branch; for
         * example, 3250 gives 1 − 250/500 = 0.5.
         */
        override fun calcAlpha(time: Long) = when (time) {
            in 3000L..3500L -> 1 - ((time - 3000) / 500f)
            in 3500L..7500L -> 0f
            in 7500L..8000L -> (time - 7500) / 500f
            else -> 1f
        }
    }

    /**
     * 2枚目の画像
     */
    private class SecondViewAnimation : AnimationBase() {
        /**
         * Fades in from 3500 to 4000 just after the first view has gone, then fades out from 7000
         * to 7500 before the first view returns.
         */
        override fun calcAlpha(time: Long) = when (time) {
            in 3500L..4000L -> (time - 3500) / 500f
            in 4000L..7000L -> 1f
            in 7000L..7500L -> 1 - ((time - 7000) / 500f)
            else -> 0f
        }
    }

    companion object {
        private const val ALPHA_VISIBLE = 1f
        private const val ALPHA_INVISIBLE = 0f
    }
}
