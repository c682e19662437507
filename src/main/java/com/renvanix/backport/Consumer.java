/*
 * Callback that takes one item and returns nothing.
 */
package com.renvanix.backport;

public interface Consumer<T> {
    void accept(T item);
}
