package com.renvanix.android.view

import android.view.View

/**
 * 指定時間後にクリックを受けとる [DebouncedOnClickListener]
 *
 * @param original コールバック呼び出し後に発火する API 本体
 */
class DelayedOnClickListener(original: View.OnClickListener) : DebouncedOnClickListener(original) {
    /**
     * コールバック呼び出しまでのディレイ時間
     */
    var delay: Int = DEFAULT_DELAY_MS
        set(value) {
            // A negative delay throws IllegalArgumentException, and the old value is kept.
            require(value >= 0) { "負の値は設定できません" }

            field = value
        }

    /**
     * constructor with original [View.OnClickListener], delay [Int]
     */
    constructor(original: View.OnClickListener, delay: Int) : this(original) {
        // Goes through the setter so a constructor delay is validated too.
        this.delay = delay
    }

    /**
     * constructor with ([View]):Unit lambda & delay [Int]
     */
    constructor(delay: Int = DEFAULT_DELAY_MS, callback: (View) -> Unit) : this(View.OnClickListener(callback)) {
        // Validated by the setter, with a default of 150 ms.
        this.delay = delay
    }

    override fun handleCallback(view: View, callback: Runnable) {
        // The debounce window covers the whole delay. With 150, every click within 150 ms after
        // the first is ignored.
        view.postDelayed(callback, delay.toLong())
    }
}

/**
 * The default delay of DelayedOnClickListener and of [delayed].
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
