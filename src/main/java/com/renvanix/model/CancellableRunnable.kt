/*
 * A Runnable whose cancel only raises a flag; create wraps a plain Runnable so that its run checks
 * that flag before delegating.
 */
package com.renvanix.model

import com.renvanix.util.DoNotDump
import kotlin.jvm.JvmStatic

/**
 * キャンセル可能な [Runnable]
 */
@DoNotDump
abstract class CancellableRunnable : Runnable {
    /** このオブジェクトがキャンセルされているかどうかを取得します */
    var isCancelled: Boolean = false
        protected set

    /**
     * このオブジェクトをキャンセルします
     *
     * 基本的にこのメソッドはキャンセルさせるように命令するだけのメソッドであるので、
     * 完全にキャンセルされるまで待機する訳ではない点に留意してください。
     */
    open fun cancel() {
        // Only the flag changes here; nothing is interrupted or waited for.
        isCancelled = true
    }

    companion object {
        @JvmStatic
        fun create(runnable: Runnable): CancellableRunnable = CancellableRunnableImpl(runnable)
    }
}
