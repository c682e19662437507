/*
 * Shows a promotion strip whose message slides up into view and which hides itself when its scroll
 * area or close button is tapped. setContent fills the text, pushes the view down with a negative
 * bottom margin and starts one ObjectAnimator on translationY. The animator field is set when the
 * animation starts and cleared when it ends or is canceled, so a repeat setContent during the
 * slide does not start a second one. Taps and scroll events go to one listener, and detaching
 * cancels the slide.
 */
package com.renvanix.touch.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.renvanix.android.util.dpToPx
import com.renvanix.android.view.BindingCustomView
import com.renvanix.touch.databinding.ViewPinpointScrollPromotionBinding
import java.time.Duration

class PinpointScrollPromotionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BindingCustomView<ViewPinpointScrollPromotionBinding>(context, attrs, defStyleAttr) {

    interface OnScrollPromotionButtonListener {
        fun onClickClose()
        fun onClickScroll()
        fun onScrolled()
    }

    private companion object {
        @Deprecated(message = "広告無料会員購入後削除")
        const val HIDDEN_Y = 50

        val FADE_IN_DURATION: Duration = Duration.ofMillis(300L)
    }

    private var onScrollPromotionButtonListener: OnScrollPromotionButtonListener? = null
    private var animator: ObjectAnimator? = null

    fun setContent(message: String) {
        // 初期位置を下にずらしておく
        val params = layoutParams as ViewGroup.MarginLayoutParams
        // The view must already sit in a parent whose layout params are MarginLayoutParams, or the
        // cast fails; HIDDEN_Y is in dp and converted to pixels.
        params.bottomMargin = -dpToPx(HIDDEN_Y).toInt()
        layoutParams = params

        views.promotionText.text = message
        visibility = View.VISIBLE

        if (animator == null) {
            startAnimate()
        }

        // Both click listeners are replaced on every setContent call.
        views.scrollArea.setOnClickListener {
            onScrollPromotionButtonListener?.onClickScroll()
            visibility = View.GONE
        }

        views.closeButton.setOnClickListener {
            onScrollPromotionButtonListener?.onClickClose()
            visibility = View.GONE
        }
    }

    private fun startAnimate() {
        if (animator != null) {
            return
        }

        // Read when the slide starts, so an unmeasured view (height 0) moves only by the offset; a
        // height of 120 px plus a 150 px offset gives a target translationY of -270.
        val heightPlusMargin = measuredHeight.toFloat() + dpToPx(HIDDEN_Y)

        val animator = ObjectAnimator.ofFloat(this, TRANSLATION_Y, -heightPlusMargin).apply {
            duration = FADE_IN_DURATION.toMillis()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(anim: Animator) {
                    this@PinpointScrollPromotionView.animator = this@apply
                }

                override fun onAnimationEnd(animation: Animator) {
                    this@PinpointScrollPromotionView.animator = null
                }

                override fun onAnimationCancel(animation: Animator) {
                    this@PinpointScrollPromotionView.animator = null
                    visibility = View.VISIBLE
                }
            })
        }
        animator.start()
    }

    fun onScrolled() {
        onScrollPromotionButtonListener?.onScrolled()
    }

    fun setOnScrollPromotionButtonListener(listener: OnScrollPromotionButtonListener) {
        onScrollPromotionButtonListener = listener
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }
}
