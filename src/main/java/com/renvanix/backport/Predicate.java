/*
 * Yes-or-no test on one value, used by Optional.filter.
 */
package com.renvanix.backport;

@FunctionalInterface
public interface Predicate<T> {
    boolean test(T value);
}
