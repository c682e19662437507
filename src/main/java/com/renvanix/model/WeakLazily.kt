/*
 * Caches the callable's result through a WeakReference: get returns it while it is still strongly
 * held elsewhere and otherwise recreates it; clear drops the reference, and value only peeks.
 */
package com.renvanix.model

import java.lang.ref.WeakReference
import java.util.concurrent.Callable
import kotlin.jvm.JvmStatic

/**
 * post されたオブジェクトに対して、まだ request されていない場合には生成する。<br />
 * すでに生成しており、まだ GC されていない場合はそのインスタンスを返す。
 */
class WeakLazily<T : Any>(
    private val callable: Callable<T>
) : Lazily<T> {

    private var valueRef: WeakReference<T>? = null
    override val value: T? get() = valueRef?.get()

    override fun get(): T {
        synchronized(this) {
            // A local strong reference keeps the object from being collected until it is returned.
            var value = valueRef?.get()

            if (value == null) {
                value = callable.call()
                valueRef = WeakReference(value)
            }

            return value
        }
    }

    override fun clear() {
        synchronized(this) {
            valueRef = null
        }
    }


    companion object {
        @JvmStatic
        fun <T : Any> by(factory: Callable<T>): Lazily<T> = WeakLazily(factory)
    }

}
