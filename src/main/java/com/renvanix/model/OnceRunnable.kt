/*
 * Tracks whether a cancellable runnable has run; only subclasses set isRan, and create wraps a
 * plain Runnable in the implementation that checks it.
 */
package com.renvanix.model

import com.renvanix.util.DoNotDump
import kotlin.jvm.JvmStatic

@DoNotDump
abstract class OnceRunnable : CancellableRunnable() {

    /**
     * 一度だけ実行フラグ
     * `true`: 既に `run()` が実行済みなので次は実行されない
     */
    var isRan: Boolean = false
        protected set


    companion object {
        @JvmStatic
        fun create(runnable: Runnable): OnceRunnable {
            return OnceRunnableImpl(runnable)
        }
    }

}
