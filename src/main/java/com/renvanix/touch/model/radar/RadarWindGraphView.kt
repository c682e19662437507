/*
 * Custom view that plots wind speed per time slot as a white polyline, with direction arrows drawn
 * on top every third slot. update stores the data and its horizontal spacing, then invalidates;
 * onDraw draws the line and then the arrows, so the arrows cover it. Entries flagged premium are
 * drawn only when isPremium is set on the view. Speeds are clamped at 30 before scaling, so the
 * graph's top edge means 30 or more.
 */
package com.renvanix.touch.model.radar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.renvanix.touch.R
import com.renvanix.touch.util.getAsWindSpeed
import com.renvanix.touch.view.ArrowDrawable

class RadarWindGraphView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paddingHorizontal by lazy { resources.getDimension(SliderDesign.OTHER.sliderHorizontalPadding) }
    private val paddingVertical by lazy { resources.getDimension(R.dimen.radar_wind_graph_vertical_padding) }

    private var list: List<MergedWindInfo>? = null
    var isPremium = false
    /**
     * Horizontal distance in pixels between neighbouring slots, recomputed by update.
     */
    var plotSpanX: Float = 0F

    private val paintLineGraph by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = resources.getDimension(R.dimen.dp1)
            color = Color.WHITE
        }
    }

    fun update(list: List<MergedWindInfo>, graphWidth: Int) {
        this.list = list
        // Spreads the slots evenly across the width inside the horizontal padding: width 1000,
        // padding 20 and 11 entries give 960 / 10 = 96 px per slot.
        plotSpanX = (graphWidth - paddingHorizontal * 2) / (list.size - 1)
        invalidate()
    }

    fun clear() {
        list = null
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        drawLineGraph(canvas, list)
        drawArrow(canvas, list)
        super.onDraw(canvas)
    }

    private fun drawLineGraph(canvas: Canvas?, list: List<MergedWindInfo>?) {
        if (canvas == null || list == null) return

        val heightRange = height - paddingVertical * 2
        // Pixels per unit of speed: with height 200 and vertical padding 10, the range is 180 and
        // unit is 6, so speed 12 sits at 190 - 72 = 118.
        val unit = heightRange / THRESHOLDS_WIND_SPEED
        val base = height - paddingVertical
        list.mapIndexed { index, mergedWindInfo ->
            if (index != 0 && (!mergedWindInfo.sliderData.isPremium || isPremium)) {
                val x0 = plotSpanX * (index - 1)
                val y0wind = list[index - 1].graphData?.speed.getAsWindSpeed()
                // If the speed at either end is missing, the segment is skipped and leaves a gap
                // in the line.
                val y0 = y0wind.toAdjustedWindSpeed()?.times(unit) ?: return@mapIndexed

                val x1 = plotSpanX * index
                val y1wind = mergedWindInfo.graphData?.speed
                val y1 = y1wind.getAsWindSpeed()
                      .toAdjustedWindSpeed()?.times(unit) ?: return@mapIndexed

                canvas.drawLine(
                    x0 + paddingHorizontal, base - y0,
                    x1 + paddingHorizontal, base - y1,
                    paintLineGraph
                )
            }
        }
    }

    private fun drawArrow(canvas: Canvas?, list: List<MergedWindInfo>?) {
        if (canvas == null || list == null) return
        val heightRange = height - paddingVertical * 2
        val size = resources.getDimensionPixelSize(R.dimen.radar_wind_graph_arrow_size)
        val lineWidth = resources.getDimensionPixelSize(R.dimen.radar_wind_graph_arrow_line_width)
        val unit = heightRange / THRESHOLDS_WIND_SPEED
        val sharp = size / 6F

        list.mapIndexed { index, mergedWindInfo ->
            if (index % 3 == 0 && (!mergedWindInfo.sliderData.isPremium || isPremium)) {

                val windSpeed = mergedWindInfo.graphData?.speed.getAsWindSpeed() ?: return@mapIndexed
                // The fill color comes from the rank of the unclamped speed, while the height uses
                // the clamped one.
                val color = RadarWindGraphRank.from(windSpeed).colorResId

                val m = windSpeed.toAdjustedWindSpeed()?.times(unit) ?: return@mapIndexed

                val x = (plotSpanX * index) + paddingHorizontal
                val y = height - paddingVertical - m

                ArrowDrawable.create(
                    context = context,
                    speed = mergedWindInfo.graphData?.speed.getAsWindSpeed(),
                    dir = mergedWindInfo.graphData?.direction,
                    size = size
                )?.also { arrowDrawable ->
                    arrowDrawable.apply {
                        borderColor = Color.WHITE
                        fillColor = ContextCompat.getColor(context, color)
                        this.sharp = sharp
                        borderWidth = lineWidth
                    }.let { drawable ->
                        val arrowBitmap = drawable.createBitmap()
                        val offsetX = x - size / 2
                        val offsetY = y - size / 2
                        canvas.drawBitmap(arrowBitmap, offsetX, offsetY, paintLineGraph)
                        // A fresh bitmap is made for each arrow and freed right after drawing.
                        if (!arrowBitmap.isRecycled) arrowBitmap.recycle()
                    }
                }
            }
        }
    }

    companion object {
        private const val THRESHOLDS_WIND_SPEED = 30F
    }

    /**
     * Caps speed at THRESHOLDS_WIND_SPEED: 45 becomes 30, 12 stays 12, null stays null.
     */
    private fun Float?.toAdjustedWindSpeed(): Float? {
        if (this == null) return null
        return  if (this > THRESHOLDS_WIND_SPEED) THRESHOLDS_WIND_SPEED else this
    }
}
