package com.renvanix.android.view

import android.view.View

/**
 * 連打を制御する [View.OnClickListener] 拡張クラス
 *
 * 本クラスはクリック処理を [handleCallback] で View に投稿し、
 * 実行時点で [View.isAttachedToWindow] が true なら元のリスナの onClick を呼び出します。
 *
 * 投稿した処理が実行されるまでの間は、他のクリックをすべて無視します。
 */
open class DebouncedOnClickListener(original: View.OnClickListener) : View.OnClickListener {
    /**
     * constructor with ([View]):Unit lambda.
     */
    constructor(callback: (View) -> Unit) : this(View.OnClickListener { callback(it) })

    /**
     * Unwrap a DebouncedOnClickListener passed in, so a double wrap calls the base listener
     * directly. Otherwise the inner listener would see the pending click still set and drop it.
     */
    private val original: View.OnClickListener = if (original is DebouncedOnClickListener) {
        original.original
    } else {
        original
    }

    /**
     * click callback (called from [View.OnClickListener])
     *
     * @param v clicked view
     */
    final override fun onClick(v: View?) {
        // Clicks on a view that is not attached to a window are dropped at once.
        if (v == null || !v.isAttachedToWindow) return

        // The pending click is shared by every instance, so only one click across all these
        // listeners can be pending at a time.
        synchronized(DebouncedOnClickListener) {
            if (singletonClick == null) {
                val runnable = Runnable {
                    try {
                        // Checked again because the view may have been detached while the click
                        // waited to run.
                        if (v.isAttachedToWindow) {
                            original.onClick(v)
                        }
                    } finally {
                        // Cleared in finally so a throwing listener does not block every later
                        // click.
                        singletonClick = null
                    }
                }

                // Clicks arriving until the posted runnable has run are ignored. Set before
                // handleCallback, so a callback that runs at once still clears it.
                singletonClick = runnable
                handleCallback(v, runnable)
            }
        }
    }

    /**
     * Runnable を View に投稿して起動
     *
     * 本 View.OnClickListener 委譲クラス特有の、多重起動しないコールバックを実行します。
     *
     * @param view callback が紐づく [View]
     * @param callback 実行する [Runnable]
     */
    protected open fun handleCallback(view: View, callback: Runnable) {
        view.post(callback)
    }

    /**
     * static members.
     */
    private companion object {
        /**
         * コールバック再実行を防止するための [Runnable]
         */
        private var singletonClick: Runnable? = null
    }
}

/**
 * 既存の [View.OnClickListener] に Debounce 機能を付加します。
 *
 * @return `this` の [View.OnClickListener] に連打抑止機能を組み込んだリスナ
 */
fun View.OnClickListener.debouce(): View.OnClickListener {
    // Wrapping a listener that is already debounced gives a new wrapper around its inner listener,
    // not a second layer.
    return DebouncedOnClickListener(this)
}
