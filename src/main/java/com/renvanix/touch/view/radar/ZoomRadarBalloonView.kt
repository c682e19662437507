/*
 * A balloon that shows a date and a graph value for a point on the radar slider, and slides
 * horizontally to follow that point. move places the inner rectangle so it is centred on a plot
 * position while staying inside the screen margins, and rectangleX exposes where it ended up.
 * setGraphValue and changeMode adapt the value fields to a RadarDisplayRule, while clear and
 * setTextColor act on the text fields together.
 */
package com.renvanix.touch.view.radar

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.renvanix.android.util.isVisible
import com.renvanix.android.view.BindingCustomView
import com.renvanix.touch.R
import com.renvanix.touch.databinding.ZoomRadarBalloonViewBinding
import com.renvanix.touch.model.radar.RadarDisplayRule

@SuppressLint("ViewConstructor")
class ZoomRadarBalloonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BindingCustomView<ZoomRadarBalloonViewBinding>(context, attrs, defStyleAttr) {

    /**
     * The rectangle's x within its parent, as last set by move.
     */
    val rectangleX
        get() = views.rectangleView.x

    /**
     * Only the three value texts are emptied; the brackets keep their text and visibility.
     */
    fun clear() {
        views.textViewDate.text = ""
        views.textViewNumericValue.text = ""
        views.textViewStringValue.text = ""
    }

    fun setTextColor(color: Int) {
        views.textViewDate.setTextColor(color)
        views.textViewNumericValue.setTextColor(color)
        views.textViewStringValue.setTextColor(color)
        views.bracketOpen.setTextColor(color)
        views.bracketClose.setTextColor(color)
    }

    fun setDateString(dateString: String) {
        views.textViewDate.text = dateString
    }

    fun setGraphValueVisibility(visibility: Int) {
        views.graphValueArea.visibility = visibility
    }

    /**
     * Sets only the string value field's width, taken from the rule's resource; if that view has
     * no layout params yet, nothing changes.
     */
    fun changeMode(radarMode: RadarDisplayRule) {
        val width = context.resources.getDimensionPixelOffset(radarMode.resIdBalloonTextWidth)
        views.textViewStringValue.layoutParams?.width = width
    }

    /**
     * Both texts are written in every case; only the visibility of the numeric field and the
     * brackets depends on the rule.
     */
    fun setGraphValue(displayRule: RadarDisplayRule?, numericValue: String, textValue: String) {
        with(views) {
            when (displayRule) {
                // 風向風速の時は数値を表示し、括弧を隠す
                RadarDisplayRule.WIND -> {
                    textViewNumericValue.isVisible = true
                    bracketOpen.isVisible = false
                    bracketClose.isVisible = false
                    textViewNumericValue.text = numericValue
                    textViewStringValue.text = textValue
                }
                else -> {
                    // A null rule shows everything; a rule flagged to reduce balloon content hides
                    // the numeric value and its brackets, leaving only the string value.
                    val visibility = when (displayRule) {
                        null -> View.VISIBLE
                        else -> when (displayRule.isReduceBalloonContent) {
                            true -> View.GONE
                            false -> View.VISIBLE
                        }
                    }
                    textViewNumericValue.visibility = visibility
                    bracketOpen.visibility = visibility
                    bracketClose.visibility = visibility
                    textViewNumericValue.text = numericValue
                    textViewStringValue.text = textValue
                }
            }
        }
    }

    /**
     * plotPosX is treated as the balloon's centre and is checked against the display width.
     */
    fun move(plotPosX: Float) {
        val margin = resources.getDimension(R.dimen.radar_slider_balloon_margin)
        val width = resources.getDimension(R.dimen.radar_balloon_width)
        val displayWidth = resources.displayMetrics.widthPixels
        val balloonLeft = plotPosX - width / 2
        val balloonRight = plotPosX + width / 2

        // Clamps to the margin on either side. With a 200px balloon, a 16px margin and a 1080px
        // display, plotPosX 50 gives left −50, so x becomes 16. plotPosX 1040 gives right 1140,
        // and 1140 + 16 exceeds 1080, so x becomes 864. plotPosX 500 gives x 400.
        if (balloonLeft < margin) {
            views.rectangleView.x = margin
        }  else if (balloonRight + margin > displayWidth) {
            views.rectangleView.x = displayWidth - margin - width
        } else {
            views.rectangleView.x = balloonLeft
        }
    }
}
