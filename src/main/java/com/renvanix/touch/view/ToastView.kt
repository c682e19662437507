/*
 * Displays a toast-style banner inflated into this layout, with its text and background colour set
 * through the setters. show fades the banner in over 500ms, holds it, then fades it out over 500ms
 * by running two alpha animators in sequence. dismiss hides the banner at once.
 */
package com.renvanix.touch.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.renvanix.touch.databinding.WidgetToastBinding
import com.renvanix.util.Logger

class ToastView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: WidgetToastBinding =
        WidgetToastBinding.inflate(LayoutInflater.from(context), this, true)

    fun setText(text: String) {
        binding.text.text = text
    }

    fun setText(textId: Int) {
        binding.text.setText(textId)
    }

    fun setColor(color: Int) {
        binding.toast.setBackgroundColor(color)
    }

    fun show() {
        Logger.d(this, "show()")
        this.visibility = VISIBLE
        binding.toast.visibility = VISIBLE

        // アルファ値が0.0～1.0まで変化する再生時間500msのオブジェクトアニメーションを生成
        val outAnimator = ObjectAnimator.ofFloat(binding.toast, ALPHA, 0f, 1f).setDuration(500)
        // アルファ値が1.0～0.0まで変化する再生時間500msのオブジェクトアニメーションを生成
        val innerAnimator =
            ObjectAnimator.ofFloat(binding.toast, ALPHA, 1f, 0f).setDuration(500).apply {
                // The delay counts from the end of the fade-in, because playSequentially starts
                // this animator only then, so the banner stays fully opaque for about 5 seconds.
                startDelay = 5000 // 開始ディレイ
            }
        val animatorSet = AnimatorSet()
        animatorSet.playSequentially(outAnimator, innerAnimator)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // After the fade-out the banner stays VISIBLE at alpha 0, since onAnimationEnd
                // does nothing.
                binding.toast.visibility = VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        animatorSet.start()
    }

    fun dismiss() {
        binding.toast.visibility = GONE
    }
}
