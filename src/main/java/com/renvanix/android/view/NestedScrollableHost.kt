/*
 * Hosts a single child inside a FrameLayout and keeps an ancestor ViewPager2 from taking gestures
 * the child should scroll. Adding the child creates a ViewPager2NestedScroller for it. Attaching
 * to a window looks up the nearest ancestor ViewPager2 and passes that pager's orientation to the
 * scroller, or -1 when there is none. Each intercepted touch event then asks the scroller whether
 * ancestors must be kept from intercepting.
 */
package com.renvanix.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout

import androidx.viewpager2.widget.ViewPager2

/**
 * ViewPager2の中にViewPager2を作成した時の問題を解決するためのViewです。
 * FrameLayoutの中でViewを定義していて、例えばViewPager2の場合は
 *
 * ```
 * 親layout
 * ┌────────┐
 * │ViewPager2└─┐
 * │┌─────┐ │
 * │NestedScrollableHost┐│
 * ││ViewPager2│││
 * │└─────┘ ││
 * └───────┘│
 *    └────────┘
 *```
 *  こんな感じになる
 */
class NestedScrollableHost(
        context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * Created in onViewAdded and cleared in onViewRemoved; a child added after attach gets no
     * orientation until the view is attached again.
     */
    private var scroller: ViewPager2NestedScroller? = null

    private var inViewPager2: Boolean = false

    /** FrameLayoutには複数のViewを含める事ができるけれど、多くの場合そうはしないので１つに制限 */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        // With one child already present a second add throws, so the host holds at most one child.
        if (childCount == 1) {
            throw UnsupportedOperationException("NestedScrollableHostに複数のViewを含めることはできません")
        }

        super.addView(child, index, params)
    }

    override fun onViewAdded(child: View?) {
        if (child != null) {
            scroller = ViewPager2NestedScroller(child)
        }
        super.onViewAdded(child)
    }

    override fun onViewRemoved(child: View?) {
        scroller = null
        super.onViewRemoved(child)
    }

    /**
     * このViewを含む最も近い親のViewPager2を検出する。
     *
     * @return 祖先のViewPager2、見つからない場合はnull
     */
    private fun findViewPager2(): ViewPager2? {
        var parent: ViewParent? = parent
        // The walk ends at the first parent that is not a ViewGroup, such as the window root.
        while (parent is ViewGroup) {
            if (parent is ViewPager2) {
                return parent
            }
            parent = parent.parent
        }

        return null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val pager: ViewPager2? = findViewPager2()
        if (pager != null) {
            inViewPager2 = true

            // ViewPager2を見つけたので、その向きでスクロールを制御
            scroller?.setPagingOrientation(pager.orientation)
        } else {
            inViewPager2 = false
            scroller?.setPagingOrientation(-1)
        }
    }

    override fun onDetachedFromWindow() {
        inViewPager2 = false
        super.onDetachedFromWindow()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (inViewPager2 && scroller == null) {
            // ViewPager2だけど、ViewPager2NestedScrollerを作れなかった場合
            return super.onInterceptTouchEvent(ev)
        }

        // ViewPager2内で子がスクロールする場合は、親のインターセプトを無効にする
        if (inViewPager2) {
            // Asks every ancestor, including the outer ViewPager2, not to take over this gesture,
            // and lets them take it again once the child cannot scroll that way.
            parent.requestDisallowInterceptTouchEvent(scroller!!.needDisallowInterceptTouchEvent(ev))
        }

        // This view never intercepts on its own behalf; both paths return FrameLayout's default
        // result.
        return super.onInterceptTouchEvent(ev)
    }
}
