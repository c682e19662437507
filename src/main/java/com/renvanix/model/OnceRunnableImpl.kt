/*
 * Delegates to the wrapped Runnable once unless cancelled.
 */
package com.renvanix.model

@Suppress("ClassName")
internal class OnceRunnableImpl(private val runnable: Runnable) : OnceRunnable() {

    override fun run() {
        if (isCancelled || isRan) return

        // The flag is set before running, so re-entry or an exception cannot repeat it.
        isRan = true
        runnable.run()
    }

}
