/*
 * Decides for each touch event whether the scrollable child should stop its ancestors, including
 * the nearest ViewPager2, from intercepting. The paging orientation is found by walking up the
 * parents, and setPagingOrientation derives per-axis slops from it. Events go through
 * needDisallowInterceptTouchEvent into a small gesture state machine. DOWN records the start
 * point, and MOVE and UP call intercept, which locks a main direction once movement passes a slop.
 * The fields startX/startY, touching, dragged and mainDirection carry state between events, so
 * every event of a gesture must be fed in order.
 */
package com.renvanix.android.view

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.renvanix.util.Logger
import kotlin.math.abs
import kotlin.math.sign

private const val TAG = "ViewPager2NestedScroller"

/**
 * [androidx.viewpager2.widget.ViewPager2]と、その中にあるスクロールViewである
 * [scrollableView] が同時にスクロールイベントを処理しそうなときに、
 * 親Viewのインターセプトを禁止するべきかを判定する。
 *
 * 【前提条件】
 *
 * タッチ判定の閾値を設定するため、ViewPager2の配下に配置された後に
 * [scanViewPager2]を実行する必要がある。
 *
 * @param scrollableView ViewPager2の中に配置されているスクロール可能なView
 */
class ViewPager2NestedScroller(private val scrollableView: View) {
	/**
	 * Set when the child is added, together with the matching slops. scanViewPager2 sets them
	 * again.
	 */
	private var pagingOrientation: Int = retrievePagingOrientation()
	private var startX = 0f
	private var startY = 0f
	private var touching = false
	private var dragged = false
	private var touchSlopX = TOUCH_SLOP_NOT_DETECTED
	private var touchSlopY = TOUCH_SLOP_NOT_DETECTED
	private var mainDirection = ScrollDirection.NONE

	/**
	 * This runs after the slop fields' own initializers, so the values set here are not
	 * overwritten by TOUCH_SLOP_NOT_DETECTED.
	 */
	init {
		setPagingOrientation(pagingOrientation)
	}

	companion object {
		const val PAGING_ORIENTATION_UNKNOWN = -1
		const val TOUCH_SLOP_NOT_DETECTED = -1
	}

	/**
	 * 祖先にある最も近いViewPager2のページ切り替え方向を返す。
	 * 見つからなければ [PAGING_ORIENTATION_UNKNOWN] を返す。
	 */
	private fun retrievePagingOrientation(): Int {
		var parent = scrollableView.parent

		// Stops at the first ancestor that is not a ViewGroup, and the nearest ViewPager2 wins.
		while (parent is ViewGroup) {
			if (parent is ViewPager2) return parent.orientation
			parent = parent.parent
		}

		return PAGING_ORIENTATION_UNKNOWN
	}

	fun setPagingOrientation(value: Int) {
		// ページ切り替え方向の閾値はページング用の閾値の半分、それ以外の方向は通常の閾値を使う
		val viewConfig = ViewConfiguration.get(scrollableView.context)

		when (value) {
			ViewPager2.ORIENTATION_HORIZONTAL -> {
				// On the paging axis the slop is half the paging slop, and the other axis uses the
				// normal touch slop.
				touchSlopX = viewConfig.scaledPagingTouchSlop / 2
				touchSlopY = viewConfig.scaledTouchSlop
			}
			ViewPager2.ORIENTATION_VERTICAL -> {
				touchSlopX = viewConfig.scaledTouchSlop
				touchSlopY = viewConfig.scaledPagingTouchSlop / 2
			}
			else -> {
				// An unknown orientation marks the view as outside a ViewPager2, and every event
				// then returns false.
				touchSlopX = TOUCH_SLOP_NOT_DETECTED
				touchSlopY = TOUCH_SLOP_NOT_DETECTED
				pagingOrientation = PAGING_ORIENTATION_UNKNOWN
				return
			}
		}

		pagingOrientation = value
	}

	private val isInViewPager2
		get() = pagingOrientation != PAGING_ORIENTATION_UNKNOWN

	/**
	 * 祖先にあるViewPager2を再探索する
	 */
	fun scanViewPager2() {
		setPagingOrientation(retrievePagingOrientation())
	}

	/**
	 * [onNeedDisallowInterceptTouchEvent] の判定結果をログに出力して返す。
	 *
	 * @see [onNeedDisallowInterceptTouchEvent]
	 */
	fun needDisallowInterceptTouchEvent(e: MotionEvent): Boolean {
		if (!isInViewPager2) return false

		return onNeedDisallowInterceptTouchEvent(e).also {
			Logger.v(TAG, "needDisallowInterceptTouchEvent() 判定 = %s, ev = %s", it, e)
		}
	}

	/**
	 * タッチイベントに応じて、親Viewのインターセプトを禁止する必要があるかを判定する。
	 *
	 * @return 判定
	 */
	private fun onNeedDisallowInterceptTouchEvent(e: MotionEvent): Boolean {
		if (pagingOrientation == PAGING_ORIENTATION_UNKNOWN) {
			return false
		}

		return when (e.actionMasked) {
			// DOWN resets the gesture state. It disallows at once only if the child can scroll
			// either way along the paging axis.
			MotionEvent.ACTION_DOWN -> {
				touching = true
				dragged = false
				startX = e.x
				startY = e.y
				mainDirection = ScrollDirection.NONE

				// スクロールビューがページ切り替え方向にスクロールできる場合はインターセプトを禁止する
				when (pagingOrientation) {
					ViewPager2.ORIENTATION_HORIZONTAL -> {
						scrollableView.canScrollHorizontally(-1) || scrollableView.canScrollHorizontally(1)
					}
					ViewPager2.ORIENTATION_VERTICAL -> {
						scrollableView.canScrollVertically(-1) || scrollableView.canScrollVertically(1)
					}
					else -> false
				}
			}
			MotionEvent.ACTION_UP,
			MotionEvent.ACTION_CANCEL -> {
				// An UP without any MOVE still runs intercept, only for its effect on
				// mainDirection, and discards its result.
				if (touching && !dragged) {
					// タッチ後にムーブイベントが来なかった場合
					intercept(e)
				}
				touching = false
				dragged = false
				if (mainDirection != ScrollDirection.NONE) {
					mainDirection = ScrollDirection.NONE
					true
				} else {
					false
				}
			}
			MotionEvent.ACTION_MOVE -> {
				if (touching) {
					dragged = true
					intercept(e)
				} else {
					false
				}
			}
			else -> {
				// Other actions, such as a pointer going down, keep disallowing while a main
				// direction is locked.
				mainDirection != ScrollDirection.NONE
			}
		}
	}

	/**
	 * タッチイベントの移動量から、処理するべきかを判定する。
	 */
	private fun intercept(e: MotionEvent): Boolean {
		// Example: with start (100,100), an event at (130,105) and touchSlopX 8, adx 30 beats both
		// the slop and ady 5, so the result is HORIZONTAL.
		val dx = e.x - startX
		val dy = e.y - startY
		val adx = abs(dx)
		val ady = abs(dy)

		when (mainDirection) {
			ScrollDirection.NONE -> when {
				touchSlopX < adx && ady < adx -> {
					mainDirection = ScrollDirection.HORIZONTAL
					Logger.v(TAG, "onInterceptTouchEvent() 主となるスクロール方向 = %s", mainDirection)
				}
				touchSlopY < ady && adx < ady -> {
					mainDirection = ScrollDirection.VERTICAL
					Logger.v(TAG, "onInterceptTouchEvent() 主となるスクロール方向 = %s", mainDirection)
				}
				else -> {
					return false
				}
			}
			else -> {}
		}

		var intercept = false
		val scrollDirection = when {
			touchSlopX < adx && ady < adx -> ScrollDirection.HORIZONTAL
			touchSlopY < ady && adx < ady -> ScrollDirection.VERTICAL
			else -> ScrollDirection.NONE
		}

		// After startX or startY is reset below, a small next step can fall under the slop. That
		// gives NONE, which differs from the main direction, so this branch still returns true.
		val mainStateChanged = scrollDirection != mainDirection
		// 最初に示されたタッチ方向の主と、いま示されているタッチ方向が不一致か？
		if (mainStateChanged) {
			intercept = true
			Logger.v(TAG, "onInterceptTouchEvent() 主となるスクロール方向 = %s, " +
				"現在のスクロール方向 = %s", mainDirection, scrollDirection)
		} else if (
			// スクロール方向がViewPager2のページ切り替え方向と違う場合
			(scrollDirection == ScrollDirection.VERTICAL && pagingOrientation != ViewPager2.ORIENTATION_VERTICAL) ||
			(scrollDirection == ScrollDirection.HORIZONTAL && pagingOrientation != ViewPager2.ORIENTATION_HORIZONTAL)
		) {
			intercept = true
			Logger.v(TAG, "onInterceptTouchEvent() スクロール方向（%s）がViewPager2のページ切り替え方向と違う",
				mainDirection)
		} else {

			// A finger moving right (dx > 0) asks whether the content can scroll left. If so, the
			// start point moves to this event.
			if (scrollDirection == ScrollDirection.HORIZONTAL) {
				// 横方向のドラッグで、スクロールビューがその方向にスクロールできる場合
				val outOfRange = scrollableView
					.canScrollHorizontally(-dx.toInt().sign)
					.not()

				if (!outOfRange) {
					startX = e.x
					intercept = true
				}
			} else if (scrollDirection == ScrollDirection.VERTICAL) {
				// 縦方向のドラッグで、スクロールビューがその方向にスクロールできる場合
				val outOfRange = scrollableView
					.canScrollVertically(-dy.toInt().sign)
					.not()

				if (!outOfRange) {
					startY = e.y
					intercept = true
				}
			}

			Logger.v(TAG, "onInterceptTouchEvent() " +
				"スクロール方向 = %s, スクロール可否 = %s", scrollDirection, intercept)
		}

		// False lets ancestors intercept, so the ViewPager2 can page once the child reaches its
		// scroll limit.
		return intercept
	}
}
