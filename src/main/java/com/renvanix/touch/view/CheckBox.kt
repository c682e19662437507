/*
 * CheckBox that can change its checked state without notifying the caller's listener. The base
 * class always holds an internal dispatcher, and setOnCheckedChangeListener only stores the
 * caller's listener. The dispatcher forwards each change to that listener unless
 * setChecked(checked, true) set a suppress flag; in that case it clears the flag and drops that
 * one event.
 */
package com.renvanix.touch.view

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton

import androidx.appcompat.widget.AppCompatCheckBox

class CheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatCheckBox(context, attrs) {

    private val onCheckedChangeListenerDispatcher = OnCheckedChangeListenerDispatcher()
    private var onCheckedChangeListener: OnCheckedChangeListener? = null

    init {
        super.setOnCheckedChangeListener(onCheckedChangeListenerDispatcher)
    }

    override fun setChecked(checked: Boolean) {
        // The dispatcher can still be null when the superclass constructor calls setChecked,
        // before this class's fields are set, so that case falls back to the base setter.
        if (onCheckedChangeListenerDispatcher != null)
            // A plain setChecked notifies the listener and clears any pending suppress flag.
            setChecked(checked, false)
        else
            super.setChecked(checked)
    }

    fun setChecked(checked: Boolean, suppressEvent: Boolean) {
        onCheckedChangeListenerDispatcher.suppressEvent = suppressEvent
        super.setChecked(checked)
    }

    override fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        // The listener is stored here rather than passed to the base class, so every change goes
        // through the dispatcher first.
        onCheckedChangeListener = listener
    }

    private inner class OnCheckedChangeListenerDispatcher : OnCheckedChangeListener {

        internal var suppressEvent: Boolean = false

        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            if (suppressEvent) {
                suppressEvent = false
                // 今回のリスナーのイベントは無視
                return
            }
            onCheckedChangeListener?.onCheckedChanged(buttonView, isChecked)
        }
    }
}
