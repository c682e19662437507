/*
 * Base for one-shot navigation actions. A Factory offers a handler for a Destination, or null when
 * it cannot handle it. proceed runs the subclass's onProceed at most once per instance and returns
 * whether it succeeded.
 */
package com.renvanix.touch.navi

public abstract class DestinationHandler<T>(
    public val type: Type,
) {

    public enum class Type {
        ACTIVITY,
        FRAGMENT,
        DIALOG,
        OTHER,
        IGNORE,
    }

    public fun interface Factory<T> {
        /**
         * create handler. if this factory can't handle the destination, return null.
         */
        public fun tryCreate(sender: Any, dest: Destination<T>): DestinationHandler<T>?
    }

    private var run = false

    public fun proceed(): Boolean {
        // The flag is tested and set under the instance lock, so only one caller gets through. A
        // second call throws UnsupportedOperationException. onProceed runs after the lock is
        // released.
        synchronized(this) {
            if (run) {
                throw UnsupportedOperationException("proceed\u30e1\u30bd\u30c3\u30c9\u30922\u56de\u5b9f\u884c\u3059\u308b\u3053\u3068\u306f\u3067\u304d\u307e\u305b\u3093")
            }
            run = true
        }
        return onProceed()
    }

    protected abstract fun onProceed(): Boolean

    public companion object {
        @JvmStatic
        public fun <T> ignored(): DestinationHandler<T> {
            return IgnoredDestinationHandler()
        }
    }
}
