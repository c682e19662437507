package com.renvanix.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * [androidx.viewpager2.widget.ViewPager2] が目的のスクロール方向以外のタッチイベントを余分に
 * 消費してしまうので、それを防ぐためのViewGroup。
 *
 * 【前提条件】
 *
 * このViewは [androidx.viewpager2.widget.ViewPager2] の中に配置し、
 * 子Viewにはスクロール可能なViewを1つだけ含める。
 */
class ViewPager2CancelLayout: FrameLayout {
	constructor(context: Context): super(context)
	constructor(context: Context, attrs: AttributeSet?): super(context, attrs)

	private var scroller: ViewPager2NestedScroller? = null

	/**
	 * immediate childは常に1つ。
	 */
	override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
		// Every addView overload ends up here, so adding a second child throws.
		if (childCount == 1) {
			throw UnsupportedOperationException("ViewPager2ScrollCancelLayoutに複数のViewを含めることはできません")
		}
		super.addView(child, index, params)
	}

	override fun onViewAdded(child: View?) {
		// The scroller may be built before this layout sits under the pager, so onAttachedToWindow
		// rescans.
		if (child != null) scroller = ViewPager2NestedScroller(child)
		super.onViewAdded(child)
	}

	override fun onViewRemoved(child: View?) {
		scroller = null
		super.onViewRemoved(child)
	}

	/**
	 * 祖先にあるViewPager2を探索する。
	 */
	override fun onAttachedToWindow() {
		super.onAttachedToWindow()

		scroller?.scanViewPager2()
	}

	/**
	 * 必要な場合は、親Viewにタッチイベントのインターセプトを禁止するよう要求する。
	 */
	override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
		scroller?.let {
			// The request reaches every ancestor, including the ViewPager2, and is lifted again
			// once the child cannot scroll the way the finger moves.
			parent.requestDisallowInterceptTouchEvent(it.needDisallowInterceptTouchEvent(ev))
		}

		return super.onInterceptTouchEvent(ev)
	}
}
