/*
 * A settings row with an icon, a title, an optional description and a switch, set up from styled
 * attributes and then through properties. Switch changes are forwarded to one listener. They are
 * held back while the state is being restored, and while setChecked runs with raiseEvent false, by
 * the suppressCheckedChangeEvent flag around those calls. bundle is an empty Bundle that callers
 * may fill.
 */
package com.renvanix.android.view

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import com.renvanix.touch.R
import com.renvanix.touch.databinding.ViewSettingSwitchPreferenceBinding

class SettingSwitchPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Created empty in init and never read here.
     */
    lateinit var bundle : Bundle

    private val binding                                 = ViewSettingSwitchPreferenceBinding.inflate(LayoutInflater.from(context), this, true)
    private var onCheckedChangeListener : CompoundButton.OnCheckedChangeListener? = null
    /**
     * True only during a state restore or a silent setChecked. onCheckedChanged drops the event
     * while it is set.
     */
    private var suppressCheckedChangeEvent              = false

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.SettingSwitchPreference)

        val icon = binding.icon
        // Attributes are read by raw index. Each index must match its position in
        // R.styleable.SettingSwitchPreference.
        a.getDrawable(2).let { drawable ->
            icon.setImageDrawable(drawable)
            // With no drawable, the icon is GONE and takes no space.
            icon.visibility = if (drawable != null) View.VISIBLE else View.GONE
        }

        val title = binding.title
        title.text = a.getString(6)
        if (a.hasValue(7)) {
            // hasValue was checked first, so the white default is never used.
            val titleColor = a.getColor(7, Color.WHITE)
            title.setTextColor(titleColor)
        }

        val text = binding.text
        a.getString(4).let {
            // A null or empty description hides its view instead of showing a blank line.
            if (it.isNullOrEmpty()) {
                text.visibility = View.GONE
            } else {
                text.text = it
                text.visibility = View.VISIBLE
            }
        }
        if (a.hasValue(5)) {
            val textColor = a.getColor(5, Color.WHITE)
            text.setTextColor(textColor)
        }

        // The switch is set before the listener is attached, so its initial state is not reported.
        binding.switchCompat.isChecked = a.getBoolean(0, false)
        binding.switchCompat.isEnabled = a.getBoolean(3, true)

        a.recycle()

        binding.switchCompat.setOnCheckedChangeListener(this::onCheckedChanged)

        bundle = Bundle()
    }

    /**
     * Restoring the switch's checked state fires its change callback. The flag is set before the
     * restore and cleared after it, so the listener never sees restored values.
     */
    override fun dispatchRestoreInstanceState(container : SparseArray<Parcelable>) {
        suppressCheckedChangeEvent = true
        super.dispatchRestoreInstanceState(container)
        suppressCheckedChangeEvent = false
    }

    var title : CharSequence?
        get() = binding.title.text
        set(value) {
            binding.title.text = value
        }

    var text : CharSequence?
        get() = binding.text.text
        set(value) {
            binding.text.text = value
            // Keeps the same rule as init: empty text hides the description.
            binding.text.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

    var isChecked : Boolean
        get() = binding.switchCompat.isChecked
        set(value) = setChecked(value, true)

    fun setChecked(value : Boolean, raiseEvent : Boolean) {
        if (raiseEvent) {
            binding.switchCompat.isChecked = value
        } else {
            // The switch calls its listener during the assignment, so the flag, set just before,
            // catches that event.
            suppressCheckedChangeEvent = true
            binding.switchCompat.isChecked = value
            suppressCheckedChangeEvent = false
        }
    }

    var isSwitchEnabled : Boolean
        get() = binding.switchCompat.isEnabled
        set(value) {
            binding.switchCompat.isEnabled = value
        }

    fun setTitleColor(@ColorInt colorInt : Int) {
        binding.title.setTextColor(colorInt)
    }

    fun setTextColor(@ColorInt colorInt : Int) {
        binding.text.setTextColor(colorInt)
    }

    private fun onCheckedChanged(buttonView : CompoundButton, isChecked : Boolean) {
        if (!suppressCheckedChangeEvent) {
            onCheckedChangeListener?.onCheckedChanged(buttonView, isChecked)
        }
    }

    /**
     * Only one listener is kept. A new one replaces the old, and null removes it.
     */
    fun setOnCheckedChangeListener(l : CompoundButton.OnCheckedChangeListener?) {
        onCheckedChangeListener = l
    }

}
