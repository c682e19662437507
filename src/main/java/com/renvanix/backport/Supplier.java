/*
 * Produces a value on demand, such as orElseThrow's exception.
 */
package com.renvanix.backport;

public interface Supplier<T> {
    T get();
}
