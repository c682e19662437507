package com.renvanix.android.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 収まらない文字列を常に流して表示する 1 行のテキストビュー。
 * フォーカスを持たなくても流れるよう、常にフォーカスがあるものとして振る舞う。
 */
class MarqueeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.MARQUEE
        // -1 は無限に繰り返す
        marqueeRepeatLimit = -1
        isSelected = true
    }

    override fun isFocused() = true
}
