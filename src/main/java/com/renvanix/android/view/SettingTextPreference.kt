/*
 * Builds a settings row from an inflated binding layout. The constructor reads XML attributes once
 * to fill the icon, title, text, value and arrow views, and the properties and setters below
 * change them later. The icon, text and value are hidden with GONE when they are empty, so they
 * take no space. Clickability, focusability and the arrow move together, both from the clickable
 * attribute at construction and from setClickable afterwards.
 */
package com.renvanix.android.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import com.renvanix.touch.R
import com.renvanix.touch.databinding.ViewSettingTextPreferenceBinding

/**
 * 設定項目のメニューを表すカスタムビューです。
 */
class SettingTextPreference @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with attachToParent set to true, so the layout's views are already children of this
     * FrameLayout when init fills them from the attributes.
     */
    private val binding = ViewSettingTextPreferenceBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // No default style is passed, so only attributes set on the element or its style apply;
        // the TypedArray is recycled at the end of this block.
        with(context.obtainStyledAttributes(attrs, R.styleable.SettingTextPreference)) {
            binding.root.apply {
                isClickable = getBoolean(R.styleable.SettingTextPreference_android_clickable, true)
                // Focusability reads the same clickable attribute, so a row is focusable exactly
                // when it is clickable, and both default to true.
                isFocusable = getBoolean(R.styleable.SettingTextPreference_android_clickable, true)
            }
            binding.icon.apply {
                getDrawable(R.styleable.SettingTextPreference_android_src).let {
                    setImageDrawable(it)
                    visibility = if (it != null) VISIBLE else GONE
                }
            }
            binding.title.apply {
                text = getString(R.styleable.SettingTextPreference_android_title)

                // The color is set only when the attribute is present, so otherwise the layout's
                // own color stays and the white fallback is not reached.
                if (hasValue(R.styleable.SettingTextPreference_android_titleTextColor)) {
                    setTextColor(getColor(R.styleable.SettingTextPreference_android_titleTextColor, 0xFFFFFFFF.toInt()))
                }
            }
            binding.text.apply {
                getString(R.styleable.SettingTextPreference_android_text).let {
                    // A null or empty string hides the view; for example, an element without
                    // android:text leaves this line GONE.
                    if (!it.isNullOrEmpty()) {
                        text = it
                        visibility = VISIBLE
                    } else {
                        visibility = GONE
                    }
                }
                if (hasValue(R.styleable.SettingTextPreference_android_textColor)) {
                    setTextColor(getColor(R.styleable.SettingTextPreference_android_textColor, 0xFFFFFFFF.toInt()))
                }

            }
            binding.value.apply {
                getString(R.styleable.SettingTextPreference_android_value).let {
                    if (!it.isNullOrEmpty()) {
                        text = it
                        visibility = VISIBLE
                    } else {
                        visibility = GONE
                    }
                }
            }
            // The arrow follows the clickable attribute, the same rule setClickable applies later.
            binding.arrow.visibility = if (getBoolean(R.styleable.SettingTextPreference_android_clickable, true)) {
                VISIBLE
            } else {
                GONE
            }

            recycle()
        }
    }

    var title: CharSequence?
        get() = binding.title.text
        set(value) {
            // Unlike text and value, the title view stays visible when it is set to empty.
            binding.title.text = value
        }

    var text: CharSequence?
        get() = binding.text.text
        set(value) {
            binding.text.text = value
            binding.text.visibility = if (!value.isNullOrEmpty()) VISIBLE else GONE
        }

    var value: CharSequence?
        get() = binding.value.text
        set(value) {
            binding.value.text = value
            binding.value.visibility = if (!value.isNullOrEmpty()) VISIBLE else GONE
        }

    var icon: Drawable?
        get() = binding.icon.drawable
        set(value) {
            binding.icon.setImageDrawable(value)
            binding.icon.visibility = if (value != null) VISIBLE else GONE
        }

    /**
     * Applies to the binding root without calling super, and keeps focusability and the arrow in
     * step with the new state.
     */
    override fun setClickable(clickable: Boolean) {
        binding.root.isClickable = clickable
        binding.root.isFocusable = clickable

        binding.arrow.visibility = if (clickable) VISIBLE else GONE
    }

    fun setTitleColor(@ColorInt color: Int) {
        binding.title.setTextColor(color)
    }

    fun setTextColor(@ColorInt color: Int) {
        binding.text.setTextColor(color)
    }

    fun setValueColor(@ColorInt color: Int) {
        binding.value.setTextColor(color)
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // Registered on the binding root, the same view whose clickable state setClickable
        // controls.
        binding.root.setOnClickListener(l)
    }
}
