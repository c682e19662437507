/*
 * A tab button made of two overlaid text labels: a clickable label that is always shown and a bold
 * white "selected" label that is shown on top of it only while selected. Selection is not kept in
 * a field; it is read from whether the selected label is visible. Turning selection on plays a
 * short scale-up animation on the selected label, and the button listens to that animation itself
 * so it can cancel one that is still running when the state changes again.
 */
package com.renvanix.touch.view.pinpoint

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.renvanix.touch.R

/**
 * ピンポイントのタブのボタン
 */
@SuppressLint("ViewConstructor") // inflateから呼ばれないから抑制
class WeatherTabButton constructor(context: Context, val index: Int, val labelSizePx: Float) : FrameLayout(context), Animator.AnimatorListener {
    /**
     * The always-visible, tappable label; clicks, tap enabling and the grey text colour all apply
     * to this view only.
     */
    private val buttonClickable = AppCompatTextView(context).apply {
        gravity = Gravity.CENTER
        setBackgroundResource(R.drawable.pinpoint_tab_button)
        setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSizePx)
        setTextColor(ContextCompat.getColor(context, R.color.pinpoint_tab_off_text))
    }

    /**
     * Starts hidden; its visibility is the only record of the selected state, which isSelected
     * reads.
     */
    private val buttonSelected = AppCompatTextView(context).apply {
        visibility = View.INVISIBLE
        gravity = Gravity.CENTER
        setBackgroundResource(R.drawable.pinpoint_tab_selected)
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSizePx)
        setTypeface(Typeface.DEFAULT_BOLD)
    }

    /**
     * Both labels are centred in this FrameLayout, each with its own height. The selected label is
     * added second, so it is drawn over the clickable one.
     */
    init {
        addView(buttonClickable, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelSize(R.dimen.pinpoint_tab_height_pressed),
        ).apply {
            gravity = Gravity.CENTER
        })
        addView(buttonSelected, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelSize(R.dimen.pinpoint_tab_height_selected),
        ).apply {
            gravity = Gravity.CENTER
        })
    }

    /**
     * 表示ラベルを設定
     */
    fun setLabel(label: CharSequence) {
        // Both labels carry the same text, so the text stays the same when the selected label
        // shows or hides.
        buttonClickable.text = label
        buttonSelected.text = label
    }

    /**
     * タップイベントを追加
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        // Only the clickable label gets the listener. An Android view becomes clickable when a
        // listener is set, so a later isTapEnabled = false is what turns tapping off again.
        buttonClickable.setOnClickListener(listener)
    }

    /**
     * タップ状態を設定
     */
    var isTapEnabled: Boolean = true
        set(enabled) {
            // Turns off clicking and greys the text, but leaves the selected label as it is.
            buttonClickable.isClickable = enabled
            buttonClickable.setTextColor(
                ContextCompat.getColorStateList(context,
                    if (enabled) R.color.pinpoint_tab_off_text else R.color.pinpoint_tab_off_text_disabled
                )
            )
            field = enabled
        }

    /**
     * 選択状態を取得
     */
    override fun isSelected(): Boolean {
        return buttonSelected.visibility == View.VISIBLE
    }

    /**
     * 選択状態を設定
     */
    override fun setSelected(newState: Boolean) {
        // Skips the work when nothing changes, so a second select does not restart the animation.
        if (isSelected == newState) return

        if (newState) {
            // Cancels an animation still running from an earlier select before starting a new one.
            animator?.cancel()
            buttonSelected.visibility = View.VISIBLE
            // The label starts at 95% size and grows to full size over 100 ms.
            buttonSelected.scaleX = 0.95F
            buttonSelected.scaleY = 0.95F
            buttonSelected.animate()
                .scaleX(1.0F)
                .scaleY(1.0F)
                .setDuration(100L) // 100ms
                .setListener(this)
                .start()
        } else {
            buttonSelected.visibility = View.INVISIBLE
            // Hiding comes first; cancelling afterwards stops a scale-up that could otherwise
            // still be running on the hidden label.
            animator?.cancel()
        }
    }

// region Animator.AnimatorListener

    private var animator: Animator? = null

    /**
     * Keeps the running animator so setSelected can cancel it. It is cleared again on end or
     * cancel.
     */
    override fun onAnimationStart(animation: Animator) {
        animator = animation
    }

    override fun onAnimationEnd(animation: Animator) {
        animator = null
    }

    override fun onAnimationCancel(animation: Animator) {
        animator = null
    }

    override fun onAnimationRepeat(animation: Animator) {
        // do nothing
    }

// endregion
}
