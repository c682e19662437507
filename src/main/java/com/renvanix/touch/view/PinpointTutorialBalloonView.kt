/*
 * Places a tutorial balloon next to an anchor view, then fades it in, holds it, fades it out and
 * sets it GONE. show needs the balloon's own size. On a first call, before anything is measured,
 * it stores the balloon and anchor and forces a measure, and onMeasure replays show with the
 * stored pair. Per-balloon cases in calcTop, calcLeft and calcTriangleLeft give the position. One
 * AnimatorSet held in fadeInOutAnimation drives the fade, and hide or detaching cancels it, which
 * also makes the view GONE.
 */
package com.renvanix.touch.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.renvanix.android.util.setVisible
import com.renvanix.android.view.BindingCustomView
import com.renvanix.touch.R
import com.renvanix.touch.databinding.PinpointTutorialBalloonBinding
import java.time.Duration

class PinpointTutorialBalloonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BindingCustomView<PinpointTutorialBalloonBinding>(context, attrs, defStyleAttr) {
    private companion object {
        val FADE_IN_DURATION: Duration = Duration.ofMillis(500L)
        val KEEP_SHOWING_DURATION: Duration = Duration.ofMillis(3000L)
        val FADE_OUT_DURATION: Duration = Duration.ofMillis(500L)
    }

    /**
     * Holds the running fade so that a new show or hide can cancel it; the set's end and cancel
     * callbacks clear it.
     */
    private var fadeInOutAnimation: Animator? = null
    /**
     * These are pending arguments of a show call that had to wait for measurement; they are
     * non-null only between that call and the next onMeasure.
     */
    private var passedBalloon: PinpointTutorialBalloon? = null
    private var passedAnchor: View? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // 初回表示では先にmeasureさせてから表示位置を決める
        val passedBalloon = this.passedBalloon
        val passedAnchor = this.passedAnchor
        if (passedBalloon != null && passedAnchor != null) {
            // Both fields are cleared before the replay, so each stored pair is shown only once.
            this.passedBalloon = null
            this.passedAnchor = null
            show(passedBalloon, passedAnchor)
        }
    }

    fun show(balloon: PinpointTutorialBalloon, anchor: View) {
        views.pinpointTutorialBalloonText.setText(balloon.stringResId)
        views.pinpointTutorialBalloonIcon.setImageResource(balloon.iconResId)

        getTriangle(balloon)

        (views.pinpointTutorialBalloonTextArea.layoutParams as? RelativeLayout.LayoutParams)?.let {
            it.leftMargin = resources.getDimensionPixelOffset(R.dimen.pinpoint_tutorial_balloon_margin_left)
            it.rightMargin = resources.getDimensionPixelOffset(R.dimen.pinpoint_tutorial_balloon_margin_right)
        }

        // 初回表示時measureから
        if (measuredHeight == 0 && measuredWidth == 0) {
            this.passedBalloon = balloon
            this.passedAnchor = anchor
            measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            return
        }

        setBalloon(balloon, anchor)
        setTriangle(balloon, anchor)

        startAnimation()
    }

    /**
     * Returns the balloon unchanged, so calcTriangleLeft can switch on it while the matching
     * triangle is made visible as a side effect.
     */
    private fun getTriangle(balloon: PinpointTutorialBalloon): PinpointTutorialBalloon {
        return if (balloon.isUpsideTriangle) {
            setVisible(views.triangleViewDown, false)
            setVisible(views.triangleViewUp, true)
            balloon
        } else {
            setVisible(views.triangleViewUp, false)
            setVisible(views.triangleViewDown, true)
            balloon
        }
    }

    private fun setTriangle(balloon: PinpointTutorialBalloon, anchor: View) {
        if (balloon.isUpsideTriangle) {
            views.triangleViewUp.x = calcTriangleLeft(balloon, anchor, views.triangleViewUp.measuredWidth)
        } else {
            views.triangleViewDown.x = calcTriangleLeft(balloon, anchor, views.triangleViewDown.measuredWidth)
        }
    }

    private fun setBalloon(balloon: PinpointTutorialBalloon, anchor: View) {
        x = calcLeft(balloon, anchor)
        y = calcTop(balloon, anchor)
    }

    /**
     * Returns the balloon's y in pixels; for the cases that use anchor.parent.parent, the anchor
     * must have a grandparent that is a View, or the cast fails.
     */
    private fun calcTop(balloon: PinpointTutorialBalloon, anchor: View): Float {
        return when (balloon) {
            PinpointTutorialBalloon.OBS_BANNER -> anchor.bottom.toFloat()
            // Puts the balloon's bottom one anchor height above the grandparent's bottom: 1800 -
            // 150 - 200 = 1450 for a 150 px anchor and a 200 px balloon.
            PinpointTutorialBalloon.WEATHER_TAB -> {
                val containerBottom = (anchor.parent.parent as View).bottom
                val containerMargin = this.measuredHeight
                (containerBottom - anchor.height - containerMargin).toFloat()
            }
            PinpointTutorialBalloon.FORECASTER_COMMENT -> {
                val containerBottom = (anchor.parent.parent as View).bottom
                val containerMargin = this.resources.getDimensionPixelOffset(R.dimen.pinpoint_tutorial_balloon_margin_left)
                (containerBottom - anchor.height - containerMargin).toFloat()
            }
            // Puts the balloon's bottom one anchor height below the grandparent's top.
            PinpointTutorialBalloon.WEATHER_SCROLL -> {
                val containerTop = (anchor.parent.parent as View).top
                val containerY = this.measuredHeight
                (containerTop + anchor.height - containerY).toFloat()
            }
            // Aligns the balloon's bottom edge with the anchor's bottom.
            PinpointTutorialBalloon.VERTICAL_SCROLL ->
                (anchor.bottom - this.measuredHeight).toFloat()
        }
    }

    private fun calcLeft(balloon: PinpointTutorialBalloon, anchor: View): Float {
        // If the parent is not a ViewGroup, every case gets x = 0.
        val viewGroup = parent as? ViewGroup ?: return 0f
        val parentCenterX = viewGroup.width / 2
        val selfCenterX = this.measuredWidth / 2
        return when (balloon) {
            PinpointTutorialBalloon.OBS_BANNER -> (anchor.right - measuredWidth).toFloat()
            PinpointTutorialBalloon.WEATHER_TAB -> (anchor.left + anchor.width / 4).toFloat()
            // Centers the balloon in the parent using integer halves: a parent of 1080 and a
            // balloon of 600 give 540 - 300 = 240.
            PinpointTutorialBalloon.FORECASTER_COMMENT -> (parentCenterX - selfCenterX).toFloat()
            PinpointTutorialBalloon.WEATHER_SCROLL -> (parentCenterX - selfCenterX).toFloat()
            PinpointTutorialBalloon.VERTICAL_SCROLL -> (parentCenterX - selfCenterX).toFloat()
        }
    }

    /**
     * Returns the triangle's x inside the balloon from the triangle's measured width; the centered
     * cases give half the balloon width minus half the triangle, e.g. 300 - 20 = 280 for a 600 px
     * balloon and a 40 px triangle.
     */
    private fun calcTriangleLeft(balloon: PinpointTutorialBalloon, anchor: View, triangleWidth: Int): Float {
        val selfHalfWidth = triangleWidth / 2f
        return when (getTriangle(balloon)) {
            PinpointTutorialBalloon.OBS_BANNER -> resources.getDimension(R.dimen.pinpoint_tutorial_balloon_left_end)
            // Sits half the triangle width plus an eighth of the anchor width in from the
            // balloon's left edge.
            PinpointTutorialBalloon.WEATHER_TAB -> selfHalfWidth + (anchor.width / 8f)
            PinpointTutorialBalloon.FORECASTER_COMMENT -> measuredWidth / 2f - selfHalfWidth
            PinpointTutorialBalloon.WEATHER_SCROLL -> measuredWidth / 2f - selfHalfWidth
            PinpointTutorialBalloon.VERTICAL_SCROLL -> measuredWidth / 2f - selfHalfWidth
        }
    }

    private fun startAnimation() {
        // Canceling first lets the old set's cancel callback apply its GONE before this call makes
        // the view visible again, and alpha 0 keeps the view from appearing fully opaque before
        // the fade starts.
        fadeInOutAnimation?.cancel()
        alpha = 0.0f

        val animatorSet = AnimatorSet()

        val fadeIn = ObjectAnimator.ofFloat(this, ALPHA, 0.0f, 1.0f).apply {
            duration = FADE_IN_DURATION.toMillis()
        }

        val fadeOut = ObjectAnimator.ofFloat(this, ALPHA, 1.0f, 0.0f).apply {
            // In a sequential set this delay starts after fadeIn ends. Full opacity therefore
            // lasts 3000 ms, and the whole cycle 4000 ms.
            startDelay = KEEP_SHOWING_DURATION.toMillis()
            duration = FADE_OUT_DURATION.toMillis()
        }

        animatorSet.playSequentially(fadeIn, fadeOut)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                visibility = View.GONE
                fadeInOutAnimation = null
            }

            override fun onAnimationCancel(animation: Animator) {
                visibility = View.GONE
                fadeInOutAnimation = null
            }
        })

        setVisible(this, true)
        animatorSet.start()
        fadeInOutAnimation = animatorSet
    }

    override fun onDetachedFromWindow() {
        hide()
        super.onDetachedFromWindow()
    }

    /**
     * Canceling runs the set's cancel callback, which sets the view GONE; with no running fade,
     * nothing happens.
     */
    fun hide() {
        fadeInOutAnimation?.cancel()
    }
}
