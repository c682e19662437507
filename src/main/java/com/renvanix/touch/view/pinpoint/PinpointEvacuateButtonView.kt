/*
 * Shows an evacuation badge whose label and background tint come from an Evacuate, then after a
 * delay slides itself sideways and fades its text out. setContent fills the views and schedules
 * the slide. The single animator field keeps a second slide from stacking while one is pending or
 * running, and it is cleared when that slide ends. Detaching from the window cancels a pending or
 * running slide.
 */
package com.renvanix.touch.view.pinpoint

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.renvanix.touch.R
import com.renvanix.touch.databinding.ViewEvacuateButtonBinding
import com.renvanix.touch.model.pinpoint.Evacuate

class PinpointEvacuateButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding = ViewEvacuateButtonBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Non-null from the moment a slide is scheduled until it ends; a cancel also ends the
     * animator, so detaching clears this too.
     */
    private var animator: ObjectAnimator? = null

    fun setContent(evacuate: Evacuate) {
        binding.evacuationText.text = evacuate.evacuateTypeName
        binding.buttonBackground.backgroundTintList = ColorStateList.valueOf(evacuate.evacuateTypeColor)
        isVisible = true
        if (animator == null) {
            startAnimate()
        }
    }

    fun startAnimate() {
        // Pixel value of the dimension, used both as the slide distance and for the width check;
        // at a density of 2, 90dp gives 180f and the check compares the width against 180.
        val postWidth = resources.getDimension(R.dimen.dp90)
        if (width != postWidth.toInt() && animator == null) {
            animator = ObjectAnimator.ofFloat(this, TRANSLATION_X, postWidth).apply {
                startDelay = ANIMATION_START_OFFSET
                duration = ANIMATION_DURATION
                interpolator = FastOutSlowInInterpolator()
                start()
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        // When the slide begins, the text group fades to transparent over 300 ms
                        // and is then taken out of layout with GONE.
                        binding.textSet.animate().apply {
                            alpha(0f)
                            duration = ALPHA_ANIMATION_DURATION
                            setListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    binding.textSet.isGone = true
                                }
                            })
                        }
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        animator = null
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        // A cancelled slide, such as one stopped by onDetachedFromWindow, leaves
                        // the layout width set to the slide distance.
                        layoutParams.width = postWidth.toInt()
                    }
                })
            }
        }
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    companion object {
        private const val ANIMATION_START_OFFSET = 4000L
        private const val ANIMATION_DURATION = 600L
        private const val ALPHA_ANIMATION_DURATION = 300L
    }
}
