package com.renvanix.touch.view.pinpoint

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.renvanix.touch.databinding.WidgetPinpointCatchBinding
import com.renvanix.touch.model.pinpoint.Catch

/**
 * ピンポイント天気の上部に出すキャッチ (お知らせ) のバナー。
 * NORMAL は色付きのカードに矢印付きで、SIMPLE は文字だけで表示する。
 */
class PinpointCatchView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = WidgetPinpointCatchBinding.inflate(LayoutInflater.from(context), this, true)

    lateinit var catchText: TextView
    lateinit var catchArrow: ImageView

    init {
        catchText = binding.catchText
        catchArrow = binding.catchArrow
        setType(Catch.Type.NORMAL)
    }

    fun setType(type: Catch.Type) {
        binding.normalBanner.visibility = if (type == Catch.Type.NORMAL) VISIBLE else GONE
        binding.simpleBanner.visibility = if (type == Catch.Type.SIMPLE) VISIBLE else GONE
    }

    fun setText(text: CharSequence?) {
        catchText.text = text
        binding.simpleBanner.text = text
    }

    /**
     * NORMAL ではカードの背景色、SIMPLE では文字色に使う。
     */
    fun setColor(color: Int) {
        binding.normalBanner.setCardBackgroundColor(color)
        binding.simpleBanner.setTextColor(ColorStateList.valueOf(color))
    }
}
