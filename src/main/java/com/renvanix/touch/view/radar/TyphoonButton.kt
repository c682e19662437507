/*
 * Implements one segment of a three-way typhoon mode switch as a button that keeps its own
 * selected state and styles itself from a ButtonType. Every click passes through an internal
 * wrapper that first selects the button and then calls any listener set by the caller. Selecting
 * can be vetoed by a "selecting" listener, and a "selected" listener is then told whether the
 * button was newly selected or selected again. setAvailable turns clickability on and off, and
 * that flag also decides whether any selection change takes effect.
 */
package com.renvanix.touch.view.radar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat

import com.renvanix.android.util.Contexts
import com.renvanix.android.util.getThemedColor
import com.renvanix.touch.R

class TyphoonButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {

    /**
     * Each mode supplies text colours and backgrounds for the unselected, selected and disabled
     * states; FORECAST reuses its normal background as its disabled background.
     */
    enum class ButtonType(
        @ColorRes val resIdTextColor: Int,
        @ColorRes val resIdTextColorSelected: Int,
        @DrawableRes val resIdBackgroundColor: Int,
        @DrawableRes val resIdBackgroundColorSelected: Int,
        @DrawableRes val resIdBackgroundColorDisabled: Int,
    ) {
        FORECAST(
            R.color.pinpoint_tab_off_text,
            R.color.white,
            R.drawable.bg_typhoon_mode_switch_left,
            R.drawable.bg_typhoon_mode_switch_left_selected,
            R.drawable.bg_typhoon_mode_switch_left
        ),
        MODEL(
            R.color.pinpoint_tab_off_text,
            R.color.white,
            R.drawable.bg_typhoon_mode_switch_center,
            R.drawable.bg_typhoon_mode_switch_center_selected,
            R.drawable.bg_typhoon_mode_switch_center_disabled
        ),
        MAX(
            R.color.pinpoint_tab_off_text,
            R.color.white,
            R.drawable.bg_typhoon_mode_switch_right,
            R.drawable.bg_typhoon_mode_switch_right_selected,
            R.drawable.bg_typhoon_mode_switch_right_disabled
        )
    }

    /**
     * Returning false cancels the selection; its reselect argument is the selection state held
     * before the call.
     */
    fun interface OnButtonSelectingListener {
        fun onButtonSelecting(sender: TyphoonButton, reselect: Boolean, byUser: Boolean): Boolean
    }

    fun interface OnButtonSelectedListener {
        fun onButtonSelected(sender: TyphoonButton, reselect: Boolean, byUser: Boolean)
    }

    private var onButtonSelectingListener: OnButtonSelectingListener? = null
    private var onButtonSelectedListener: OnButtonSelectedListener? = null
    private var buttonSelected = false
    /**
     * Installed once through super in init, which also makes the view clickable; later calls to
     * setOnClickListener only replace the inner listener.
     */
    private val onClickListenerWrapper = OnClickListenerWrapper()

    /**
     * ボタンの種別
     */
    var type: ButtonType = ButtonType.FORECAST

    init {
        // ボタンクリックの選択をセットする
        super.setOnClickListener(onClickListenerWrapper)
    }

    /**
     * 初期選択かどうかの判定に使用する
     */
    private var isInitialButtonSelection: Boolean = true

    /**
     * 選択されているかどうか
     */
    var isButtonSelected: Boolean
        get() = buttonSelected
        set(value) = setButtonSelected(value, false)

    /**
     * Only a selection consults the veto listener, so deselecting is never blocked. After that,
     * nothing changes while the button is not clickable.
     */
    private fun setButtonSelected(selected: Boolean, byUser: Boolean) {
        if (selected) {
            onButtonSelectingListener?.let { listener ->
                if (!listener.onButtonSelecting(this, buttonSelected, byUser)) {
                    return
                }
            }
        }
        if (isClickable) {
            // The first call always applies its state and colours, even when the button already
            // counts as selected, so the initial style is set.
            if (isInitialButtonSelection) {
                isInitialButtonSelection = false
            } else if (selected && buttonSelected) {
                // Selecting a button that is already selected reports a reselect and leaves its
                // styling untouched.
                onButtonSelectedListener?.onButtonSelected(this, true, byUser)
                return
            }
            buttonSelected = selected
            setTextColor(getThemedColor(context, if (selected) type.resIdTextColorSelected else type.resIdTextColor))
            setBackgroundResource(if (selected) type.resIdBackgroundColorSelected else type.resIdBackgroundColor)
            if (selected) {
                // Deselecting updates the style silently; only a new selection notifies the
                // listener, with reselect false.
                onButtonSelectedListener?.onButtonSelected(this, false, byUser)
            }
        }
    }

    fun setAvailable(isAvailable: Boolean) {
        if (isAvailable) {
            // Enabling restores only the text colour, so a background set while disabled stays
            // until the next change of selection.
            val id = if (isButtonSelected) Color.WHITE else Contexts.getThemedColor(context, R.color.pinpoint_tab_off_text)
            setTextColor(id)
        } else {
            setTextColor(Contexts.getThemedColor(context, R.color.typhoon_disable_button_text))
            background = ContextCompat.getDrawable(context, type.resIdBackgroundColorDisabled)
        }
        // Turning clickability off also makes setButtonSelected ignore later changes, whether they
        // come from code or from clicks.
        setClickable(isAvailable)
        isFocusable = isAvailable
    }

    fun setOnButtonSelectingListener(listener: OnButtonSelectingListener?) {
        onButtonSelectingListener = listener
    }

    fun setOnButtonSelectedListener(listener: OnButtonSelectedListener?) {
        onButtonSelectedListener = listener
    }

    /**
     * The caller's listener is kept inside the wrapper, so the selection logic always runs before
     * it.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        onClickListenerWrapper.onClickListener = l
    }

    private inner class OnClickListenerWrapper : OnClickListener {
        var onClickListener: OnClickListener? = null

        override fun onClick(v: View) {
            setButtonSelected(true, true)
            // The caller's listener runs even if the selection was vetoed or ignored.
            onClickListener?.onClick(v)
        }
    }
}
