/*
 * A card that shows one weather-driven recommendation. It switches between a thumbnail layout and
 * a solid-color layout with white text, depending on whether the model has an image URL. The
 * constructor inflates the layout, looks up the child views, and records their initial colors,
 * elevation, background, typeface and max lines. onDataUpdated restores these recorded values
 * whenever an image is present, because the same view can be refilled with different models. Null
 * or invalid models hide the card and disable impressions, while valid ones enable them. The
 * lifecycle context is forwarded to the thumbnail image view.
 */
package com.renvanix.touch.view.pinpoint

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.app.LifecycleDependent
import com.renvanix.android.view.WebDrawable
import com.renvanix.android.view.WebImageView
import com.renvanix.touch.R
import com.renvanix.touch.model.RecommendColor
import com.renvanix.touch.model.pinpoint.WxDrivenContents

class PinpointWxDrivenContentsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PinpointContentView<WxDrivenContents?>(
    context, attrs, defStyleAttr
), LifecycleDependent {
    /**
     * This body runs after the init block, so the thumbnail already exists when setLifecycle
     * forwards the context to it.
     */
    constructor(context: LifecycleContext) : this(context.context()) {
        setLifecycle(context)
        lifecycleContext = context
    }

    private val recommendCardView: CardView
    private val recommendCardArea: RelativeLayout
    private val thumbnail: WebImageView
    private val recommendTitle: TextView
    private val recommendText: TextView
    /**
     * These values are captured from the freshly inflated layout before any model is applied. They
     * are the values the image layout returns to.
     */
    private val defaultTitleColors: ColorStateList
    private val defaultTextColors: ColorStateList
    private val defaultCardElevation: Float
    private val defaultAreaBackground: Drawable?
    private val defaultTextTypeface: Typeface?
    private val defaultTextMaxLines: Int

    private var lifecycleContext: LifecycleContext? = null

    init {
        View.inflate(getContext(), R.layout.widget_pinpoint_wx_driven_contents, this)

        recommendCardView = findViewById(R.id.recommend_card_view)
        recommendCardArea = findViewById(R.id.recommend_card_area)
        thumbnail = findViewById(R.id.thumbnail)
        recommendTitle = findViewById(R.id.recommend_title)
        recommendText = findViewById(R.id.recommend_text)

        // Registers the default card thumbnail as the thumbnail's error resource.
        thumbnail.setErrorResource(R.drawable.thumb_card_default)

        defaultTitleColors = recommendTitle.textColors
        defaultTextColors = recommendText.textColors
        defaultCardElevation = recommendCardView.cardElevation
        defaultAreaBackground = recommendCardArea.background
        defaultTextTypeface = recommendText.typeface
        defaultTextMaxLines = recommendText.maxLines
    }

    override fun onDataUpdated(model: WxDrivenContents?) {
        // A null model and a model that fails isValid take the same path: the else branch, which
        // hides the card.
        if (model != null && model.isValid) {
            recommendCardView.visibility = VISIBLE
            // サムネ設定
            val imageUrl: Uri? = model.imgUrl
            // Restores every value recorded in init. This undoes the white text, flat card,
            // colored background, bold typeface and two-line limit that an earlier model without
            // an image may have set.
            if (imageUrl != null) {
                val image: WebDrawable = WebDrawable(imageUrl)
                thumbnail.setImageDrawable(image)
                thumbnail.visibility = VISIBLE
                recommendTitle.setTextColor(defaultTitleColors)
                recommendText.setTextColor(defaultTextColors)
                recommendCardView.cardElevation = defaultCardElevation
                recommendCardArea.background = defaultAreaBackground
                recommendText.typeface = defaultTextTypeface
                recommendText.maxLines = defaultTextMaxLines
            } else {
                // 画像未設定の場合、単色背景＋白文字に切り替え
                thumbnail.visibility = GONE
                context.run {
                    recommendTitle.setTextColor(ContextCompat.getColor(this, R.color.white))
                    recommendText.setTextColor(ContextCompat.getColor(this, R.color.white))
                }
                // Removes the elevation so the card lies flat against its colored background.
                recommendCardView.cardElevation = 0f
                // If bannerColor is missing, the background falls back to blue.
                recommendCardArea.setBackgroundResource(
                    (model.bannerColor ?: RecommendColor.BLUE).backgroundResource
                )

                // 画像なし & テキストだけなら、テキストを Bold にする
                if (model.title.isEmpty()) {
                    // For example, an empty title with text "X" shows X alone, in bold, limited to
                    // two lines.
                    recommendText.typeface = Typeface.DEFAULT_BOLD
                    recommendText.maxLines = 2
                }
            }

            // テキストの表示設定
            if (model.title.isEmpty()) {
                // An empty title or text hides its view rather than leaving a blank line.
                recommendTitle.visibility = GONE
            } else {
                recommendTitle.text = model.title
                recommendTitle.visibility = VISIBLE
            }
            if (model.txt.isEmpty()) {
                recommendText.visibility = GONE
            } else {
                recommendText.text = model.txt
                recommendText.visibility = VISIBLE
            }

            // インプレッションを有効にする
            setImpressionEnabled(true)
        } else {
            // モデルが無効な場合は非表示
            recommendCardView.visibility = GONE
            // Pairs with the enabling call above, so impressions stay disabled while the card is
            // hidden.
            setImpressionEnabled(false)
        }
    }

    /**
     * Only the thumbnail receives the lifecycle context; no other child view is given it here.
     */
    override fun setLifecycle(context: LifecycleContext?) {
        thumbnail.setLifecycle(context)
    }
}
