/*
 * Wraps a value built on demand from a Callable: get returns the value, value exposes the current
 * one or null, and clear drops it. The infix scope helpers read value rather than get, so they run
 * their block only when value is non-null and otherwise return null.
 */
package com.renvanix.model

import java.util.concurrent.Callable

interface Lazily<T : Any> {

    val value: T?

    fun get(): T

    fun clear()

    infix fun takeIf(predicate: (T) -> Boolean): T? {
        return value?.takeIf {
            predicate(it)
        }
    }

    infix fun <R> let(block: (T) -> R): R? {
        return value?.let(block)
    }

    infix fun <R> run(block: (T) -> R): R? {
        return value?.run(block)
    }

    infix fun also(block: (T) -> Unit): T? {
        return value?.also(block)
    }

    infix fun apply(block: (T) -> Unit): T? {
        return value?.apply(block)
    }

    companion object {

        @JvmStatic
        fun <T : Any> by(callable: Callable<T>): Lazily<T> {
            return by(weak = false, callable)
        }

        @JvmStatic
        fun <T : Any> by(weak: Boolean, callable: Callable<T>): Lazily<T> {
            // The single-argument by(callable) passes weak = false.
            return if (weak) {
                WeakLazily(callable)
            } else {
                LazilyImpl(callable)
            }
        }
    }
}
