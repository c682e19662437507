/*
 * Turns raw touch events into one of four fling directions and notifies the registered listeners.
 * Every event is fed to one shared VelocityTracker. On ACTION_UP, the first pointer's velocity
 * decides the direction. On ACTION_POINTER_UP, the tracker is cleared when fingers move in
 * opposing directions. The velocity limits come from ViewConfiguration for the given context, and
 * callers must pass each event of a gesture to onTouchEvent in order.
 */
package com.renvanix.touch.view

import android.content.Context
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import com.renvanix.util.Logger
import kotlin.math.abs

private const val TAG = "FlingGestureDetector"

class FlingGestureDetector(context: Context) {
    private val velocityTracker: VelocityTracker
    private val minFlingVelocity: Float
    private val maxFlingVelocity: Float
    private val flingListener: MutableList<OnFlingListener>

    /**
     * フリックのリスナを登録します
     *
     * @param l
     */
    fun addFlingListener(l: OnFlingListener) {
        flingListener.add(l)
    }

    /**
     * フリックのリスナを解除します
     *
     * @param l
     */
    fun removeFlingListener(l: OnFlingListener) {
        flingListener.remove(l)
    }

    /**
     * フリックされたときに呼び出されるリスナ
     *
     */
    fun interface OnFlingListener {
        /**
         * @param orientation
         */
        fun onFling(orientation: Orientation)
    }

    /**
     * フリックの方向
     *
     */
    enum class Orientation {
        FLICK_UP, FLICK_LEFT, FLICK_RIGHT, FLICK_DOWN
    }

    /**
     * タッチイベントを渡します。
     *
     * @param ev
     */
    fun onTouchEvent(ev: MotionEvent) {
        Logger.v(TAG, "onTouchEvent() ev = %s", ev)
        velocityTracker.addMovement(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_UP -> {
                val pointerId = ev.getPointerId(0)
                // Units of 1000 give pixels per second, and each component is capped at
                // maxFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity)
                val velocityY = velocityTracker.getYVelocity(pointerId)
                val velocityX = velocityTracker.getXVelocity(pointerId)

                // A gesture counts as a fling only if its speed exceeds minFlingVelocity on at
                // least one axis.
                if ((abs(velocityY) > minFlingVelocity || abs(velocityX) > minFlingVelocity)) {
                    // The faster axis wins, and a tie goes to X. For example, vx -1200 and vy 300
                    // fire FLICK_LEFT when minFlingVelocity is below 1200. Screen Y grows
                    // downward, so a positive vy gives FLICK_DOWN.
                    if (abs(velocityX) < abs(velocityY)) {
                        // Y方向
                        if (0 < velocityY) {
                            // 上から下
                            onFling(Orientation.FLICK_DOWN)
                        } else if (velocityY < 0) {
                            // 下から上
                            onFling(Orientation.FLICK_UP)
                        }
                    } else {
                        // X方向
                        if (0 < velocityX) {
                            // 左から右
                            onFling(Orientation.FLICK_RIGHT)
                        } else if (velocityX < 0) {
                            // 右から左
                            onFling(Orientation.FLICK_LEFT)
                        }
                    }

                }
            }

            MotionEvent.ACTION_POINTER_UP -> {
                val actionIndex = ev.actionIndex
                val pointerId = ev.getPointerId(actionIndex)
                // The lifting pointer's velocity is compared with each remaining pointer's
                // velocity using a dot product.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity)
                val actionIndexVelX = velocityTracker.getXVelocity(pointerId)
                val actionIndexVelY = velocityTracker.getYVelocity(pointerId)
                val count = ev.pointerCount
                for (i in 0 until count) {
                    if (i == actionIndex) {
                        continue
                    }

                    val iIndexPointId = ev.getPointerId(i)
                    val iIndexVelX = velocityTracker.getXVelocity(iIndexPointId)
                    val iIndexVelY = velocityTracker.getYVelocity(iIndexPointId)
                    // A negative dot product means the two pointers move more than 90 degrees
                    // apart, as in a pinch. Clearing means the next ACTION_UP computes velocity
                    // only from movements added after this point.
                    if (iIndexVelX * actionIndexVelX + iIndexVelY * actionIndexVelY < 0) {
                        velocityTracker.clear()
                        break
                    }
                }
            }
        }
    }

    private fun onFling(orientation: Orientation) {
        Logger.v(TAG, "onFling() orientation = %s", orientation)
        // Listeners are called in registration order. Adding or removing a listener from inside
        // onFling takes effect from the next fling.
        for (l in flingListener.toList()) {
            l.onFling(orientation)
        }
    }

    init {
        // The tracker is obtained once and shared by all gestures this detector receives.
        velocityTracker = VelocityTracker.obtain()
        val viewConfiguration = ViewConfiguration.get(context)
        minFlingVelocity = viewConfiguration.scaledMinimumFlingVelocity.toFloat()
        maxFlingVelocity = viewConfiguration.scaledMaximumFlingVelocity.toFloat()
        flingListener = ArrayList()
    }
}
