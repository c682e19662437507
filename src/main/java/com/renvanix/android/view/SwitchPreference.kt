/*
 * Builds a horizontal settings row with a title that fills the free width and a SwitchCompat at
 * the right end, configured once from XML attributes in init. After that, every property and
 * setter reads or writes one of the two child views directly.
 */
package com.renvanix.android.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat

import com.renvanix.android.R

/**
 * 設定画面などで使用するON/OFF切り替え可能なプリファレンスView.
 * 左側にタイトル、右側にSwitchCompatを表示する.
 */
class SwitchPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayoutCompat(context, attrs, defStyleAttr) {
    /**
     * Both children are created by these initializers, which run before the init block that adds
     * them, so they must stay declared above it.
     */
    private val textViewTitle = AppCompatTextView(context)
    private val switchView = SwitchCompat(context)

    init {
        orientation = HORIZONTAL
        minimumHeight = getResources().getDimensionPixelOffset(R.dimen.app_base_menu_height)
        val padding = getResources().getDimensionPixelOffset(R.dimen.app_base_content_padding)

        // Attributes fall back to the switchPreferenceStyle theme attribute and then to
        // SwitchPreferenceStyle; the TypedArray is recycled once both children are added.
        context.obtainStyledAttributes(attrs, R.styleable.SwitchPreference, R.attr.switchPreferenceStyle, R.style.SwitchPreferenceStyle).apply {
            // タイトルの項目を配置する
            textViewTitle.text = getString(R.styleable.SwitchPreference_title)
            // Size and color are applied only when present, so the TextView defaults stay
            // otherwise; the size is read in pixels, hence COMPLEX_UNIT_PX.
            if (hasValue(R.styleable.SwitchPreference_titleSize))
                textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(R.styleable.SwitchPreference_titleSize, textViewTitle.textSize))
            if (hasValue(R.styleable.SwitchPreference_titleColor))
                textViewTitle.setTextColor(getColor(R.styleable.SwitchPreference_titleColor, Color.BLACK))

            // Zero width with weight 1 makes the title take all space the switch leaves, which
            // pins the switch to the right edge.
            val params = LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.CENTER_VERTICAL
            params.weight = 1F  // 幅を可変にする
            params.setMargins(padding, 0, padding, 0)
            addView(textViewTitle, params)

            // スイッチの項目を配置する
            val checked = getBoolean(R.styleable.SwitchPreference_checked, false)
            // Set during construction, before any listener can be registered, so the XML value
            // fires no change callback.
            switchView.isChecked = checked

            val switchParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            switchParams.gravity = Gravity.CENTER_VERTICAL
            switchParams.setMargins(padding, padding, padding, padding)
            addView(switchView, switchParams)
        }.recycle()
    }

    /** タイトルテキストのgetter/setter */
    var title: CharSequence?
        get() = textViewTitle.text
        set(value) {
            textViewTitle.text = value
        }

    /** タイトルテキストサイズのgetter/setter */
    var titleSize: Float
        get() = textViewTitle.textSize / resources.displayMetrics.scaledDensity
        set(value) {
            // The getter divides the pixel size by scaledDensity and this setter takes sp, so
            // values round-trip: 16 at scaledDensity 2 becomes 32 px and reads back as 16.
            textViewTitle.textSize = value
        }

    /** タイトルテキストのsetter(リソースID用) */
    fun setTitle(@StringRes id: Int) {
        textViewTitle.setText(id)
    }

    /** タイトルの文字色の設定 */
    fun setTitleColor(@ColorInt color: Int) {
        textViewTitle.setTextColor(color)
    }

    /** スイッチのチェック状態のgetter/setter */
    var isChecked: Boolean
        get() = switchView.isChecked
        set(value) {
            switchView.isChecked = value
        }

    /** スイッチ切り替えのリスナー設定 */
    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        switchView.setOnCheckedChangeListener(listener)
    }
}
