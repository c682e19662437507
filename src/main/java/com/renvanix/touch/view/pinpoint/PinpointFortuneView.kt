/*
 * Shows a fortune card in one of several mutually exclusive looks: the fortune itself, a web
 * banner image, a placeholder, or a text fallback. setFortuneVisible is the one switch that shows
 * a single child group and hides the others, and the setters go through it. setFortuneData fills
 * in the character, localized date, star rating and comment, and records that fortune data is
 * shown; that flag then keeps a late banner load from replacing it. setFortuneBanner shows the
 * text fallback for a missing URL, and otherwise lets the image load decide.
 */
package com.renvanix.touch.view.pinpoint

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.app.LifecycleDependent
import com.renvanix.android.view.WebDrawable
import com.renvanix.android.view.WebImageView
import com.renvanix.touch.R
import com.renvanix.touch.model.pinpoint.Fortune
import com.renvanix.touch.model.pinpoint.FortuneDetail
import java.time.format.DateTimeFormatter

class PinpointFortuneView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PinpointContentView<Fortune>(context, attrs, defStyleAttr), LifecycleDependent {

    private val fortuneLayout: LinearLayout
    private val fortuneCaracter: ImageView
    private val fortuneDate: TextView
    private val fortuneRate: LinearLayout
    private val fortuneComment: TextView
    private val fortuneBanner: WebImageView
    private val fortunePlaceholderLayout: LinearLayout
    private val fortuneBannerText: TextView
    /**
     * Set once fortune data has been shown, after which the banner load callbacks leave the
     * visible group alone.
     */
    private var fortuneDataShown = false

    init {
        inflate(context, R.layout.widget_pinpoint_fortune, this)
        fortuneLayout = findViewById(R.id.fortune_layout)
        fortuneCaracter = findViewById(R.id.fortune_caracter)
        fortuneDate = findViewById(R.id.fortune_date)
        fortuneRate = findViewById(R.id.fortune_rate)
        fortuneComment = findViewById(R.id.fortune_comment)
        fortuneBanner = findViewById(R.id.fortune_banner)
        fortunePlaceholderLayout = findViewById(R.id.fortune_placeholder_layout)
        fortuneBannerText = findViewById(R.id.fortune_banner_text)
    }

    /**
     * Lets the banner image follow the given lifecycle as soon as the view is built.
     */
    constructor(context: LifecycleContext) : this(context.context()) {
        setLifecycle(context)
    }

    fun setFortuneData(data: FortuneDetail.FortuneResult) {
        // The whole view is made visible here as well as in setFortuneBanner, so either call alone
        // reveals it.
        visibility = View.VISIBLE
        val fortuneVisibleType = FortuneVisibleType.FORTUNE_VISIBLE
        fortuneDataShown = true
        setFortuneVisible(fortuneVisibleType)
        fortuneCaracter.setImageResource(data.getCharacter().imgResource)
        // The date pattern comes from a string resource, so its layout follows the resources for
        // the current locale.
        fortuneDate.text = data.getFortuneDate().format(DateTimeFormatter.ofPattern(resources.getString(R.string.format_date_time_localized_with_day_of_week)))
        setFortuneRate(data.getRate())
        fortuneComment.text = data.getFortuneText()
    }

    /**
     * Rebuilds five star icons, each a 17dp square: the first point stars are filled and the rest
     * empty, so 3 gives three filled and two empty, 0 or less gives all empty, and anything over 5
     * gives all filled.
     */
    private fun setFortuneRate(point: Int) {
        val dp17 = resources.getDimensionPixelSize(R.dimen.dp17)
        // Clearing first keeps repeated calls from stacking more than five stars.
        fortuneRate.removeAllViews()
        for (i in 1..5) {
            if (i <= point) {
                fortuneRate.addView(AppCompatImageView(context).apply {
                    setImageResource(R.drawable.ic_fortune_star_1)
                }, LinearLayout.LayoutParams(dp17, dp17))
            } else {
                fortuneRate.addView(AppCompatImageView(context).apply {
                    setImageResource(R.drawable.ic_fortune_star_0)
                }, LinearLayout.LayoutParams(dp17, dp17))
            }
        }
    }

    fun setFortuneBanner(url: Uri?) {
        visibility = View.VISIBLE
        if (url == null) {
            // With no URL there is nothing to load, so the text fallback shows at once, even over
            // fortune data already shown.
            setFortuneVisible(FortuneVisibleType.FORTUNE_BANNER_TEXT_VISIBLE)
            return
        }
        // Visibility is left as is until the load finishes. Unless fortune data is shown, success
        // shows the banner and failure falls back to the banner text.
        fortuneBanner.setImageDrawable(WebDrawable(url))
        fortuneBanner.setLoadingIndicator(false)
        fortuneBanner.setOnLoadSuccessListener { _, _ ->
            if (!fortuneDataShown) setFortuneVisible(FortuneVisibleType.FORTUNE_BANNER_VISIBLE)
        }
        fortuneBanner.setOnLoadFailedListener { _, _ ->
            if (!fortuneDataShown) setFortuneVisible(FortuneVisibleType.FORTUNE_BANNER_TEXT_VISIBLE)
        }
    }

    /**
     * Only the banner depends on a lifecycle, so the context is passed straight to it.
     */
    override fun setLifecycle(lifecycleContext: LifecycleContext?) {
        fortuneBanner.setLifecycle(lifecycleContext)
    }

    override fun onDataUpdated(data: Fortune) {
        // Any data update enables impression tracking; the fortune content itself is filled in by
        // setFortuneData.
        setImpressionEnabled(true)
    }

    /**
     * Each branch sets all four groups, so exactly one is VISIBLE and the other three are GONE,
     * whatever was shown before.
     */
    private fun setFortuneVisible(type: FortuneVisibleType) {
        when (type) {
            FortuneVisibleType.FORTUNE_VISIBLE -> {
                fortuneLayout.visibility = View.VISIBLE
                fortuneBanner.visibility = View.GONE
                fortunePlaceholderLayout.visibility = View.GONE
                fortuneBannerText.visibility = View.GONE
            }
            FortuneVisibleType.FORTUNE_BANNER_VISIBLE -> {
                fortuneLayout.visibility = View.GONE
                fortuneBanner.visibility = View.VISIBLE
                fortunePlaceholderLayout.visibility = View.GONE
                fortuneBannerText.visibility = View.GONE
            }
            FortuneVisibleType.FORTUNE_PLACEHOLDER_VISIBLE -> {
                fortuneLayout.visibility = View.GONE
                fortuneBanner.visibility = View.GONE
                fortunePlaceholderLayout.visibility = View.VISIBLE
                fortuneBannerText.visibility = View.GONE
            }
            FortuneVisibleType.FORTUNE_BANNER_TEXT_VISIBLE -> {
                fortuneLayout.visibility = View.GONE
                fortuneBanner.visibility = View.GONE
                fortunePlaceholderLayout.visibility = View.GONE
                fortuneBannerText.visibility = View.VISIBLE
            }
        }
    }

    enum class FortuneVisibleType {
        FORTUNE_VISIBLE,
        FORTUNE_BANNER_VISIBLE,
        FORTUNE_PLACEHOLDER_VISIBLE,
        FORTUNE_BANNER_TEXT_VISIBLE
    }
}
