package com.renvanix.touch.model

import android.view.animation.Animation

/**
 * 必要なメソッドだけを実装するための [Animation.AnimationListener]
 */
abstract class AnimationListenerAdapter : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {
    }

    override fun onAnimationEnd(animation: Animation) {
    }

    override fun onAnimationRepeat(animation: Animation) {
    }
}
