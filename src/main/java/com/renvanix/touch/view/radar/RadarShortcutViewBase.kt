/*
 * Abstract RelativeLayout base for the radar shortcut views. Subclasses supply the animated open
 * and close using the shared slide-in-up and slide-out-down loaders, and changeDeleteButton sets
 * an EditText's clear icon from whether it holds text.
 */
package com.renvanix.touch.view.radar

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import com.renvanix.android.view.EditText
import wni.RenvanixTouch.jp.R

/**
 * 「レーダーショートカット」画面のViewのベースクラス。
 */
abstract class RadarShortcutViewBase @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Starts false, and nothing in this class assigns or reads it, so only subclasses change it.
     */
    protected var isAnimating: Boolean = false

    /**
     * アニメーションで表示する。
     */
    abstract fun open()

    /**
     * アニメーションで非表示にし、閉じ終わったら callback を呼ぶ。
     */
    abstract fun close(callback: (() -> Unit)?)

    /**
     * 表示アニメーションを読み込む。
     */
    protected fun loadInAnimation(): Animation {
        // Each call inflates a new Animation from resources, so callers can start it without
        // sharing state with an earlier run.
        return AnimationUtils.loadAnimation(context, R.anim.slide_in_up)
    }

    /**
     * 非表示アニメーションを読み込む。
     */
    protected fun loadOutAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.slide_out_down)
    }

    /**
     * 削除ボタンの色を変化させる。
     */
    protected fun changeDeleteButton(editText: EditText) {
        // Null text counts as empty, so it shows the disabled icon, while "a" gives the active
        // one.
        if (editText.text?.isNotEmpty() == true) {
            // 活性状態
            editText.setRightDrawable(R.drawable.ic_close_black_24dp)
        } else {
            // 非活性状態
            editText.setRightDrawable(R.drawable.ic_close_black_disable_24dp)
        }
    }
}
