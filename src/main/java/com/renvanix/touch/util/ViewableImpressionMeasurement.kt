/*
 * Watches one attached view and sends OnImpressionListener two one-time events. onImpression fires
 * as soon as measure finds the axis that does not scroll fully visible. onViewableImpression fires
 * after at least half of the view along the scroll axis has stayed visible for 1000 ms. measure
 * runs on scroll changes or on one requested layout pass, and does nothing while enabled is false.
 */
package com.renvanix.touch.util

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import com.renvanix.touch.App
import com.renvanix.util.Logger

/**
 * View のアビリティや画面操作を監視し、インプレッション計測を行うクラスです。
 */
class ViewableImpressionMeasurement(
    /**
     * 横方向のスクロールか縦方向のスクロールかを指定します。
     */
    private var isHorizontal: Boolean = false
) : ViewTreeObserver.OnScrollChangedListener, ViewTreeObserver.OnGlobalLayoutListener,
    GestureDetector.OnGestureListener {
    private val TAG = "ViewImpMeasure"

    /**
     * インプレッション計測用のイベントをトラップするリスナー
     */
    interface OnImpressionListener {
        /*ターゲット動作：独自アドプラットフォームで表示領域として取り決めた範囲が1秒以上（フラグ管理）*/
        fun onViewableImpression(view: View)
        /*ターゲット動作：独自アドプラットフォームで表示領域として取り決めた範囲*/
        fun onImpression(view: View)
    }

    /**
     * 計測対象のビューを取得します。
     */
    private var contentView: View? = null

    /**
     * 計測を実施するかどうかを取得／設定します。
     */
    var enabled: Boolean = false

    /**
     * onViewableImpressionを通知済みかどうか
     */
    private var countedWniAdViewableImp: Boolean = false

    /**
     * onImpressionを通知済みかどうか
     */
    private var countedWniAdImp: Boolean = false

    /**
     * インプレッション計測用イベントのリスナーを取得／設定します。
     */
    var onImpressionListener: OnImpressionListener? = null

    /**
     * スクロールイベント検出用のインスタンス
     */
    private lateinit var gestureDetector: GestureDetector

    /**
     * 時間計測用のインスタンス
     */
    private var handler: Handler? = null

    /**
     * 監視対象の View を指定します。
     *
     * @param view 監視を行う View
     */
    fun attach(view: View) {
        contentView = view
        gestureDetector = GestureDetector(view.context, this)
        view.viewTreeObserver.addOnScrollChangedListener(this)
        view.setOnTouchListener { _: View, event: MotionEvent ->
            if (enabled) {
                gestureDetector.onTouchEvent(event)
            }
            // Returning false leaves the touch unconsumed, so the view's own touch handling still
            // runs after the detector sees the event.
            false
        }
    }

    /**
     * 監視対象の View をクリアします。
     */
    fun detach() {
        contentView?.setOnTouchListener(null)
        contentView?.viewTreeObserver?.removeOnScrollChangedListener(this)
        contentView = null
    }

    /**
     * View の表示状態を計測します。
     */
    fun measure() {
        if (!enabled) {
            return
        }

        val rect = Rect()
        val view = contentView

        // With horizontal scrolling the visible height must equal the full height; otherwise the
        // visible width must equal the full width.
        fun visibleNine(target: View): Boolean {
            return if (isHorizontal) {
                rect.height() == target.height
            } else {
                rect.width() == target.width
            }
        }

        // If the view is hidden or clipped across that axis, neither branch below runs, so a
        // countdown already posted is left as it is.
        if (view != null && view.getLocalVisibleRect(rect) && visibleNine(view)) {
            if (!countedWniAdImp) {
                onImpressionListener?.onImpression(view)
                countedWniAdImp = true
            }
            // 5割以上見えていればカウントを開始し、5割未満になればカウントを中断する
            if (!countedWniAdViewableImp) {
                // Percent visible along the scroll axis, truncated: for a vertical view 200 px
                // high, 100 px visible gives 50 and starts the countdown, while 99 px gives 49 and
                // stops it.
                if ((with(rect) { if (isHorizontal) width() else height() }.toFloat() / view.run { if (isHorizontal) width else height } * 100).toInt() >= 50) {
                    startCountDown()
                } else {
                    stopCountDown()
                }
            }
        }
    }

    /**
     * インプレッションの時間測定を開始します。
     */
    private fun startCountDown() {
        // A non-null handler means a countdown is already pending, so repeated measure calls do
        // not restart the 1000 ms wait.
        if (handler != null) {
            return
        }
        Logger.d(TAG, "インプレッションカウントダウン開始: view = %s", contentView.toDebugText())
        handler = Handler(Looper.getMainLooper())
        handler?.postDelayed({
            // The flag is set before the checks, so if the view has left the window or the app is
            // not in the foreground, the event is dropped and measure starts no new countdown.
            countedWniAdViewableImp = true
            contentView?.let { view ->
                val app = App.fromContext(view.context)
                if (app != null && view.isAttachedToWindow && app.isForeground()) {
                    Logger.d(TAG, "インプレッション発生: view = %s", view.toDebugText())
                    onImpressionListener?.onViewableImpression(view)
                }
            }
        }, 1000)
    }

    /**
     * インプレッションの時間測定を中断します。
     */
    private fun stopCountDown() {
        if (handler == null) {
            return
        }
        Logger.d(TAG, "インプレッションカウントダウン中断: view = %s", contentView.toDebugText())
        // Clearing every pending message and dropping the handler makes the next startCountDown
        // begin a fresh 1000 ms wait.
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    /**
     * １回のインプレッションを計測します。
     */
    fun measureOneTime() {
        contentView?.viewTreeObserver?.addOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        measure()
        // Removing itself after the first pass makes this a single measurement rather than one per
        // layout.
        contentView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
    }

    override fun onScrollChanged() {
        measure()
    }

    override fun onDown(e: MotionEvent) = true

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float) = false

    override fun onLongPress(e: MotionEvent) = Unit

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float) = false

    override fun onShowPress(e: MotionEvent) = Unit

    override fun onSingleTapUp(e: MotionEvent) = false
}

private const val TAG = "ViewImpMeasure"

/**
 * View 情報を表す文字列に変換します。
 *
 * @receiver View 情報を取得する View
 *
 * @return View 情報を表す文字列
 */
internal fun View?.toDebugText(): String {
    // A view with an id prints as its class name and id, e.g. TextView[42]; a view without one
    // falls back to its hash code after #.
    return when {
        this == null -> "null"
        this.id != View.NO_ID -> "${javaClass.simpleName}[$id]"
        else -> "${javaClass.simpleName}#${hashCode()}"
    }
}
