package com.renvanix.android.util

import android.content.Context
import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.annotation.AnimRes
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import kotlin.jvm.JvmStatic

object Views {
    const val ANIMATION_START = 0
    const val ANIMATION_END = 1
    const val ANIMATION_REPEAT = 2

    /**
     * android.R.attr.* などに対応するリソース ID を取得する
     */
    @JvmStatic
    @AttrRes
    fun getResourceId(context: Context, attr: Int): Int {
        val value = TypedValue()
        // The Boolean result is ignored, so an attr the theme does not define yields 0, the
        // resourceId of a fresh TypedValue.
        context.theme.resolveAttribute(attr, value, true)
        return value.resourceId
    }

    @JvmStatic
    fun getColorState(context: Context, @ColorRes id: Int): ColorStateList {
        // The list has one entry, under state_enabled, so no separate disabled color is defined.
        return ColorStateList(arrayOf(intArrayOf(android.R.attr.state_enabled)),
            intArrayOf(ContextCompat.getColor(context, id)))
    }

    @JvmStatic
    fun isVisible(view: View?): Boolean {
        // A null view counts as GONE, so it is never reported visible.
        return (view?.visibility ?: View.GONE) == View.VISIBLE
    }

    @JvmStatic
    fun setSize(view: View?, width: Int, height: Int) {
        // A null view or null layoutParams makes this a no-op. The fields change in place without
        // requestLayout(), so the new size shows only at the next layout pass.
        view?.layoutParams?.apply {
            this.width = width
            this.height = height
        }
    }

    /**
     * View にアニメーションを行う
     * 特に visibility の設定は行わず、GONE -> INVISIBLE に置き換えるだけ
     */
    @JvmStatic
    fun animate(view: View, @AnimRes animRes: Int, callback: ((event: Int, animation: Animation) -> Unit)? = null): Animation {
        val animation = AnimationUtils.loadAnimation(view.context, animRes)
        // Each listener event maps to one of the ANIMATION_* codes; a null animation argument is
        // dropped instead of forwarded.
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                animation?.let { anim ->
                    callback?.invoke(ANIMATION_START, anim)
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {
                animation?.let { anim ->
                    callback?.invoke(ANIMATION_REPEAT, anim)
                }
            }

            override fun onAnimationEnd(animation: Animation?) {
                animation?.let { anim ->
                    callback?.invoke(ANIMATION_END, anim)
                }
            }
        })
        // GONE views take no layout space, so they would animate at zero size; INVISIBLE keeps
        // laid-out bounds, and a child with a running animation is still drawn. Visibility is not
        // restored when the animation ends.
        if (view.visibility == View.GONE) {
            view.visibility = View.INVISIBLE
        }
        view.startAnimation(animation)
        return animation
    }

    /**
     * These wrappers let Java callers reach the View extensions; a null view makes each one a
     * no-op.
     */
    @JvmStatic
    fun setGlobalLayoutListener(view: View?, victim: ViewTreeObserver.OnGlobalLayoutListener) {
        view?.setGlobalLayoutListener(victim)
    }

    @JvmStatic
    fun removeGlobalLayoutListener(view: View?, victim: ViewTreeObserver.OnGlobalLayoutListener) {
        view?.removeGlobalLayoutListener(victim)
    }

    @JvmStatic
    fun setScrollChangedListener(view: View?, victim: ViewTreeObserver.OnScrollChangedListener) {
        view?.setScrollChangedListener(victim)
    }

    @JvmStatic
    fun removeScrollChangedListener(view: View?, victim: ViewTreeObserver.OnScrollChangedListener) {
        view?.removeScrollChangedListener(victim)
    }

    @JvmStatic
    fun getVisibleHeight(view: View): Int {
        return view.visibleHeight
    }

    @JvmStatic
    fun detatch(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }
}
