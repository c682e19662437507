/*
 * Caches the callable's result on the first get and returns it until clear resets it; both lock
 * the instance, so concurrent callers share one result.
 */
package com.renvanix.model

import java.util.concurrent.Callable

@Suppress("ClassName")
internal class LazilyImpl<T : Any>(
    private val callable: Callable<T>
) : Lazily<T> {

    private var cachedValue: T? = null

    override val value: T?
        get() = cachedValue

    override fun get(): T {
        synchronized(this) {
            var value = this.value

            // A never-filled or cleared cache reruns the callable here; if it throws, nothing is
            // cached.
            if (value == null) {
                value = callable.call()
                cachedValue = value
            }

            return value
        }
    }

    override fun clear() {
        synchronized(this) {
            cachedValue = null
        }
    }

}
