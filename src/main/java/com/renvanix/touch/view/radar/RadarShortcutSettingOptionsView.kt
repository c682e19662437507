/*
 * A settings panel for one pin, with a color selector and a name field plus Cancel and OK buttons,
 * animated in and out like the other radar shortcut views. The buttons call the lambdas set
 * through setCallBacks, color picks go to setPinColorCallback, and selectedItem and locationName
 * read and write the selector and the text field directly. ButterKnife binds the views in
 * onFinishInflate, so none of these accessors may be used before inflation has finished.
 * isAnimating makes open and close ignore calls that arrive while an animation is running.
 */
package com.renvanix.touch.view.radar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.widget.Button
import butterknife.BindView
import butterknife.ButterKnife
import com.renvanix.android.view.EditText
import com.renvanix.touch.model.AnimationListenerAdapter
import com.renvanix.touch.model.radar.PinColor
import wni.RenvanixTouch.jp.R

class RadarShortcutSettingOptionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RadarShortcutViewBase(context, attrs, defStyleAttr) {

    private var onClickCancel: (() -> Unit)? = null
    private var onClickOk: (() -> Unit)? = null

    @BindView(R.id.pinOptions)
    internal lateinit var pinOptions: View

    @BindView(R.id.pinSelector)
    internal lateinit var pinSelector: RadarPinSelector

    @BindView(R.id.editPinName)
    internal lateinit var editPinName: EditText

    @BindView(R.id.buttonCancel)
    internal lateinit var buttonCancel: Button

    @BindView(R.id.buttonOk)
    internal lateinit var buttonOk: Button

    override fun onFinishInflate() {
        super.onFinishInflate()
        ButterKnife.bind(this)

        // 以下のclickListenerは無効化と背景タップ時のイベント遮断を行う
        setOnClickListener { }
        pinOptions.setOnClickListener { }

        buttonCancel.setOnClickListener {
            onClickCancel?.invoke()
        }
        buttonOk.setOnClickListener {
            onClickOk?.invoke()
        }

        editPinName.let { editPinName ->
            editPinName.hint = editPinName.resources.run {
                // The hint is built from the input_pin_name format string, with the maximum name
                // length from the integer resources as its argument.
                getString(R.string.input_pin_name, getInteger(R.integer.radar_pin_name_max_length))
            }
            // changeDeleteButton is rerun on every edit, and again after the right-hand drawable
            // clears the text, so it stays in step with the field's contents.
            editPinName.setOnTextChangedListener { _, _, _, _ ->
                changeDeleteButton(editPinName)
            }
            editPinName.setOnRightDrawableClickListener {
                editPinName.setText("")
                changeDeleteButton(editPinName)
            }
        }
    }

    /**
     * Both lambdas are kept until replaced; before this call the Cancel and OK buttons do nothing.
     */
    fun setCallBacks(onClickCancel: () -> Unit, onClickOk: () -> Unit) {
        this.onClickCancel = onClickCancel
        this.onClickOk = onClickOk
    }

    fun setPinColorCallback(callback: (PinColor) -> Unit) {
        pinSelector.setOnPinColorSelectedListener { callback(it) }
    }

    var selectedItem: PinColor
        get() = pinSelector.selectedPinColor
        set(value) {
            pinSelector.selectedPinColor = value
        }

    var locationName: String
        get() = editPinName.text?.toString() ?: ""
        set(value) {
            editPinName.setText(value)
            // Puts the cursor after the last character, or at 0 when the text is null.
            editPinName.setSelection(editPinName.text?.length ?: 0)
            changeDeleteButton(editPinName)
        }

    override fun open() {
        if (isAnimating) {
            return
        }
        isAnimating = true
        visibility = View.VISIBLE
        pinOptions.visibility = VISIBLE

        val inAnimation = loadInAnimation().apply {
            setAnimationListener(object : AnimationListenerAdapter() {
                override fun onAnimationEnd(animation: Animation) {
                    isAnimating = false
                }
            })
        }
        pinOptions.startAnimation(inAnimation)
    }

    override fun close(callback: (() -> Unit)?) {
        if (isAnimating) {
            return
        }
        isAnimating = true

        val outAnimation = loadOutAnimation().apply {
            setAnimationListener(object : AnimationListenerAdapter() {
                override fun onAnimationEnd(animation: Animation) {
                    isAnimating = false
                    // The panel and this view are hidden only after the out animation ends, and
                    // then the callback runs; a close that was ignored because of a running
                    // animation never calls it.
                    visibility = View.GONE
                    pinOptions.visibility = GONE
                    callback?.invoke()
                }
            })
        }
        pinOptions.startAnimation(outAnimation)
    }
}
