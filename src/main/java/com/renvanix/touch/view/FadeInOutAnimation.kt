package com.renvanix.touch.view

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import java.util.concurrent.TimeUnit

/**
 * フェードインし、しばらく表示したのちフェードアウトするアニメーション。
 * 全体の長さは fadeIn + duration + fadeOut になる。view はアニメーションを適用する対象。
 */
class FadeInOutAnimation(
    view: View,
    fadeIn: Long,
    duration: Long,
    fadeOut: Long,
    unit: TimeUnit,
) : Animation() {

    private val fadeInMillis = unit.toMillis(fadeIn)
    private val fadeOutMillis = unit.toMillis(fadeOut)
    private val totalMillis = fadeInMillis + unit.toMillis(duration) + fadeOutMillis

    init {
        this.duration = totalMillis
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        t.alpha = alphaAt((interpolatedTime * totalMillis).toLong())
    }

    /** 開始から elapsed ミリ秒の時点の不透明度 */
    internal fun alphaAt(elapsed: Long): Float = when {
        elapsed < fadeInMillis -> elapsed.toFloat() / fadeInMillis
        elapsed <= totalMillis - fadeOutMillis -> 1f
        fadeOutMillis > 0 -> ((totalMillis - elapsed).toFloat() / fadeOutMillis).coerceAtLeast(0f)
        else -> 0f
    }

    override fun willChangeBounds(): Boolean = false

    override fun willChangeTransformationMatrix(): Boolean = false
}
