/*
 * An image button made of a frame that holds one ImageView, with a foreground drawable drawn over
 * it. prepare sets both drawables. adjust scales the button to the screen width and applies
 * margins. setSize keeps the frame and the image the same size, so the FIT_XY image fills the
 * whole button.
 */
package com.renvanix.touch.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import com.renvanix.android.util.dpToPx
import com.renvanix.android.util.margins
import com.renvanix.android.util.size

/**
 * リップル効果のある画像ボタンです。
 */
class RippleImageButton : FrameLayout {
    private val buttonImage: ImageView

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {
        buttonImage = ImageView(context)
        addView(buttonImage)
    }

    fun prepare(@DrawableRes foregroundResId: Int, @DrawableRes buttonImageResId: Int) {
        foreground = ResourcesCompat.getDrawable(resources, foregroundResId, null)
        buttonImage.setImageResource(buttonImageResId)
        // FIT_XY stretches the image to whatever size setSize later gives it.
        buttonImage.scaleType = ImageView.ScaleType.FIT_XY
    }

    /**
     * 画面幅に合わせてボタンの大きさを調整します。
     *
     * @param screenWidth 画面の横幅
     * @param originalWidth 調整に使う元画像の横幅
     * @param originalHeight 調整に使う元画像の縦幅
     * @param marginDp レイアウト上でのマージン量 (dp)
     */
    fun adjust(screenWidth: Int, originalWidth: Int, originalHeight: Int, marginDp: Int?) {
        // Float division keeps the ratio exact. For example, 1080 / 540 gives 2.0.
        val scale = screenWidth / originalWidth.toFloat()
        val margin = dpToPx(marginDp)

        // With margin m pixels, a 540x200 source on a 1080 screen becomes (1080 − 2m) by (400 −
        // m). Only the width subtracts both margins.
        setSize((originalWidth * scale).toInt() - margin * 2, (originalHeight * scale).toInt() - margin)
        margins(marginDp, marginDp, marginDp)
    }

    fun setSize(width: Int, height: Int) {
        size(width, height)
        // Sizing the inner image as well makes it follow the frame.
        buttonImage.size(width, height)
    }
}
