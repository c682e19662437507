package com.renvanix.touch.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 高さを幅に合わせる正方形のレイアウト (グリッドの1マス用)。
 */
class SquareLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 幅の指定を高さにも使う
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
