/*
 * Reports how much of one attached view is visible, as whole percentages of its width and height.
 * A measurement runs each time the view tree scrolls, or once after a layout pass requested
 * through measureOneTime. Each measurement also sends the view's window coordinates to the
 * absolute-area listener, while the visible-area callback runs only when the percentage pair
 * changes.
 */
package com.renvanix.touch.util

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import com.renvanix.android.util.removeGlobalLayoutListener
import com.renvanix.android.util.removeScrollChangedListener
import com.renvanix.android.util.setGlobalLayoutListener
import com.renvanix.android.util.setScrollChangedListener

class VisibleAreaMeasurement : ViewTreeObserver.OnScrollChangedListener,
    ViewTreeObserver.OnGlobalLayoutListener {

    private var absoluteAreaMeasurementListener: AbsoluteAreaMeasurementListener? = null

    private var callback: VisibleAreaMeasurementListener? = null

    private var contentView: View? = null

    private var previousVerticalVisibility = 0

    private var previousHorizontalVisibility = 0

    fun setOnVisibleAreaMeasurementListener(l: VisibleAreaMeasurementListener) {
        callback = l
    }

    fun setOnAbsoluteAreaMeasurementListener(l: AbsoluteAreaMeasurementListener) {
        absoluteAreaMeasurementListener = l
    }

    /**
     * 監視対象の View を指定します。
     */
    fun attach(view: View) {
        contentView = view
        view.setScrollChangedListener(this)
    }

    /**
     * 監視対象の View をクリアします。
     */
    fun detach() {
        contentView?.removeScrollChangedListener(this)
        contentView = null
    }

    /**
     * インプレッションを計測します。
     */
    fun measureOneTime() {
        contentView?.setGlobalLayoutListener(this)
    }

    private fun measure() {
        val rect = Rect()
        val view = contentView ?: return
        val visibility = view.getLocalVisibleRect(rect)
        val safeCoordinate = intArrayOf(-1, -1)
        view.getLocationInWindow(safeCoordinate)
        // The coordinates are sent on every measurement, even when the view is not visible and the
        // percentages are unchanged.
        absoluteAreaMeasurementListener?.onChangeViewCoordinate(safeCoordinate[0], safeCoordinate[1])
        if (visibility) {
            val verticalVisibility =
                ((rect.height().toFloat() / view.height) * 100f).toInt()
            val horizontalVisibility =
                ((rect.width().toFloat() / view.width) * 100f).toInt()
            // A zero on either axis counts as not visible at all, so 40% height with 0% width is
            // reported as 0 and 0.
            if (verticalVisibility == 0 || horizontalVisibility == 0) {
                onChangeVisibility(0, 0)
            } else {
                onChangeVisibility(verticalVisibility, horizontalVisibility)
            }
        } else {
            onChangeVisibility(0, 0)
        }
    }

    private fun onChangeVisibility(verticalVisibility: Int, horizontalVisibility: Int) {
        // Both previous values start at 0, so a view that is hidden from the first measurement
        // never triggers the callback, and 50/100 measured twice calls it only once.
        if (previousVerticalVisibility != verticalVisibility ||
            previousHorizontalVisibility != horizontalVisibility) {
            previousVerticalVisibility = verticalVisibility
            previousHorizontalVisibility = horizontalVisibility
            // The arguments are swapped here because the listener takes width first, then height.
            callback?.onChangeVisibleArea(horizontalVisibility, verticalVisibility)
        }
    }

    override fun onScrollChanged() {
        measure()
    }

    override fun onGlobalLayout() {
        measure()
        contentView?.removeGlobalLayoutListener(this)
    }
}
