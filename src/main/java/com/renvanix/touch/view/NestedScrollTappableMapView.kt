package com.renvanix.touch.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.renvanix.touch.view.radar.TappableMapView

/**
 * スクロールするビューの中に置く [TappableMapView]。
 * 地図に触れている間は親にタッチを横取りさせず、地図のドラッグを縦スクロールにしない。
 */
class NestedScrollTappableMapView : TappableMapView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.actionMasked) {
            MotionEvent.ACTION_DOWN -> parent?.requestDisallowInterceptTouchEvent(true)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> parent?.requestDisallowInterceptTouchEvent(false)
        }
        return super.dispatchTouchEvent(ev)
    }
}
