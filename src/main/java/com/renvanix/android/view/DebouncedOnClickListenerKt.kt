@file:JvmName("DebouncedOnClickListenerKt")

package com.renvanix.android.view

import android.view.View

/**
 * 既存の [View.OnClickListener] に Debounce 機能を付加します。
 *
 * @return `this` の [View.OnClickListener] に連打抑止機能を組み込んだリスナ
 */
fun View.OnClickListener.debouce(): View.OnClickListener {
    // Wrapping a listener that is already debounced gives a new wrapper around its inner listener,
    // not a second layer.
    return DebouncedOnClickListener(this)
}
