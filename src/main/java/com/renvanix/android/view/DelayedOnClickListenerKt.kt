@file:JvmName("DelayedOnClickListenerKt")

package com.renvanix.android.view

import android.view.View

/**
 * Kept equal to the default delay in DelayedOnClickListener.
 */
private const val DEFAULT_DELAY_MS = 150

/**
 * 既存の [View.OnClickListener] に ディレイ呼び出し機能を付加します。
 *
 * @return `this` の [View.OnClickListener] にディレイクリック機能クラスを組み込んだリスナ
 */
fun View.OnClickListener.delayed(delay: Int = DEFAULT_DELAY_MS): DelayedOnClickListener {
    // An existing DelayedOnClickListener is returned unchanged, and the passed delay is ignored.
    if (this is DelayedOnClickListener) return this

    // Any other listener, including a plain DebouncedOnClickListener, is wrapped with the given
    // delay.
    return DelayedOnClickListener(this, delay)
}
