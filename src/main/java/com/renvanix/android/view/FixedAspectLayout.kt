/*
 * Keeps this frame at a fixed ratio between width and height while measuring its children the way
 * a FrameLayout does. The ratio comes from the styled attribute, or from setAspectRatio, which
 * also asks for a new layout. onMeasure first measures every child against the incoming specs to
 * find the content size. It then replaces each side that is not EXACTLY with one derived from the
 * other side and the ratio. Children that fill the parent are collected during that first pass and
 * measured again against the final size.
 */
package com.renvanix.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.renvanix.android.util.children
import com.renvanix.model.AspectRatio
import com.renvanix.touch.R

/**
 * 縦横比が固定された [FrameLayout]。
 */
class FixedAspectLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

	/**
	 * アスペクト比
	 */
	private var aspectRatio = AspectRatio.SQUARE

	/**
	 * MATCH_PARENT な子要素。かき集めて再測定するための配列
	 */
	private val matchParentChildren = mutableListOf<View>()

	/**
	 * Index 0 of the styleable is read as a string and converted through AspectRatio's
	 * toAspectRatio; if the string or the conversion is null, SQUARE stays.
	 */
	init {
		if (attrs != null) {
			val a = context.obtainStyledAttributes(attrs, R.styleable.FixedAspectLayout, 0, 0)
			a.getString(0)?.let { with(AspectRatio) { it.toAspectRatio() } }?.let {
				aspectRatio = it
			}
			a.recycle()
		}
	}

	/**
	 * アスペクト比を設定します。
	 */
	fun setAspectRatio(h: Int, v: Int) {
		setAspectRatio(AspectRatio(h, v))
	}

	/**
	 * アスペクト比を設定します。
	 */
	fun setAspectRatio(value: AspectRatio) {
		aspectRatio = value
		// The new ratio is only used in onMeasure, so a new measure pass is requested.
		requestLayout()
	}

	override fun onMeasure(_widthMeasureSpec: Int, _heightMeasureSpec: Int) {
		val hMode = MeasureSpec.getMode(_widthMeasureSpec)
		val vMode = MeasureSpec.getMode(_heightMeasureSpec)
		// A filling child's first measurement is final only when both sides are EXACTLY; otherwise
		// its size depends on the size derived below.
		val measureMatchParentChildren = (hMode != MeasureSpec.EXACTLY || vMode != MeasureSpec.EXACTLY)
		var childState = 0
		var maxWidth = 0
		var maxHeight = 0
		// Cleared on each pass so the list holds only this pass's children.
		matchParentChildren.clear()

		for (child in children) {
			// GONE children are neither measured nor counted unless measureAllChildren is set.
			if (!measureAllChildren && child.visibility == GONE) continue
			measureChildWithMargins(child, _widthMeasureSpec, 0, _heightMeasureSpec, 0)

			val lp = child.layoutParams as LayoutParams
			maxWidth = maxWidth.coerceAtLeast(child.measuredWidth + lp.leftMargin + lp.rightMargin)
			maxHeight = maxHeight.coerceAtLeast(child.measuredHeight + lp.topMargin + lp.bottomMargin)
			childState = combineMeasuredStates(childState, child.measuredState)
			if (measureMatchParentChildren && (lp.width == ViewGroup.LayoutParams.MATCH_PARENT || lp.height == ViewGroup.LayoutParams.MATCH_PARENT)) {
				matchParentChildren.add(child)
			}
		}

		// Padding, the suggested minimums and the foreground's minimums only enlarge the content
		// size; an EXACTLY side overrides all of them below.
		maxWidth += paddingLeft + paddingRight
		maxHeight += paddingTop + paddingBottom
		maxHeight = maxHeight.coerceAtLeast(suggestedMinimumHeight)
		maxWidth = maxWidth.coerceAtLeast(suggestedMinimumWidth)

		foreground?.also {
			maxHeight = maxHeight.coerceAtLeast(it.minimumHeight)
			maxWidth = maxWidth.coerceAtLeast(it.minimumWidth)
		}
		// 固定されていない側の辺をアスペクト比から求める
		// An EXACTLY side is taken at its given size, not at the children's size.
		if (hMode == MeasureSpec.EXACTLY) maxWidth = MeasureSpec.getSize(_widthMeasureSpec)
		if (vMode == MeasureSpec.EXACTLY) maxHeight = MeasureSpec.getSize(_heightMeasureSpec)
		// Height is derived whenever it is not EXACTLY, using integer division; for example, an
		// EXACTLY width of 300 with horizontal 4 and vertical 3 gives 300 * 3 / 4 = 225. Width is
		// derived only when height alone is EXACTLY. When both sides are EXACTLY, the ratio is
		// ignored.
		if (vMode != MeasureSpec.EXACTLY) {
			maxHeight = maxWidth * aspectRatio.vertical / aspectRatio.horizontal
		} else if (hMode != MeasureSpec.EXACTLY) {
			maxWidth = maxHeight * aspectRatio.horizontal / aspectRatio.vertical
		}

		// resolveSizeAndState can still shrink a derived side to an AT_MOST limit, so the ratio is
		// not guaranteed then; the height's child state is shifted into the height bits.
		setMeasuredDimension(
			View.resolveSizeAndState(maxWidth, _widthMeasureSpec, childState),
			View.resolveSizeAndState(maxHeight, _heightMeasureSpec, childState shl View.MEASURED_HEIGHT_STATE_SHIFT)
		)

		// MATCH_PARENT な子要素のみ再測定する
		for (child in matchParentChildren) {
			// A filling side gets an EXACTLY spec of the measured size minus padding and margins,
			// floored at 0; for example, width 300, padding 10 + 10 and margins 5 + 5 give 270.
			val lp = child.layoutParams as ViewGroup.MarginLayoutParams
			val childWidthMeasureSpec = if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
				MeasureSpec.makeMeasureSpec(
					(measuredWidth - paddingLeft - paddingRight - lp.leftMargin - lp.rightMargin).coerceAtLeast(0), MeasureSpec.EXACTLY)
			} else {
				getChildMeasureSpec(_widthMeasureSpec, paddingLeft + paddingRight + lp.leftMargin + lp.rightMargin, lp.width)
			}
			val childHeightMeasureSpec = if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
				MeasureSpec.makeMeasureSpec(
					(measuredHeight - paddingTop - paddingBottom - lp.topMargin - lp.bottomMargin).coerceAtLeast(0), MeasureSpec.EXACTLY)
			} else {
				getChildMeasureSpec(_heightMeasureSpec, paddingTop + paddingBottom + lp.topMargin + lp.bottomMargin, lp.height)
			}
			child.measure(childWidthMeasureSpec, childHeightMeasureSpec)
		}
	}

}
