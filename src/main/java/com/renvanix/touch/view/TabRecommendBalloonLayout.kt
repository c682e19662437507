/*
 * Shows a speech-balloon popup in one of two forms: an image balloon once a remote image loads, or
 * a text balloon when no image is given or loading fails. setContent picks the form and invokes
 * its callback only after a layout has been shown, so callers can act on the finished popup at
 * that point. The image form sizes the image, the balloon and this view itself from the screen
 * size. The text form only fills in text and colours. Clicks on either balloon and on the close
 * button are routed to callbacks that this view holds.
 */
package com.renvanix.touch.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.util.Drawables
import com.renvanix.android.util.dpToPx
import com.renvanix.android.util.margins
import com.renvanix.android.view.BindingCustomView
import com.renvanix.android.view.WebDrawable
import com.renvanix.touch.databinding.PopupTabRecommendBalloonBinding
import com.renvanix.touch.util.Devices
import com.renvanix.util.Logger

class TabRecommendBalloonLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BindingCustomView<PopupTabRecommendBalloonBinding>(context, attrs, defStyleAttr) {

    /**
     * Read when the close button is clicked, not when setContent runs, so setCloseButtonCallback
     * may be called before or after setContent.
     */
    private var closeButtonCallback: (() -> Unit)? = null
    /**
     * Set by whichever load result arrives first, so the success and failure listeners together
     * show a layout and run the callback at most once per image request.
     */
    private var isImageLoaded = false

    fun setContent(
        context: LifecycleContext,
        imageUri: Uri?,
        message: String,
        textColor: Int,
        backgroundColor: Int,
        borderColor: Int,
        trianglePosition: Float,
        callback: (() -> Unit)?
    ) {
        if (imageUri != null) {
            // Cleared here so that a new image request can show its layout again.
            isImageLoaded = false
            views.imageView.setLifecycle(context)
            views.imageView.setImageDrawable(WebDrawable(imageUri))
            views.imageView.setLayerType(LAYER_TYPE_SOFTWARE, null)
            views.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            views.imageView.setOnLoadSuccessListener { _, drawable ->
                if (!isImageLoaded) {
                    isImageLoaded = true
                    showImageTypeLayout(context.context(), drawable!!, trianglePosition)
                    callback?.invoke()
                }
            }
            views.imageView.setOnLoadFailedListener { _, _ ->
                Logger.e(this, "タブおすすめ画像取得失敗")
                if (!isImageLoaded) {
                    isImageLoaded = true
                    showTextTypeLayout(message, textColor, backgroundColor, borderColor, trianglePosition)
                    callback?.invoke()
                }
            }
        } else {
            showTextTypeLayout(message, textColor, backgroundColor, borderColor, trianglePosition)
            callback?.invoke()
        }
        views.closeButton.setOnClickListener {
            closeButtonCallback?.invoke()
        }
    }

    private fun showImageTypeLayout(context: Context, drawable: Drawable, trianglePosition: Float) {
        views.balloonLayout.visibility = GONE
        views.closeButton.visibility = VISIBLE
        views.balloonLayoutImage.visibility = VISIBLE

        val screenSize = Devices.getScreenSize(context)
        // Image width is the screen width, or 200dp when the screen size is unknown, less 40dp;
        // e.g. a 1080px screen at 3px per dp gives 1080 - 120 = 960px.
        val maxImageWidth = (screenSize?.x ?: context.dpToPx(200)) - context.dpToPx(40)
        var imgHeight = Drawables.getAdjustHeight(maxImageWidth, drawable)
        // If the triangle plus the image would be taller than the screen, the image height is cut
        // to the screen height less the triangle and a 150dp margin; e.g. a 1920px screen at 3px
        // per dp gives 1920 - 90 - 450 = 1380px.
        if (screenSize != null && screenSize.y < context.dpToPx(TRIANGLE_HEIGHT_DP) + imgHeight) { // 三角+画像 > 画面の高さ
            val margin = context.dpToPx(150)
            imgHeight = screenSize.y - context.dpToPx(TRIANGLE_HEIGHT_DP) - margin
        }
        views.imageView.layoutParams = FrameLayout.LayoutParams(maxImageWidth, imgHeight)

        // 吹き出し背景表示
        val trianglePadding = context.dpToPx(TRIANGLE_HEIGHT_DP) // 吹き出し三角分
        val balloonPadding = context.dpToPx(10) // 吹き出し内マージン
        // The balloon height adds the triangle and the padding on both sides; with the numbers
        // above, 1380 + 90 + 30 + 30 = 1530px, and this view is then set 45px taller, at 1575px.
        val balloonHeight = imgHeight + trianglePadding + balloonPadding + balloonPadding
        val balloonLayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, balloonHeight)
        balloonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, views.imageView.id)
        views.balloonLayoutImage.layoutParams = balloonLayoutParams
        views.balloonLayoutImage.setPadding(balloonPadding, balloonPadding, balloonPadding, balloonPadding)
        views.balloonLayoutImage.margins(10, 15, 10, 0) // ×ボタン分

        val finalHeight = balloonHeight + context.dpToPx(15)
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, finalHeight)
        // White and 0 go in the slots that the text form fills with the caller's background and
        // border colours.
        views.balloonLayoutImage.update(
            Color.WHITE,
            0,
            trianglePosition,
        )
    }

    private fun showTextTypeLayout(
        message: String, textColor: Int, backgroundColor: Int, borderColor: Int, trianglePosition: Float
    ) {
        views.balloonLayout.visibility = VISIBLE
        views.closeButton.visibility = VISIBLE
        views.balloonLayoutImage.visibility = GONE

        // テキスト
        views.textView.text = message
        views.textView.setTextColor(textColor)

        // 吹き出し
        views.balloonLayout.update(backgroundColor, borderColor, trianglePosition)
    }

    fun setCloseButtonCallback(callback: (() -> Unit)?) {
        closeButtonCallback = callback
    }

    // 複数のリスナには対応していない
    override fun setOnClickListener(l: OnClickListener?) {
        if (l == null) {
            views.balloonLayout.setOnClickListener(null)
            views.balloonLayoutImage.setOnClickListener(null)
            return
        }

        // The listener reports this view, not the inner balloon, as the clicked view; the close
        // button is not covered by it.
        views.balloonLayout.setOnClickListener { l.onClick(this) }
        views.balloonLayoutImage.setOnClickListener { l.onClick(this) }
    }

    companion object {
        const val TRIANGLE_HEIGHT_DP = 30 // 三角の高さ
    }
}
