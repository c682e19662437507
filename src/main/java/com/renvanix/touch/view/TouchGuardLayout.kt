/*
 * Consumes touches that land inside a rectangle inset from this layout's edges by the four guard
 * paddings, and lets touches in the outer band fall through by returning false. The paddings come
 * from XML attributes or from the setters. guardRect is rebuilt whenever the paddings, the view
 * padding or the layout change, so onTouchEvent reads a rectangle that matches the last measured
 * size. The rectangle is empty while no child is visible or the paddings leave no room, and then
 * every touch that reaches onTouchEvent falls through.
 */
package com.renvanix.touch.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import androidx.core.view.children
import com.renvanix.touch.R
import com.renvanix.util.Logger

/**
 * タッチを無視する領域を持つRelativeLayout
 */
class TouchGuardLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    /** タッチを無視する外縁(上) */
    var guardPaddingTop: Int = 0
        set(value) {
            // An unchanged value returns early, skipping the rebuild and the redraw.
            if (field == value)
                return
            field = value
            updateGuardRect()
            invalidate()
        }

    /** タッチを無視する外縁(左) */
    var guardPaddingLeft: Int = 0
        set(value) {
            if (field == value)
                return
            field = value
            updateGuardRect()
            invalidate()
        }

    /** タッチを無視する外縁(右) */
    var guardPaddingRight: Int = 0
        set(value) {
            if (field == value)
                return
            field = value
            updateGuardRect()
            invalidate()
        }

    /** タッチを無視する外縁(下) */
    var guardPaddingBottom: Int = 0
        set(value) {
            if (field == value)
                return
            field = value
            updateGuardRect()
            invalidate()
        }

    /** タッチを無視する領域の矩形 */
    private val guardRect = Rect()

    private var debugPaint: Paint? = null

    init {
        // クリッピングが発生しないようにする
        clipChildren = false
        clipToOutline = false
        clipToPadding = false

        // Each setter call here rebuilds the rectangle; with no children added yet this clears it,
        // and onLayout sets it once children are laid out.
        attrs?.also {
            val array = context.obtainStyledAttributes(it, R.styleable.TouchGuardView)
            guardPaddingTop = array.getDimensionPixelSize(R.styleable.TouchGuardView_tgv_guardPaddingTop, 0)
            guardPaddingLeft = array.getDimensionPixelSize(R.styleable.TouchGuardView_tgv_guardPaddingLeft, 0)
            guardPaddingRight = array.getDimensionPixelSize(R.styleable.TouchGuardView_tgv_guardPaddingRight, 0)
            guardPaddingBottom = array.getDimensionPixelSize(R.styleable.TouchGuardView_tgv_guardPaddingBottom, 0)
            array.recycle()
        }
    }

    /**
     * Paddingを設定する
     *
     * ガード領域も更新する
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        super.setPadding(left, top, right, bottom)
        updateGuardRect()
    }

    override fun setPaddingRelative(start: Int, top: Int, end: Int, bottom: Int) {
        super.setPaddingRelative(start, top, end, bottom)
        updateGuardRect()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // RelativeLayout's own handling still runs, but its result is ignored; only the rectangle
        // decides the return value.
        super.onTouchEvent(event)

        val touchX = event.x.toInt()
        val touchY = event.y.toInt()
        if (guardRect.contains(touchX, touchY)) {
            Logger.d(TAG, "onTouchEvent(): タッチを無視します position = [%d, %d]", touchX, touchY)
            return true
        }
        return false
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Rebuilt after every layout so that the rectangle follows the new measured size.
        updateGuardRect()
    }

    private fun updateGuardRect() {
        // 表示中の子Viewが1つも存在しない場合はクリアして終了
        if (childCount == 0 || children.none { it.visibility != GONE }) {
            if (!guardRect.isEmpty) {
                Logger.d(TAG, "updateGuardRect(): 子Viewが存在しないためガード領域をクリアします")
                guardRect.set(0, 0, 0, 0)
            }
            return
        }

        // 横縦ともにサイズが0以下ならクリアして終了
        val w = measuredWidth
        val h = measuredHeight
        // This clears only when both sizes are zero or less; a single zero size is caught by the
        // next check when the paddings are not negative.
        if (w <= 0 && h <= 0) {
            Logger.d(TAG, "updateGuardRect(): Viewが画面に表示されていないためガード領域をクリアします")
            guardRect.set(0, 0, 0, 0)
            return
        }

        // タッチ無視の上下左右の領域が重なっている場合はクリアして終了
        if (w <= (guardPaddingLeft + guardPaddingRight) || h <= (guardPaddingTop + guardPaddingBottom)) {
            // E.g. a width of 40 with left 20 and right 30 is cleared because 40 <= 50, while a
            // 1000x800 view with left 20, top 10, right 30 and bottom 40 gets the rectangle (20,
            // 10, 970, 760).
            Logger.d(TAG, "updateGuardRect(): ガードすべき領域はありません")
            guardRect.set(0, 0, 0, 0)
            return
        }

        // タッチを無視する領域を更新
        guardRect.set(
            guardPaddingLeft,
            guardPaddingTop,
            w - guardPaddingRight,
            h - guardPaddingBottom
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    private companion object {
        private const val TAG = "TouchGuardView"

        private const val DEBUG_GUARD_RECT = false
    }
}
