/*
 * Blinks a "NEW" icon by looping an inflated animator on itself for as long as the view is
 * visible, its window is visible and it is attached. Visibility changes, window visibility
 * changes, attach and detach each either restart the loop or cancel and drop the animator.
 */
package com.renvanix.android.view

import android.animation.Animator
import android.animation.AnimatorInflater
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.app.LifecycleDependent
import com.renvanix.touch.R
import com.renvanix.util.Logger

/**
 * 「NEW」アイコンの [ImageView] を作成します。
 */
class NewIconView @JvmOverloads constructor(context: Context,
                                            attrs: AttributeSet? = null,
                                            defStyleAttr: Int = 0)
	: AppCompatImageView(context, attrs, defStyleAttr), LifecycleDependent {

	private var blinkAnimator: Animator? = null
	/**
	 * Set by the cancel callback so that the end callback does not restart the loop.
	 */
	private var isCanceled = false

	/**
	 * Any running animator is cancelled first, so at most one loop drives the view. The flag is
	 * reset only after that cancellation.
	 */
	private fun setAnimation() {
		blinkAnimator?.cancel()
		blinkAnimator = null
		isCanceled = false
		AnimatorInflater.loadAnimator(context, R.animator.new_icon_blink).also { animator: Animator ->
			animator.addListener(object : Animator.AnimatorListener {
				override fun onAnimationRepeat(animation: Animator) {}
				override fun onAnimationEnd(animation: Animator) {
					Logger.v(this, "onAnimationEnd")
					// Animator.cancel calls onAnimationCancel before onAnimationEnd, so a
					// cancelled loop ends here without restarting.
					if (!isCanceled) animator.start()
				}
				override fun onAnimationCancel(animation: Animator) {
					Logger.v(this, "onAnimationCancel")
					isCanceled = true
				}
				override fun onAnimationStart(animation: Animator) {}
			})
			animator.setTarget(this)
			animator.start()
			blinkAnimator = animator
		}
	}

	// Overrides

	override fun setLifecycle(lifecycleContext: LifecycleContext?) {
		// ライフサイクルには依存しない
	}

	override fun setVisibility(visibility: Int) {
		super.setVisibility(visibility)
		if (visibility == VISIBLE) {
			setAnimation()
		} else {
			blinkAnimator?.cancel()
			blinkAnimator = null
		}
	}

	override fun onWindowVisibilityChanged(visibility: Int) {
		// 親ウインドウやスクロールビュー内で画面から外れている場合など
		if (visibility == VISIBLE && this.visibility == VISIBLE) {
			setAnimation()
		} else {
			blinkAnimator?.cancel()
			blinkAnimator = null
		}
		super.onWindowVisibilityChanged(visibility)
	}

	override fun onAttachedToWindow() {
		// Calling setVisibility again starts the loop for a view that was already VISIBLE before
		// it was attached.
		super.onAttachedToWindow()
		// ユーザー操作として Show/Hide が行われた場合など
		setVisibility(visibility)
	}

	override fun onDetachedFromWindow() {
		// Cancelled before detaching, so the loop does not keep running on a view that is off the
		// window.
		blinkAnimator?.cancel()
		blinkAnimator = null
		super.onDetachedFromWindow()
	}

}
