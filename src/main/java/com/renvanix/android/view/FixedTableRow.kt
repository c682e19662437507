/*
 * A table row whose cells share its width equally and which can report more virtual children than
 * it really holds. The extra positions are filled by one shared blank view, so the row keeps a
 * fixed number of slots even when some are empty.
 */
package com.renvanix.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.renvanix.touch.R

/**
 * 子要素を最低最大指定の個数で並べる `TableRow`。
 */
class FixedTableRow(context: Context, attrs: AttributeSet?) : SpacingTableRow(context, attrs) {

	constructor(context: Context) : this(context, null)

	/**
	 * 強制的に表示させる子要素の個数。-1 ならまったく増やさない
	 */
	private var overrideChildCount: Int = -1

	/**
	 * ダミーの子要素
	 */
	private val dummyChild : View by lazy {
		View(this.context).also {
			it.layoutParams = generateDefaultLayoutParams()
		}
	}

	init {
		context.obtainStyledAttributes(attrs, R.styleable.FixedTableRow, 0, 0).also {
			// The default of -1 keeps the row from adding any slots when the attribute is absent.
			setVirtualChildCount(it.getInt(0, overrideChildCount))
			it.recycle()
		}
	}

	/**
	 * 最低表示させる子要素の個数を設定します。
	 *
	 * @param count 子要素の最小個数
	 */
	fun setVirtualChildCount(count: Int) {
		overrideChildCount = count.coerceAtLeast(-1)
	}

	override fun getVirtualChildCount(): Int {
		// Real children win when there are more of them than the override.
		return overrideChildCount.coerceAtLeast(super.getVirtualChildCount())
	}

	override fun getVirtualChildAt(i: Int): View {
		val childCount = childCount
		// With an override of 4 and 2 real children, indices 2 and 3 both return the same dummy
		// view.
		return if (i < overrideChildCount && childCount <= i) {
			dummyChild
		} else {
			super.getVirtualChildAt(i)
		}
	}

	override fun onViewAdded(child: View) {
		((child.layoutParams as? LayoutParams) ?: generateDefaultLayoutParams().also {
			child.layoutParams = it
		}).also {
			if (it.width != 0) {
				it.width = 0
			}
			if (it.height == 0) {
				it.height = LayoutParams.MATCH_PARENT
			}
			if (it.weight == 0f) {
				it.weight = 1f
			}
		}
		super.onViewAdded(child)
	}

	override fun generateDefaultLayoutParams(): LinearLayout.LayoutParams {
		return LayoutParams(0, LayoutParams.MATCH_PARENT).also {
			it.weight = 1f
		}
	}

}
