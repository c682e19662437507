/*
 * Base class for overlays that sort by priority and go through a one-shot lifecycle. show() may
 * run once and hide() may run once after it, and each notifies listeners before calling the
 * subclass hook. Between show and the end of hide, subclasses switch visibility only through
 * setVisible, which fires onVisible or onGone when the value actually changes. Priority defaults
 * to the OverlayType value. Access to the listener list is synchronized on the list itself.
 */
package com.renvanix.touch.overlay.model

import com.renvanix.util.Logger

/** あらゆるオーバーレイが継承するクラス。優先度に従ってソート可能。*/
abstract class Overlay(val type: OverlayType) : Comparable<Overlay> {

    /** Overlay の状態を監視する Listener.*/
    interface Listener {
        /** Overlay の show() が呼ばれたときにコールバックされる.*/
        open fun onShow(overlay: Overlay) {}

        /**
         *  Overlay が表示状態になったときにコールバックされる.
         *  isVisible が true の状態で呼ばれる.
         */
        open fun onVisible(overlay: Overlay) {}

        /**
         *  Overlay が非表示状態になったときにコールバックされる.
         *  isVisible が false の状態で呼ばれる.
         */
        open fun onGone(overlay: Overlay) {}

        /**
         *  Overlay の hide() が呼ばれたときにコールバックされる.
         */
        open fun onHidden(overlay: Overlay, cancel: Boolean) {}
    }

    /** 優先度. */
    open val priority: Int
        get() = type.priority

    /** Listener リスト. */
    private val listeners = mutableListOf<Listener>()

    /**
     *  Overlay が画面上で表示されているかどうか.
     */
    var isVisible: Boolean = false
        private set

    /**
     *  show() が実行されてから hide() が完了するまでの間 true になる.
     */
    var isShown: Boolean = false
        private set

    /** hide() が実行されたかどうかを保持するフラグ. */
    private var isOnHideCalled: Boolean = false
    /** show() が実行されたかどうかを保持するフラグ. */
    private var isOnShowCalled: Boolean = false

    /** show() 時に呼ばれる.*/
    protected abstract fun onShow()

    /** hide() 時に呼ばれる. 処理後は isVisible が false になっている必要がある.*/
    protected abstract fun onHide(cancel: Boolean)

    /** 自分の優先順位と比較した結果を返す. */
    override fun compareTo(other: Overlay): Int = priority.compareTo(other.priority)

    /** 自分のオーバーレイの表示・非表示を設定する.*/
    protected fun setVisible(value: Boolean) {
        // Setting visible to true outside the shown window is logged as an error and ignored. The
        // message tells whether show() never ran or hide() has already finished.
        if (!isShown && value) {
            val errorMessage = if (isOnShowCalled) {
                "【hide呼び出し後】hide()が呼ばれた後にisVisibleをtrueにしようとしています"
            } else {
                "【show呼び出し前】show()が呼ばれる前にisVisibleをtrueにしようとしています"
            }

            Logger.e(this, IllegalStateException(String.format("%s %s", errorMessage, "(isOnShowCalled=" + isOnShowCalled + ", isOnHideCalled=" + isOnHideCalled + ")")))
            return
        }

        // Calls that repeat the current value return early, so listeners see only real changes.
        if (isVisible == value) {
            return
        }

        isVisible = value

        if (isVisible) {
            synchronized(listeners) {
                for (listener in listeners) { listener.onVisible(this) }
            }
        } else {
            synchronized(listeners) {
                for (listener in listeners) { listener.onGone(this) }
            }
        }
    }

    /** 自分のオーバーレイの表示.*/
    fun show() {
        // Showing is one-shot: once show() has been called, later calls only log a warning, even
        // after hide(), so this instance can never be shown again.
        if (isOnShowCalled) {
            Logger.w(this, "このOverlayは既に表示されています")
            return
        }
        isOnShowCalled = true

        // 表示済みとしてマークする
        isShown = true

        // Listeners get onShow before the subclass hook runs. An exception from onShow() is
        // logged, not rethrown, and isShown stays true.
        synchronized(listeners) {
            for (listener in listeners) { listener.onShow(this) }
        }

        try {
            onShow()
        } catch (e: Exception) {
            Logger.e(this, e)
        }
    }

    /** 自分のオーバーレイの非表示.*/
    fun hide(cancel: Boolean = false) {
        if (!isOnShowCalled) {
            Logger.w(this, "このOverlayはまだ表示されていません")
            return
        }

        if (isOnHideCalled) {
            Logger.w(this, "このOverlayは既に非表示です")
            return
        }
        isOnHideCalled = true

        //
        // onHide() の前に呼ばれる
        //
        synchronized(listeners) {
            // Loops over a copy so a listener can remove itself inside onHidden; the lock is
            // reentrant, so removeListener on the same thread does not block.
            for (listener in listeners.toList()) { listener.onHidden(this, cancel) }
        }

        try {
            onHide(cancel)
        } catch (e: Exception) {
            Logger.e(this, e)
        }

        // The subclass onHide must have called setVisible(false). If it has not, this throws and
        // isShown stays true.
        if (isVisible) {
            throw IllegalStateException("onHideが呼ばれたのにisVisibleがtrueのままです")
        }

        // 非表示としてマークする
        isShown = false
    }

    /** Listener を登録します。すでに登録済みの場合は何もしない。 */
    fun addListener(listener: Listener) {
        synchronized(listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }
    }

    /** Listener を削除します。登録されていない場合、何もしません。 */
    fun removeListener(listener: Listener) {
        synchronized(listeners) { listeners.remove(listener) }
    }

    /**
     *  このオーバーレイが他のオーバーレイと重ねて表示できるかどうかを返す.
     */
    open fun canOverlapTo(other: Overlay): Boolean = false

    /**
     * Returns false unless a subclass overrides it to return true for a back press.
     */
    open fun onBackPressed(): Boolean = false
}
