/*
 * Shows a recommendation card in two stages. onDataUpdated either hides the card or swaps its
 * content for a loading area. setData then fills in and shows the card. Cards with an image keep
 * the layout's own styling, restored from values captured right after inflation, and report each
 * successful image load to the registered listener. Cards without an image get a flat look with
 * white text on a coloured background. Only the image branch restores the captured defaults,
 * because the same view may have shown the plain style before.
 */
package com.renvanix.touch.view.pinpoint

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.app.LifecycleDependent
import com.renvanix.android.util.setVisible
import com.renvanix.android.view.WebDrawable
import com.renvanix.android.view.WebImageView
import com.renvanix.touch.R
import com.renvanix.touch.model.RecommendColor
import com.renvanix.touch.model.pinpoint.PinpointRecommend

class PinpointRecommendView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : PinpointContentView<PinpointRecommend>(context, attrs, defStyleAttr), LifecycleDependent {
  /**
   * イメージによるレコメンドカードの読み込み完了通知用のクライアントです。
   */
  interface OnImageLoadedListener {
    /**
     * イメージによるレコメンドカードの読み込みが完了したことを通知します。
     */
    fun onImageLoaded()
  }

  // 子ビューの取得より先にレイアウトを展開する
  init {
    // Kotlin runs init blocks and property initializers in declaration order, so inflating here
    // lets the findViewById calls below find their children.
    View.inflate(context, R.layout.widget_pinpoint_recommend, this)
  }

  private val recommendCardView = findViewById<CardView>(R.id.recommend_card_view)
  private val recommendCardArea = findViewById<RelativeLayout>(R.id.recommend_card_area)
  private val thumbnail = findViewById<WebImageView>(R.id.thumbnail)
  private val recommendTitle = findViewById<TextView>(R.id.recommend_title)
  private val recommendText = findViewById<TextView>(R.id.recommend_text)
  private val textArea = findViewById<LinearLayout>(R.id.text_area)
  private val progress = findViewById<FrameLayout>(R.id.progress_bar_area)
  /**
   * Captured once after inflation so that the image branch of setData can undo the white text,
   * zero elevation, banner background, bold typeface and two-line limit set by the plain style.
   */
  private val defaultTitleColors = recommendTitle.textColors
  private val defaultTextColors = recommendText.textColors
  private val defaultCardElevation = recommendCardView.cardElevation
  private val defaultCardAreaBackground = recommendCardArea.background
  private val defaultTextTypeface = recommendText.typeface
  private val defaultTextMaxLines = recommendText.maxLines
  private var lifecycleContext: LifecycleContext? = null

  private var onImageLoadedListener: OnImageLoadedListener? = null

  init {
    thumbnail.setErrorResource(R.drawable.thumb_card_default)
  }

  /**
   * Builds the view from the lifecycle's context and hands the lifecycle to the thumbnail through
   * the setLifecycle override.
   */
  constructor(context: LifecycleContext) : this(context.context()) {
    setLifecycle(context)
    lifecycleContext = context
  }

  fun setOnImageLoadedListener(listener: OnImageLoadedListener) {
    onImageLoadedListener = listener
  }

  /**
   * First stage, before the card content arrives. Null or invalid data hides the whole card and
   * turns impressions off. Otherwise the content area is hidden and the progress area is shown
   * until setData replaces them. The card itself is not made visible here.
   */
  override fun onDataUpdated(data: PinpointRecommend?) {
    when {
      data == null || !data.isValid() -> {
        // レコメンドカードがない場合は非表示
        recommendCardView.visibility = View.GONE
        isImpressionEnabled = false
      }
      data != null -> {
        // レコメンドカードがある場合は読み込み中を表示
        recommendCardArea.visibility = View.GONE
        progress.visibility = View.VISIBLE
      }
    }
  }

  /**
   * Second stage. Impressions are enabled only on the branch that actually shows a valid card, and
   * disabled again whenever a later call gets null or invalid data.
   */
  fun setData(data: PinpointRecommend?) {
    when {
      data == null || !data.isValid() -> {
        // レコメンドカードがない場合は非表示
        recommendCardView.visibility = View.GONE
        isImpressionEnabled = false
      }
      else -> {
        // レコメンドカードがある場合は表示
        recommendCardView.visibility = View.VISIBLE
        recommendCardArea.visibility = View.VISIBLE
        progress.visibility = View.GONE

        if (data.imgUrl != null) {
          // イメージがある場合は設定
          thumbnail.visibility = View.VISIBLE
          recommendTitle.setTextColor(defaultTitleColors)
          recommendText.setTextColor(defaultTextColors)
          recommendCardView.cardElevation = defaultCardElevation
          recommendCardArea.background = defaultCardAreaBackground
          recommendText.typeface = defaultTextTypeface
          recommendText.maxLines = defaultTextMaxLines
          val drawable = WebDrawable(data.imgUrl)
          thumbnail.setImageDrawable(drawable)

          // The listener is attached only when the card has an image, and it fires on each
          // successful load reported by the thumbnail.
          thumbnail.setOnLoadSuccessListener { _, _ -> onImageLoadedListener?.onImageLoaded() }
        } else {
          // イメージがない場合はレコメンドカードを簡素化
          thumbnail.visibility = View.GONE
          recommendTitle.setTextColor(ContextCompat.getColor(context, R.color.white))
          recommendText.setTextColor(ContextCompat.getColor(context, R.color.white))
          recommendCardView.cardElevation = 0f

          // 背景色設定
          recommendCardArea.setBackgroundResource((data.bannerColor ?: RecommendColor.BLUE).backgroundResource)

          // For example, an empty title with text "Rain later" hides the title and shows the text
          // in bold on at most two lines.
          if (data.title.isEmpty()) {
            // タイトルがない場合はレコメンドテキストを太字かつ2行表示にするなど一部デザインを変える
            recommendText.typeface = Typeface.DEFAULT_BOLD
            recommendText.maxLines = 2
          }
        }

        // タイトルとレコメンドテキストの設定
        val title = data.title.takeIf { it.isNotEmpty() }
        val text = data.txt.takeIf { it.isNotEmpty() }

        recommendTitle.setVisible(title != null)
        recommendTitle.text = title

        recommendText.setVisible(text != null)
        recommendText.text = text

        // タイトルとレコメンドテキストの両方が無い場合は領域を表示しない
        textArea.setVisible(title != null || text != null)

        isImpressionEnabled = true
      }
    }
  }

  /**
   * Only the thumbnail receives the lifecycle; the view does nothing else with it here.
   */
  override fun setLifecycle(lifecycle: LifecycleContext?) {
    thumbnail.setLifecycle(lifecycle)
  }
}
