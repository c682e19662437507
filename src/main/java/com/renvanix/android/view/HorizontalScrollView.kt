package com.renvanix.android.view

import android.content.Context
import android.util.AttributeSet
import android.widget.OverScroller

/**
 * スクロール位置を [Scrollable.Listener] に通知する横スクロールビュー。
 *
 * [scrollSnapX] を設定すると、その位置をまたぐフリングはその位置で止まる。
 * (過去の領域と予報の領域の境目で止めるために使う)
 */
class HorizontalScrollView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = android.R.attr.horizontalScrollViewStyle
) : android.widget.HorizontalScrollView(context, attrs, defStyleAttr), Scrollable {

	private var listener: Scrollable.Listener? = null

	/** フリングの到達位置を見積もるための計算用スクローラー */
	private val estimator = OverScroller(context)

	/** フリングを止める X 座標。0 以下で無効 */
	var scrollSnapX: Int = 0

	/** [scrollSnapX] を関数として設定する */
	@JvmName("changeScrollSnapX")
	fun setScrollSnapX(x: Int) {
		scrollSnapX = x
	}

	override fun setOnScrollChangedListener(l: Scrollable.Listener?) {
		listener = l
	}

	/** スクロールできる最大の X 座標 (内容が狭い場合は 0) */
	private val maxScrollX: Int
		get() = getChildAt(0)?.let { child ->
			val marginWidth = (child.layoutParams as? MarginLayoutParams)?.let { it.leftMargin + it.rightMargin } ?: 0
			(child.width + marginWidth - (width - paddingLeft - paddingRight)).coerceAtLeast(0)
		} ?: 0

	override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
		super.onScrollChanged(l, t, oldl, oldt)
		// 横方向の位置とスクロール可能な幅を通知する (縦方向は常に 0)
		listener?.onScrollChange(this, 0, l, 0, maxScrollX)
	}

	override fun fling(velocityX: Int) {
		if (scrollSnapX > 0) {
			// 指で動かす向きと逆の符号になるので、正の速度は右側 (X の増える方) への移動
			estimator.fling(scrollX, 0, velocityX, 0, 0, maxScrollX, 0, 0)
			val estimateX = estimator.finalX
			estimator.forceFinished(true)
			if ((scrollSnapX < scrollX && velocityX < 0 && estimateX < scrollSnapX) ||
				(scrollX < scrollSnapX && velocityX > 0 && scrollSnapX < estimateX)) {
				smoothScrollTo(scrollSnapX, scrollY)
				return
			}
		}
		super.fling(velocityX)
	}
}
