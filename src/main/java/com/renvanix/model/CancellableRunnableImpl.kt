/*
 * Skips the wrapped Runnable if cancel came before run; a run already under way continues.
 */
package com.renvanix.model

internal class CancellableRunnableImpl(private val runnable: Runnable) : CancellableRunnable() {
    override fun run() {
        if (isCancelled) {
            return
        }

        runnable.run()
    }
}
