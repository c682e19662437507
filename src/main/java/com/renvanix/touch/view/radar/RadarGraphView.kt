/*
 * Draws one bar per merged tile, with colour and height taken from the tile's radar rank under a
 * display rule. update stores the list and rule, derives spacing and bar sizes, requests a redraw
 * and returns the highest rank. onDraw lays the bars out from those values, and clear empties the
 * list so that nothing is drawn.
 */
package com.renvanix.touch.view.radar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.renvanix.touch.R
import com.renvanix.touch.model.radar.RadarDisplayRule
import com.renvanix.touch.model.radar.RadarGraphRank
import com.renvanix.touch.model.radar.SliderDesign

class RadarGraphView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val graphRect: RectF = RectF()
    private val paintGraphBar: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = resources.getDimension(R.dimen.dp05)
        }
    }
    private var paddingHorizontal = 0f
    var plotSpan = 0f
    private var graphStandardHeight = 0f
    private var graphBarWidth = 0f
    private var list: List<MergedTileInfo>? = null
    private var displayRule: RadarDisplayRule = RadarDisplayRule.UNKNOWN
    var isPremium = false


    override fun onDraw(canvas: Canvas) {
        // The plain return in this inline lambda exits onDraw itself, so the first premium entry
        // met while isPremium is false stops all later bars. An entry with an absent or invalid
        // rank is only skipped.
        list?.forEachIndexed { index, radarData ->
            if (radarData.tileInfoData.isPremium && !isPremium) return
            // 各グラフ棒の中心位置
            val centerX = paddingHorizontal + (plotSpan * index)
            // ランク
            val rank = radarData.graphData
                ?.rank
                ?.takeIf(displayRule.isValidRank::invoke)
                ?: return@forEachIndexed
            // グラフ棒を描画
            paintGraphBar.color = rank.getColor(context, displayRule)
            // Fixed bars are plotSpan wide and RANK4 tall, filled and then outlined in white. The
            // colour is set again for each entry.
            if (displayRule.isFixedGraphHeight) {
                // グラフの高さ固定 - すべての項目の高さを同じにする
                graphRect.moveTo(centerX)
                paintGraphBar.style = Paint.Style.FILL
                canvas.drawRect(graphRect, paintGraphBar)
                paintGraphBar.style = Paint.Style.STROKE
                paintGraphBar.color = Color.WHITE
                canvas.drawRect(graphRect, paintGraphBar)
            } else {
                // グラフの高さがバラバラ - ランクに応じた描画
                graphRect.moveTo(centerX, rank)
                paintGraphBar.style = Paint.Style.FILL_AND_STROKE
                canvas.drawRect(graphRect, paintGraphBar)
            }
        }

        super.onDraw(canvas)
    }

    fun update(
        list: List<MergedTileInfo>,
        graphWidth: Int,
        displayRule: RadarDisplayRule?,
        design: SliderDesign
    ): RadarGraphRank {
        this.list = list

        this.displayRule = displayRule ?: RadarDisplayRule.UNKNOWN
        this.paddingHorizontal = resources.getDimension(design.sliderHorizontalPadding)

        // Ten entries, width 1000 and padding 50 give a span of 900 / 9 = 100, which places
        // centres at 50, 150 and so on, with bars 66.7 wide.
        plotSpan = (graphWidth - (paddingHorizontal * 2)) / (list.size - 1)
        // Scaled so that a bar of MAX_RANK fills the expanded graph height.
        graphStandardHeight =
            resources.getDimension(R.dimen.radar_graph_height_expand) / RadarGraphRank.MAX_RANK.scale
        graphBarWidth = plotSpan * 2 / 3

        invalidate()

        return this.displayRule.getMaxRank.invoke(list) ?: RadarGraphRank.RANK1
    }

    fun clear() {
        list = null
        displayRule = RadarDisplayRule.UNKNOWN
        invalidate()
    }

    private fun RectF.moveTo(centerX: Float, rank: RadarGraphRank) {
        val hw = graphBarWidth / 2
        val bottom = this@RadarGraphView.height.toFloat()
        this.set(centerX - hw, bottom - (graphStandardHeight * rank.scale), centerX + hw, bottom)
    }

    private fun RectF.moveTo(centerX: Float) {
        val hw = plotSpan / 2
        val bottom = this@RadarGraphView.height.toFloat()
        this.set(
            centerX - hw,
            bottom - (graphStandardHeight * RadarGraphRank.RANK4.scale),
            centerX + hw,
            bottom
        )
    }

}
