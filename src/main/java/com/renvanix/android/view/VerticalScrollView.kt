/*
 * A NestedScrollView that caps its measured height at a styled maximum, reports its vertical
 * offset and scroll range to a Scrollable.Listener, and can scroll a descendant to its vertical
 * center. dispatchTouchEvent counts pointers in pressed, which onScrollChanged and the scroll-end
 * task read so that they stay quiet during a touch. onScrollChanged stamps lastScrolled. The timer
 * task is started on attach and cancelled on detach, and it compares that stamp and the scroll
 * position to detect when scrolling has stopped.
 */
package com.renvanix.android.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.widget.NestedScrollView
import com.renvanix.android.util.withAttribute
import com.renvanix.touch.R
import com.renvanix.util.Dates
import com.renvanix.util.Logger
import java.util.Timer
import java.util.TimerTask

private const val TAG = "VerticalScrollView"

class VerticalScrollView: NestedScrollView, Scrollable {

	@JvmOverloads
	constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): super(context, attrs, defStyleAttr) {
		withAttribute(R.styleable.VerticalScrollView, attrs, defStyleAttr = defStyleAttr) {
			// Index 0 of the styleable defaults to -1, and any value of zero or less leaves
			// onMeasure unchanged.
			this@VerticalScrollView.maxHeight = getDimensionPixelSize(0, -1)
		}
	}

	private var maxHeight = -1
	private var listener: Scrollable.Listener? = null
	private var scrollAnimator: Animator? = null
	private var pressed = 0
	private var lastScrolled: Long = 0

	override fun setOnScrollChangedListener(listener: Scrollable.Listener?) {
		this.listener = listener
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		// A cancelled TimerTask cannot be scheduled again, so reattaching needs a fresh task.
		if (scrollEndTask.isCanceled) {
			scrollEndTask = ScrollEndTask(100L)
		}
		scrollEndTask.start()
	}

	override fun onDetachedFromWindow() {
		if (!scrollEndTask.isCanceled) {
			scrollEndTask.cancel()
		}
		super.onDetachedFromWindow()
	}

	private var scrollEndTask = ScrollEndTask(100L)

	/**
	 * 一定周期でスクロールが終了したかを判定する。
	 * （正確には単位時間以上スクロールが止まったか）
	 */
	private inner class ScrollEndTask(private val intervalMs: Long): TimerTask() {
		private var timer = Timer()

		private var lastScrollX: Int
		private var lastScrollY: Int
		var isStarted = false
			private set
		var isCanceled = false
			private set
		private var notified = false
		private var lastNotified: Long

		// Runs on the Timer thread every intervalMs / 10. A stop is logged only after two samples
		// taken at least intervalMs after the last scroll see the same position, and at most once
		// for each lastScrolled value.
		override fun run() {
			if (pressed > 0) {
				// タッチ中は終了イベントを送出しない
				return
			}

			if (lastNotified != lastScrolled) {
				// 一定周期ごとに終了通知
				if (Dates.currentTimeMillis() - lastScrolled >= intervalMs) {
					val scrollX = scrollX
					val scrollY = scrollY

					// A moved position defers the report to the next tick. The first sample after
					// start is compared with -1, so it never reports.
					if (lastScrollX != scrollX || lastScrollY != scrollY) {
						// 前回の位置がずれていたら次回へ持ち越し
						lastScrollX = scrollX
						lastScrollY = scrollY
						notified = false
					} else if (!notified) {
						// 終了通知
						Logger.v(TAG, "onScrollEnd() left = %d, top = %d", scrollX, scrollY)
						lastNotified = lastScrolled
						notified = true
					}
				}
			}
		}

		init {
			lastScrollY = -1
			lastScrollX = lastScrollY
			lastNotified = -1
		}

		fun start() {
			if (!isStarted && !isCanceled) {
				lastScrollX = -1
				lastScrollY = -1
				lastNotified = -1
				notified = false
				// With intervalMs 100, the task first runs after 10 ms and then every 10 ms.
				timer.scheduleAtFixedRate(this, intervalMs / 10, intervalMs / 10)
				isStarted = true
			}
		}

		// Repeat calls return false. The first call also stops and purges the task's own Timer.
		override fun cancel(): Boolean {
			if (isCanceled) return false
			val result = super.cancel()
			timer.cancel()
			timer.purge()
			isCanceled = true
			return result
		}
	}

	override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
		super.onScrollChanged(l, t, oldl, oldt)
		// While a finger is down, a running animator is cancelled, and neither the listener nor
		// lastScrolled is updated.
		if (pressed > 0) {
			// タッチ中は通知しない
			scrollAnimator?.cancel()
			return
		}

		// スクロール位置とスクロール可能な高さを通知する
		listener?.also { listener ->
			val diff = getChildAt(0)?.let { child ->
				val paddingHeight = paddingTop + paddingBottom
				val marginHeight = (child.layoutParams as? MarginLayoutParams)?.let {
					it.topMargin + it.bottomMargin
				} ?: 0
				// A child 3000 px tall in a 1000 px view, with 40 px of vertical padding and 20 px
				// of margins, gives a range of 1940. With no child the range is 0.
				child.height - height - paddingHeight - marginHeight
			} ?: 0

			listener.onScrollChange(this, t, 0, diff, 0)
		}

		lastScrolled = Dates.currentTimeMillis()
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		// With maxHeight 600, EXACTLY 1000 becomes EXACTLY 600 and UNSPECIFIED becomes AT_MOST
		// 600. AT_MOST 400 passes through unchanged.
		if (maxHeight > 0 && (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || maxHeight < MeasureSpec.getSize(heightMeasureSpec))) {
			val mode = MeasureSpec.getMode(heightMeasureSpec)
			val newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
				maxHeight,
				if (mode != MeasureSpec.UNSPECIFIED) mode else MeasureSpec.AT_MOST
			)
			super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec)
		}
	}

	/**
	 * 指定したViewが上下中央に表示されるようにスクロールする。
	 */
	@JvmOverloads
	fun scrollToCenter(target: View, animate: Boolean = true, callback: Runnable? = null) {
		// The first pass uses previousY 0, so a first target of 0 ends after a single animation.
		scrollToCenterInternal(target, animate, 0, callback)
	}

	/**
	 * 【スクロールアニメーションの実装について】
	 *
	 * スクロール中にコンテンツの位置が変わることがあるため、アニメーション終了後に
	 * スクロール先を計算し直し、必要であれば再アニメーションするようにしている。
	 */
	private fun scrollToCenterInternal(
		target: View,
		animate: Boolean,
		previousY: Int,
		callback: Runnable?
	) {
		val rect = Rect()
		target.getDrawingRect(rect)
		offsetDescendantRectToMyCoords(target, rect) // スクロール位置の変更でずれる分の計算

		// 上で計算したviewの位置を、上下中央で表示するようにする。
		val top = rect.top - (measuredHeight / 2 - target.measuredHeight / 2)

		Logger.v(TAG, "スクロール先: y = %d", top)

		if (animate) {
			val initialTop = scrollY

			scrollAnimator?.cancel()
			// The listener that re-checks the target, and sets scrollAnimator, is attached only
			// when a callback is given.
			ObjectAnimator.ofInt(this, "scrollY", top).apply {
				duration = 250
				callback?.also { cb ->
					addListener(object: Animator.AnimatorListener {
						override fun onAnimationStart(animation: Animator) {
							scrollAnimator = animation
						}

						override fun onAnimationCancel(animation: Animator) {
							Logger.d(TAG, "アニメーションがキャンセルされました")
							animation.removeAllListeners()
						}

						override fun onAnimationRepeat(animation: Animator) {}

						override fun onAnimationEnd(animation: Animator) {
							// The first branch ends when no movement was needed. The second ends
							// when the recomputed target equals the previous pass's target.
							// Otherwise the view animates again, passing this target as previousY.
							when  {
								top == initialTop -> {
									Logger.d(TAG, "正しい位置までスクロールできたのでスクロールを終了します")
									animation.removeAllListeners()
									cb.run()
								}
								top == previousY -> {
									Logger.d(TAG, "もうこれ以上スクロールできないのでスクロールを終了します")
									animation.removeAllListeners()
									cb.run()
								}
								else -> {
									Logger.d(TAG, "コンテンツの位置が変わったので再スクロールします")
									scrollToCenterInternal(target, true, top, cb)
								}
							}
						}
					})
				}
			}.start()
		} else {
			scrollTo(0, top)
			callback?.run()
		}
	}

	/**
	 * UP and POINTER_UP decrement the count, and CANCEL resets it to zero.
	 */
	override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
		when(ev.actionMasked) {
			MotionEvent.ACTION_DOWN,
			MotionEvent.ACTION_POINTER_DOWN -> pressed++
			MotionEvent.ACTION_UP,
			MotionEvent.ACTION_POINTER_UP -> --pressed
			MotionEvent.ACTION_CANCEL -> {
				if (pressed > 0) {
					pressed = 0
				}
			}
		}
		return super.dispatchTouchEvent(ev)
	}

	/**
	 * Screen-coordinate bounds, built from getLocationOnScreen plus the current width and height.
	 */
	fun getRect(): Rect {
		val loc = intArrayOf(0, 0)
		getLocationOnScreen(loc)
		return Rect(loc[0], loc[1], loc[0] + width, loc[1] + height)
	}
}
