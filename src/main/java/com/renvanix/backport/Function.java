/*
 * Maps one input value to a result of another type.
 */
package com.renvanix.backport;

public interface Function<T, R> {
    R apply(T value);
}
