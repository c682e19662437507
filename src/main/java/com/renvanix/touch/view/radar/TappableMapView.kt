/*
 * A MapView that reports single taps to an optional listener. A gesture detector is created when
 * the view is attached and released when it is detached. Every touch goes through the detector
 * before normal dispatch, so the map still pans and zooms. Only TAP gestures are forwarded, with
 * their coordinates converted to floats.
 */
package com.renvanix.touch.view.radar

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.google.android.gms.maps.MapView
import com.renvanix.android.model.GestureEvent
import com.renvanix.android.model.GestureType
import com.renvanix.android.view.SimpleGestureDetector

open class TappableMapView : MapView, SimpleGestureDetector.OnGestureListener {

    /**
     * マップのタップイベントを通知するリスナー
     */
    var listener: OnMapViewClickListener? = null

    /**
     * ジェスチャーの検出
     */
    private lateinit var gestureDetector: SimpleGestureDetector

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The detector exists only after the view is attached, so dispatchTouchEvent needs the
        // view to be attached first, or the lateinit access throws.
        gestureDetector = SimpleGestureDetector().apply {
            attach(this@TappableMapView)
            setOnGestureListener(this@TappableMapView)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Re-attaching the view later creates a fresh detector in onAttachedToWindow.
        gestureDetector.detach()
    }

    /**
     * The detector's result is discarded: super always gets the event, and its result is what is
     * returned.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?) =
        gestureDetector.onTouch(this, ev).let { super.dispatchTouchEvent(ev) }

    override fun onGesture(view: View?, event: GestureEvent?) {
        // Null events and any non-TAP gestures are ignored, and the tap is dropped when no
        // listener is set.
        event?.takeIf { it.type == GestureType.TAP }?.also {
            listener?.onMapViewTap(it.x.toFloat(), it.y.toFloat())
        }
    }

    /**
     * [MapView] のタップイベントを通知するリスナー
     */
    interface OnMapViewClickListener {
        /**
         * マップのタップイベントを表します
         */
        fun onMapViewTap(x: Float, y: Float)
    }
}
