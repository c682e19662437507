/*
 * Wraps a click listener so the wrapped callback runs later on the main thread through a Handler.
 * Clicks are dropped when they arrive within 100 ms of the last accepted click, or while an
 * earlier accepted click's callback is still queued.
 */
package com.renvanix.android.view

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.View.OnClickListener

/**
 * クリックを間引くラッパーです。
 *
 * @constructor
 * @property original クリック時にコールバックするリスナー
 */
class SingleClickListener(
    private val original: OnClickListener
) : OnClickListener {

    /** 最後にコールバックを実行した時間を表します */
    private var lastFired = 0L

    /** UI スレッド上で動作させるためのハンドラ */
    private val handler = Handler(Looper.getMainLooper())

    /** あとのコールバックを実行してもよい場合は true を返します */
    private var completed = true

    /** コールバックの実行結果をフックします */
    override fun onClick(v: View) {
        synchronized(this) {
            if (!completed) {
                return
            }

            val now = System.currentTimeMillis()
            val timespan = now - lastFired

            // For example, if a click is accepted at 1000 ms, a click at 1050 is dropped (span
            // 50), and one at 1100 passes if the callback has already run.
            if (timespan < ANTI_DOUBLE_TAP_SPAN_MS) {
                return
            }

            lastFired = now
            // Cleared here and set again only after the posted callback finishes, so clicks are
            // blocked in between.
            completed = false
            handler.post {
                original.onClick(v)
                completed = true
            }
        }
    }

    companion object {
        private const val ANTI_DOUBLE_TAP_SPAN_MS = 100

        /** 次のクリックを一定時間無視するリスナーを返します */
        @JvmStatic
        fun of(original: OnClickListener): OnClickListener {
            return SingleClickListener(original)
        }
    }
}

/** このクリックリスナーを次のクリックを無視するリスナーにラップします */
fun OnClickListener.debounced() = SingleClickListener.of(this)

/** [debounced] を対象のリスナーを引数に取って呼ぶ形 (ラムダを渡せる) */
@JvmName("debouncedOf")
fun debounced(listener: OnClickListener) = listener.debounced()
