package com.renvanix.touch.view.pinpoint

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * ピンポイント天気のコンテンツ全体を並べるレイアウト。レイアウトが済むたびにリスナーへ通知する。
 */
class PinpointContentLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * レイアウトの完了を通知するリスナー
     */
    fun interface OnLayoutFinishedListener {
        fun onLayoutFinished(view: View, left: Int, top: Int, right: Int, bottom: Int)
    }

    private var onLayoutFinishedListener: OnLayoutFinishedListener? = null

    fun setOnLayoutFinishedListener(listener: OnLayoutFinishedListener?) {
        onLayoutFinishedListener = listener
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        onLayoutFinishedListener?.onLayoutFinished(this, l, t, r, b)
    }
}
