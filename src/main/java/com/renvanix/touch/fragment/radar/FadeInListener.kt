package com.renvanix.touch.fragment.radar

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * マーカーのフェードインが終わったときにコールバックを呼び出すリスナー。
 * キャンセルされた場合も onAnimationEnd が呼ばれるため、コールバックは必ず一度呼ばれます。
 */
internal class FadeInListener(
    private val onFadeInComplete: () -> Unit
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        onFadeInComplete()
    }
}
