/*
 * Table row that keeps a gap between its cells. Each child gets start and end margins of half the
 * cell spacing and a bottom margin of the full spacing. The spacing comes from the cellSpacing
 * attribute or from setCellSpacing, and the margins are rewritten whenever a child is added or
 * removed and on every invalidate call.
 */
package com.renvanix.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TableRow
import androidx.annotation.DimenRes
import androidx.core.view.MarginLayoutParamsCompat
import com.renvanix.touch.R

/**
 * 子ビュー間に余白を空けるテーブルの行です。
 */
open class SpacingTableRow @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : TableRow(context, attrs) {

    /** 余白の大きさをピクセルで表します */
    private var fullCellSpacing = 0
    /**
     * Integer half of fullCellSpacing. Two adjacent cells each contribute half, so a spacing of 10
     * gives 5 + 5 = 10 px, while an odd 11 also gives 5 + 5 = 10.
     */
    private var halfCellSpacing = 0

    init {
        // R.style.SpacingTableRow supplies cellSpacing when the XML sets none; if neither sets it,
        // the spacing is 0.
        context.obtainStyledAttributes(attrs, R.styleable.SpacingTableRow, 0, R.style.SpacingTableRow).run {
            fullCellSpacing = getDimensionPixelSize(R.styleable.SpacingTableRow_cellSpacing, 0)
            halfCellSpacing = fullCellSpacing / 2
            recycle()
        }
    }

    /** この表の余白を指定します */
    fun setCellSpacing(@DimenRes spacing: Int) {
        val value = resources.getDimensionPixelSize(spacing)
        // An equal pixel value returns early, which skips the margin pass and the relayout.
        if (fullCellSpacing == value) {
            return
        }

        fullCellSpacing = value
        halfCellSpacing = value / 2
        // invalidate is overridden to reapply the margins with the new spacing; the changed
        // margins take effect at the layout pass requested here.
        invalidate()
        requestLayout()
    }

    /** この表に子ビューに余白を設定します */
    private fun applyCellSpacing() {
        val lastIndex = childCount - 1

        if (lastIndex < 0) {
            return
        }
        // With one cell there is no neighbour, so there are no side margins, only the bottom one.
        if (lastIndex == 0) {
            // The special case where the row has only one cell
            val params = getChildAt(0)?.layoutParams
                ?.let { if (it is ViewGroup.MarginLayoutParams) it else null }
                ?: generateDefaultLayoutParams()

            MarginLayoutParamsCompat.setMarginStart(params, 0)
            MarginLayoutParamsCompat.setMarginEnd(params, 0)
            params.bottomMargin = fullCellSpacing
            return
        }

        val rowCount = lastIndex
        for (i in 0..rowCount) {
            getChildAt(i)?.run {
                val params = layoutParams as? ViewGroup.MarginLayoutParams
                    ?: generateDefaultLayoutParams().also { layoutParams = it }
                // The outer edges stay flush; for example, three cells with spacing 10 get
                // start/end margins of 0/5, 5/5 and 5/0.
                when (i) {
                    0 -> {
                        MarginLayoutParamsCompat.setMarginStart(params, 0)
                        MarginLayoutParamsCompat.setMarginEnd(params, halfCellSpacing)
                    }
                    lastIndex -> {
                        MarginLayoutParamsCompat.setMarginStart(params, halfCellSpacing)
                        MarginLayoutParamsCompat.setMarginEnd(params, 0)
                    }
                    else -> {
                        MarginLayoutParamsCompat.setMarginStart(params, halfCellSpacing)
                        MarginLayoutParamsCompat.setMarginEnd(params, halfCellSpacing)
                    }
                }
                params.bottomMargin = fullCellSpacing
                // A cell that was already measured does not resolve changed start and end margins
                // by itself, so they are resolved here.
                MarginLayoutParamsCompat.resolveLayoutDirection(params, layoutDirection)
            }
        }
    }

    override fun onViewAdded(child: View) {
        // The new child is already in the row at this point, so it is counted, and a cell that
        // used to be last becomes a middle cell.
        applyCellSpacing()
        super.onViewAdded(child)
    }

    override fun onViewRemoved(child: View) {
        applyCellSpacing()
        super.onViewRemoved(child)
    }

    override fun invalidate() {
        // Every invalidation reapplies the margins before the redraw is requested.
        applyCellSpacing()
        super.invalidate()
    }
}
